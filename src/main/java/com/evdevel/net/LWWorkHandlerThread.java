/*
 * Runs SDK network requests one at a time on a single background looper thread, so the blocking
 * LWNetUtil.postRequest never holds the caller's thread. startRequestData packs the parameter map,
 * request type and callback into a Message. WorkHandler unpacks it, posts to
 * LWConstanst.initRegUrl, then dismisses the loading dialog if one was shown. The singleton is
 * created lazily, and its thread is started before its handler is bound to its looper.
 */
package com.evdevel.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.evdevel.data.LWConstanst;
import com.evdevel.inf.LWRequestCallBack;
import com.evdevel.util.DialogUtil;

import java.util.TreeMap;

public class LWWorkHandlerThread extends HandlerThread {

    private static LWWorkHandlerThread mLwWorkHandlerThread;
    private WorkHandler mLwWorkHandler;
    /**
     * Stored in Message.arg2 to tell the handler that a loading dialog was shown and must be
     * dismissed after the request; lw_no_dismiss_load_dialog marks the case where no context was
     * given.
     */
    private static final int lw_dismiss_load_dialog = 1;//是否允许弹窗
    private final int lw_no_dismiss_load_dialog =-1;//是否允许弹窗
    private LWWorkHandlerThread(String name) {
        super(name);
    }

    public synchronized static LWWorkHandlerThread getInstance() {
        if (mLwWorkHandlerThread == null) {
            mLwWorkHandlerThread = new LWWorkHandlerThread("work");
            // start() must come before getLooper(), which waits until the thread has created its
            // looper.
            mLwWorkHandlerThread.start();
            mLwWorkHandlerThread.mLwWorkHandler = new WorkHandler(mLwWorkHandlerThread.getLooper());
        }
        return mLwWorkHandlerThread;
    }

    /**
     * Only clears the static reference, so the next getInstance() creates and starts a new thread.
     */
    public static void destroyObj() {
        mLwWorkHandlerThread = null;
    }

    private WorkHandler getWorkHandler(Context context) {
        if (mLwWorkHandler == null) {
            mLwWorkHandler = new WorkHandler(getInstance().getLooper());
        }
        //判断是否传入上下文
        if (context != null) {
            // Passing a context shows the loading dialog before the message is queued;
            // startRequestData then flags the message so the handler dismisses it afterwards.
            DialogUtil.getInstance().showLoadingDialog(context, "");
        }
        return mLwWorkHandler;
    }


    public void startRequestData(Context context, TreeMap<String, String> parames, LWRequestCallBack callbackListener, int requestType) {
        WorkHandler workHandler = getWorkHandler(context);
        Message msg = Message.obtain();

        Bundle data = new Bundle();
        //传递请求参数
        SerializableMap myMap = new SerializableMap();
        myMap.setMap(parames);
        data.putSerializable("parames", myMap);
        msg.setData(data);
        //设置公共参数
        msg.what = requestType;
        // what carries the request type and obj the callback; handleMessage casts obj back to
        // LWRequestCallBack.
        msg.obj = callbackListener;
        if (context != null) {
            msg.arg2 = lw_dismiss_load_dialog;
        }else {
            msg.arg2 = lw_no_dismiss_load_dialog;
        }

        workHandler.sendMessage(msg);
    }

    public static class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            SerializableMap serializableMap = (SerializableMap) data.get("parames");
            // This call blocks, and the looper is single-threaded, so later messages wait until
            // this request and its callback finish; the callback runs on this worker thread.
            LWNetUtil.postRequest(LWConstanst.initRegUrl, (LWRequestCallBack) msg.obj,msg.what,serializableMap.getMap());
            //消除加载弹窗
            if (msg.arg2 == lw_dismiss_load_dialog) {
                DialogUtil.getInstance().dismissLoadingDialog();
            }

        }


    }

}
