/*
 * Downloads a file from a given URL to a given local path while a loading dialog is shown.
 * downloadFile checks connectivity and reports offline through the ResultCallback. It then issues
 * an xUtils GET that writes the body to saveName. On success the callback gets fixed text rather
 * than the File, and onFinished dismisses the dialog.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.control.utils.NetworkUtils2;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FileDownloadModel {
    Dialog dialog;

    /**
     * saveName is used as the full save path. The caller learns only success or failure, not where
     * the file ended up.
     */
    public void downloadFile(Activity activity, String url, String saveName, final ResultCallback<String> callback){

        boolean isConnectedToNetwork = NetworkUtils2.getInstance().isNetworkConnected();
        if(!isConnectedToNetwork){
            String errString = activity.getString(R.string.server_not_data);
            callback.onFailure(errString);
            return;
        }

        dialog = LoadingDialog2.createLoadingDialog(activity);
        dialog.show();

        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(saveName);// 保存文件名
        // With auto-rename off, the file is written under saveName exactly, not a name taken from
        // the response.
        params.setAutoRename(false);

        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                Log.e("---保存路径---",""+file.getAbsolutePath());
                callback.onSuccess("下载成功");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Every transport error maps to the same failure text. The throwable is only
                // logged.
                callback.onFailure("下载失败");
                Log.e("----ex----",""+throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Dismisses the dialog whatever the outcome, as long as it is still showing.
                if( (dialog != null) && (dialog.isShowing()) ){
                    dialog.dismiss();
                }
            }
        });
    }
}
