/*
 * Static helpers for the SDK: resource lookup by name, SD-card logging, the exit image's file
 * name, AES encryption with hex conversion, a password format check, clipboard copy and a
 * foreground check. Every resource helper goes through resContext, which uses LWGameSDK.mContext
 * once initLwSDK has set it and the process's application before that. encrypt and decrypt share
 * one cipher setup, and parseByte2HexStr and parseHexStr2Byte turn their byte results into text
 * and back.
 */
package com.evdevel.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.evdevel.data.LWConstanst;
import com.evdevel.gameinfo.LWSaveDataInfo;
import com.evdevel.sdkfor61.LWGameSDK;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 资源、存储、加密等工具方法，资源都按名字在 initLwSDK 保存的 LWGameSDK.mContext 中查找，
 * initLwSDK 之前在应用的 context 中查找
 */
public class LWUtil {

	/**
	 * If the reflective call fails, every resource helper throws IllegalStateException.
	 */
	private static Context resContext() {
		if (LWGameSDK.mContext != null) {
			return LWGameSDK.mContext;
		}
		try {
			// ActivityThread.currentApplication is a hidden API
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists; findViewById with 0
	 * then gives null, which ExampleRun.shown relies on.
	 */
	public static int getResId(String name, String type) {
		Context context = resContext();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String getResString(int id) {
		return resContext().getResources().getString(id);
	}

	public static int getResDimenById(String name) {
		// getDimensionPixelSize converts the dimension to whole pixels for the current display.
		return resContext().getResources().getDimensionPixelSize(getResId(name, "dimen"));
	}

	public static boolean isSDMOUNTED() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 把日志追加到 SD 卡 lwgamesdk/lwgamesdk.log
	 */
	public static void writeLog2SD(String msg) {
		// Does nothing when external storage is not mounted.
		if (!isSDMOUNTED()) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), LWConstanst.SAVE_PATH);
		// The result of mkdirs is not checked; if the folder cannot be made, FileWriter throws and
		// the stack trace is printed instead.
		dir.mkdirs();
		try {
			// Opened in append mode, so each call adds one line, stamped with Date.toString(), to
			// the end of the file.
			FileWriter writer = new FileWriter(new File(dir, "lwgamesdk.log"), true);
			writer.write(new Date() + " " + msg + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出弹窗图片在 SD 卡 lwgamesdk 目录下的文件名
	 */
	public static String getExitImgFileName() {
		String url = LWSaveDataInfo.getInstance().getmLwSdkInfo().getExitImgUrl();
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static Bitmap getDiskBitmap(String path) {
		// decodeFile returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}

	private static Cipher aesCipher(int mode, String key) throws Exception {
		// MD5 turns a key of any length into 16 bytes, so the cipher is AES-128. PKCS5 padding
		// grows the output to the next multiple of 16, for example 10 bytes to 16 and 16 bytes to
		// 32.
		byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(LWConstanst.STRING_FORMAT));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
		return cipher;
	}

	/**
	 * Any failure, such as an unsupported charset, returns null, so callers must check the result.
	 */
	public static byte[] encrypt(String content, String key) {
		try {
			return aesCipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(LWConstanst.STRING_FORMAT));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Input whose length is not a multiple of 16, or whose padding does not check out after
	 * decryption, fails here and gives null.
	 */
	public static byte[] decrypt(byte[] content, String key) {
		try {
			return aesCipher(Cipher.DECRYPT_MODE, key).doFinal(content);
		} catch (Exception e) {
			return null;
		}
	}

	public static String parseByte2HexStr(byte[] buf) {
		StringBuilder sb = new StringBuilder();
		for (byte b : buf) {
			// Masking with 0xFF makes the byte unsigned before formatting, so -1 gives "FF"; the
			// output is upper case with two characters per byte.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	public static byte[] parseHexStr2Byte(String hexStr) {
		// Empty text, an odd length or any character outside 0-9, a-f and A-F gives null; both
		// letter cases are accepted.
		if (hexStr.length() == 0 || hexStr.length() % 2 != 0 || !hexStr.matches("[0-9A-Fa-f]+")) {
			return null;
		}
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < result.length; i++) {
			// Each pair is parsed in base 16 and narrowed to a byte: "FF" gives 255 and then -1,
			// undoing parseByte2HexStr.
			result[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
		}
		return result;
	}

	/**
	 * 密码只能是字母和数字
	 */
	public static boolean isAWPwdFormat(String pwd) {
		// matches() tests the whole text and needs at least one ASCII letter or digit, so an empty
		// password fails.
		return pwd.matches("[A-Za-z0-9]+");
	}

	public static void copy(String text, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The text is used as the clip's label as well as its content.
		clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
	}

	public static boolean isAppForeground() {
		// Needs initLwSDK to have set LWGameSDK.mContext; unlike resContext, this has no fallback.
		return isAppForeground(LWGameSDK.mContext);
	}

	public static boolean isAppForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list counts as not in the foreground.
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// Only the process whose name equals the package name counts, so a separate
				// process with a suffixed name is not matched.
				if (appProcess.processName.equals(context.getPackageName())
						&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}
}
