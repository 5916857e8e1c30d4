/*
 * Fetches an audio or video file for a device in two stages. fetchMediaUrl checks connectivity and
 * the device id, then asks the server, via an xUtils post, for a download URL. If the status is
 * "200", downloadFile2 fetches that URL with OkHttpUtils into the app's files directory. Both
 * stages report to one ResultCallback with either the File or an error text. downloadFile2 reads
 * activity and destFileName from fields that fetchMediaUrl assigns, so the two calls share state
 * and the fields change with every fetch.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.utils.FileUtils;
import com.pelvavik.newapp.control.utils.FileUtils2;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 获取音频和视频文件
 */

public class MediaFileModel {
    public String TAG = MediaFileModel.class.getSimpleName();
    String destDir = "";
    String destFileName = "";
    String fileType = "";
    Activity activity;
    String folderType = "";

    /**
     * Fails early, with no request sent, for no network or an empty device id. Otherwise exactly
     * one callback result follows from the server reply or the download.
     */
    public void fetchMediaUrl(Activity activity, String deviceId, String folderType,
                              String destFileName, String destDir, final
                              ResultCallback<File> callback){

        boolean isConnectedToNetwork = NetworkUtils.isNetworkAvailable(activity);
        if(!isConnectedToNetwork){
            callback.onError(activity.getString(R.string.net_not_connect));
            return;
        }
        // An empty or null deviceId is rejected with the same content_pelvavik_none text used when
        // the server has no file.
        if(TextUtils.isEmpty(deviceId)){
            callback.onError(activity.getString(R.string.content_pelvavik_none));
            return;
        }
        // These fields are assigned before the post so that downloadFile2, which runs later from
        // the response callback, can read them.
        this.activity = activity;
        this.destFileName = destFileName;
        this.fileType = folderType;
        this.folderType = destDir;

        RequestParams params = new RequestParams(ApiUrls.resListUrl);
        params.addBodyParameter("deviceId",deviceId);
        params.addBodyParameter("folderType",folderType);
        Log.e("--deviceId---",""+deviceId);
        Log.e("--fileType---",""+folderType);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String s) {
                Log.e("--音频和视频-result-",""+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.optString("status");
                    String url = jsonObject.optString("url");
                    // Only status "200" starts the download. Every other status reports
                    // content_pelvavik_none.
                    if( status.equals("200")){
                       // The inner callback only forwards results, so the caller sees the
                       // downloaded File or downloadFile2's error text directly.
                       downloadFile2(url, new ResultCallback<File>() {
                           @Override
                           public void onSuccess(File file) {
                               callback.onSuccess(file);
                           }

                           @Override
                           public void onError(String s) {
                               callback.onError(s);
                           }
                       });
                    }else{
                        String errString = activity.getString(R.string.content_pelvavik_none);
                        callback.onError(errString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable reply ends with generic text and no download is attempted.
                    callback.onError("未知异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("--ex--",""+throwable.toString());
                callback.onError("未知异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

        });

    }

    /**
     * Saves into FileUtils.getFilesDirPath() under destFileName. The destDir field is not part of
     * the target path.
     */
    public void downloadFile2(String url, final ResultCallback<File> callback){
        Log.e(TAG,"tag_remote_control_paly_file---downloadFile()>>>url:"+url+",\n destFileDir:"
                +destDir+",\n destFileName:"+destFileName+",\n fileType:"+fileType);
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .build()
                .execute(new FileCallBack(FileUtils.getFilesDirPath(), destFileName)
                {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                    }


                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        Log.e(TAG,"tag_remote_control_paly_file--onBefore()---:");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A cancelled call reports a fixed cancel text. Any other failure reports
                        // the load_error string through the activity stored by fetchMediaUrl.
                        if (call.isCanceled())
                        {
                            callback.onError("取消请求");
                            Log.e(TAG,"tag_remote_control_paly_file>>>onError()>>>call.isCanceled():"+call.isCanceled());
                        } else {
                            callback.onError(activity.getString(R.string.load_error));
                        }
                        // 删除未下载完成的文件
                        FileUtils2.deleteFile(FileUtils.getFilesDirPath()+File.separator+destFileName);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.e(TAG,"tag_remote_control_paly_file---onResponse()>>>File:"+response.getAbsolutePath());
                        // The callback receives the File as written by FileCallBack.
                        callback.onSuccess(response);
                    }
                });
    }

}
