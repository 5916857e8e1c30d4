/*
 * Collects static helpers for files on disk and for turning content URIs into file paths. The
 * exists, delete and create helpers return false for a null path or file instead of throwing.
 * getPathFromUri resolves document URIs by their authority and hands other URIs to
 * getPathFromUriLegacy; both reach the media DATA column through query.
 */
package com.pelvavik.newapp.control.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.pelvavik.newapp.baselib.control.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * File helpers of the download, attachment, file-share and recording screens.
 */
public class FileUtils2 {

    /** The file's MD5 as 32 lower-case hex digits, or null when it cannot be read. */
    public static String getFileMd5(File file) {
        // Streams the file through MD5 in 8 KB chunks, so large files are never loaded whole; any
        // failure, a missing file included, gives null, and try-with-resources closes the stream
        // either way.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each digest byte becomes two lower-case hex digits, e.g. byte -1 gives "ff" and
                // 10 gives "0a".
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // False when the file is null, missing or could not be deleted.
        return file != null && file.exists() && file.delete();
    }

    /** Makes the folder and its parents when missing; true when it exists afterwards. */
    public static boolean createDir(String path) {
        return path != null && createDir(new File(path));
    }

    public static boolean createDir(File dir) {
        // isDirectory comes first because mkdirs returns false for a folder that already exists; a
        // regular file at the path gives false.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean exists(String path) {
        return path != null && exists(new File(path));
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isReadableFile(String path) {
        File file = new File(path);
        return file.isFile() && file.canRead();
    }

    public static File getFile(String path) {
        return new File(path);
    }

    public static boolean isImageFile(String path) {
        if (path == null) {
            return false;
        }
        String name = path.toLowerCase(Locale.US);
        // Only the ending counts, case-insensitively: "IMG_1.JPG" is true and "a.jpg.txt" is
        // false.
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }

    /** Opens the file in the app that the system picks for its type. */
    public static void openFile(Context context, File file) {
        // context must be an Activity or the cast throws; when the factory returns no intent
        // nothing happens.
        Intent intent = FileIntentFactory.openFile((Activity) context, file.getAbsolutePath());
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast(context, "没有可打开该文件的应用");
            }
        }
    }

    /** Empties the file, making its folder when missing, so that a camera can write it anew. */
    public static void resetFile(File file) {
        createDir(file.getParentFile());
        try {
            // A file that could not be deleted but still exists is left as it is; a missing file
            // makes both checks false, so it is created empty. IOException is swallowed.
            if (!file.delete() && file.exists()) {
                return;
            }
            file.createNewFile();
        } catch (IOException ignored) {
        }
    }

    /** The file path behind a content or file URI, document URIs included. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form type:rest; "primary:DCIM/a.jpg" maps to the external
            // storage path plus "/DCIM/a.jpg", and for this authority the part before the colon is
            // not used.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
                case "com.android.providers.downloads.documents":
                    // A "raw:" id carries the path itself.
                    if ("raw".equals(split[0])) {
                        // Drops the four characters "raw:" and returns the rest.
                        return DocumentsContract.getDocumentId(uri).substring(4);
                    }
                    // Other download ids use their last colon part as a row id, which
                    // Long.parseLong requires to be numeric.
                    return query(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[split.length - 1])), null, null);
                case "com.android.providers.media.documents":
                    // "image:42" queries the image table for _id 42; any type other than image or
                    // video is looked up in the audio table.
                    Uri media = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    return query(context, media, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        return getPathFromUriLegacy(context, uri);
    }

    public static String getPathFromUriLegacy(Context context, Uri uri) {
        // A file URI carries the path directly; anything else goes through the content resolver.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return query(context, uri, null, null);
    }

    private static String query(Context context, Uri uri, String selection, String[] args) {
        // Asks only for the DATA column and returns the first row's value; a null cursor, no rows
        // or any exception give null, and try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
