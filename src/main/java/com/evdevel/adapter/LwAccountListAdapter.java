/*
 * Lists saved accounts for a login popup, each row showing the account name, a localized
 * last-login prefix with the game name, and a delete control. Tapping delete removes rows matching
 * that account from the "lwid_game" table in two databases: one set through setmSDDatabase and one
 * opened by the LwSQLiteOpenHelper set through setmLwSQLiteOpenHelper. The helper must be set
 * before any delete tap, because deleteAccount calls getWritableDatabase on it without a null
 * check. The other database may be null or closed and is then skipped.
 */
package com.evdevel.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevel.gameinfo.LWAccountInfo;
import com.evdevel.sqlite.LwSQLiteOpenHelper;
import com.evdevel.util.LWUtil;

import java.util.ArrayList;

public class LwAccountListAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<LWAccountInfo> mResourceData;
	/**
	 * Optional; deleteAccountSub skips it when it is null or not open.
	 */
	private SQLiteDatabase mSDDatabase;
	private LwSQLiteOpenHelper mLwSQLiteOpenHelper;
	
	public LwAccountListAdapter(Context context, ArrayList<LWAccountInfo> resoureData){
		mContext = context;
		mResourceData = resoureData;
	}

	public SQLiteDatabase getmSDDatabase() {
		return mSDDatabase;
	}

	public void setmSDDatabase(SQLiteDatabase mSDDatabase) {
		this.mSDDatabase = mSDDatabase;
	}

	public LwSQLiteOpenHelper getmLwSQLiteOpenHelper() {
		return mLwSQLiteOpenHelper;
	}

	public void setmLwSQLiteOpenHelper(LwSQLiteOpenHelper mLwSQLiteOpenHelper) {
		this.mLwSQLiteOpenHelper = mLwSQLiteOpenHelper;
	}

	@Override
	public int getCount() {
		return mResourceData.size();
	}

	@Override
	public Object getItem(int position) {
		return mResourceData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			int popwin_list_item_id = LWUtil.getResId("lw_popwin_list_item", "layout");
			convertView = mInflater.inflate(popwin_list_item_id, null);
			
			int popwin_account_tv_id = LWUtil.getResId("popwin_account_tv", "id");
			viewHolder.accountTv = (TextView) convertView.findViewById(popwin_account_tv_id);
			int lw_popwin_login_game_name_tv_id = LWUtil.getResId("lw_popwin_login_game_name_tv", "id");
			viewHolder.gameNameTv = (TextView) convertView.findViewById(lw_popwin_login_game_name_tv_id);
			int lw_popwin_login_game_del_tv_id = LWUtil.getResId("lw_popwin_login_game_del_tv", "id");
			viewHolder.delbt =(TextView) convertView.findViewById(lw_popwin_login_game_del_tv_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final LWAccountInfo itemObject = mResourceData.get(position);

		viewHolder.accountTv.setText(itemObject.getAccount());
		int last_login_id = LWUtil.getResId("last_login", "string");
		viewHolder.gameNameTv.setText(""+mContext.getResources().getString(last_login_id)+itemObject.getGameName());
		// A new listener is attached on every bind, replacing the one from the row's previous
		// item, and it captures this call's position and item.
		viewHolder.delbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list entry is removed only when at least one database row was deleted, but
				// notifyDataSetChanged runs in either case so the list redraws.
				if(deleteAccount(itemObject.getAccount())==1){
					// Removes by index using the position captured at bind time;
					// notifyDataSetChanged then rebinds the visible rows, giving their listeners
					// current positions.
					mResourceData.remove(position);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	private static class ViewHolder {
		TextView accountTv;
		TextView gameNameTv;
		TextView delbt;
	}
	/**
	 * Returns 1 if either database deleted at least one row, else 0; for example 0 from the first
	 * database and 2 from the helper's yields 1.
	 */
	private int deleteAccount(String account) {
		int sdDeleted = deleteAccountSub(mSDDatabase,account);
		SQLiteDatabase writableDatabase = mLwSQLiteOpenHelper.getWritableDatabase();
		int appDeleted = deleteAccountSub(writableDatabase,account);
		if(sdDeleted>0||appDeleted >0){
			return 1;
		}else{
			return 0;
		}
		
	}
	/**
	 * Returns the count of deleted rows, or 0 when db is null or not open; the account goes in as
	 * a bound argument to the "account=?" clause rather than into the SQL text.
	 */
	private int deleteAccountSub(SQLiteDatabase db,String account){
		int deleted = 0;
		if (db != null && db.isOpen()) {
			deleted =  db.delete("lwid_game", "account=?", new String[] { account });
		}
		return deleted;
	}
}
