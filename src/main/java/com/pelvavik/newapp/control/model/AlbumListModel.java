/*
 * Loads the first page of albums for the current role and returns the list through a
 * ResultCallback. A role of "0" sends faceid with cmd "3"; any other role sends terminalid with
 * cmd "5". A loading dialog is kept in a field, shown before the post and dismissed in onFinished.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.ImgTeachBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AlbumListModel {
    Dialog loadingDialog;

    /**
     * The activity is used both for the network check and for the error strings. Only one of
     * terminId and faceId is sent, depending on role.
     */
    public void loadAlbums(final Activity activity, String terminId, String role, String faceId, final ResultCallback<List<ImgTeachBean.DataBean>> callback){
        //判断网络
        if(!NetworkUtils.isNetworkAvailable(activity)){
            callback.onError(activity.getString(R.string.net_not_connect));
            return;
        }
        loadingDialog = LoadingDialog2.createLoadingDialog(activity);
        loadingDialog.show();
        RequestParams requestParams = new RequestParams(ApiUrls.kindphoneUrl);
        Log.e("----url----",""+ApiUrls.kindphoneUrl);
        String cmd="3";
        // role must not be null, because equals is called on it directly.
        if(!role.equals("0")){
            Log.e("---角色--","老师----");
            cmd="5";
            requestParams.addBodyParameter("terminalid",terminId);
            Log.e("---terminalid-",""+terminId);
        }else{
            Log.e("---角色--","家长----");
            requestParams.addBodyParameter("faceid",faceId);
            Log.e("---faceid-",""+faceId);
        }
        // Page and size are fixed at 0 and 20, so each call asks for the same first 20 entries.
        requestParams.addBodyParameter("page","0");
        requestParams.addBodyParameter("num","20");
        requestParams.addBodyParameter("cmd",cmd);
        Log.e("----cmd----",""+cmd);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                // The throwable is not passed on; the callback gets a string resource and the
                // details only go to the log.
                callback.onError(activity.getString(R.string.server_buy_try_later));
                Log.e("---alubum-throwable-",""+throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onSuccess(String result) {
                Log.e("---alubumList---",""+result);
                if(result!=null && !TextUtils.isEmpty(result)){
                    Gson gson = new Gson();
                    // Gson parses the whole body. When the bean is null or its status is not 200,
                    // the body is parsed again with org.json only to read Message.
                    ImgTeachBean imgTeachBean = gson.fromJson(result,ImgTeachBean.class);
                    if(imgTeachBean!=null&&imgTeachBean.getStatus()==200){
                        List<ImgTeachBean.DataBean> data = imgTeachBean.getData();
                        callback.onSuccess(data);
                    }else{
                        try {
                            JSONObject object = new JSONObject(result);
                            String message = object.optString("Message");
                            // Prefixing "" keeps the argument a String. A missing Message arrives
                            // as an empty string through optString.
                            callback.onError(""+message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(activity.getString(R.string.server_buy_try_later));
                        }
                    }
                }
            }

            @Override
            public void onFinished() {
                // Reads the field when the request ends, so it closes whichever dialog loadAlbums
                // stored most recently.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }
    }
