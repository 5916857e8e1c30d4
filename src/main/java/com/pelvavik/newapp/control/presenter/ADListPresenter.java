/*
 * Starts loading the ad list by handing the view straight to ADListModel. Results, errors and the
 * empty case reach ADListView from the model without passing back through this presenter.
 */
package com.pelvavik.newapp.control.presenter;

import android.content.Context;

import com.pelvavik.newapp.control.base.BasePresenter;
import com.pelvavik.newapp.control.base.BaseView;
import com.pelvavik.newapp.control.model.ADListModel;
import com.pelvavik.newapp.model.entity.ADBean;

import java.util.List;

public class ADListPresenter extends BasePresenter<ADListPresenter.ADListView, ADListModel> {

    /**
     * Kept in a private field of its own and built in the constructor from the same context.
     */
    private ADListModel model;

    public ADListPresenter(Context context, ADListView view) {
        super(context, view);
        model = new ADListModel(context);
    }

    public void loadAds() {
        model.loadAds(getView());
    }

    public interface ADListView extends BaseView {

        void showError(int code, String msg);

        void showEmpty();

        void showAds(List<ADBean> datas);
    }
}
