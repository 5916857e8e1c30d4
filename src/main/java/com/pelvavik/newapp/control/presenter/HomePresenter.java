/*
 * Loads the home content through HomeModel, which is built with this presenter, and maps the
 * results onto HomeView. loadHome shows loading first, and each result method ends it with
 * loadOver.
 */
package com.pelvavik.newapp.control.presenter;

import android.content.Context;

import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.bean.ContentHomeBean;
import com.pelvavik.newapp.control.model.HomeModel;

public class HomePresenter {

    private static final String TAG = "i";

    private HomeModel model;
    private HomeView view;
    private Context context;

    public HomePresenter(HomeView view, Context context) {
        this.view = view;
        this.context = context;
        model = new HomeModel(context, this);
    }

    public void loadHome() {
        view.loading();
        model.loadHome();
    }

    public void onError(int errcode, String errstr) {
        LogUtil.error(TAG, "errCode = " + errcode + " errStr = " + errstr);
        // 10014 and -2 show no data, and -1 shows a server error. Any other code, for example 404,
        // is only logged before loadOver.
        if (errcode == 10014 || errcode == -2) {
            view.noData();
        } else if (errcode == -1) {
            view.serverError();
        }
        view.loadOver();
    }

    public void onContentLoaded(ContentHomeBean body) {
        LogUtil.error(TAG, "onParentSuccess");
        view.updateContent(body);
        view.loadOver();
    }

    public void onNetError(int err) {
        LogUtil.error(TAG, "onNetError = " + err);
        // Loading ends before the no-network state is shown.
        view.loadOver();
        view.noNet();
    }

    public interface HomeView {

        void updateContent(ContentHomeBean content);

        void loading();

        void loadOver();

        void noData();

        void noNet();

        void serverError();
    }
}
