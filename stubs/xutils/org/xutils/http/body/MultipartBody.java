// Stand-in for xUtils 3's org.xutils.http.body.MultipartBody: a list of text and file parts sent as multipart/form-data.
package org.xutils.http.body;

import org.xutils.common.util.KeyValue;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MultipartBody {
    private final List<KeyValue> parts;
    private final String charset;

    public MultipartBody(List<KeyValue> parts, String charset) {
        this.parts = new ArrayList<>(parts);
        this.charset = charset;
    }

    /** Adds the parts to an OkHttp multipart builder and returns how many it added. */
    public int addTo(okhttp3.MultipartBody.Builder builder) {
        for (KeyValue part : parts) {
            if (part.value instanceof File) {
                File file = (File) part.value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                builder.addFormDataPart(part.key, file.getName(),
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
            } else {
                builder.addFormDataPart(part.key, null,
                        RequestBody.create(MediaType.parse("text/plain; charset=" + charset), String.valueOf(part.value)));
            }
        }
        return parts.size();
    }
}
