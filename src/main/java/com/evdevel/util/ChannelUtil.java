/*
 * Reads the channel number from the app's manifest meta-data under LWConstanst.CPID. Any value
 * type is turned into text with String.valueOf, so an integer 61 gives "61", as InitTest checks;
 * missing meta-data or a missing key gives "", and a failed package lookup is logged to the SD
 * card and also gives "".
 */
package com.evdevel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evdevel.data.LWConstanst;

public class ChannelUtil {

	/**
	 * 读取游戏 AndroidManifest 中 meta-data "cpid" 的渠道号，没有时返回 ""
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null && appInfo.metaData.get(LWConstanst.CPID) != null) {
				return String.valueOf(appInfo.metaData.get(LWConstanst.CPID));
			}
		} catch (PackageManager.NameNotFoundException e) {
			LWUtil.writeLog2SD(e.getMessage());
		}
		return "";
	}
}
