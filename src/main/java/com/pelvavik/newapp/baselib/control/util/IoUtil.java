/*
 * Closes streams, sockets and other closeables, doing nothing for null and printing any close
 * failure instead of throwing it.
 */
package com.pelvavik.newapp.baselib.control.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 资源关闭辅助类
 */
public class IoUtil {

	/**
	 * 关闭静默流
	 * @param closeable 关闭
	 */
	public static void closeQuietly(Closeable closeable) {
		if(null != closeable) {
			try {
				// Unlike the typed helpers below, this catches every Exception, not only
				// IOException, so runtime errors from close do not escape either.
				closeable.close();
			} catch (Exception e) {
				if(null != e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 关闭输入流
	 * @param in 输入流
	 */
	public static void closeInputStream(InputStream in) {
		// Each typed helper works like closeQuietly but lets exceptions other than IOException
		// propagate.
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 关闭输出流
	 * @param out 输出流
	 */
	public static void closeOutputStream(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 关闭Socket
	 * @param mSocket Socket
	 */
	public static void closeSocket(Socket mSocket) {
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
