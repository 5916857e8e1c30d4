// Stand-in for xUtils 3's org.xutils.http.RequestParams: the url, body parameters, files, a multipart body and a save path of one request.
package org.xutils.http;

import org.xutils.common.util.KeyValue;
import org.xutils.http.body.MultipartBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class RequestParams {
    private final String uri;
    private final List<KeyValue> bodyParams = new ArrayList<>();
    private MultipartBody requestBody;
    private boolean multipart;
    private String saveFilePath;
    private boolean autoRename = true;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /** Adds a text body parameter (a query parameter of a GET). */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new KeyValue(name, value));
    }

    /** Adds a file body parameter; the request is then sent as multipart/form-data. */
    public void addBodyParameter(String name, File file) {
        bodyParams.add(new KeyValue(name, file));
    }

    /** Sent as multipart/form-data after the body parameters, which are kept. */
    public void setRequestBody(MultipartBody requestBody) {
        this.requestBody = requestBody;
    }

    /** true sends the body parameters as multipart/form-data even without a file. */
    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    /** The path a downloaded reply is saved to; the callback then gets the File. */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /** true (the default) saves under a free name "name(n).ext" when the save path is taken; false overwrites. */
    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    String getSaveFilePath() {
        return saveFilePath;
    }

    File saveFile() {
        File file = new File(saveFilePath);
        if (!autoRename) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; file.exists(); n++) {
            file = new File(file.getParentFile(), base + "(" + n + ")" + ext);
        }
        return file;
    }

    HttpUrl urlWithQuery() {
        HttpUrl.Builder builder = HttpUrl.get(uri).newBuilder();
        for (KeyValue param : bodyParams) {
            builder.addQueryParameter(param.key, String.valueOf(param.value));
        }
        return builder.build();
    }

    String getUri() {
        return uri;
    }

    RequestBody body() {
        boolean hasFile = false;
        for (KeyValue param : bodyParams) {
            hasFile |= param.value instanceof File;
        }
        if (hasFile || multipart || requestBody != null) {
            okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
            int count = new MultipartBody(bodyParams, "UTF-8").addTo(builder);
            if (requestBody != null) {
                count += requestBody.addTo(builder);
            }
            if (count > 0) {
                return builder.build();
            }
        }
        FormBody.Builder form = new FormBody.Builder();
        for (KeyValue param : bodyParams) {
            form.add(param.key, String.valueOf(param.value));
        }
        return form.build();
    }
}
