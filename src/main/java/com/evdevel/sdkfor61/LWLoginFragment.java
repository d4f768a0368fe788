/*
 * Shows a login form whose account and password fields are prefilled from locally saved accounts,
 * sends the login to the server and records logins that succeed. On each resume a background
 * thread merges the accounts from an external-storage database and an app database and copies rows
 * between them. It then sorts the accounts newest first into mAccountListData and fills the fields
 * on the UI thread. The arrow opens a popup of those accounts, and picking one fills the fields
 * again. The server reply arrives in requestCallback, which on success saves the account to both
 * databases, notifies the login listener and finishes the activity.
 */
package com.evdevel.sdkfor61;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevel.adapter.LwAccountListAdapter;
import com.evdevel.data.LWConstanst;
import com.evdevel.data.LWGameSDKStatusCode;
import com.evdevel.gameinfo.LWAccountInfo;
import com.evdevel.gameinfo.LWSaveDataInfo;
import com.evdevel.gameinfo.LWUserInfo;
import com.evdevel.net.LWWorkHandlerThread;
import com.evdevel.sqlite.LwSQLiteOpenHelper;
import com.evdevel.util.JsonUtil;
import com.evdevel.util.LWUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LWLoginFragment extends LWBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button lwEnterGameBt;
	private EditText lwAccountEt;
	private EditText lwPassEt;
	private TextView regTv;
	private TextView forgetPassTv;
	private ImageView arrowAccountIv;
	/**
	 * Popup of saved accounts. makePopupWindow replaces it on every open, and onItemClick only
	 * acts while it is set.
	 */
	private PopupWindow window;
	private LwSQLiteOpenHelper mLwSQLiteOpenHelper;
	/**
	 * Directory under Environment.getExternalStorageDirectory() that holds the external database
	 * file.
	 */
	private String dbDir = "lwgamesdk/db";
	/**
	 * External-storage database opened in operationDB. It stays null when storage is not mounted
	 * or the file is missing, and it is closed in onDestroy.
	 */
	private SQLiteDatabase mSDDatabase;
	/**
	 * Saved accounts, newest login first once operationDB has sorted them, and element 0 is what
	 * initAccountAndPass shows. The list is rebuilt on a background thread and read on the UI
	 * thread.
	 */
	private ArrayList<LWAccountInfo> mAccountListData;
	/**
	 * Account and password from setPostAccountAndPass. onResume stores them and puts them at the
	 * head of the list, then clears regPostAccount so the next resume does not add them again.
	 */
	private String regPostAccount;
	private String regPostPass;
	/**
	 * Set in onDestroy so initAccountAndPass stops posting UI work once the fragment is gone.
	 */
	private boolean isDestroy = false;

	/**
	 * Called from the background thread started in onResume, so the field update is posted to the
	 * UI thread. Nothing is shown when the list is empty.
	 */
	private void initAccountAndPass() {
		if (getActivity() != null && !isDestroy) {
			getActivity().runOnUiThread(new Runnable() {

				public void run() {
					if (mAccountListData.size() > 0) {
						LWAccountInfo lwAccountInfo = mAccountListData.get(0);
						setAccountAndPass(lwAccountInfo.getAccount(), lwAccountInfo.getAesPwd());
					}
				}
			});
		}
	}

	/**
	 * Hex-decodes and decrypts the stored password with the same literal key that insertOrUpdate
	 * and onResume use to encrypt it. An empty or null stored value, or a failed decode or
	 * decrypt, leaves the password field empty.
	 */
	private void setAccountAndPass(String account, String aesPwd) {
		String normalPwd = "";
		if (aesPwd != null && aesPwd.trim().length() > 0) {
			byte[] aesByte = LWUtil.parseHexStr2Byte(aesPwd);
			if (aesByte != null) {
				byte[] decrypt = LWUtil.decrypt(aesByte, "lwwan");
				if (decrypt != null) {
					normalPwd = new String(decrypt);
				}
			}
		}
		lwPassEt.setText(normalPwd);
		lwAccountEt.setText(account.trim());
	}

	/**
	 * Tells the host whether the login view is showing, and only when the host is an
	 * LWSDKActivity. It is set true in onCreate and false in onDestroy.
	 */
	private void setLWSDKActivityIsShowLoginView(boolean isLoginView) {
		if (getActivity() instanceof LWSDKActivity) {
			((LWSDKActivity) getActivity()).setIsLoginView(isLoginView);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAccountListData = new ArrayList<LWAccountInfo>();
		setLWSDKActivityIsShowLoginView(true);
	}

	/**
	 * Takes effect only on the next onResume, which saves the pair to both databases and shows it
	 * first.
	 */
	public void setPostAccountAndPass(String regFinishAccount, String regFinishPass) {
		regPostAccount = regFinishAccount;
		regPostPass = regFinishPass;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Database work runs off the UI thread, and the only UI change comes back through
		// initAccountAndPass.
		new Thread(new Runnable() {
			public void run() {
				// The list is reloaded first so that the registered account added below ends up at
				// index 0.
				operationDB();
				if (regPostAccount != null && regPostPass != null) {
					// The resource string named lw_not is stored as the game name for a freshly
					// registered account.
					String notStr = LWUtil.getResString(LWUtil.getResId("lw_not", "string"));
					insertOrUpdate(regPostAccount, regPostPass, notStr);
					// Encrypted and hex-encoded the same way as in insertOrUpdate, so the
					// in-memory entry matches the stored row. A failed encrypt gives an empty
					// password.
					byte[] encrypt = LWUtil.encrypt(regPostPass, "lwwan");
					String aesRegPass;
					if (encrypt != null) {
						aesRegPass = LWUtil.parseByte2HexStr(encrypt);
					} else {
						aesRegPass = "";
					}
					LWAccountInfo regAccountInfo = getAccountInfoInstance(regPostAccount,
							LWSaveDataInfo.getInstance().getLwGameInfoParames().getGameId(), aesRegPass, notStr,
							new Date().getTime() + "");
					mAccountListData.add(0, regAccountInfo);
					// The check above needs both values to be non-null, so clearing the account
					// alone is enough to stop a repeat.
					regPostAccount = null;
				}

				initAccountAndPass();

			}
		}).start();
	}

	/**
	 * Each view id is looked up by resource name through LWUtil.getResId rather than through
	 * generated constants.
	 */
	private void initView(View view) {
		int account_et_id = LWUtil.getResId("lw_login_account_et", "id");
		lwAccountEt = (EditText) view.findViewById(account_et_id);
		int pass_et_id = LWUtil.getResId("lw_login_pass_et", "id");
		lwPassEt = (EditText) view.findViewById(pass_et_id);

		int lw_enter_game_bt_id = LWUtil.getResId("lw_login_enter_game_bt", "id");
		lwEnterGameBt = (Button) view.findViewById(lw_enter_game_bt_id);
		lwEnterGameBt.setOnClickListener(this);

		int lw_reg_tv_id = LWUtil.getResId("lw_register_tv", "id");
		regTv = (TextView) view.findViewById(lw_reg_tv_id);
		// setFlags replaces all of the text paint's flags with the underline flag alone.
		regTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		regTv.setOnClickListener(this);

		int forget_pwd_bt_id = LWUtil.getResId("lw_forget_pwd_bt", "id");
		forgetPassTv = (TextView) view.findViewById(forget_pwd_bt_id);
		forgetPassTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPassTv.setOnClickListener(this);

		int show_account_ig_id = LWUtil.getResId("lw_show_account_ig", "id");
		arrowAccountIv = (ImageView) view.findViewById(show_account_ig_id);
		arrowAccountIv.setOnClickListener(this);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int lw_fragment_login = LWUtil.getResId("lw_fragment_login", "layout");
		View view = inflater.inflate(lw_fragment_login, null);
		initView(view);
		return view;
	}

	/**
	 * The parameters go into a TreeMap, so they are serialized in sorted key order, and the key
	 * names are sent exactly as written. The request is tagged LOGINCONSTANST and its reply comes
	 * back to this fragment's requestCallback. The user info receives the account and password
	 * before any reply arrives, so it holds them even if the login fails.
	 */
	private void loginGame(String account, String pwd) {
		TreeMap<String, String> loginParamesMap = new TreeMap<String, String>();
		loginParamesMap.put("pageid", "3");
		loginParamesMap.put("mobile", LWSaveDataInfo.getInstance().getmLwSdkInfo().getMobile());
		loginParamesMap.put("imei", LWSaveDataInfo.getInstance().getmLwSdkInfo().getImei());
		loginParamesMap.put("acccount", account);
		loginParamesMap.put("password", pwd);
		LWUserInfo lwUserInfo = LWSaveDataInfo.getInstance().getLwUserInfo();
		lwUserInfo.setFroumSid(pwd);
		lwUserInfo.setUserId(account);
		LWWorkHandlerThread.getInstance().startRequestData(getActivity(), JsonUtil.mapToJSONStringer(loginParamesMap),
				this, LWConstanst.LOGINCONSTANST);
	}

	private LWAccountInfo getAccountInfoInstance(String account, int gameId, String aesPwd, String gameName,
			String lastLoginTime) {
		LWAccountInfo accountInfo = new LWAccountInfo();
		accountInfo.setAccount(account);
		accountInfo.setGameId(gameId);
		accountInfo.setAesPwd(aesPwd);
		accountInfo.setGameName(gameName);
		accountInfo.setLastLoginTime(lastLoginTime);
		return accountInfo;
	}

	/**
	 * Upserts by account. If a row with this account exists, its game id, name, password and time
	 * are overwritten; otherwise a new row is inserted. Nothing happens when db is null or closed.
	 * pwd is stored exactly as given, so callers pass it already encrypted.
	 */
	private void insertOrUpdateSub(SQLiteDatabase db, String account, String gameName, String pwd) {

		if (db != null && db.isOpen()) {
			Cursor query = db.query("lwid_game", null, "account=?", new String[] { account }, null, null, null);
			if (query.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put("game_id", LWSaveDataInfo.getInstance().getLwGameInfoParames().getGameId());
				values.put("game_name", gameName);
				// The time is stored as the current epoch milliseconds, which the sort in
				// operationDB parses back to a long.
				values.put("last_login_time", new Date().getTime());
				values.put("game_pwd", pwd);

				db.update("lwid_game", values, "account=?", new String[] { account });
			} else {
				ContentValues values = new ContentValues();
				values.put("game_id", LWSaveDataInfo.getInstance().getLwGameInfoParames().getGameId());
				values.put("game_name", gameName);
				values.put("last_login_time", new Date().getTime());
				values.put("account", account);
				values.put("game_pwd", pwd);

				db.insert("lwid_game", null, values);
			}
			query.close();
		}

	}

	/**
	 * Encrypts and hex-encodes the plain password, then writes the same row to the external
	 * database and the app database. A null mSDDatabase is skipped by insertOrUpdateSub.
	 */
	private void insertOrUpdate(String account, String pwd, String gameName) {

		byte[] encrypt = LWUtil.encrypt(pwd, "lwwan");
		if (encrypt != null) {
			pwd = LWUtil.parseByte2HexStr(encrypt);
		} else {
			pwd = "";
		}
		insertOrUpdateSub(mSDDatabase, account, gameName, pwd);
		// mLwSQLiteOpenHelper is only created in operationDB, so operationDB must have run before
		// this call.
		SQLiteDatabase writableDatabase = mLwSQLiteOpenHelper.getWritableDatabase();
		insertOrUpdateSub(writableDatabase, account, gameName, pwd);
	}

	/**
	 * Reads both databases, merges their rows by account and copies each database's rows into the
	 * other. It then rebuilds and sorts mAccountListData. Each copy goes through
	 * insertOrUpdateSub, which also stamps the target row with the current time.
	 */
	private void operationDB() {
		if (mLwSQLiteOpenHelper == null) {
			mLwSQLiteOpenHelper = new LwSQLiteOpenHelper(getActivity());
		}
		// Keyed by account, so an account found in both databases is listed once. The app database
		// is read second, so its row replaces the external one.
		HashMap<String, LWAccountInfo> accountInfoData = new HashMap<String, LWAccountInfo>();
		if (LWUtil.isSDMOUNTED()) {
			File sdDirectory = Environment.getExternalStorageDirectory();
			File dbFile = new File(sdDirectory, dbDir);
			File sdDB = new File(dbFile, "liuyigame_sdk.db");

			// The directory and an empty file are created together. When the directory already
			// exists without the file, nothing is created and the external database is not read on
			// this pass.
			if (!dbFile.exists()) {
				if (dbFile.mkdirs()) {
					if (!sdDB.exists()) {
						try {
							sdDB.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			if (sdDB.exists()) {
				if (mSDDatabase == null || !mSDDatabase.isOpen()) {
					mSDDatabase = SQLiteDatabase.openOrCreateDatabase(sdDB.getPath(), null);
				}
				// Creates the table if it is missing, so the query below also works on a freshly
				// created empty file.
				mSDDatabase.execSQL(
						"CREATE TABLE IF NOT EXISTS lwid_game(id INTEGER PRIMARY KEY AUTOINCREMENT,account text,game_id text,game_name text,last_login_time text,game_pwd text);");
				if (mSDDatabase.isOpen()) {
					Cursor query = mSDDatabase.query("lwid_game", null, null, null, null, null, "last_login_time DESC");
					while (query.moveToNext()) {
						String account = query.getString(query.getColumnIndex("account"));
						int gameId = query.getInt(query.getColumnIndex("game_id"));
						String gameName = query.getString(query.getColumnIndex("game_name"));
						String aesPwd = query.getString(query.getColumnIndex("game_pwd"));
						String lastLoginTime = query.getString(query.getColumnIndex("last_login_time"));
						LWAccountInfo accountInfo = getAccountInfoInstance(account, gameId, aesPwd, gameName,
								lastLoginTime);
						accountInfoData.put(account, accountInfo);
						// 数据库间相互同步
						insertOrUpdateSub(mLwSQLiteOpenHelper.getWritableDatabase(), account, gameName, aesPwd);
					}
					query.close();
				}
			}
		}
		// The app database is read the same way, and its rows are copied into the external
		// database when one is open.
		SQLiteDatabase sqDatabase = mLwSQLiteOpenHelper.getWritableDatabase();
		if (sqDatabase.isOpen()) {
			Cursor query = sqDatabase.query("lwid_game", null, null, null, null, null, "last_login_time DESC");
			while (query.moveToNext()) {
				String account = query.getString(query.getColumnIndex("account"));
				int gameId = query.getInt(query.getColumnIndex("game_id"));
				String gameName = query.getString(query.getColumnIndex("game_name"));
				String lastLoginTime = query.getString(query.getColumnIndex("last_login_time"));
				String aesPwd = query.getString(query.getColumnIndex("game_pwd"));
				LWAccountInfo accountInfo = getAccountInfoInstance(account, gameId, aesPwd, gameName, lastLoginTime);
				accountInfoData.put(account, accountInfo);
				// 数据库间相互同步
				insertOrUpdateSub(mSDDatabase, account, gameName, aesPwd);
			}
			query.close();
		}

		// HashMap iteration order is undefined, which is why the list is sorted afterwards.
		Iterator<String> iterator = accountInfoData.keySet().iterator();

		mAccountListData.clear();
		while (iterator.hasNext()) {
			String key = iterator.next();
			mAccountListData.add(accountInfoData.get(key));
		}
		// Sorts by last_login_time parsed as milliseconds, larger first: comparing 20000 with
		// 10000 returns -1, so 20000 comes first. If either string is shorter than 5 characters it
		// returns -1 without parsing. Equal times return 1.
		Comparator<LWAccountInfo> lwAccountInfoCom = new Comparator<LWAccountInfo>() {

			public int compare(LWAccountInfo lhs, LWAccountInfo rhs) {
				String firstLastTime = lhs.getLastLoginTime();
				String secondLastTime = rhs.getLastLoginTime();
				if (firstLastTime.length() < 5 || secondLastTime.length() < 5) {
					return -1;
				}
				long firstTimeL = Long.valueOf(firstLastTime);
				long secondTimeL = Long.valueOf(secondLastTime);
				return firstTimeL > secondTimeL ? -1 : 1;
			}
		};
		Collections.sort(mAccountListData, lwAccountInfoCom);

	}

	/**
	 * Builds a new popup each time, listing mAccountListData through LwAccountListAdapter, which
	 * also receives both databases. The height is one item height per account, capped at three: 5
	 * accounts give 3 item heights and 2 accounts give 2.
	 */
	private PopupWindow makePopupWindow(Context cx) {
		window = new PopupWindow(cx);
		LayoutInflater inflater = LayoutInflater.from(cx);
		int lw_list_id = getResources().getIdentifier("lw_list", "layout", getActivity().getPackageName());
		ListView listview = (ListView) inflater.inflate(lw_list_id, null);
		listview.setOnItemClickListener(this);
		listview.setBackgroundColor(Color.WHITE);
		listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LwAccountListAdapter popAdapter = new LwAccountListAdapter(cx, mAccountListData);
		listview.setAdapter(popAdapter);
		popAdapter.setmLwSQLiteOpenHelper(mLwSQLiteOpenHelper);
		popAdapter.setmSDDatabase(mSDDatabase);
		window.setContentView(listview);

		int btn_white_id = LWUtil.getResId("lw_btn_white", "drawable");
		window.setBackgroundDrawable(getResources().getDrawable(btn_white_id));
		int account_win_width_size = LWUtil.getResId("account_win_width_size", "dimen");
		int lw_popwin_item_height = LWUtil.getResId("lw_popwin_item_height", "dimen");
		window.setWidth((int) getResources().getDimension(account_win_width_size));
		int size = mAccountListData.size();
		int winHeight = size * getResources().getDimensionPixelSize(lw_popwin_item_height);
		if (size > 3) {
			winHeight = 3 * getResources().getDimensionPixelSize(lw_popwin_item_height);
		}
		window.setHeight(winHeight);
		// With a background drawable set, being focusable and outside-touchable lets a tap outside
		// the popup close it.
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		return window;
	}

	public void onClick(View v) {
		if (v == forgetPassTv) {
			LWForgetPassFragment lwForgetPassFragment = new LWForgetPassFragment();
			int container = LWUtil.getResId("container", "id");
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(container, lwForgetPassFragment).commit();
		} else if (v == regTv) {
			LWRegFragment lwRegFragment = new LWRegFragment();
			int container = LWUtil.getResId("container", "id");
			getActivity().getSupportFragmentManager().beginTransaction().replace(container, lwRegFragment)
					.commit();
		} else if (v == lwEnterGameBt) {
			String loginAccount = lwAccountEt.getText().toString().trim();
			String loginPwd = lwPassEt.getText().toString().trim();
			// Both trimmed values must be at least 6 characters long. Otherwise a toast is shown
			// and no request is sent.
			if (loginAccount.length() < 6 || loginPwd.length() < 6) {
				String accountPwdEmpty = LWUtil
						.getResString(LWUtil.getResId("lw_account_pwd_no_empty", "string"));
				Toast.makeText(getActivity(), accountPwdEmpty, Toast.LENGTH_LONG).show();
				return;
			}
			loginGame(loginAccount, loginPwd);
		} else if (v == arrowAccountIv) {
			// With no saved accounts a toast is shown instead of an empty popup.
			if (mAccountListData.size() <= 0) {
				String noRegAccount = LWUtil.getResString(LWUtil.getResId("lw_no_reg_account", "string"));
				Toast.makeText(getActivity(), noRegAccount, Toast.LENGTH_LONG).show();
				return;
			}
			// The popup is anchored directly below the account field.
			makePopupWindow(getActivity()).showAsDropDown(lwAccountEt, 0, 0);
		}
	}

	/**
	 * Acts only while a popup exists. The position is checked against the current list size, and
	 * the popup is dismissed either way.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (window != null) {
			if (mAccountListData.size() > position) {
				LWAccountInfo accountInfo = mAccountListData.get(position);
				String accountValue = accountInfo.getAccount();
				String aesPwd = accountInfo.getAesPwd();
				setAccountAndPass(accountValue, aesPwd);
			}
			window.dismiss();
		}
	}

	/**
	 * Sets the SDK state to -11 and passes LOGIN_FAIL with the lw_login_fail resource text to the
	 * login listener.
	 */
	private void reportLoginFail() {
		LWGameSDK.getInstance().setLWSDKState(-11);
		String loginFail = LWUtil.getResString(LWUtil.getResId("lw_login_fail", "string"));
		LWSaveDataInfo.getInstance().getLwLoginCallbackListener().callback(LWGameSDKStatusCode.LOGIN_FAIL,
				loginFail);
	}

	/**
	 * If the base check rejects the reply, failure is reported and false is returned. Otherwise
	 * parsing is posted to the UI thread, and true is returned before that work runs.
	 */
	@Override
	public boolean requestCallback(final int statuscode, final String msg, final int responseCode) {
		if (!super.requestCallback(statuscode, msg, responseCode)) {
			reportLoginFail();
			return false;
		}

		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				switch (statuscode) {
				case LWConstanst.LOGINCONSTANST:// 登录
					// A responseCode of -1 is treated as a failed login without parsing msg.
					if (responseCode == -1) {
						reportLoginFail();
						break;
					}

					try {
						// Expects a top-level data object holding result and message, plus
						// info.sAuth when the login succeeds. Any missing key throws JSONException
						// and ends in reportLoginFail.
						JSONObject jsonObject = new JSONObject(msg).getJSONObject("data");
						boolean loginState = jsonObject.getBoolean("result");
						String loginResultMsg = jsonObject.getString("message");
						if (loginState) {
							// discount is read from the top-level object, not from data.
							String discount = new JSONObject(msg).getString("discount");
							JSONObject infoObject = jsonObject.getJSONObject("info");
							LWSaveDataInfo.getInstance().getmLwSdkInfo().setSid(infoObject.getString("sAuth"));

							// Saves whatever the fields hold at reply time, with an empty game
							// name, into both databases.
							insertOrUpdate(lwAccountEt.getText().toString().trim(),
									lwPassEt.getText().toString().trim(), "");

							LWGameSDK.getInstance().setLWSDKState(11);
							LWSaveDataInfo.getInstance().getLwLoginCallbackListener().callback(
									LWGameSDKStatusCode.LOGIN_SUCCESS, loginResultMsg);
							Toast.makeText(getActivity(), loginResultMsg, Toast.LENGTH_LONG).show();
							// A non-empty discount is shown in the custom top toast as well as the
							// normal one.
							if (!discount.equals("")) {
								// 显示公告活动
								makeToast(getActivity(), discount);
							}
							// Finishing the activity triggers onDestroy, which closes both
							// databases.
							getActivity().finish();

						} else {
							// The server rejected the login, so its own message goes to the
							// listener and to the toast.
							LWGameSDK.getInstance().setLWSDKState(-11);
							LWSaveDataInfo.getInstance().getLwLoginCallbackListener().callback(
									LWGameSDKStatusCode.LOGIN_FAIL, loginResultMsg);
							Toast.makeText(getActivity(), loginResultMsg, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace(System.err);
						reportLoginFail();
					}

					break;
				}
			}
		});
		return true;

	}

	/**
	 * Converts dp to pixels with rounding: at density 2.0, 30 dp gives (int)(60.5) = 60.
	 */
	private static int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Shows a long custom toast at the top of the screen, 30 dp down, with the text as wide as the
	 * screen. The context must be an Activity because of the cast used to read the display
	 * metrics.
	 */
	public void makeToast(Context context, String msg) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		View layout = LayoutInflater.from(context).inflate(
				LWUtil.getResId("lw_toastlayoout", "layout"), null);
		TextView text = (TextView) layout.findViewById(LWUtil.getResId("tost_tv", "id"));
		text.setLayoutParams(params);
		text.setText(msg);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.TOP, 0, Dp2Px(context, 30));
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops any later initAccountAndPass from posting UI work, then closes both databases.
		isDestroy = true;
		setLWSDKActivityIsShowLoginView(false);
		if (mSDDatabase != null && mSDDatabase.isOpen()) {
			mSDDatabase.close();
		}
		if (mLwSQLiteOpenHelper != null && mLwSQLiteOpenHelper.getWritableDatabase().isOpen()) {
			mLwSQLiteOpenHelper.getWritableDatabase().close();
		}
	}
}
