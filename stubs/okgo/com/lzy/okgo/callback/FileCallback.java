// Stand-in for OkGo's com.lzy.okgo.callback.FileCallback: writes the reply into destFileDir/destFileName (the URL's last path segment when no name is given), reporting downloadProgress on the main thread.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String name = destFileName;
        // The name is taken only from the last path segment of the first request's URL, and a
        // Content-Disposition header is not read; OkGo looks at that header first.
        if (TextUtils.isEmpty(name)) {
            okhttp3.Response first = response;
            while (first.priorResponse() != null) {
                first = first.priorResponse();
            }
            List<String> segments = first.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
        }
        // A null or empty destFileDir is not replaced here, and new File(null) throws; OkGo falls
        // back to a default download folder.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, name);
        ResponseBody body = response.body();
        long total = body.contentLength();
        long done = 0;
        long lastReport = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 100) {
                    lastReport = now;
                    postProgress(new Progress(null, done, total));
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        postProgress(new Progress(null, done, total > 0 ? total : done));
        return file;
    }

    private void postProgress(final Progress progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
