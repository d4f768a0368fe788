/*
 * Shows one gift's details and lets the user claim it. GiftFragment must call setGiftDatas before
 * the view is created. The map is also saved in onSaveInstanceState and restored in onCreateView.
 * initGiftGetView then fills the title bar, name, end time, remaining-stock bar and percentage,
 * and the HTML description. The claim button sends a pageid 10 request with the gift id.
 * requestCallback shows the returned code in a dialog with copy and close buttons, or the server
 * message as a toast. The back button removes this fragment.
 */
package com.evdevel.usercenter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevel.data.LWConstanst;
import com.evdevel.net.LWWorkHandlerThread;
import com.evdevel.sdkfor61.LWBaseFragment;
import com.evdevel.util.JsonUtil;
import com.evdevel.util.LWUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包详情<br>
 * 获取礼包<br>
 * 
 * 
 */
public class LWGiftGetFragment extends LWBaseFragment implements View.OnClickListener{

	private void initTitleView(View view, int titleViewId, int titleTvId){
		// The back button and title text are looked up inside the title layout rather than the
		// whole view, and titleTvId is a string resource id, not text.
		View titleView = view.findViewById(titleViewId);
		int back_bt_id = LWUtil.getResId("back_bt", "id");
		backBt = (ImageButton) titleView.findViewById(back_bt_id);
		int lw_second_view_titile_tv_id = LWUtil.getResId("lw_second_view_titile_tv", "id");
		TextView titleTv = (TextView) titleView.findViewById(lw_second_view_titile_tv_id);
		titleTv.setText(titleTvId);
		backBt.setOnClickListener(this);
	}
	/**
	 * Keys are those filled in by GiftFragment: content, endTime, method, giftAd, giftID, countNum
	 * and oddNum. The numeric values must be Integer for the casts in initGiftGetView.
	 */
	private HashMap<String, Object> itemGiftMap;
    public void setGiftDatas(HashMap<String,Object> giftData){
    	itemGiftMap = giftData;
    }

    private View backBt;
    private Button giftGetBt;
    
    
	private void initGiftGetView(View view){
		
		int gift_title_layout_id = LWUtil.getResId("gift_title_layout", "id");
		int lw_gift_get_id = LWUtil.getResId("lw_gift_get", "string");
		initTitleView(view, gift_title_layout_id, lw_gift_get_id);
		
		int lw_gift_name_and_endtime_tv_id = LWUtil.getResId("lw_gift_name_and_endtime_tv", "id");
		TextView giftNameAndendTimeTv = (TextView) view.findViewById(lw_gift_name_and_endtime_tv_id);
		int lw_gift_have_progress_id = LWUtil.getResId("lw_gift_have_progress", "id");
		ProgressBar giftProgress = (ProgressBar) view.findViewById(lw_gift_have_progress_id);
		int lw_gift_name_tv_id = LWUtil.getResId("lw_gift_name_tv","id");
		TextView giftNameTv = (TextView) view.findViewById(lw_gift_name_tv_id);
		int lw_gift_progress_tv_id = LWUtil.getResId("lw_gift_progress_tv", "id");
		TextView giftProgressTv = (TextView) view.findViewById(lw_gift_progress_tv_id);
		int lw_get_gift_bt_id = LWUtil.getResId("lw_get_gift_bt", "id");
		giftGetBt = (Button) view.findViewById(lw_get_gift_bt_id);
		giftGetBt.setOnClickListener(this);
		
		// Appending "" turns a missing content value into the text "null" instead of a null
		// reference.
		String data = itemGiftMap.get("content")+"";
		int lw_gift_get_wv_id = LWUtil.getResId("lw_gift_get_wv", "id");
		WebView giftWebView = (WebView) view.findViewById(lw_gift_get_wv_id);
		loadWebViewData(data, giftWebView);
		//总数量
		int countNum = (Integer) itemGiftMap.get("countNum");
		//剩余数量
		int oddNum = (Integer) itemGiftMap.get("oddNum");
		//结束时间
		String endTime = (String) itemGiftMap.get("endTime");
		//礼包名字
		String giftAd =  (String) itemGiftMap.get("giftAd");
		//设置数据
		giftNameTv.setText(giftAd);
		// Kept in a field so that onClick can send it with the claim request.
		giftId = (Integer) itemGiftMap.get("giftID");
		giftNameAndendTimeTv.setText("有效期至：	"+endTime);
		//设置进度条
		giftProgress.setMax(countNum);
		// The bar's max is the total and its progress is the remaining count, so a full bar means
		// nothing has been claimed yet.
		giftProgress.setProgress(oddNum);
		//设置百分比
		String giftPercent = String.format(Locale.CHINA,"%.0f", countNum == 0 ? 0.0 : ((double)oddNum*100/(double)countNum));
		giftProgressTv.setText("剩"+giftPercent+"%");
		
	}
	
	/**
	 * 使用正则表达式修改css的宽度适应WebView的宽度
	 */
	private void loadWebViewData(String data,WebView wv){
		// Every "max-width:<digits>px;" rule is rewritten, so "max-width:640px;" becomes
		// "width:100%;height:auto;float:left;".
		Pattern p = Pattern.compile("(max-width:\\d+px;)");
	   Matcher m = p.matcher(data);
	   StringBuffer sb = new StringBuffer();
	   while (m.find()) {
		   m.appendReplacement(sb, "width:100%;height:auto;float:left;");
	   }
	   // appendTail copies the text after the last match; without it, everything after the last
	   // match would be lost.
	   m.appendTail(sb);
	   
		WebSettings webSettings = wv.getSettings();  
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN) ;
		// The cleaned HTML is loaded as a string with a null base URL.
		wv.loadDataWithBaseURL(null, sb.toString() , "text/html", "utf-8", null);  
	}
    
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map can be stored as Serializable because it is a HashMap holding only Strings and
		// Integers.
		outState.putSerializable("itemGiftMap", itemGiftMap);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int gift_get_layout = LWUtil.getResId("lw_gift_get", "layout");
		View view = inflater.inflate(gift_get_layout, null);
		// 被系统重建时 setGiftDatas 不会再被调用，从保存的状态中取回
		if (savedInstanceState != null) {
			setGiftDatas((HashMap<String, Object>) savedInstanceState.getSerializable("itemGiftMap"));
		}
		// itemGiftMap must be set by now, either through setGiftDatas or from the saved state;
		// otherwise initGiftGetView fails on its first get.
		initGiftGetView(view);
		return view;
	}
	
	
	@Override
	public void onClick(View v) {
		// The clicked view is matched by identity against the two views this fragment registered.
		if (giftGetBt == v) {
			TreeMap<String, String> getGiftMap = new TreeMap<String, String>();
			getGiftMap.put("pageid", "10");
			getGiftMap.put("id", giftId+"");
			LWWorkHandlerThread.getInstance().startRequestData(getActivity(), JsonUtil.mapToJSONStringer(getGiftMap), this, LWConstanst.getGiftConstanst);
		}else if (backBt == v) {
			// Removing this fragment uncovers the gift list that it was added over.
			getActivity().getSupportFragmentManager().beginTransaction()
			.remove(this).commit();
		}
			
	}

	
	private int giftId;
	
	/**
	 * 创建礼包兑换对话框
	 */
	private void createGiftGetDialog(final String text,String title){
		// setCancelable(false) below means the dialog closes only through the close button.
		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		int lw_custom_gift_dialog_layout = LWUtil.getResId("lw_custom_gift_dialog", "layout");
		View view = inflater.inflate(lw_custom_gift_dialog_layout, null);
		int lw_gift_get_title_tv_id = LWUtil.getResId("lw_gift_get_title_tv", "id");
		TextView titleTv = (TextView) view.findViewById(lw_gift_get_title_tv_id);
		titleTv.setText(title);
		//显示礼包序列号
		int lw_gift_num_show_et_id = LWUtil.getResId("lw_gift_num_show_et", "id");
		EditText showGiftNumEt = (EditText) view.findViewById(lw_gift_num_show_et_id);
		showGiftNumEt.setText(text);
		int Lw_copy_gift_num_bt_id = LWUtil.getResId("Lw_copy_gift_num_bt", "id");
		Button copyBt = (Button) view.findViewById(Lw_copy_gift_num_bt_id);
		copyBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LWUtil.copy(text, getActivity());
			}
		});
		int lw_close_gift_dialog_bt_id = LWUtil.getResId("lw_close_gift_dialog_bt", "id");
		Button closeBt = (Button) view.findViewById(lw_close_gift_dialog_bt_id);
		closeBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	@Override
	public boolean requestCallback(final int statuscode, final String msg,
			int responseCode) {
		if (super.requestCallback(statuscode, msg, responseCode)) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsonObject = new JSONObject(msg);
						jsonObject = jsonObject.getJSONObject("data");
						boolean getGiftResultState = jsonObject.getBoolean("result");
						if (getGiftResultState) {
							// On success, "info" holds the code shown and copied, and "message"
							// becomes the dialog title.
							createGiftGetDialog(jsonObject.getString("info"),jsonObject.getString("message"));
						}else {
							Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						LWUtil.writeLog2SD(e.getMessage());
					}
				}
			});
		}
		return false;
	}
    
}
