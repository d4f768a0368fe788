/*
 * Adapts Volley's success and error listeners to two abstract callbacks that also receive the
 * integer tag captured when each listener was created.
 */
package com.evdevel.httputil;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class VolleyInterface<T> {
	public Context context;
	private Response.Listener<T> listener;
	private Response.ErrorListener errorListener;
	
	abstract public void onMySuccess(int tag,T t);
	abstract public void onMyError(int tag,VolleyError error);
	
	public VolleyInterface(Context context){
		this.context = context;
	}
	
	/**
	 * Each call replaces the stored listener field with a new one bound to the given tag.
	 */
	public Response.Listener<T> loadingListener(final int tag) {
		listener = new Response.Listener<T>() {
			@Override
			public void onResponse(T t) {
				onMySuccess(tag,t);
			}
		};
		return listener;
	}

	public Response.ErrorListener errorListener(final int tag) {
		errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onMyError(tag,error);
			}
		};
		return errorListener;
	}
}
