// Stand-in for xUtils 3's HTTP manager (what org.xutils.x.http() returns): sends a RequestParams through OkHttp and calls back on the main thread.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

public class HttpManager {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** POST of the body parameters; the reply body is the String result. */
    public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
        Request request;
        try {
            request = new Request.Builder().url(params.getUri()).post(params.body()).build();
        } catch (RuntimeException e) {
            deliverError(callback, e);
            return;
        }
        send(request, params, callback);
    }

    /** GET with the body parameters in the query; with a save path the reply is written there and the result is the File. */
    public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
        Request request;
        try {
            request = new Request.Builder().url(params.urlWithQuery()).get().build();
        } catch (RuntimeException e) {
            deliverError(callback, e);
            return;
        }
        send(request, params, callback);
    }

    private <T> void send(Request request, final RequestParams params, final Callback.CommonCallback<T> callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A failed status reaches onError as a plain IOException here, where
                        // xUtils delivers an HttpException that carries the code.
                        throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + request.url());
                    }
                    Object result = params.getSaveFilePath() == null ? body.string() : save(body, params.saveFile());
                    deliverSuccess(callback, result);
                } catch (IOException | RuntimeException e) {
                    deliverError(callback, e);
                }
            }
        });
    }

    private static File save(ResponseBody body, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(body.source());
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }

    @SuppressWarnings("unchecked")
    private <T> void deliverSuccess(final Callback.CommonCallback<T> callback, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess((T) result);
                } catch (Throwable t) {
                    callback.onError(t, true);
                } finally {
                    callback.onFinished();
                }
            }
        });
    }

    private <T> void deliverError(final Callback.CommonCallback<T> callback, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(error, false);
                } finally {
                    callback.onFinished();
                }
            }
        });
    }
}
