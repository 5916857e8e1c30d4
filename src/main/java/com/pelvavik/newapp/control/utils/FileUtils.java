/*
 * Path helpers that return the app's internal files directory and the last segment of a path.
 */
package com.pelvavik.newapp.control.utils;

import android.text.TextUtils;

import com.pelvavik.newapp.control.base.PelvavikApplication;

import java.io.File;

public class FileUtils {

	private static final String TAG = "k";

	public static String getFilesDirPath() {
		// The application singleton must already exist, because its files directory is read here.
		File dir = PelvavikApplication.getInstance().getFilesDir();
		return dir.getAbsolutePath();
	}

	/**
	 * 根据路径获取文件名称
	 * 
	 * @param path
	 *            路径
	 * @return 文件名称
	 */
	public static String getFileName(String path) {
		// Null or empty input comes back unchanged, and a path with no separator gives null; for
		// example "/a/b.txt" gives "b.txt" and "/a/" gives "".
		if (TextUtils.isEmpty(path))
			return path;
		int start = path.lastIndexOf(File.separator + "");
		if (start == -1) {
			return null;
		}
		return path.substring(start + 1, path.length());
	}
}
