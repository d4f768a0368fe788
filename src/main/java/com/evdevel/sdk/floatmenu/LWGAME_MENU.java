/*
 * Shows a draggable floating button over an activity through that activity's WindowManager, with a
 * left and a right popup menu whose entries open LWSDKActivity on a chosen tab. lwCreateFloatView
 * must run first: it adds the button layout through CloseFloat(activity, false), builds both
 * popups, and installs a main-looper handler and a touch listener. A drag moves the window. A tap
 * toggles the popup on the side of the screen under the finger, and releasing after a drag snaps
 * the button to the nearer side edge. Each release starts a 5-second timer that posts message 10,
 * and the handler then pushes the button partly past the edge. The touch listener, handler, timer
 * and click paths share the instance fields wmParams, floatLayout, floatWindowManager and
 * downx/downy.
 */
package com.evdevel.sdk.floatmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.evdevel.data.LWConstanst;
import com.evdevel.sdkfor61.LWGameSDK;
import com.evdevel.sdkfor61.LWSDKActivity;
import com.evdevel.util.LWUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LWGAME_MENU implements View.OnClickListener{

	protected ViewGroup floatLayout;  //浮窗View
	protected WindowManager.LayoutParams wmParams;  //WindowManager的参数，由createWMParames 方法创建
	public WindowManager floatWindowManager;	// 浮窗控制
	protected PopupWindow leftPopwin;  //左侧弹窗
	protected PopupWindow rightPopwin;  //右侧弹窗
	/**
	 * True while an idle timer is pending. Every touch resets it, so the next release can schedule
	 * a fresh timer.
	 */
	protected boolean isFloatViewIdelTime = false;
	protected static RequestQueue queues;
	protected Handler floatViewIdelHandler ;
	private Timer mTimer = new Timer();
	private TimerTask mTimerTask;
	/**
	 * On ACTION_DOWN these hold coordinates inside the button. On release they are overwritten
	 * with raw screen coordinates, and the idle handler reads downy as a screen y.
	 */
	protected float downx = 0, downy = 0;
	/**
	 * Set once a move exceeds 3 px, so that on release a drag is told apart from a tap.
	 */
	protected boolean isMoveEvent = false;

	private static LWGAME_MENU instance = null;

	/**
	 * Lazily creates the shared instance on the first call.
	 */
	public static LWGAME_MENU getInstance(){
		if(instance == null){
			instance = new LWGAME_MENU();
		}
		return instance;
	}

	/**
	 * 创建浮窗的菜单
	 *
	 * @param context
	 * @param menuLayoutName
	 */
	protected PopupWindow createFloatMenu(Context context, String menuLayoutName) {
		// Inflates the layout found by resource name and gives it a transparent background. Its
		// entries are wired to this object's onClick.
		PopupWindow floatMenuWindow = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(context);

		int layoutId = LWUtil.getResId(menuLayoutName, "layout");
		View view = inflater.inflate(layoutId, null);
		floatMenuWindow.setTouchable(true);
		floatMenuWindow.setContentView(view);
		floatMenuWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		floatMenuWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		floatMenuWindow.setBackgroundDrawable(context.getResources().getDrawable(LWUtil.getResId("lw_transparent_bg", "drawable")));
		setFloatMenuClick(view);

		return floatMenuWindow;
	}

	/**
	 * 获取浮窗的参数WindowSMParames
	 *
	 * @return
	 */
	protected WindowManager.LayoutParams createWMParames() {
		// FLAG_NOT_FOCUSABLE leaves key input with the underlying activity. With top-left gravity,
		// x and y are offsets from the screen's top-left corner. FLAG_LAYOUT_NO_LIMITS lets x go
		// negative, so the idle snap can place part of the button off screen.
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.x = 0;
		wmParams.windowAnimations = 2005;
		return wmParams;
	}

	/**
	 * 浮窗里面的菜单的点击事件
	 *
	 * @param menuView
	 */
	protected void setFloatMenuClick(View menuView) {
		// Each of the five views must be present in the inflated menu layout, because
		// setOnClickListener is called on each result.
		int accountId = LWUtil.getResId("lw_user_right_tv", "id");
		View accoutGroup = menuView.findViewById(accountId);

		int giftId = LWUtil.getResId("lw_gift_right_tv", "id");
		View giftGroup = menuView.findViewById(giftId);

		int strategyId = LWUtil.getResId("lw_strategy_right_tv", "id");
		View strategyGroup = menuView.findViewById(strategyId);

		int helpId = LWUtil.getResId("lw_help_right_tv", "id");
		View helpGroup = menuView.findViewById(helpId);

		int hideId = LWUtil.getResId("lw_hide_right_tv", "id");
		View hideGroup = menuView.findViewById(hideId);
		accoutGroup.setOnClickListener(this);
		giftGroup.setOnClickListener(this);
		strategyGroup.setOnClickListener(this);
		helpGroup.setOnClickListener(this);
		hideGroup.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name on every click. Any entry other than hide opens the
		// user center, and hide tears the button down.
		Context context = v.getContext();
		int hideId = LWUtil.getResId("lw_hide_right_tv", "id");
		int accountId = LWUtil.getResId("lw_user_right_tv", "id");
		int giftId = LWUtil.getResId("lw_gift_right_tv", "id");
		int strategyId = LWUtil.getResId("lw_strategy_right_tv", "id");
		int helpId = LWUtil.getResId("lw_help_right_tv", "id");
		if (v != null && v.getId()!= hideId) {
			// Defaults to the account tab when the clicked id matches none of the four.
			int tabHostType = LWConstanst.ACCOUNT_TABHOST_TYPE;
			setFloatMenuDismiss();
			if(v.getId() == accountId){
				tabHostType = LWConstanst.ACCOUNT_TABHOST_TYPE;
			}else if(v.getId() == giftId){
				tabHostType = LWConstanst.GIFT_TABHOST_TYPE;
			}else if(v.getId() == strategyId){
				tabHostType = LWConstanst.STRATEGY_TABHOST_TYPE;
			}else if(v.getId() == helpId){
				tabHostType = LWConstanst.HELP_TABHOST_TYPE;
			}
			// Removes the button from the window of LWGameSDK.mContext before the activity opens.
			// The cast requires that context to be an Activity.
			CloseFloat((Activity) LWGameSDK.mContext, true);
			Intent intent = new Intent();
			intent.setClass(context, LWSDKActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("tabType", tabHostType);
			intent.putExtra("fragment_type", LWConstanst.USER_CENTER);
			context.startActivity(intent);
		} else {
			// Hide removes the button and clears the window state, so it stays gone until
			// lwCreateFloatView is called again.
			setFloatMenuDismiss();
			destroyAllFloatView();
			Toast.makeText(v.getContext(), LWUtil.getResId("lw_float_menu_warn", "string"), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * With isClose false, any existing button is removed and a fresh one is inflated and added
	 * with new params. With isClose true, the button is removed only if it is shown, and
	 * floatWindowManager is kept.
	 */
	public void CloseFloat(Activity activity,boolean isClose) {
		if(!isClose) {
			if (floatLayout != null && floatWindowManager != null) {
				floatWindowManager.removeView(floatLayout);
				floatLayout = null;
			}
			floatWindowManager = activity.getWindowManager();
			LayoutInflater inflater = LayoutInflater.from(activity);
			int layoutId = LWUtil.getResId("lw_float_view2", "layout");
			floatLayout = (ViewGroup) inflater.inflate(layoutId, null);
			wmParams = createWMParames();
			floatWindowManager.addView(floatLayout, wmParams);
		}else{
			if(isShowFloatView()){
				floatWindowManager.removeView(floatLayout);
				floatLayout = null;
			}

		}
	}

	public  void lwCreateFloatView(final Activity activity) {
		CloseFloat(activity, false);

		int ibId = LWUtil.getResId("float_ib", "id");

		// The float_ib view must exist in lw_float_view2, because the touch listener is attached
		// to it.
		final ImageButton floatIg = (ImageButton) floatLayout.findViewById(ibId);

		leftPopwin = createFloatMenu(activity, "lw_float_menu_left_layout");
		rightPopwin = createFloatMenu(activity, "lw_float_menu_right_layout");
		startFloatViewIdelTime();
		final int floatIgSize = LWUtil.getResDimenById("float_menu_height_size");
		final int floatMenuHeightSize = LWUtil.getResDimenById("lw_float_layout_height_size");

		final DisplayMetrics dm = new DisplayMetrics();
		floatWindowManager.getDefaultDisplay().getMetrics(dm);

		// The layout stays GONE after creation. Until it becomes visible, isShowFloatView is
		// false, so idle timers are not scheduled and the handler does nothing.
		floatLayout.setVisibility(View.GONE);
		floatViewIdelHandler = new Handler(activity.getApplicationContext().getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int showW = dm.widthPixels;
				int showH = dm.heightPixels;
				// 空闲一段时间后把浮窗贴到屏幕边缘
				if ((msg.what == 10) && wmParams != null && floatWindowManager != null) {
					if (isShowFloatView()) {
						// Idle snap. With floatIgSize 90, a button on the left half moves to x =
						// -60, leaving 30 px visible; on the right half it moves to showW - 30.
						if(wmParams.x < (showW / 2)){
							wmParams.x = -(floatIgSize * 2 / 3);
						}else{
							wmParams.x = showW - (floatIgSize / 3);
						}
						// A press that ended in the lower half raises the button by its own size
						// so it stays above the bottom edge.
						wmParams.y = (int) ((downy >= (showH / 2)) ? downy - floatIgSize : downy);
						floatWindowManager.updateViewLayout(floatLayout, wmParams);
						setFloatMenuDismiss();
					}
				}
			}
		};

		//触摸事件的监听器
		floatIg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isFloatViewIdelTime = false;
				// Raw screen coordinates are clamped. With height 1920 and size 90, y = 1950
				// becomes 1830.
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				if (y < 0) {
					y = 0;
				} else if (y > (dm.heightPixels)) {
					y = dm.heightPixels - floatIgSize;
				}

				if (x < 0) {
					x = 0;
				} else if (x > (dm.widthPixels)) {
					x = dm.widthPixels - floatIgSize;
				}
				switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						isMoveEvent = false;
						downx = event.getX();
						downy = event.getY();
						break;

					case MotionEvent.ACTION_MOVE:
						float mMoveStartX = event.getX();
						float mMoveStartY = event.getY();
						// 如果移动量大于3才移动
						if (Math.abs(downx - mMoveStartX) > 3
								|| Math.abs(downy - mMoveStartY) > 3) {
							isMoveEvent = true;
							// 更新浮动窗口位置参数
							wmParams.x = (int) (x - downx);
							wmParams.y = (int) (y - downy);
							floatWindowManager.updateViewLayout(floatLayout,
									wmParams); // 刷新
							setFloatMenuDismiss();
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						startFloatViewIdelTime();
						downx = (int) event.getRawX();
						downy = (int) event.getRawY();

						int showW = dm.widthPixels;
						int showH = dm.heightPixels;
						if(!isMoveEvent){
							// A tap on the right half first pulls a button that sticks past the
							// right edge (for example after an idle snap) fully back on screen.
							// Otherwise it toggles the right popup; the left half mirrors this
							// using x < 0.
							if(event.getRawX() > (showW / 2)){
								if(wmParams.x > (showW - floatIgSize)){
									wmParams.x = showW - floatIgSize;
									floatWindowManager.updateViewLayout(floatLayout, wmParams);
								}else if (rightPopwin != null && rightPopwin.isShowing()){
									rightPopwin.dismiss();
								}else if (rightPopwin != null && !rightPopwin.isShowing()){
									rightPopwin.showAtLocation(floatIg, Gravity.RIGHT | Gravity.BOTTOM, floatIgSize, floatMenuHeightSize - floatIgSize*2);
								}
							}else{
								if(wmParams.x < 0){
									wmParams.x = 0;
									floatWindowManager.updateViewLayout(floatLayout, wmParams);
								}else if (leftPopwin != null && leftPopwin.isShowing()){
									leftPopwin.dismiss();
								}else if (leftPopwin != null && !leftPopwin.isShowing()){
									leftPopwin.showAtLocation(floatIg, Gravity.LEFT | Gravity.BOTTOM, floatIgSize, floatMenuHeightSize - floatIgSize*2);
								}
							}
						}else {
							// 更新浮动窗口位置参数
							wmParams.x = (event.getRawX() >= (showW / 2)) ? (dm.widthPixels - floatIgSize) : 0;
							wmParams.y = (event.getRawY() >= (showH / 2)) ? (y - floatIgSize) : y;
							floatWindowManager.updateViewLayout(floatLayout, wmParams); // 刷新
						}
						break;
				}
				// Returning false leaves the event unconsumed, so the ImageButton still runs its
				// own touch handling.
				return false;
			}
		});
	}

	protected void setFloatMenuDismiss() {
		if(rightPopwin != null && rightPopwin.isShowing()){
			rightPopwin.dismiss();
		}
		if(leftPopwin != null && leftPopwin.isShowing()){
			leftPopwin.dismiss();
		}
	}

	/**
	 * Nulling wmParams and floatWindowManager makes the idle handler's null check skip any pending
	 * message 10.
	 */
	protected void destroyAllFloatView(){
		if (floatLayout != null && floatWindowManager != null) {
			floatWindowManager.removeView(floatLayout);
		}
		floatLayout = null;
		floatWindowManager = null;
		wmParams = null;
	}

	/**
	 * 浮窗空闲计时，5秒后通知把浮窗贴边
	 */
	protected void startFloatViewIdelTime(){
		// The previous task is cancelled so only the latest release's timer fires. The task runs
		// on the Timer thread and only posts to the main-looper handler, which does the view
		// update.
		if(!isFloatViewIdelTime && isShowFloatView()){
			isFloatViewIdelTime = true;

			if(mTimerTask != null){
				try {
					mTimerTask.cancel();
					mTimerTask = null;
				}catch (Exception e){
				}
			}
			getInstance().mTimer.schedule(mTimerTask = new TimerTask(){
				@Override
				public void run() {
					floatViewIdelHandler.sendEmptyMessage(10);
				}
			}, 5000);
		}
	}

	public boolean isShowFloatView(){
		// Returns false when the layout is null and, through isShown, when the layout is GONE or
		// not attached.
		if(floatLayout!=null && floatLayout.isShown()){
			return true;
		}else{
			return false;
		}
	}
}
