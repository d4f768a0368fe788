/*
 * Builds a four-tab user-center screen on a FragmentTabHost, with one tab each for the account,
 * gift, forum and help fragments. onCreateView inflates the layout and hands it to initView.
 * initView sets up the host, adds one tab per entry of fragmentArray with an indicator from
 * getTabItemView, and then selects tabIndex. Tab changes reach onTabChanged, which matches the tab
 * tag against mTextviewArray to pick the header title. The back button finishes the host activity
 * and calls LWGameSDK to show its float view. setTabIndex only has an effect if it is called
 * before the view is created.
 */
package com.evdevel.sdkfor61;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evdevel.usercenter.ForumFragment;
import com.evdevel.usercenter.GiftFragment;
import com.evdevel.usercenter.HelpFragment;
import com.evdevel.util.LWUtil;

public class LWUserCenterFragment extends Fragment implements TabHost.OnTabChangeListener,View.OnClickListener {  
	private LayoutInflater layoutInflater;  
	private FragmentTabHost mTabHost;  
	/**
	 * fragmentArray, mTextviewArray and the drawable array in getTabItemView are parallel by
	 * index, so a new tab needs an entry in all three in the same order. The loop in initView runs
	 * fragmentArray.length times and indexes the other two arrays with the same i.
	 */
	private Class<?>[] fragmentArray = {LWUserFragment.class, GiftFragment.class, ForumFragment.class,  
			 HelpFragment.class};  

	/**
	 * These labels are used both as indicator text and as tab tags, so onTabChanged compares
	 * against them and renaming one changes both.
	 */
	private String[] mTextviewArray = { "账户", "礼包", "攻略","帮助" };  
	
	/**
	 * 显示账户中心的标签索引
	 */
	private int tabIndex = 0;  
	
	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}


	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		int lw_user_main_ui = LWUtil.getResId("lw_user_main_ui", "layout");  
		View view = inflater.inflate(lw_user_main_ui, null);  
		initView(view);
		return view;  
	}  

	
	private TextView mViewTitleTv;
	private void initView(View view){  
		// This must be set before the loop below, because getTabItemView inflates each indicator
		// with it.
		layoutInflater = LayoutInflater.from(getActivity());  

		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		mViewTitleTv = (TextView)view.findViewById(LWUtil.getResId("lw_view_title_tv", "id"));
		int realtabcontentID = LWUtil.getResId("realtabcontent", "id");
		// setup must run before any addTab; tab content fragments are placed in the realtabcontent
		// container through the activity's support FragmentManager.
		mTabHost.setup(getActivity(), getActivity().getSupportFragmentManager(), realtabcontentID);
		mTabHost.setOnTabChangedListener(this);  

		int count = fragmentArray.length;    

		for(int i = 0; i < count; i++){    
			// 为每一个Tab按钮设置图标、文字和内容  
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));   
			// 将Tab按钮添加进Tab选项卡中  
			mTabHost.addTab(tabSpec, fragmentArray[i], null);  
			// 设置Tab按钮的背景  
			mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(LWUtil.getResId("lw_selector_tab_background", "drawable"));  
		}
		//初始化Tab显示
		mTabHost.setCurrentTab(tabIndex);  
		
		int backGameBtId = LWUtil.getResId("back_to_game_bt", "id");
		Button backToGame = (Button) view.findViewById(backGameBtId);
		backToGame.setOnClickListener(this);
	}

	/** 
	 * 给Tab按钮设置图标和文字 
	 */  
	private View getTabItemView(int index){  
		int[] mImageViewArray = { LWUtil.getResId("lw_tab_account_btn", "drawable"), LWUtil.getResId("lw_tab_gift_btn", "drawable"),
				LWUtil.getResId("lw_tab_strategy_btn", "drawable"), LWUtil.getResId("lw_tab_help_btn", "drawable")
				 };  
		int lw_tab_item_view = LWUtil.getResId("lw_tab_item_view", "layout");  
		View view = layoutInflater.inflate(lw_tab_item_view, null);  
		ImageView imageView = (ImageView) view.findViewById(LWUtil.getResId("imageview", "id"));  
		imageView.setImageResource(mImageViewArray[index]);  

		TextView textView = (TextView) view.findViewById(LWUtil.getResId("textview", "id"));  
		textView.setText(mTextviewArray[index]);  

		return view;  
	}

	@Override
	public void onClick(View v) {
		int backGameBtId = LWUtil.getResId("back_to_game_bt", "id");
		  // Only the back button registers this listener, and it is recognised by comparing its
		  // view id with the id looked up by name.
		  if (v.getId() == backGameBtId) {
			    getActivity().finish();
		    	LWGameSDK.getInstance().lwShowFloatView(0,0.5,true);
		  }
	}


	public final int mModifyType = 1;
	public void setContentViewByType(int type){
		switch (type) {
		case mModifyType:
			break;

		}
	}


	@Override
	public void onTabChanged(String tabId) {
		// tabId is the tag given to newTabSpec, so it is one of mTextviewArray; any other tag
		// leaves the title unchanged.
		if (mTextviewArray[0].equals(tabId)) {
			int lwPlatformId = LWUtil.getResId("lw_platform", "string");
			mViewTitleTv.setText(lwPlatformId);
		} else if (mTextviewArray[1].equals(tabId)) {
			int lwGiftCenterId = LWUtil.getResId("lw_gift_center", "string");
			mViewTitleTv.setText(lwGiftCenterId);
		} else if (mTextviewArray[2].equals(tabId)) {
			int lwGameStrategyId = LWUtil.getResId("lw_forum", "string");
			mViewTitleTv.setText(lwGameStrategyId);
		} else if (mTextviewArray[3].equals(tabId)) {
			int lwHelpCenterId = LWUtil.getResId("lw_help_center", "string");
			mViewTitleTv.setText(lwHelpCenterId);
		}
		
	}
	
}
