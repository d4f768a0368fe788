/*
 * Checks a parsed result map before use: error 0 shows "errormsg" or a fixed fallback toast and
 * returns false, an "errorcode" entry shows its message and returns false, and anything else
 * returns true.
 */
package com.evdevel.httputil;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

public class DealCompleteData {
	public static boolean checkData(Context context,HashMap<String, Object> datas){
		String msg;
		if(Integer.parseInt(datas.get("error").toString())==0){
			if(datas.containsKey("errormsg")){
				Toast.makeText(context,datas.get("errormsg").toString(), Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(context,"网络连接失败", Toast.LENGTH_LONG).show();
			}
		}else{
			if(datas.containsKey("errorcode")){
				msg=datas.get("errormessage").toString();
				// A blank message or the literal text "null" falls back to showing the error code
				// itself.
				if(TextUtils.isEmpty(msg)|| msg.equals("null")){
					msg=datas.get("errorcode").toString();
				}
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}else{
				return true;
			}
		}
		return false;
	}

}
