/*
 * Displays coupons for selection, each row showing the coupon name, its note text and a checked or
 * unchecked marker taken from the coupon's isIscheck flag. getView inflates the row layout by
 * resource name through LWUtil.getResId, stores the three views in a holder set as the view tag,
 * and reuses that holder for recycled rows. The flag is read only while binding, so a changed
 * selection appears once the row is bound again.
 */
package com.evdevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevel.gameinfo.Coupon;
import com.evdevel.util.LWUtil;

import java.util.List;

public class VoucherListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Coupon> mResourceData;
	
	public VoucherListAdapter(Context context, List<Coupon> resoureData){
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
		// A fresh row inflates the layout and looks up its views once; a recycled row takes the
		// holder from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			int voucher_item_id = LWUtil.getResId("lw_voucher_item", "layout");
			convertView = mInflater.inflate(voucher_item_id, null);

			int voucher_tv_id = LWUtil.getResId("voucher_tv", "id");
			viewHolder.voucher_tv = (TextView) convertView.findViewById(voucher_tv_id);
			int overdue_tv_id = LWUtil.getResId("overdue_tv", "id");
			viewHolder.overdue_tv = (TextView) convertView.findViewById(overdue_tv_id);
			int sel_voucher_img_id = LWUtil.getResId("sel_voucher_img", "id");
			viewHolder.sel_voucher_img = (ImageView) convertView. findViewById(sel_voucher_img_id);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each bind reads the coupon at this position fresh, so a recycled row never keeps text or
		// marker state from its previous coupon.
		Coupon coupon = mResourceData.get(position);
		viewHolder.voucher_tv.setText(coupon.getName());
		viewHolder.overdue_tv.setText(coupon.getNote());

		// This reset is overwritten by the branch below, so the final marker depends only on
		// isIscheck.
		viewHolder.sel_voucher_img.setBackgroundResource(LWUtil.getResId("lw_no", "drawable"));
		if (coupon.isIscheck()) {
			viewHolder.sel_voucher_img.setBackgroundResource(LWUtil.getResId("lw_yes", "drawable"));
		} else {
			viewHolder.sel_voucher_img.setBackgroundResource(LWUtil.getResId("lw_no", "drawable"));
		}

		return convertView;
	}
	private static class ViewHolder {
		TextView voucher_tv;
		TextView overdue_tv;
		ImageView sel_voucher_img;
	}
}
