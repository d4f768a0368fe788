/*
 * Wraps a TreeMap of request parameters in a Serializable type so it can be put in a Bundle; the
 * TreeMap keeps its keys in sorted order.
 */
package com.evdevel.net;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * 把请求参数放进 Bundle 传给工作线程
 */
public class SerializableMap implements Serializable {
	private static final long serialVersionUID = 1L;
	private TreeMap<String, String> map;

	public TreeMap<String, String> getMap() {
		return map;
	}

	public void setMap(TreeMap<String, String> map) {
		this.map = map;
	}
}
