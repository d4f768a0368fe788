/*
 * Renders one row per LWPayDescription in a payment-method list: name, an extra tag text, info
 * text, a remotely loaded icon and a checked or unchecked marker. getView inflates the row layout
 * found by name through LWUtil.getResId, caches its five views in a holder kept in the view tag,
 * then binds the item at the given position. Selection is read from each item's isIscheck flag
 * only while binding, so the marker changes only when the row is bound again, for example after
 * notifyDataSetChanged.
 */
package com.evdevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevel.gameinfo.LWPayDescription;
import com.evdevel.util.LWUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LWPayListAdapter extends BaseAdapter {

	private Context mContext;
	private List<LWPayDescription> mResourceData;

	public LWPayListAdapter(Context context, List<LWPayDescription> resoureData) {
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			int pay_item_id = LWUtil.getResId("lw_pay_item", "layout");
			convertView = mInflater.inflate(pay_item_id, null);

			int title_tv_id = LWUtil.getResId("title_tv", "id");
			viewHolder.title_tv = (TextView) convertView
					.findViewById(title_tv_id);
			int zkou_tv_id = LWUtil.getResId("zkou_tv", "id");
			viewHolder.zkou_tv = (TextView) convertView
					.findViewById(zkou_tv_id);
			int content_tv_id = LWUtil.getResId("content_tv", "id");
			viewHolder.content_tv = (TextView) convertView
					.findViewById(content_tv_id);
			int pay_img_id = LWUtil.getResId("pay_img", "id");
			viewHolder.pay_img = (ImageView) convertView
					.findViewById(pay_img_id);
			int sel_pay_img_id = LWUtil.getResId("sel_pay_img", "id");
			viewHolder.sel_pay_img = (ImageView) convertView
					.findViewById(sel_pay_img_id);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LWPayDescription lwpaydes = mResourceData.get(position);
		viewHolder.title_tv.setText(lwpaydes.getPayname());

		// getPaynamered() must not be null, since length() is called on it; an empty string yields
		// the same empty text either way.
		String namered = lwpaydes.getPaynamered().length() > 0 ? lwpaydes
				.getPaynamered() : "";
		viewHolder.zkou_tv.setText(namered);
		viewHolder.content_tv.setText(lwpaydes.getInfo());
		// Picasso's load rejects an empty path with an exception, so an empty icon string is
		// swapped for a fixed fallback URL before loading.
		String url = lwpaydes.getPayicon().length() > 0 ? lwpaydes.getPayicon()
				: "http://error";
		// Picasso loads asynchronously, and a new request into the same recycled ImageView
		// replaces any earlier one for it, so a reused row takes the icon of its current item.
		Picasso.with(mContext).load(url).into(viewHolder.pay_img);
		// This reset is overwritten by the branch below, so the final marker depends only on
		// isIscheck.
		viewHolder.sel_pay_img.setBackgroundResource(LWUtil.getResId("lw_no", "drawable"));
		if (lwpaydes.isIscheck()) {
			viewHolder.sel_pay_img.setBackgroundResource(LWUtil.getResId("lw_yes", "drawable"));
		} else {
			viewHolder.sel_pay_img.setBackgroundResource(LWUtil.getResId("lw_no", "drawable"));
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView title_tv;
		TextView zkou_tv;
		TextView content_tv;
		ImageView pay_img;
		ImageView sel_pay_img;
	}
}
