/*
 * Groups the class voice-message requests: fetching one voice message, marking a message read,
 * paging through a class's voice list and uploading a recorded audio file. Each method builds a
 * form map, calls HttpRequestHelper and routes the outcome to a VoiceView. Network loss goes to
 * showProgress, and failures go to showResult or showMessage. Unlike the other models here, it
 * does not extend BaseModel, so markMsgRead takes its Context as a parameter.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;

import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.presenter.VoicePresenter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.entity.MsgGroupDataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Letters logical
 */
public class MsgGroupModel {
    public void loadVoice(int vid, final VoicePresenter.VoiceView view) {
        Map<String, String> map = new HashMap<>();
        // The voice id is sent under the key "id" as decimal text.
        map.put("id", vid + "");
        HttpRequestHelper.postForm(ApiUrls.voiceDetailUrl, map, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int action) {
                view.showProgress(action);
            }

            @Override
            public void onFailure(int action, String result) {
                view.showResult(action, result);
            }

            @Override
            public void onSuccess2(String result) throws JSONException {
                JSONObject rootObj = new JSONObject(result);
                // Stays null when the reply has no "data" key, and the list below then holds that
                // null as its single element.
                MsgGroupDataBean.VoiceBean vb = null;
                if (rootObj.has("data")) {
                    JSONObject dataObj = rootObj.getJSONObject("data");
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    vb = gson.fromJson(dataObj.toString(), MsgGroupDataBean.VoiceBean.class);
                }
                ArrayList<MsgGroupDataBean.VoiceBean> vbList = new ArrayList<>();
                vbList.add(vb);
                // The single voice is reported as page 1 with a list of exactly one entry, through
                // the same callback the paged list uses.
                view.showVoices(1, vbList);
            }
        });
    }

    public void markMsgRead(Context context, int mid, final int status, final VoicePresenter.VoiceView view) {
        Map<String, String> map = new HashMap<>();
        LoginBean.DataBean dataBean = UserManager.getInstance(context).getUserData().getDataBean();
        // Without stored user data the request is skipped and the view is never told.
        if (dataBean == null) return;
        String relationId = dataBean.getId();
        map.put("id", mid + "");
        map.put("relation_id", relationId);
        HttpRequestHelper.postForm(ApiUrls.queryNotifyUrl, map, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int action) {

            }

            @Override
            public void onFailure(int action, String result) {

            }

            @Override
            public void onSuccess2(String result) {
                // status is the caller's own value echoed back; the reply body is not read, and
                // failures or network loss reach no view method.
                view.showStatus(status);
            }
        });
    }

    public void loadMsgGroups(String classId, final int pageNo, String pageSize, final VoicePresenter.VoiceView view) {
        Map<String, String> map = new HashMap<>();
        map.put("class_id", classId);
        map.put("page_no", pageNo + "");
        map.put("page_size", pageSize);
        HttpRequestHelper.postForm(ApiUrls.queryVoiceUrl, map, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int action) {
                view.showProgress(action);
            }

            @Override
            public void onFailure(int action, String result) {
                view.showResult(action, result);
            }

            @Override
            public void onSuccess2(String result) throws JSONException {
                JSONObject rootObj = new JSONObject(result);
                MsgGroupDataBean bean = null;
                if (rootObj.has("data")) {
                    JSONObject dataObj = rootObj.getJSONObject("data");

                    // A missing total_count reads as 0, and a count of 0 or less skips parsing.
                    // The view then gets null rather than an empty list, e.g.
                    // {"data":{"total_count":0}} leads to showVoices(pageNo, null).
                    int totalCount = 0;
                    if (dataObj.has("total_count"))
                        totalCount = dataObj.getInt("total_count");
                    if (totalCount > 0) {
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        bean = gson.fromJson(dataObj.toString(), MsgGroupDataBean.class);
                    }
                }
                // pageNo is final so it can be echoed here, letting the view place the list on the
                // page it asked for.
                view.showVoices(pageNo, bean != null ? bean.getVoice() : null);
            }
        });
    }

    public void uploadVoice(String classId, String relationId, String audioPath, final VoicePresenter.VoiceView view) {
        File file = new File(audioPath);
        // A missing file ends with hideLoading and no request.
        if (!file.exists()) {
            view.hideLoading();
            return;
        }
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("file", file);

        Map<String, String> params = new HashMap<>();
        params.put("class_id", classId);
        params.put("relation_id", relationId);
        // The audio goes under the part name "file", with class_id and relation_id as text fields.
        HttpRequestHelper.uploadFiles(ApiUrls.addVoiceUrl, fileMap, params, new HttpRequestHelper.FileDownloadCallback() {
            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onNetworkUnavailable(int action) {
                view.showProgress(action);
            }

            @Override
            public void onErrorResult(String result, int action, File failFile) {
                view.showMessage(action, result);
            }

            @Override
            public void onFileResult(String result, File file) {
                // On a file result the view's showLoading is called; the result string is not
                // checked.
                view.showLoading();
            }
        });
    }
}
