/*
 * Base fragment that screens network request results for its subclasses: requestCallback returns
 * true only when the fragment is still attached and the response code is not -1. Otherwise it
 * returns false, and in the -1 case it first shows a network error toast.
 */
package com.evdevel.sdkfor61;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.evdevel.inf.LWRequestCallBack;
import com.evdevel.util.LWUtil;

public class LWBaseFragment extends Fragment implements LWRequestCallBack {
	@Override
	public boolean requestCallback(final int statuscode, String msg,int responseCode) {
		if (getActivity() == null) {
			String finish = "activity is finish";
			Log.e("requestcallback", finish);
			return false;
		}
		if (responseCode == -1) {
			// The toast is posted through runOnUiThread so this callback can be invoked from a
			// worker thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int lw_network_errorId=LWUtil.getResId("lw_network_error","string");
					String lw_network_error=LWUtil.getResString(lw_network_errorId);
					Toast.makeText(getActivity(),lw_network_error, Toast.LENGTH_LONG).show();
				}
			});
			return false;
		} 
		return true;
	}
	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
