/*
 * Converts dp to pixels with a cached screen density and fills display metrics for the default
 * display.
 */
package com.pelvavik.newapp.baselib.control.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 显示器工具类
 */
public class DisplayUtil {
	private static float density = -1F;
	//device's density

	/**
	 * 获得密度
	 * @param context 上下文
	 * @return 密度
	 */
	public static float getDensity(Context context) {
		// The density is read once, from the first context passed, and then reused.
		if(density <= 0f) {
			density = context.getResources().getDisplayMetrics().density;
		}
		return density;
	}
	
	//dp to px
	public static int dp2px (Context context, float dpValue) {
		float displayDensity = getDensity(context);
		// Adding 0.5 rounds positive values to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
		// 28.
		return (int) (dpValue * displayDensity + 0.5f);
	}
	
	public static void fillDisplayMetrics(Context context, DisplayMetrics outObj) {
		WindowManager wmgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wmgr.getDefaultDisplay().getMetrics(outObj);
	}
}
