/*
 * Reports whether external storage is mounted and returns its root path, throwing SDCartException
 * typed by the first check that fails.
 */
package com.pelvavik.newapp.control.utils;

import android.os.Environment;

import com.pelvavik.newapp.control.exception.SDCartException;
import com.pelvavik.newapp.control.exception.SDCartException.SDCartExceptionType;

import java.io.File;

/** 
 * @ClassName: SdCardUtils 
 * @Description: sd卡工具类 
 */
public class SdCardUtils {
	
	public static Boolean isSdCardMounted() {
		String sdStatus = Environment.getExternalStorageState();
		if(sdStatus.equals(android.os.Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}
	
	/**
	 * The checks run in order: mounted, exists, readable, then writable only when pWriteable is
	 * true. A failed write check also reports canotRead. The returned path ends with a separator.
	 */
	public static String getSdCardPath(boolean pWriteable) throws SDCartException {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			throw new SDCartException(SDCartExceptionType.unMount);
		}
		
		File sdCardFile = new File(Environment.getExternalStorageDirectory().getPath());
		
		if (!sdCardFile.exists()) {
			throw new SDCartException(SDCartExceptionType.notExist);
		}
		
		if (!sdCardFile.canRead()) {
			throw new SDCartException(SDCartExceptionType.canotRead);
		}
		
		if (pWriteable && !sdCardFile.canWrite()) {
			throw new SDCartException(SDCartExceptionType.canotRead);
		}
		
		return Environment.getExternalStorageDirectory().getPath() + File.separator;
	}

	/**
	 * Performs the same test as isSdCardMounted but returns a primitive boolean.
	 */
	public static boolean isSdCardAvailable() {
		String sdCardStatus = Environment.getExternalStorageState();
		return sdCardStatus.equals(Environment.MEDIA_MOUNTED);
	}
}
