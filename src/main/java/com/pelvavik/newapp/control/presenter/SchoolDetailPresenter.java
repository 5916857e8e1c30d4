/*
 * Loads school detail for a school, user and account through a SchoolStyleModel and relays the
 * outcome to SchoolDetailView. The model is given this presenter, and notifySuccess and
 * notifyError forward a SchoolDetailBean or an error message unchanged.
 */
package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.bean.SchoolDetailBean;
import com.pelvavik.newapp.control.model.SchoolStyleModel;

public class SchoolDetailPresenter {
    SchoolStyleModel model;
    SchoolDetailView view;

    public interface SchoolDetailView {
        void onDetailSuccess(SchoolDetailBean bean);
        void onDetailError(String message);
    }

    public SchoolDetailPresenter(Activity context,SchoolDetailView view) {
        this.model = new SchoolStyleModel(this, context);
        this.view = view;
    }

    public void notifySuccess(SchoolDetailBean bean) {
        view.onDetailSuccess(bean);
    }

    public void notifyError(String msg) {
        view.onDetailError(msg);
    }
    /**
     * The three arguments are handed to the model in the same order.
     */
    public void loadSchoolList(String schoolId,String userId,String account) {
        model.loadSchoolList(schoolId, userId,account);
    }

}
