/*
 * Single-method listener that reports an integer status together with a message string.
 */
package com.evdevel.inf;

public interface LWCallbackListener {

    void callback(int status,String msg);
}
