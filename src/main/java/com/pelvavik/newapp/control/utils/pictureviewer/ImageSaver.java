/*
 * saveImage returns at once and downloads on a new thread, then reports the outcome with a toast
 * posted back to the UI thread. The image lands in the public Pictures folder, and a scan
 * broadcast makes it visible to gallery apps.
 */
package com.pelvavik.newapp.control.utils.pictureviewer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.pelvavik.newapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an image URL into the public Pictures folder and tells the media scanner.
 */
public class ImageSaver {

    public static void saveImage(final Activity activity, final String url) {
        new Thread() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // The result is ignored; if the folder is missing, the FileOutputStream below
                    // throws and the failure toast is shown.
                    dir.mkdirs();
                    // Named by the current time in milliseconds, with a .jpg ending whatever the
                    // downloaded format is.
                    File file = new File(dir, System.currentTimeMillis() + ".jpg");
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // Stops when read returns -1 at the end of the stream; try-with-resources
                        // closes both streams before the broadcast.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    // Set only once the download and the broadcast both succeeded; any exception
                    // leaves it false.
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int message = saved ? R.string.save_picture_success : R.string.save_picture_fail;
                // Toasts must be shown on the UI thread, so the result is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }
}
