/*
 * Exposes a static start entry point that takes a context and two local port numbers.
 */
package com.pelvavik.newapp.msgservicelib;

import android.content.Context;

public class ServiceLauncher {

	public static void start(Context context, int localCtrlPort, int localUdpReliPort) {
	}

}
