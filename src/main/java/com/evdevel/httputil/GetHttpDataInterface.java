/*
 * Callback that receives the result map built for one finished request.
 */
package com.evdevel.httputil;

import java.util.HashMap;

public interface GetHttpDataInterface {
//	taget:请求目标任务号	
//	error:0为网络错误或解析失败，1为成功
//	alldata:网络获取的全部信息
//	errormsg：超时提醒信息
	public void getHttpDataInterface(HashMap<String, Object> result);
}
