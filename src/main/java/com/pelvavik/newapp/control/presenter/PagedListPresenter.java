/*
 * Starts a paged notification query through a NotifyQueryModel. The view itself is handed to the
 * model, so results and errors reach PagedListView directly instead of returning through this
 * presenter.
 */
package com.pelvavik.newapp.control.presenter;

import android.content.Context;

import com.pelvavik.newapp.control.model.NotifyQueryModel;

import org.json.JSONException;

public class PagedListPresenter {

    private NotifyQueryModel model;
    private Context context;
    private PagedListView view;

    public PagedListPresenter(Context context, PagedListView view) {
        this.context = context;
        this.view = view;
        // The model takes no constructor arguments and holds no reference to this presenter.
        model = new NotifyQueryModel();
    }

    public void queryNotify(int currentPage, int notifyId) {
        model.queryNotify(currentPage, notifyId, view);

    }

    public interface PagedListView {
        void onLoadError(int errCode, String errStr);

        void onNetError(int errStr);

        /**
         * onDataLoaded receives the raw response text and may throw JSONException while parsing
         * it.
         */
        void onDataLoaded(String rlt) throws JSONException;
    }
}
