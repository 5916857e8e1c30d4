/*
 * Loads unread message counts for the logged-in user via MsgNumModel, which reports straight to
 * MsgMainView. The view is not a constructor argument, so setView must run before loadMsgNum or a
 * null view is handed to the model.
 */
package com.pelvavik.newapp.control.presenter;

import android.content.Context;

import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.model.MsgNumModel;
import com.pelvavik.newapp.model.entity.MsgNumBean;

import java.util.List;

public class MsgMainPresenter {

    private MsgNumModel model;
    private MsgMainView view;

    private Context context;

    public MsgMainPresenter(Context context) {
        this.model = new MsgNumModel();
        this.context = context;
    }

    public void setView(MsgMainView view) {
        this.view = view;
    }

    public void loadMsgNum(){
        LoginBean.DataBean dataBean = UserManager.getInstance(context).getUserData().getDataBean();
        // With no logged-in user this returns silently, and nothing is sent to the view.
        if(dataBean == null){
            return;
        }
        int kindergarten_id = dataBean.getUser().getKindergarten_id();
        int class_id = dataBean.getUser().getClass_id();
        // Integer.valueOf throws NumberFormatException if the id text is not a decimal integer,
        // e.g. "12a"; nothing here catches it.
        int user_id = Integer.valueOf(dataBean.getId());
        int user_base_id = Integer.valueOf(dataBean.getUser_id());
        model.loadMsgNums(kindergarten_id, class_id, user_id, user_base_id, view);
    }

    public interface MsgMainView {
        void showMsgList(List<MsgNumBean> datas);

        void showCount(int code);
        void showError3(int code, String msg);
    }
}
