/*
 * Loads content detail pages for a robot and child, plus the robot list, and passes search and
 * refresh requests on to ContentModel. The model comes from getInstance and is bound to this
 * presenter and context by init in the constructor. The four result methods forward to DetailView,
 * and each ends with loadOver.
 */
package com.pelvavik.newapp.control.presenter;

import android.content.Context;

import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.bean.ContentDetailBean;
import com.pelvavik.newapp.control.model.ContentModel;

public class DetailPresenter {

    private static final String TAG = "h";

    private DetailView view;
    private ContentModel model;

    public DetailPresenter(DetailView view, Context context) {
        this.view = view;
        model = ContentModel.getInstance();
        model.init(context, this);
    }

    /**
     * nextPage is called first, and loadContentDetail gets false as its last argument. loadMore
     * resets the page and passes true instead. Both also request the robot list.
     */
    public void loadFirstPage(int robotId, String childNo, int pageSize) {
        view.loading();
        model.nextPage();
        model.loadContentDetail(robotId, childNo, pageSize, false);
        model.loadRobotList();
    }

    public void loadMore(int robotId, String childNo, int pageSize) {
        view.loading();
        model.resetPage();
        model.loadContentDetail(robotId, childNo, pageSize, true);
        model.loadRobotList();
    }

    public void onError2(int errcode, String errstr) {
        LogUtil.error(TAG, "errCode = " + errcode + " errStr = " + errstr);
        // 10014 and -2 mean no data; any other code, such as -1, goes to view.onError with its
        // text.
        if (errcode == 10014 || errcode == -2) {
            view.noData();
        } else {
            view.onError(errcode, errstr);
        }
        view.loadOver();
    }

    public void onNetError(int err) {
        LogUtil.error(TAG, "onNetError = " + err);
        view.loadOver();
        view.noNet();
    }

    public void onDataInitialized(ContentDetailBean body) {
        LogUtil.debug(TAG, "initData");
        view.initData(body);
        view.loadOver();
    }

    public void onDataAdded(ContentDetailBean body) {
        LogUtil.debug(TAG, "addData");
        view.addData(body);
        view.loadOver();
    }

    public void search(String word) {
        model.startPlay(word);
    }

    public void refresh() {
        model.endPlay();
    }

    /**
     * After release both fields are null, so every other method here would throw. Nothing may call
     * into the presenter afterwards.
     */
    public void release() {
        model = null;
        view = null;
    }

    public interface DetailView {

        void initData(ContentDetailBean data);

        void addData(ContentDetailBean data);

        void onError(int code, String err);

        void loading();

        void loadOver();

        void noNet();

        void noData();
    }
}
