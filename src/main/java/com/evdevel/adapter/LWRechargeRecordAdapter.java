/*
 * Shows recharge history, one row per map holding "orderID", "payName", "payAmount" and "time"
 * values. getView inflates the row layout by resource name through LWUtil.getResId on first use
 * and keeps the four text views in a holder set as the view tag. Recycled rows read the holder
 * back instead of searching again. The list passed to the constructor is held by reference, so
 * later changes to it show after notifyDataSetChanged.
 */
package com.evdevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevel.util.LWUtil;

import java.util.HashMap;
import java.util.List;

public class LWRechargeRecordAdapter extends BaseAdapter{

	private List<HashMap<String, Object>> mResoureData;
	private Context mContext;
	
	public LWRechargeRecordAdapter(Context context,
			List<HashMap<String, Object>> resoureData) {
		super();
		this.mResoureData = resoureData;
		this.mContext = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// Only a fresh row pays for inflation and the four findViewById calls; a recycled one
		// already carries its holder.
		if(convertView == null){
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			int recharge_record_list_item_id = LWUtil.getResId("lw_recharge_record_list_item", "layout");
			convertView = mInflater.inflate(recharge_record_list_item_id, null);
			
			int order_id = LWUtil.getResId("order_id", "id");
			viewHolder.orderIdTv = (TextView) convertView.findViewById(order_id);
			int game_name_id = LWUtil.getResId("game_name", "id");
			viewHolder.payGameTv = (TextView) convertView.findViewById(game_name_id);
			int pay_money_id = LWUtil.getResId("pay_money", "id");
			viewHolder.payAmountTv = (TextView) convertView.findViewById(pay_money_id);
			int pay_time_id = LWUtil.getResId("pay_time", "id");
			viewHolder.payTimeTv = (TextView) convertView.findViewById(pay_time_id);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> itemMap = mResoureData.get(position);
		
		// Order id, game name and time are cast to String, so a value of another type in the map
		// throws ClassCastException.
		viewHolder.orderIdTv.setText((String)itemMap.get("orderID"));
		viewHolder.payGameTv.setText((String)itemMap.get("payName"));
		// The amount is concatenated with an empty string, so any type works: an Integer 30 shows
		// as "30", a Double 30.0 as "30.0", and a missing key as "null".
		viewHolder.payAmountTv.setText(itemMap.get("payAmount")+"");
		viewHolder.payTimeTv.setText((String)itemMap.get("time"));
		
		return convertView;
	}
	
	private static class ViewHolder{
		TextView orderIdTv;//订单号
		TextView payGameTv;//游戏名称
		TextView payAmountTv;//充值金额
		TextView payTimeTv;//充值时间
		
	}

}
