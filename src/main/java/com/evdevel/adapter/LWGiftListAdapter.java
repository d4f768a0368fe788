/*
 * Supplies a list view with one row per gift entry, each a map whose "giftAd" value fills the name
 * text and whose "endTime" value follows a localized prefix string. Rows are inflated from a
 * layout found by name through LWUtil.getResId. A holder stored as the view tag lets recycled rows
 * skip the view lookups.
 */
package com.evdevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevel.util.LWUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LWGiftListAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mResourceData;
	
	public LWGiftListAdapter(Context context, ArrayList<HashMap<String, Object>> resoureData){
		mContext = context;
		mResourceData = resoureData;
	}

	@Override
	public int getCount() {
		return mResourceData.size();
	}

	@Override
	public Object getItem(int position) {
		return mResourceData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// A null convertView means a fresh row, so its two text views are found once; otherwise
		// the holder saved in the tag on an earlier call is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			int gift_list_item_id = LWUtil.getResId("lw_gift_list_item", "layout");
			convertView = mInflater.inflate(gift_list_item_id, null);
			
			int gift_name_id = LWUtil.getResId("gift_name", "id");
			viewHolder.giftNameTv = (TextView) convertView.findViewById(gift_name_id);
			int end_time_id = LWUtil.getResId("end_time", "id");
			viewHolder.endTimeTv = (TextView) convertView.findViewById(end_time_id);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> itemMap = mResourceData.get(position);

		// The cast means a "giftAd" value of another type throws ClassCastException, while a
		// missing key passes null to setText.
		viewHolder.giftNameTv.setText((String)itemMap.get("giftAd"));
		int gift_get_end_time_id = LWUtil.getResId("gift_get_end_time", "string");
		// The prefix comes from the string resource found by name, and concatenation turns a
		// missing "endTime" into the word null after that prefix.
		viewHolder.endTimeTv.setText(""+mContext.getResources().getString(gift_get_end_time_id) + itemMap.get("endTime"));

		
		return convertView;
	}
	
	private static class ViewHolder {
		TextView giftNameTv;//礼包名
		TextView endTimeTv;//结束时间
		
	}
}
