/*
 * Inflates the one-key registration layout, found by name through LWUtil.getResId, with no parent
 * and no further behavior.
 */
package com.evdevel.sdkfor61;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdevel.util.LWUtil;

public class LWOneKeyRegFragment extends Fragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int lw_one_key_regId = LWUtil.getResId("lw_one_key_reg", "layout");
		View view = inflater.inflate(lw_one_key_regId, null);
		return view;
	}
}
