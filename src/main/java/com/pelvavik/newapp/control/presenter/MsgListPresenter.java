/*
 * Loads one page of notification messages for the logged-in user and shows the list, an empty
 * state or an error on the view. loadMessages reads kindergarten, class, relation and user ids
 * from UserManager and passes them to MsgListModel along with this presenter. onMessageResponse
 * parses the returned JSON with Gson, and notifyError forwards a request code and message.
 * cancelRequest asks the model to mark messages read for a client type.
 */
package com.pelvavik.newapp.control.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.base.BasePresenter;
import com.pelvavik.newapp.control.base.BaseView;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.model.MsgListModel;
import com.pelvavik.newapp.model.entity.MsgListResultBean;

import java.util.List;

public class MsgListPresenter extends BasePresenter<MsgListPresenter.MsgListView, MsgListModel> {
    private MsgListModel model;

    public MsgListPresenter(Context context, MsgListView view) {
        super(context, view);
        model = new MsgListModel(context);
    }

    /**
     * Nothing is requested and no view callback fires when no user data bean is stored.
     */
    public void loadMessages(final int pageIndex, final int pageSize,final int client_type) {
        LoginBean.DataBean dataBean = UserManager.getInstance(getContext()).getUserData().getDataBean();
        if (dataBean != null) {
            // Integer.valueOf throws NumberFormatException if the stored ids are not decimal
            // integers.
            int userID = Integer.valueOf(dataBean.getUser_id());
            int relationID = Integer.valueOf(dataBean.getId());
            // The constant 255 is always passed in this position alongside the caller's client
            // type and paging values.
            getModel().loadMsgList(dataBean.getUser().getKindergarten_id(), dataBean.getUser().getClass_id(), relationID, userID, client_type,255, pageIndex, pageSize,this);
        }
    }

    public void onMessageResponse(int type, String rlt) {
        Gson gson = new Gson();
        MsgListResultBean msgListResultBean = gson.fromJson(rlt, MsgListResultBean.class);
        // A null or empty notify list both lead to showEmpty. Any entries lead to showMessages
        // with the type passed in.
        if (msgListResultBean.getData().getNotify() != null && !msgListResultBean.getData().getNotify().isEmpty()) {
            getView().showMessages(type,msgListResultBean.getData().getNotify());
        }else {
            getView().showEmpty();
        }
    }

    public void cancelRequest( int client_type){
        getModel().markAsRead(client_type);
    }

    public void notifyError(int requestCode,String msg) {
        getView().showError(requestCode,msg);
    }

    public interface MsgListView extends BaseView {
         void showMessages(int client_type,List<MsgListResultBean.DataBean.NotifyBean> shouldes);
         void showEmpty();

        void showError(int requestCode, String errorMsg);
    }

    /**
     * Returns the MsgListModel built in the constructor, which loadMessages and cancelRequest use.
     */
    protected MsgListModel getModel() {
        return model;
    }

}
