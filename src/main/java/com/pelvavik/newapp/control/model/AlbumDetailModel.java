/*
 * Fetches one page of album photos with xUtils and hands them to an ImgPresenter, using a flag to
 * choose between the teacher and parent bean types. The activity supplies the strings and the
 * loading dialog. The presenter receives onNetError, onTeacherLoaded or onParentLoaded. The dialog
 * is shown before the post and closed in onFinished, which xUtils runs after success, error or
 * cancellation.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.ImgParentBean;
import com.pelvavik.newapp.control.bean.ImgTeachDetailBean;
import com.pelvavik.newapp.control.presenter.ImgPresenter;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AlbumDetailModel {
    /**
     * Holds the most recently created dialog; each request closes its own copy, which it keeps in
     * a local variable.
     */
    Dialog loadingDialog;
    ImgPresenter presenter;
    Activity activity;

    public AlbumDetailModel(Activity activity, ImgPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * page and num are passed through unchanged as strings. The flag picks both the cmd value and
     * which presenter callback fires.
     */
    public void loadPhotos(boolean isTeacher,String faceId,String mark,String page,String num){
        //判断网络
        if(!NetworkUtils2.getInstance().isNetworkConnected()){
            presenter.onNetError(activity.getString(R.string.net_not_connect));
            return;
        }
        //加载框
        final Dialog dialog = LoadingDialog2.createLoadingDialog(activity);
        loadingDialog = dialog;
        loadingDialog.show();
        //请求
        RequestParams requestParams = new RequestParams(ApiUrls.kindphoneAltUrl);
        requestParams.addBodyParameter("faceid",faceId);
        requestParams.addBodyParameter("mark",mark);
        requestParams.addBodyParameter("page",page);
        requestParams.addBodyParameter("num",num);
        Log.e("--mark--",""+mark);
        // Teacher requests send cmd "7"; all other requests send "3".
        String cmd = isTeacher?"7":"3";
        requestParams.addBodyParameter("cmd",cmd);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("---ex----",""+throwable.getMessage());
               // The presenter always gets the same fixed text; the throwable's message only goes
               // to the log.
               presenter.onNetError("未知异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onSuccess(String result) {
                Log.e("--result---",""+result);
                try {
                    JSONObject object = new JSONObject(result);
                    String Status = object.optString("Status");
                    // Only a Status of exactly "200" counts as success. A missing field reads as
                    // an empty string through optString and goes to the Message branch.
                    if(Status.equals("200")){
                        Gson gson = new Gson();
                        //相册图片集合
                        JSONArray jsonArray = object.optJSONArray("data");
                        // A missing or non-array data field still counts as success. The selected
                        // callback then receives null instead of a list.
                        if(jsonArray==null){
                            if(isTeacher){
                                presenter.onTeacherLoaded(null);
                            }else{
                                presenter.onParentLoaded(null);
                            }
                            return;
                        }

                        if(isTeacher){
                            // TypeToken keeps the generic element type, so Gson builds DataBean
                            // objects rather than generic maps.
                            Type listType = new TypeToken<List<ImgTeachDetailBean.DataBean>>() {
                            }.getType();
                            List<ImgTeachDetailBean.DataBean> data = gson.fromJson(jsonArray.toString(),listType) ;
                            presenter.onTeacherLoaded(data);
                        }else{
                            Type listType = new TypeToken<List<ImgParentBean.DataBean>>() {
                            }.getType();
                            List<ImgParentBean.DataBean> data = gson.fromJson(jsonArray.toString(),listType) ;
                            presenter.onParentLoaded(data);
                        }
                    }else{
                        String message = object.optString("Message");
                        presenter.onNetError(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    presenter.onNetError("未知异常");
                }
            }

            @Override
            public void onFinished() {
                // Uses the captured local rather than the field, so a later call that replaces
                // loadingDialog cannot make this request close a different dialog.
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }
}
