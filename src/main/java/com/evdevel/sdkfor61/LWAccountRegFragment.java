/*
 * Shows the account registration screen: onCreateView looks up the layout by name at runtime
 * through LWUtil and inflates it without attaching it to a parent.
 */
package com.evdevel.sdkfor61;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdevel.util.LWUtil;

public class LWAccountRegFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int lw_account_regId= LWUtil.getResId("lw_account_reg", "layout");
		View view=inflater.inflate(lw_account_regId, null);
		return view;
	}
}
