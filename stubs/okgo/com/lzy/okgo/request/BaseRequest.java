// Stand-in for OkGo's request base: url, form params and tag; execute sends it through OkGo's OkHttpClient and calls back on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected Object tag;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    BaseRequest(String url) {
        this.url = url;
    }

    /** Builds the OkHttp request; callback, when not null, gets the upload progress. */
    protected abstract Request build(AbsCallback<T> callback);

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** The call for this request, for callers that run it themselves (OkDownload). */
    public Call newCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(build(null));
    }

    public void execute(final AbsCallback<T> callback) {
        Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(build(callback));
        } catch (RuntimeException e) {
            deliver(callback, new Response<T>(null, -1, e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<T>(null, -1, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new OkGoException("HTTP " + response.code() + " " + response.message() + " for " + url);
                    }
                    deliver(callback, new Response<>(callback.convertResponse(response), response.code(), null));
                } catch (Throwable e) {
                    deliver(callback, new Response<T>(null, response.code(), e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }

    void postUploadProgress(final AbsCallback<T> callback, final com.lzy.okgo.model.Progress progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.uploadProgress(progress);
            }
        });
    }
}
