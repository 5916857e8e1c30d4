/*
 * Relays an activity query between the view and ActivityListModel. submitAction starts the query,
 * and onActionLoaded and onError forward a result or an error text to ActionView unchanged. The
 * model is constructed with this presenter, so it holds a reference back to it.
 */
package com.pelvavik.newapp.control.presenter;

import android.content.Context;

import com.pelvavik.newapp.control.bean.ActionBean;
import com.pelvavik.newapp.control.model.ActivityListModel;

public class ActionPresenter {

    ActivityListModel model;
    ActionView view;

    public ActionPresenter(ActionView view, Context context) {
        this.view = view;
        model = new ActivityListModel(this, context);
    }

    public void submitAction(String kid, String cid, String shid) {
        model.queryActivities(kid, cid, shid);
    }

    public void onActionLoaded(ActionBean body) {
        view.showAction(body);
    }

    public void onError(String error) {
        view.showError(error);
    }

    public interface ActionView {
        void showAction(ActionBean body);

        void showError(String err);
    }
}
