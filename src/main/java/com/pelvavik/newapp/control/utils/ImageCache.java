/*
 * Shrinks images and writes copies into an ImgTmp folder, returning the new paths. decodeScaled
 * subsamples each image toward 480x800, and compressToLimit pushes its JPEG form toward 100 KB.
 * cacheImage or cacheImageWithQuality then writes it as JPEG under a timestamp name. The list and
 * map helpers route image paths through those two, and deleteCachedFiles or clearCache later
 * removes what was written.
 */
package com.pelvavik.newapp.control.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvavik.newapp.control.base.PelvavikApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ImageCache
 * @Description: 图片缓存
 */
public class ImageCache {
	
	/**
	 * Resolved once, when the class loads, so PelvavikApplication.getInstance() must already return
	 * the running application by then.
	 */
	private static String cacheDir = PelvavikApplication.getInstance().getFilesDir() + "/ImgTmp";
	
	/**
	 * Lowers the JPEG quality in steps of 10 until the encoding fits in 100 KB, then decodes that
	 * JPEG back into a new Bitmap. The first pass repeats quality 100 and the last pass uses 0, so
	 * a very large image can still end above the limit.
	 */
	private static Bitmap compressToLimit(Bitmap pImage) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		pImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，把压缩后的数据存放到baos中
		int options = 100;
		// Integer division lets anything under 101*1024 bytes stop the loop.
		while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
			baos.reset();// 重置baos即清空baos
			pImage.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bm = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bm;
	}
	
	/**
	 * 将图片缓存到ImgTmp缓存文件夹
	 * @param pFilePath
	 * @return 缓存后的文件路径
	 * @throws IOException
	 */
	public static String cacheImage(String pFilePath) throws IOException {
		// A null from decodeScaled becomes an IOException, which the list and map helpers handle
		// as a failure.
		Bitmap bm = decodeScaled(pFilePath);
		if (bm == null) {
			throw new IOException("Cannot decode image: " + pFilePath);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		
		// The name is the current millisecond plus the source extension, though the bytes are
		// always JPEG. Two calls in the same millisecond get the same name, and the later write
		// replaces the file.
		String filename = buildCacheFileName(pFilePath);
		
		String targetDir = cacheDir;
		File targetDirFile = new File(targetDir);
        if (!targetDirFile.exists()) {
        	targetDirFile.mkdirs();
        }
        File fullName = new File(targetDirFile, filename);
        fullName.createNewFile();
        FileOutputStream fos = new FileOutputStream(fullName);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        baos.close();
		return targetDir + "/" + filename;
	}
	
	/**
	 * 将图片缓存到ImgTmp缓存文件夹
	 * @param pFilePath
	 * @return 缓存后的文件路径
	 * @throws IOException
	 */
	public static String cacheImageWithQuality(String pFilePath, int pQuality) throws IOException {
		Bitmap bm = decodeScaled(pFilePath);
		if (bm == null) {
			throw new IOException("Cannot decode image: " + pFilePath);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The only difference from cacheImage is that pQuality sets the final JPEG quality.
		bm.compress(Bitmap.CompressFormat.JPEG, pQuality, baos);
		
		String filename = buildCacheFileName(pFilePath);
		
		String targetDir = cacheDir;
		File targetDirFile = new File(targetDir);
        if (!targetDirFile.exists()) {
        	targetDirFile.mkdirs();
        }
        File fullName = new File(targetDirFile, filename);
        fullName.createNewFile();
        FileOutputStream fos = new FileOutputStream(fullName);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        baos.close();
		return targetDir + "/" + filename;
	}
	
	/**
	 * 将图片缓存到ImgTmp缓存文件夹
	 * @param pImageFilePaths
	 * @return 缓存后的文件路径
	 */
	public static List<String> cacheImages(List<String> pImageFilePaths) {
		// The output keeps the input order and length: non-image paths pass through as given, and
		// an image that fails to cache becomes null.
		List<String> filePaths = new ArrayList<String>();
		for (String f : pImageFilePaths) {
			File imageFile = new File(f);
			String filepath = f;
			if (FileUtils2.isImageFile(imageFile.getPath())) {
				try {
					filepath = ImageCache.cacheImage(imageFile.getPath());
				} catch (IOException e) {
					e.printStackTrace();
					filepath = null;
				}
			}
			filePaths.add(filepath);
		}
		
		return filePaths;
	}
	
	/**
	 * Returns a new map with the same keys, with image files swapped for their cached copies and
	 * other files kept as the same objects. The try wraps the whole loop, so the first IOException
	 * stops everything: only keys finished before it are in the result.
	 */
	public static Map<String, ArrayList<File>> cacheImageMap(Map<String, ArrayList<File>> pImageFileMap) {
		Map<String, ArrayList<File>> imageFileMap = new HashMap<String, ArrayList<File>>();
		try {
			for (String k : pImageFileMap.keySet()) {
				ArrayList<File> files = pImageFileMap.get(k);
				
				ArrayList<File> filesCache = new ArrayList<File>();
				File file = null;
				for (File f : files) {
					file = f;
					String filepath = file.getPath();
					if (FileUtils2.isImageFile(filepath)) {
						filepath = ImageCache.cacheImage(file.getPath());
						file = new File(filepath);
					}

					filesCache.add(file);
				}
				imageFileMap.put(k, filesCache);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
		return imageFileMap;
	}
	
	/**
	 * Works like cacheImageMap but encodes at pQuality, and a failure likewise keeps only the keys
	 * completed before it.
	 */
	public static Map<String, ArrayList<File>> cacheImageMapWithQuality(Map<String, ArrayList<File>> pImageFileMap, int pQuality) {
		Map<String, ArrayList<File>> imageFileMap = new HashMap<String, ArrayList<File>>();
		try {
			for (String k : pImageFileMap.keySet()) {
				ArrayList<File> files = pImageFileMap.get(k);
				
				ArrayList<File> filesCache = new ArrayList<File>();
				File file = null;
				for (File f : files) {
					file = f;
					String filepath = file.getPath();
					if (FileUtils2.isImageFile(filepath)) {
						filepath = ImageCache.cacheImageWithQuality(file.getPath(), pQuality);
						file = new File(filepath);
					}

					filesCache.add(file);
				}
				imageFileMap.put(k, filesCache);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
		return imageFileMap;
	}
	
	/**
	 * Deletes only the direct entries of ImgTmp, so a non-empty subfolder stays. If the path is a
	 * plain file, that file is deleted instead.
	 */
	public static void clearCache() {
		File dir = new File(cacheDir);
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i=0; i<files.length; i++) {
				File file = files[i];
				if (file != null && file.exists()) {
					file.delete();
				}
			}
		} else if (dir.exists()) {
			dir.delete();
		}
	}
	
	/**
	 * Reads only the bounds first, then decodes with a sample size. The size is width/480 for
	 * landscape images wider than 480 and height/800 for portrait ones taller than 800, truncated.
	 * For example, 1920x1080 gives 4 and 1080x1920 gives 2, while square images keep 1.
	 */
	private static Bitmap decodeScaled(String pFilePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pFilePath, options);
		
		options.inJustDecodeBounds = false;
		int sample = 1;
		float widthLimit = 480.0f;
    	float heightLimit = 800.0f;
		if ((options.outWidth > options.outHeight) && options.outWidth > widthLimit) {
			float sample2 = options.outWidth / widthLimit;
			sample = (int) sample2;
		} else if ((options.outWidth < options.outHeight) && options.outHeight > heightLimit) {
        	float sample2 = options.outHeight / heightLimit;
        	sample = (int) sample2;
        }
		options.inSampleSize = sample > 0 ? sample : 1;
		Bitmap bm = BitmapFactory.decodeFile(pFilePath, options);
		if (bm == null) {
			return null;
		}
		return compressToLimit(bm);
	}
	
	/**
	 * The cacheDir prefix check spares originals that cacheImageMap passed through unchanged, so
	 * only cached copies are deleted.
	 */
	public static void deleteCachedFiles(Map<String, ArrayList<File>> pFileMap) {
		for (String k : pFileMap.keySet()) {
			ArrayList<File> tmpfiles = pFileMap.get(k); 
			for (File f : tmpfiles) {
				if (f.exists() && f.getAbsolutePath().startsWith(cacheDir)) {
					f.delete();
				}
			}
		}
	}
	
	private static String buildCacheFileName(String pFilePath) {
		long currentTimeMilles = System.currentTimeMillis();
		return currentTimeMilles + getFileExtension(pFilePath);
	}
	
	/**
	 * Returns the path from its last '.' onward, so "a.png" gives ".png". With no dot, or a dot as
	 * the last character, the whole path comes back unchanged.
	 */
	private static String getFileExtension(String pFilePath) {
		String extension = pFilePath;
		if (extension != null && extension.length() > 0) {
			int index = extension.lastIndexOf('.');
			if (index > -1 && index < extension.length() - 1) {
				extension = extension.substring(index, extension.length());
			}
		}
		return extension;
	}
}
