/*
 * An eagerly created singleton answers connectivity questions through a Context stored by
 * setContext. That context is null until setContext is called, so calling any query method first
 * throws a NullPointerException. Only the active network is consulted, and the hotspot state is
 * read by reflection with a fixed fallback value.
 */
package com.pelvavik.newapp.control.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 网络工具类
 */
public class NetworkUtils2 {
	private static NetworkUtils2 instance = new NetworkUtils2();
	private static final String TAG = NetworkUtils.class.getSimpleName();
	
	private Context context;
	
	public static NetworkUtils2 getInstance() {
		return instance;
	}
	
	/**
	 * Stores the context for all later queries, and a later call replaces it for every user of the
	 * shared instance.
	 */
	public void setContext(Context ctx) {
		this.context = ctx;
	}
	
	/**
	 * 网络是否连接
	 * @return
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			// A null active network counts as not connected.
			NetworkInfo info = manager.getActiveNetworkInfo();
			// 网络是否连接
			boolean connected = info != null && info.isConnected();
			if (connected) {
				// 网络是否连接
				return (info.getState() == NetworkInfo.State.CONNECTED);
			}
		}
		return false;
	}
	
	/**
	 * wifi网络是否连接
	 * @return
	 */
	public boolean isWifiConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		if(manager.getActiveNetworkInfo() == null) {
			return false;
		}
		
		// Only the type of the active network is checked, not its connection state, so any active
		// Wi-Fi network gives true.
		int type = manager.getActiveNetworkInfo().getType();
		if (type == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
	/**
	 * 获取wifi热点状态
	 * @return
	 */
	public int getWifiApState() {
		
		// This is the value returned if the reflective call fails, and the catch block returns the
		// same value.
		int tmp = 14;
		
		WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		try {
			// getWifiApState is looked up by name at runtime on the manager's class, and any
			// failure, such as a missing method or a refused call, is logged and gives 14.
			Method method = mWifi.getClass().getMethod("getWifiApState");
			tmp = ((Integer)method.invoke(mWifi));
			Log.i(TAG, "wifi state:  "+tmp);
		} catch (Exception e) {
			Log.i(TAG, "Cannot get WiFi AP state" + e);
			return 14;
		}
		
		return tmp;
	}
	
}
