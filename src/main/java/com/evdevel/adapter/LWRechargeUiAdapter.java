/*
 * Feeds a grid of recharge options, each a map with an "icon" drawable resource id, a "payNames"
 * label and a "payTypeDes" description. Cells come from a layout found by name through
 * LWUtil.getResId. A holder stored in the view tag keeps the icon and two text views, so recycled
 * cells skip the lookups and only rebind data.
 */
package com.evdevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevel.util.LWUtil;

import java.util.HashMap;
import java.util.List;

public class LWRechargeUiAdapter  extends BaseAdapter {

	private List<HashMap<String, Object>> mResoureData;
	private Context mContext;
	
	public LWRechargeUiAdapter(Context context,
			List<HashMap<String, Object>> resoureData){
		mResoureData = resoureData;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mResoureData.size();
	}

	@Override
	public Object getItem(int position) {
		return mResoureData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay attached to an item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			int recharge_grid_layout_id = LWUtil.getResId("lw_recharge_grid", "layout");
			convertView = mInflater.inflate(recharge_grid_layout_id, null);
			
			int lw_pay_icon_ig_id = LWUtil.getResId("lw_pay_icon_ig", "id");
			viewHolder.iconIg = (ImageView) convertView.findViewById(lw_pay_icon_ig_id);
			int lw_pay_name_tv_id = LWUtil.getResId("lw_pay_name_tv", "id");
			viewHolder.payNameTv = (TextView) convertView.findViewById(lw_pay_name_tv_id);
			int lw_pay_type_des_tv_id = LWUtil.getResId("lw_pay_type_des_tv", "id");
			viewHolder.payTypeDesTv = (TextView) convertView.findViewById(lw_pay_type_des_tv_id);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> itemMap = mResoureData.get(position);
		
		// The value is unboxed from Integer, so a missing "icon" key throws NullPointerException
		// and a non-Integer value throws ClassCastException; the drawable is set as the view's
		// background, not its image.
		viewHolder.iconIg.setBackgroundResource((Integer)itemMap.get("icon"));
		viewHolder.payNameTv.setText((String)itemMap.get("payNames"));
		// Casting to CharSequence rather than String lets callers store styled text, such as a
		// Spanned, for the description.
		viewHolder.payTypeDesTv.setText((CharSequence)itemMap.get("payTypeDes"));
		
		return convertView;
	}
	private static class ViewHolder{
		ImageView iconIg;
		TextView payNameTv;
		TextView payTypeDesTv;
	}
}
