/*
 * Shows an update prompt that the user cannot dismiss with Back. It is built from a JSON string
 * that the host activity passes through setMsgData before adding the fragment. The string is kept
 * across recreation by onSaveInstanceState and read back in onCreate, which shows the dialog
 * straight away, before any view exists. Confirming opens the "updateUrl" from the JSON in a
 * viewing app, and cancelling only closes the dialog.
 */
package com.evdevel.sdkfor61;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdevel.util.LWUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LWUpdateFragment extends Fragment {
	private String msgData;
	
	public String getMsgData() {
		return msgData;
	}

	public void setMsgData(String msgData) {
		this.msgData = msgData;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 被系统重建时 setMsgData 不会再被调用，从保存的状态中取回
		if (savedInstanceState != null) {
			setMsgData(savedInstanceState.getString("msgData"));
		}
		// If the JSON cannot be parsed or lacks "updateUrl", the error message is written to the
		// SD log and no dialog appears.
		try {
			updateDialog(this.getMsgData());
		} catch (JSONException e) {
			LWUtil.writeLog2SD(e.getMessage());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("msgData", msgData);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		int updateLayoutId = LWUtil.getResId("lw_update_fragment", "layout");
		return inflater.inflate(updateLayoutId, null);
	}

	private void updateDialog(String msg) throws JSONException{
		JSONObject rootObj = new JSONObject(msg);
		final String updateUrl = rootObj.getString("updateUrl");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); // 创建对话框构建器
		String prompt = LWUtil.getResString(LWUtil.getResId("warn","string"));
		String updateContent = LWUtil.getResString(LWUtil.getResId("lw_update_content","string"));
		String sureStr = LWUtil.getResString(LWUtil.getResId("sure","string"));
		String cancelStr = LWUtil.getResString(LWUtil.getResId("cancel","string"));
		builder.setTitle(prompt);// 设置标题

		builder.setMessage(updateContent);// 设置内容

		// The user must pick a button; Back cannot dismiss the dialog.
		builder.setCancelable(false);// 设置不可回退
		builder.setPositiveButton(sureStr,
				new DialogInterface.OnClickListener() // 设置确定按钮
				{
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(  
			                    Intent.ACTION_VIEW,  
			                    Uri.parse(updateUrl));  
			            // getActivity is called when the button is pressed, not when the dialog
			            // was built.
			            getActivity().startActivity(intent);  
					}
				});
		builder.setNegativeButton(cancelStr,
				new DialogInterface.OnClickListener() // 设置取消按钮
				{
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		builder.show(); // 显示对话框
	}
}
