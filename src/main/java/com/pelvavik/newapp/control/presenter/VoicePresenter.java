/*
 * Forwards voice and message-group requests to MsgGroupModel, passing the view on every call so
 * results, progress and loading states go to VoiceView directly. The model is built without a
 * context; loadGroupPage is the only method that supplies one.
 */
package com.pelvavik.newapp.control.presenter;

import android.content.Context;

import com.pelvavik.newapp.control.model.MsgGroupModel;
import com.pelvavik.newapp.model.entity.MsgGroupDataBean;

import java.util.List;

public class VoicePresenter {

    private MsgGroupModel model;
    private Context context;
    private VoiceView view;

    public VoicePresenter(Context context, VoiceView view) {
        this.context = context;
        this.view = view;
        model = new MsgGroupModel();
    }

    /**
     * Maps to markMsgRead. Likewise, loadGroup maps to loadVoice, sendVoice to uploadVoice, and
     * queryVoices to loadMsgGroups.
     */
    public void loadGroupPage(int totalItem, int activateStatus) {
        model.markMsgRead(context, totalItem, activateStatus, view);
    }

    public void loadGroup(int page) {
        model.loadVoice(page, view);
    }

    public void sendVoice(String kid, String cid, String id) {
        model.uploadVoice(kid, cid, id, view);
    }

    public void queryVoices(String kid, int cid, String filePath) {
        model.loadMsgGroups(kid, cid, filePath, view);
    }


    public interface VoiceView {
        void showLoading();

        void showResult(int code, String status);

        void showVoices(int code, List<MsgGroupDataBean.VoiceBean> datas);

        void hideLoading();

        void showProgress(int percent);

        void showStatus(int code);

        void showMessage(int code, String msg);
    }
}
