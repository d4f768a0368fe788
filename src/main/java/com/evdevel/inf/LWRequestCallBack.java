/*
 * Receives a request type, the raw response text and an outcome flag, which LWNetUtil sets to 1 on
 * success and -1 on failure.
 */
package com.evdevel.inf;

public interface LWRequestCallBack {

    boolean requestCallback(int requestType,String json, int ret);

}
