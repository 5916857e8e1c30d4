/*
 * Uploads crash log files one by one and deletes each file the server accepts. As an IntentService
 * it handles intents one at a time on a worker thread, so the blocking OkHttp calls do not run on
 * the main thread.
 */
package com.pelvavik.newapp.control.service;

import android.app.IntentService;
import android.content.Intent;

import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.msgservicelib.LogUtils;

import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传 CrashHandler 写下的崩溃日志：crash 目录下的每个文件以 "filePath" 上传到 uploadUrl，
 * 服务端回复 "Status" 为 "200" 后删除该文件。
 */
public class UploadCrashLogService extends IntentService {
    private static final String TAG = UploadCrashLogService.class.getSimpleName();

    public UploadCrashLogService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File[] files = new File(PelvavikConstants.crashDir).listFiles();
        // listFiles() returns null when the directory is missing or is not a directory; an empty
        // directory gives an empty array, and the loop does nothing.
        if (files == null) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        for (File file : files) {
            // The file is sent as a text/plain multipart part, with its own name as the filename.
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("filePath", file.getName(), RequestBody.create(MediaType.parse("text/plain"), file))
                    .build();
            // try-with-resources closes the response. Any failure, such as a network error, a null
            // body or a non-JSON body, is logged, and the loop moves on, leaving the file for the
            // next run.
            try (Response response = client.newCall(new Request.Builder().url(ApiUrls.uploadUrl).post(body).build()).execute()) {
                // optString returns "" when Status is missing, so a reply without it keeps the
                // file.
                if ("200".equals(new JSONObject(response.body().string()).optString("Status"))) {
                    file.delete();
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "upload " + file.getName() + ">>" + e.getMessage());
            }
        }
    }
}
