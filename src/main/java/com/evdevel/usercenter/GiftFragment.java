/*
 * Lists gifts for the current game and opens a detail fragment for a tapped row. onCreate creates
 * the list that backs the adapter. If that list is still empty, onCreateView sends a request with
 * pageid 9 through LWWorkHandlerThread and names this fragment as the callback. requestCallback
 * parses the reply on the UI thread, refills the same list and notifies the adapter. A tap hands
 * that row's map to an LWGiftGetFragment added on top of the container view.
 */
package com.evdevel.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evdevel.adapter.LWGiftListAdapter;
import com.evdevel.data.LWConstanst;
import com.evdevel.net.LWWorkHandlerThread;
import com.evdevel.sdkfor61.LWBaseFragment;
import com.evdevel.util.JsonUtil;
import com.evdevel.util.LWUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包
 * 
 * 
 */
public class GiftFragment extends LWBaseFragment implements AdapterView.OnItemClickListener{

	private ListView mGiftListView;
	
	private ArrayList<HashMap<String, Object>> mGiftData;
	private LWGiftListAdapter mGiftListAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate rather than onCreateView, so loaded rows outlive view recreation and
		// the emptiness check below skips a second request.
		mGiftData = new ArrayList<HashMap<String,Object>>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int giftFgRes = LWUtil.getResId("lw_gift_fg", "layout");
		View view = inflater.inflate(giftFgRes, null);
		
		int giftListId = LWUtil.getResId("gift_list", "id");
		mGiftListView = (ListView) view.findViewById(giftListId);
		mGiftListAdapter = new LWGiftListAdapter(getActivity(), mGiftData);
		mGiftListView.setAdapter(mGiftListAdapter);
		mGiftListView.setOnItemClickListener(this);
		
		// A reply with no items leaves the list empty, so the request is sent again on the next
		// view creation.
		if (mGiftData.isEmpty()) {
			requestGiftData();
		}
		return view;
	}
	
	private void requestGiftData(){
		// The TreeMap keeps the parameters sorted by key when they are turned into JSON.
		TreeMap<String, String> paramesMap = new TreeMap<String, String>();
		paramesMap.put("pageid", "9");
		LWWorkHandlerThread.getInstance().startRequestData(getActivity(), JsonUtil.mapToJSONStringer(paramesMap), this, LWConstanst.giftConstanst);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mGiftData directly because the adapter was built on this same list.
		HashMap<String,Object> itemMap = mGiftData.get(position);
		LWGiftGetFragment lwGiftGetFragment = new LWGiftGetFragment();
		lwGiftGetFragment.setGiftDatas(itemMap);
		int container = LWUtil.getResId("container",  "id");
		// The detail fragment is added, not swapped in, so this list stays underneath;
		// LWGiftGetFragment removes itself when back is pressed.
		getActivity().getSupportFragmentManager().beginTransaction()
		.add(container, lwGiftGetFragment).commit();

	}
    
	
	@Override
	public boolean requestCallback(final int statuscode, final String msg,
			int responseCode) {
		if (super.requestCallback(statuscode, msg, responseCode)) {
			// The list and adapter are only touched inside runOnUiThread, and only when the base
			// class check has passed.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsonObject = new JSONObject(msg);
						jsonObject = jsonObject.getJSONObject("data");
						boolean giftDataResult = jsonObject.getBoolean("result");
						if (giftDataResult) {
							JSONArray jsonArray = jsonObject.getJSONArray("info");
							// The list is cleared only when result is true. If an item lacks a
							// key, getString or getInt throws and the JSONException is logged; the
							// earlier items stay in the list and the adapter is not notified.
							mGiftData.clear();
							for(int i = 0; i < jsonArray.length(); i++){
								JSONObject itemObject = jsonArray.getJSONObject(i);
								HashMap<String, Object> itemMap = new HashMap<String, Object>();
								itemMap.put("content", itemObject.getString("content"));
								itemMap.put("endTime", itemObject.getString("endTime"));
								itemMap.put("method", itemObject.getString("method"));
								itemMap.put("giftAd", itemObject.getString("giftAd"));
								// The three counts are stored as Integer, and LWGiftGetFragment
								// casts them back with (Integer).
								itemMap.put("giftID", itemObject.getInt("giftID"));
								itemMap.put("countNum", itemObject.getInt("countNum"));
								itemMap.put("oddNum", itemObject.getInt("oddNum"));
								mGiftData.add(itemMap);
							}
							mGiftListAdapter.notifyDataSetChanged();
						}else {
							Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
						}
						
					} catch (JSONException e) {
						LWUtil.writeLog2SD(e.getMessage());
					}
				}
			});
		}
		return true;
	}
}
