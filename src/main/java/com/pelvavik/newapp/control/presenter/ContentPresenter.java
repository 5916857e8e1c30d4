/*
 * Loads a content description for a robot id and drives a loading indicator around it. loadContent
 * shows loading and starts ContentDesModel, which holds this presenter. Each of the three result
 * methods ends the indicator with loadOver.
 */
package com.pelvavik.newapp.control.presenter;

import android.content.Context;

import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.bean.ContentDesBean;
import com.pelvavik.newapp.control.model.ContentDesModel;

public class ContentPresenter {

    private static final String TAG = "g";

    private ContentView view;
    private ContentDesModel model;
    private Context context;

    public ContentPresenter(ContentView view, Context context) {
        this.view = view;
        this.context = context;
        model = new ContentDesModel(context, this);
    }

    public void loadContent(int robotId) {
        view.loading();
        model.loadContentDes(robotId);
    }

    public void onError(int errcode, String errstr) {
        LogUtil.error(TAG, "errCode = " + errcode + " errStr = " + errstr);
        // Only codes 10014 and -2 show the no-data state; any other code, say 500, is logged and
        // just ends loading.
        if (errcode == 10014 || errcode == -2) {
            view.noData();
        }
        view.loadOver();
    }

    public void onContentLoaded(ContentDesBean body) {
        LogUtil.error(TAG, "onParentSuccess");
        view.updateContent(body);
        view.loadOver();
    }


    public void onNetError(int err) {
        LogUtil.error(TAG, "onNetError = " + err);
        // Here loadOver comes before noNet, the reverse of the order in the other two result
        // methods.
        view.loadOver();
        view.noNet();
    }

    public interface ContentView {

        void updateContent(ContentDesBean des);

        void loading();

        void loadOver();

        void noData();

        void noNet();
    }
}
