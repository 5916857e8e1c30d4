/*
 * Reports whether the device has an active network that is connected, and logs the answer.
 */
package com.pelvavik.newapp.control.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelvavik.newapp.baselib.control.util.LogUtil;

public class NetworkChecker {

	private static final String TAG = "q";

	/**
	 * The private constructor blocks instantiation, so the class is used only through its static
	 * method.
	 */
	private NetworkChecker() {
	};

	public static boolean isNetworkConnected(android.content.Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// When there is no active network, info is null and the result is false instead of an
		// exception.
		boolean isNetworkConnected = info != null && info.isConnected();
		LogUtil.info(TAG, "device is connected to network :  "
				+ isNetworkConnected);
		return isNetworkConnected;
	}
}
