/*
 * Builds the SDK's dialogs and toasts: a custom top-of-screen toast, one shared full-screen
 * loading dialog, and an exit dialog whose buttons route the player elsewhere or end the session.
 * A lazily created shared instance owns the single loading dialog, so a show always dismisses the
 * one before it. The exit dialog reads its optional logo from external storage and its target URLs
 * from LWSaveDataInfo. It hands the exit result to the registered exit callback before LWGameSDK
 * releases its data.
 */
package com.evdevel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevel.data.LWConstanst;
import com.evdevel.data.LWGameSDKStatusCode;
import com.evdevel.gameinfo.LWSaveDataInfo;
import com.evdevel.sdkfor61.LWGameSDK;
import com.evdevel.sdkfor61.LWSDKActivity;
import com.evdevel.sdkfor61.R;

import java.io.File;

/**
 * 对话框封装工具。
 */
public class DialogUtil implements DialogInterface.OnCancelListener {
    
    private Dialog loadingDialog;
    /**
     * Shared instance created on the first getInstance call; it owns loadingDialog, so all callers
     * share one loading dialog.
     */
    public static DialogUtil dialogUtil;
    public static DialogUtil getInstance() {
        if (null == dialogUtil) {
            dialogUtil = new DialogUtil();
        }
        return dialogUtil;
    }

    @SuppressLint("InflateParams")
	public static void makeText(Context context, CharSequence text) {
        Toast result = new Toast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.lw_login_daijinjuan, null);
        TextView tv = (TextView) v.findViewById(R.id.txt_toast);
        tv.setText(text);
        result.setGravity(Gravity.TOP, 0, 0);
        result.setDuration(10);
        result.setView(v);
       
        result.show();
    }

   
    /**
     * Locks both this instance and the context. Any dialog already shown is closed first, so at
     * most one loading dialog is tracked at a time.
     */
    public synchronized void showLoadingDialog(Context context, String message) {
        synchronized (context) {
            dismissLoadingDialog();

            // A finishing Activity cannot host a new window, so nothing is shown there; the
            // earlier dialog has still been dismissed.
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            loadingDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            // The layout is found by name at run time, not through R, so lw_custom_dialog must
            // exist in the host app's package.
            int loadingResId = context.getResources()
                    .getIdentifier("lw_custom_dialog", "layout", context.getPackageName());

            loadingDialog.setContentView(loadingResId);
            // Not cancelable, so Back does not close it; only dismissLoadingDialog does.
            loadingDialog.setCancelable(false);
            loadingDialog.setOnCancelListener(this);
            loadingDialog.show();
        }
    }
    /**
     * 退出dialog
     * @param context
     */
    public void exitDialog(final Context context)
    {
    	final Dialog exitDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
    	int exitResId = context.getResources().
    		getIdentifier("lw_exit_dialog", "layout", context.getPackageName());
    	View rootView = LayoutInflater.from(context).
    		inflate(exitResId, null);
    	final Button giftBt = (Button)rootView.findViewById(LWUtil.getResId("lw_gift_bt", "id"));
    	final Button lwGWBt = (Button)rootView.findViewById(LWUtil.getResId("lw_gw_bt", "id"));
    	final Button exitGameBt = (Button)rootView.findViewById(LWUtil.getResId("lw_exit_bt", "id"));
    	final Button continueBt = (Button)rootView.findViewById(LWUtil.getResId("lw_continue_bt", "id"));
    	final ImageView logoIv = (ImageView)rootView.findViewById(LWUtil.getResId("lw_exit_logo_ig", "id"));
    	// The logo is swapped only when external storage is mounted and
    	// lwgamesdk/<LWUtil.getExitImgFileName()> exists there; otherwise the layout's own image
    	// stays.
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdFile = Environment.getExternalStorageDirectory();
            File file = new File(sdFile, "lwgamesdk");
            file = new File(file, LWUtil.getExitImgFileName());
            if (file.exists()) {
                logoIv.setImageBitmap(LWUtil.getDiskBitmap(file.getPath()));
            }
        }
    	View.OnClickListener dialogListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v == logoIv) {
					exitDialog.dismiss();
					String url = LWSaveDataInfo.getInstance().getmLwSdkInfo().getExitImgClickUrl();
					// An empty click URL makes a logo tap just close the dialog.
					if (url.length() > 0) {
						Uri uri = Uri.parse(url);
	        			Intent it = new Intent(Intent.ACTION_VIEW, uri);
	        			context.startActivity(it);
					}
				}else if (v == giftBt) {
        			exitDialog.dismiss();
					Intent intent = new Intent(); 
            		intent.setClass(context, LWSDKActivity.class); 
            		// NEW_TASK lets the start work when the context is not an Activity.
            		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		intent.putExtra("tabType", LWConstanst.GIFT_TABHOST_TYPE);
            		intent.putExtra("fragment_type", LWConstanst.USER_CENTER);
            		context.startActivity(intent);
				}else if (v == lwGWBt) {
        			exitDialog.dismiss();
					Uri uri = Uri.parse(LWSaveDataInfo.getInstance().getmLwSdkInfo().getGwUrl());
        			Intent it = new Intent(Intent.ACTION_VIEW, uri);
        			context.startActivity(it);
				}else if (v == continueBt) {
        			exitDialog.dismiss();
        			LWGameSDK.getInstance().lwShowFloatView(0, 0.5, true);
				}else if (v == exitGameBt) {
        			exitDialog.dismiss();
        			String lw_sdk_exit_success = LWUtil.getResString(LWUtil.getResId("lw_sdk_exit_success", "string"));
					// The exit callback is told of success before lwReleaseSDKData runs, so the
					// listener still sees SDK state that has not been released.
					LWSaveDataInfo.getInstance().getLwExitSDKCallbackListener().callback(LWGameSDKStatusCode.LW_SDK_EXIT_SUCCESS, lw_sdk_exit_success);
					LWGameSDK.getInstance().lwReleaseSDKData();
				}
			}
		};
    	giftBt.setOnClickListener(dialogListener);
    	lwGWBt.setOnClickListener(dialogListener);
    	exitGameBt.setOnClickListener(dialogListener);  
    	continueBt.setOnClickListener(dialogListener);
    	logoIv.setOnClickListener(dialogListener);
    	exitDialog.setContentView(rootView);
    	exitDialog.setCancelable(false);
    	exitDialog.setOnCancelListener(this);
    	exitDialog.show(); 
    }

    /**
     * A dialog not showing is left alone. Any exception from dismiss is caught and written out
     * through writeLog2SD instead of being thrown. The field keeps its reference afterwards.
     */
    public synchronized void dismissLoadingDialog() {
        try {
            if (null != loadingDialog) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            LWUtil.writeLog2SD(e.getMessage());
        }
    }

   

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.e("DialogInterface", "onCancel");
    }

}
