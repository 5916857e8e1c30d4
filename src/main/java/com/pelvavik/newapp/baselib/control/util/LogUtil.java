package com.pelvavik.newapp.baselib.control.util;

/**
 * 日志辅助类
 */
public class LogUtil {

	/**
	 * 日志
	 * @param tag
	 * @param info
	 */
	public static void info(String tag, String info){
		// A null tag or message is logged as the text "null", because android.util.Log throws on a
		// null message.
		if(tag  == null)
			tag = "null";
		if(info == null)
			info = "null";
			
			android.util.Log.i(tag, info);
	}

	/**
	 * 错误信息
	 * @param tag
	 * @param error
	 */
	public static void error(String tag, String error){
		if(tag  == null)
			tag = "null";
		if(error == null)
			error = "null";
		
			android.util.Log.e(tag, error);
	}

	/**
	 * debug信息
	 * @param tag
	 * @param debug
	 */
	public static void debug(String tag, String debug){
		if(tag  == null)
			tag = "null";
		if(debug == null)
			debug = "null";
		
			android.util.Log.d(tag, debug);
	}

	/**
	 * 警告信息
	 * @param tag
	 * @param warn
	 */
	public static void warn(String tag, String warn){
		if(tag  == null)
			tag = "null";
		if(warn == null)
			warn = "null";
		
			android.util.Log.w(tag, warn);
	}
}
