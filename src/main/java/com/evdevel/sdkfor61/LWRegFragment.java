/*
 * Registration screen with two pages in a ViewPager: one-key registration, which needs only a
 * password, and account registration, which needs an account and a password. onCreateView ties the
 * pager to an indicator whose adapter builds each page by borrowing another fragment's layout,
 * then rebinds this fragment's input fields to that page. Both finish buttons call lwReg, which
 * checks the password locally and sends a sorted map as JSON through the shared worker thread.
 * requestCallback then reads the server reply and, on success, swaps in the login fragment
 * prefilled with the new account and password.
 */
package com.evdevel.sdkfor61;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevel.data.LWConstanst;
import com.evdevel.inf.LWRequestCallBack;
import com.evdevel.net.LWWorkHandlerThread;
import com.evdevel.util.JsonUtil;
import com.evdevel.util.LWUtil;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LWRegFragment extends Fragment implements View.OnClickListener,
		LWRequestCallBack{
	private ViewPager viewPager;
	private TextView backLoginTv;
	/**
	 * These input and button fields stay null until the adapter has built their page, and they are
	 * rebound each time that page view is requested.
	 */
	private Button oneKeyRegBt;
	private EditText oneKeyRegPassEt;
	private EditText accountRegAccountEt;
	private EditText accountRegPassEt;
	private Button accountRegBt;
	/**
	 * These are the two tab labels the user actually sees and taps; their text colour marks which
	 * page is current.
	 */
	private TextView one_key_regstertv;
	private TextView acount_key_regstertv;

	/**
	 * Rebinds the one-key password field and finish button inside the page view the adapter just
	 * produced, so onClick can match a click on oneKeyRegBt by identity.
	 */
	private void initOneKeyRegView(View convertView) {
		int onKeyRegPassEtID = LWUtil.getResId("lw_one_key_reg_pass_et", "id");
		oneKeyRegPassEt = (EditText) convertView.findViewById(onKeyRegPassEtID);

		int onekeyRegBtID = LWUtil.getResId("lw_one_key_reg_finish_bt", "id");
		oneKeyRegBt = (Button) convertView.findViewById(onekeyRegBtID);
		oneKeyRegBt.setOnClickListener(this);
	}

	private void initAccountRegView(View convertView) {
		int accountRegAccountEtID = LWUtil.getResId(
				"lw_account_reg_account_et", "id");
		accountRegAccountEt = (EditText) convertView
				.findViewById(accountRegAccountEtID);

		int accountRegPassEtID = LWUtil.getResId("lw_account_reg_pass_et", "id");
		accountRegPassEt = (EditText) convertView
				.findViewById(accountRegPassEtID);

		int accountRegBtID = LWUtil.getResId("lw_acccount_reg_finish_bt", "id");
		accountRegBt = (Button) convertView.findViewById(accountRegBtID);
		accountRegBt.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		int lw_fragment_reg = LWUtil.getResId("lw_fragment_reg", "layout");
		View view = inflater.inflate(lw_fragment_reg, null);

		int one_key_regster = LWUtil.getResId("one_key_regster", "id");
		one_key_regstertv = (TextView) view.findViewById(one_key_regster);

		int acount_key_regster = LWUtil.getResId("acount_key_regster", "id");
		acount_key_regstertv = (TextView) view.findViewById(acount_key_regster);

		int lw_reg_vp = LWUtil.getResId("lw_reg_vp", "id");
		viewPager = (ViewPager) view.findViewById(lw_reg_vp);

		int lw_reg_tab = LWUtil.getResId("lw_reg_tab", "id");
		ScrollIndicatorView indicator = (ScrollIndicatorView) view
				.findViewById(lw_reg_tab);

		// IndicatorViewPager links the ScrollIndicatorView tabs to the pager, and the adapter
		// below supplies both the tab views and the page views.
		final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(
				indicator, viewPager);

		indicatorViewPager.setAdapter(adapter);

		int lw_back_login_tv = LWUtil.getResId("lw_back_login_tv", "id");
		backLoginTv = (TextView) view.findViewById(lw_back_login_tv);

		backLoginTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 添加下划线.

		backLoginTv.setOnClickListener(this);

		one_key_regstertv.setOnClickListener(this);
		acount_key_regstertv.setOnClickListener(this);
		// Page 0 is one-key registration and page 1 is account registration, matching the case
		// order in getViewForPage.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the label colours in step when the page changes by swiping: the selected
				// label gets 253,150,71 and the other gets 51,51,51. onClick sets the same colours
				// for taps.
				if (position == 0) {
					one_key_regstertv.setTextColor(Color
							.rgb(253, 150, 71));
					acount_key_regstertv.setTextColor(Color
							.rgb(51, 51, 51));
				} else {
					acount_key_regstertv.setTextColor(Color
							.rgb(253, 150, 71));
					one_key_regstertv.setTextColor(Color
							.rgb(51, 51, 51));
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		

		return view;
	}

	/**
	 * This field initialiser runs at construction, before onCreateView uses it. Its methods call
	 * getActivity and getResources, so they only work once the fragment is attached.
	 */
	private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			// The indicator's own tab views are inflated but hidden, which leaves
			// one_key_regstertv and acount_key_regstertv as the visible tabs.
			if (convertView == null) {
				int lw_reg_tab_top = LWUtil.getResId("lw_reg_tab_top", "layout"); 
				convertView = LayoutInflater.from(getActivity()).inflate(
						lw_reg_tab_top, container, false);
				TextView textView = (TextView) convertView;
				textView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		@Override
		public View getViewForPage(int position, View convertView,
				ViewGroup container) {
			// Each page view comes from calling another fragment's onCreateView directly with a
			// null container, only to reuse its layout; that fragment is never added to a fragment
			// manager.
			switch (position) {
			case 0:
				if (convertView == null) {
					convertView = new LWOneKeyRegFragment().onCreateView(
							LayoutInflater.from(getActivity()), null, null);
				}
				initOneKeyRegView(convertView);
				break;
			case 1:
				if (convertView == null) {
					convertView = new LWAccountRegFragment().onCreateView(
							LayoutInflater.from(getActivity()), null, null);
				}
				initAccountRegView(convertView);
				break;
			}
			return convertView;
		}

		@Override
		public int getCount() {
			// The page count equals the length of the lw_reg_tabs string array, so that array
			// needs as many entries as there are cases in getViewForPage.
			int lw_reg_tabs = LWUtil.getResId("lw_reg_tabs", "array");
			return getResources().getStringArray(lw_reg_tabs).length;
		}

	};

	/**
	 * Rejects passwords shorter than six characters, then any that fail LWUtil.isAWPwdFormat, each
	 * with a toast. For example, "abc12" has length 5 and stops at the first check. pageId tells
	 * the request which kind of registration it is and is handed to the worker thread with this as
	 * the callback.
	 */
	private void lwReg(String passKey, String account, String pass, int pageId) {
		if (pass.length() < 6) {
			String pwdLengthNO = LWUtil.getResString(LWUtil.getResId(
					"lw_pwd_length_no", "string"));
			Toast.makeText(getActivity(), pwdLengthNO, Toast.LENGTH_LONG)
					.show();
		} else {
			boolean awPwdFormat = LWUtil.isAWPwdFormat(pass);
			if (awPwdFormat) {
				// A TreeMap keeps its keys sorted, so the JSON fields come out as acccount,
				// pageid, password whatever the insertion order. One-key registration sends an
				// empty account.
				TreeMap<String, String> regMap = new TreeMap<String, String>();
				regMap.put("pageid", pageId + "");
				regMap.put("acccount", account);
				regMap.put("password", pass);
			
				LWWorkHandlerThread.getInstance().startRequestData(
						getActivity(), JsonUtil.mapToJSONStringer(regMap),
						this, pageId);
			} else {
				String pwdOnlyNumberLetter = LWUtil.getResString(LWUtil
						.getResId("lw_pwd_format_only_number_letter", "string"));
				Toast.makeText(getActivity(), pwdOnlyNumberLetter,
						Toast.LENGTH_LONG).show();
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by comparing the view against the stored fields. A button whose
		// page is not built yet is null, which simply compares false.
		if (backLoginTv == v) {
			LWLoginFragment lwLoginFragment = new LWLoginFragment();
			int container = LWUtil.getResId("container", "id");
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(container, lwLoginFragment).commit();
		} else if (accountRegBt == v) {

			// Inputs are trimmed before validation, so a password of six spaces becomes empty and
			// fails the length check.
			String accountPass = accountRegPassEt.getText().toString().trim();
			
			lwReg("password", accountRegAccountEt.getText().toString().trim(), accountPass, LWConstanst.ACCOUNT_REG);
		} else if (oneKeyRegBt == v) {

			String regPasswordStr = oneKeyRegPassEt.getText().toString().trim();
			lwReg("password", "", regPasswordStr,LWConstanst.ONE_KEY_REG);
		}else if(one_key_regstertv == v){
			one_key_regstertv.setTextColor(Color
					.rgb(253, 150, 71));
			acount_key_regstertv.setTextColor(Color
					.rgb(51, 51, 51));
			viewPager.setCurrentItem(0);
		}else if(acount_key_regstertv == v){
			viewPager.setCurrentItem(1);
			one_key_regstertv.setTextColor(Color
					.rgb(51, 51, 51));
			acount_key_regstertv.setTextColor(Color
					.rgb(253, 150, 71));
		}

	}

	@Override
	public boolean requestCallback(int statuscode, String msg, int responseCode) {
		if (getActivity() == null)
			return false;
		if(responseCode == -1){
			String regFail = LWUtil.getResString(LWUtil.getResId("lw_reg_fail", "string"));

			Toast.makeText(getActivity(), regFail, Toast.LENGTH_LONG).show();
			
			return false;
		}
		switch (statuscode) {
		case LWConstanst.ONE_KEY_REG:
		case LWConstanst.ACCOUNT_REG:
			try {
				// Expects {"data":{"message":...,"result":...,"info":{"uAccount":...}}}. The
				// message is toasted whether or not result is true, and a missing key jumps to the
				// catch with no further UI.
				JSONObject jsonObject = new JSONObject(msg).getJSONObject("data");
				String regMessage =jsonObject.getString("message");
				Toast.makeText(getActivity(), regMessage, Toast.LENGTH_LONG).show();
				boolean regResultState = jsonObject.getBoolean("result");
				if(regResultState){
					LWLoginFragment lwLoginFragment = new LWLoginFragment();
					// The password is read again from the field of the page that sent the request,
					// because the reply carries only the account. The login fragment receives
					// both.
					String onkeyRegPass =  oneKeyRegPassEt.getText().toString().trim();
					if(statuscode == LWConstanst.ACCOUNT_REG){
						onkeyRegPass = 	accountRegPassEt.getText().toString().trim();
					}
					
					lwLoginFragment.setPostAccountAndPass(jsonObject.getJSONObject("info").getString("uAccount"), 
							onkeyRegPass);
					int container = LWUtil.getResId("container", "id");
					getActivity().getSupportFragmentManager().beginTransaction().replace(container, lwLoginFragment).commit();
				}
				
			
			} catch (JSONException e) {
				e.printStackTrace(System.err);
			}
			break;
		}
		return true;
	
	}
}
