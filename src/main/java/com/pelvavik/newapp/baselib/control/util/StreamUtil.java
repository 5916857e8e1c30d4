package com.pelvavik.newapp.baselib.control.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具类
 */
public final class StreamUtil {

	public interface ProgressListener {

		/**
		 * 监听进度
		 * @param progress 进度
		 * @param total 总数
		 * @return true表示继续拷贝 false表示请求中断
		 */
		boolean onProgress(int progress, int total);
	}

	/**
	 * 判断是否应该中断
	 * @param progressListener 监听
	 * @param progress 当前进度
	 * @param total 总数
	 * @return
	 */
	private static boolean shouldAbort(ProgressListener progressListener, int progress, int total) {
		// Stopping takes both a false return and progress under 75 percent of the total. Past that
		// point a false return is ignored, for example 800 of 1000 gives 80 and copying continues.
		if (progressListener != null && ! progressListener.onProgress(progress, total)) {
			final int percent = ((100 * progress) / total);
			if (percent < 75)
				// 75% threshold
				return true;
		}
		return false;
	}

	/**
	 * 拷贝流
	 * @param inputStream 输入流
	 * @param outputStream 输出流
	 * @param progressListener 进度监听
	 * @return 返回是否拷贝成功
	 * @throws IOException
	 */
	public static boolean copyStream(final InputStream inputStream, final OutputStream outputStream, final ProgressListener progressListener) throws IOException {
		// The default buffer is 5 × 1024 = 5120 bytes.
		return copyStream(inputStream, outputStream, progressListener, 5 * 1024);
	}

	/**
	 * 拷贝文件流
	 * @param inputStream 输入流
	 * @param outputStream 输出流
	 * @param progressListener 监听
	 * @param bufSize 缓存的大小
	 * @return 返回是否拷贝成功
	 * @throws IOException
	 */
	public static boolean copyStream(final InputStream inputStream, final OutputStream outputStream,
									 final ProgressListener progressListener, final int bufSize) throws IOException {

		// available() is only an estimate. When it is 0 or less, the total becomes 512000 bytes
		// and the percentage can pass 100 for longer streams.
		final int estimatedSize = inputStream.available();
		final int total = estimatedSize > 0 ? estimatedSize : 500 * 1024;
		int progress = 0;
		byte[] buf = new byte[bufSize];
		// The listener gets one call at progress 0, so it can abort before anything is written.
		if (shouldAbort(progressListener, progress, total))
			// is there anything to abort?
			return false;
		int count;
		while ((count = inputStream.read(buf, 0, bufSize)) != -1) {
			outputStream.write(buf, 0, count);
			progress = progress + count;
			if (shouldAbort(progressListener, progress, total))
				// is there anything to abort?
				return false;
		}
		// A flush happens only after a full copy. Neither stream is closed on any path.
		outputStream.flush();
		return true;
	}
}
