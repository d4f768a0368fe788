/*
 * Sends signed form POSTs through the shared Volley queue and blocks the calling thread until a
 * response or an error arrives. The body and a 1/-1 state then go to the caller's callback. Any
 * failure is also reported to the server as a stack-trace string through postErrorMsg, which signs
 * its own parameter map before posting. Because future.get() waits, postRequest has to run off the
 * main thread, as LWWorkHandlerThread does.
 */
package com.evdevel.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.evdevel.data.LWConstanst;
import com.evdevel.httputil.VolleyRequest;
import com.evdevel.inf.LWRequestCallBack;
import com.evdevel.sdkfor61.LWGameSDK;
import com.evdevel.util.JsonUtil;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

public class LWNetUtil {

    public static void postRequest(final String url, final LWRequestCallBack requestCallBack, final int requestType,
                                   final TreeMap<String, String> pardata) {
        String result = "";
        RequestQueue mQueue = LWGameSDK.getHttpQueues();
        int responseState = -1;// -1:失败 1:成功
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Signing happens inside getParams, when Volley builds the body. The "sgin" entry
                // is written into the caller's own map, so that map is changed by the request.
                pardata.put("sgin", JsonUtil.getParamSgin(pardata));
                return pardata;
            }
        };

        mQueue.add(request);

        try {
            // get() has no timeout here; it returns only once Volley delivers either a response or
            // an error to the future.
            result = future.get();
            responseState = 1;
        } catch (ExecutionException e) {
            e.printStackTrace();
            postErrorMsg(getErrorInfoFromException(e));
        } catch (InterruptedException e) {
            e.printStackTrace();
            postErrorMsg(getErrorInfoFromException(e));
        }

        // On failure result stays "" and responseState stays -1, so the callback still runs after
        // an error.
        if (requestCallBack != null) {
            requestCallBack.requestCallback(requestType, result, responseState);
        }


    }

    /**
     * 错误日志信息
     */
    public static void postErrorMsg(String error) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("error", error);
        // The error map is first passed through mapToJSONStringer, and the signature is computed
        // over the map that call returns.
        map = JsonUtil.mapToJSONStringer(map);
        map.put("sgin", JsonUtil.getParamSgin(map));
        VolleyRequest.postData(LWGameSDK.mContext, LWConstanst.initRegUrl, LWConstanst.EXCEPTIONFOR, true, map, null);
    }

    /**
     * Renders the exception's full stack trace into a string; the fallback text is returned only
     * if writing it throws.
     */
    public static String getErrorInfoFromException(Exception e) {
        try {
            java.io.StringWriter sw = new java.io.StringWriter();
            java.io.PrintWriter pw = new java.io.PrintWriter(sw);
            e.printStackTrace(pw);
            return sw.toString();
        } catch (Exception e2) {
            return "bad getErrorInfoFromException";
        }
    }
}
