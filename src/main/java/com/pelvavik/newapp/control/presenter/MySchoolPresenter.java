/*
 * Loads the schools for a user through a MySchoolModel and relays the outcome to MySchoolView. The
 * model is given this presenter, and notifySuccess and notifyError pass a MySchoolBean or an error
 * message to the view unchanged.
 */
package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.bean.MySchoolBean;
import com.pelvavik.newapp.control.model.MySchoolModel;

public class MySchoolPresenter {
    MySchoolModel model;
    MySchoolView view;

    public interface MySchoolView {
        void onMySchoolSuccess(MySchoolBean bean);
        void onMySchoolError(String message);
    }

    public MySchoolPresenter(Activity context,MySchoolView view) {
        this.model = new MySchoolModel(this, context);
        this.view = view;
    }

    public void notifySuccess(MySchoolBean bean) {
        view.onMySchoolSuccess(bean);
    }

    public void notifyError(String msg) {
        view.onMySchoolError(msg);
    }
    /**
     * The user id is passed straight to the model without checks.
     */
    public void loadSchools(String userId) {
        model.loadSchools(userId);
    }

}
