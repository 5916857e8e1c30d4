/*
 * Uploads several images in one multipart post to ApiUrls.uploadUrl. The path strings become Files
 * and go into a map under the key "file". That map is passed through ImageCache.cacheImageMap, and
 * the list read back under the same key is what gets sent. Each file becomes a "filePath" part
 * followed by four fixed fields. Unlike the other models, success is judged by the "Status" key,
 * and outcomes go to callback.onSuccess or callback.onError.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.utils.ImageCache;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class ImageUploadModel {
    /**
     * Shared with the callback so onFinished can dismiss it; a later call replaces it.
     */
    Dialog dialog = null;

    /**
     * When offline only a toast is shown and the method returns, so the callback is never invoked
     * on that path.
     */
    public void uploadImages(Activity activity, final String userId, final String kindId, List<String> paths, final ResultCallback<String> callback) {

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, activity.getString(R.string.net_not_connect));
            return;
        }

        dialog = LoadingDialog2.createLoadingDialog(activity);
        dialog.show();

        // An empty paths list gives an empty file list, and the map still holds the "file" key.
        List<File> list = new ArrayList<>();
        for (String path : paths) {
            list.add(new File(path));
        }
        Map<String, ArrayList<File>> maps = new HashMap<>();
        // The cast holds because list was created as an ArrayList above.
        maps.put("file", (ArrayList<File>) list);

        // The key read back must match the "file" key put into the map one line earlier.
        ArrayList<File> imgLists = (ArrayList<File>) ImageCache.cacheImageMap(maps).get("file");

        Log.e("---imgLists--",""+imgLists.size());

        RequestParams requestParams = new RequestParams(ApiUrls.uploadUrl);
        Log.e("----url---",""+ApiUrls.uploadUrl);
        List<KeyValue> parts = new ArrayList<>();
        // Five parts are added per file, for example two images give ten parts, with the user,
        // kind and type fields repeated after each file.
        for (File file : imgLists) {
            parts.add(new KeyValue("filePath", file));
            parts.add(new KeyValue("userid", userId));
            parts.add(new KeyValue("kindid", kindId));
            parts.add(new KeyValue("filetype", "znxc"));
            parts.add(new KeyValue("upfile_type", "10"));
        }

        // Text parts are encoded as UTF-8.
        MultipartBody requestParams1 = new MultipartBody(parts, "UTF-8");
        requestParams.setRequestBody(requestParams1);
        requestParams.setMultipart(true);

        Log.e("---userid---",""+userId);
        Log.e("---kindid---",""+kindId);
        Log.e("---filetype---","znxc");
        Log.e("---upfile_type---","10");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("--result--",""+result);
                try {
                    // getString throws when "Status" is missing, so such a reply goes to the catch
                    // and is reported as an upload failure.
                    JSONObject object = new JSONObject(result);
                    // this upload service reports success as "Status" "200"
                    if (object.getString("Status").equals("200")) {
                        callback.onSuccess("上传成功");
                    } else {
                        callback.onError("上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError("上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("---ex---", "" + ex.toString());
                // Transport errors use a different message from a rejected or unparsable reply, so
                // the caller can show a retry hint.
                callback.onError("上传异常，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after either outcome, closing the dialog opened before the request.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
