/*
 * Cancels sign marks for a kid and a list of ids through FaceMarkModel, which is built with this
 * presenter. notifySuccess and notifyError forward the model's outcome to SignCancelView
 * unchanged.
 */
package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.model.FaceMarkModel;

import java.util.List;

public class SignCancelPresenter {
    SignCancelView view;
    FaceMarkModel model;

    public SignCancelPresenter(Activity activity, SignCancelView view) {
        this.view = view;
        model = new FaceMarkModel(this, activity);
        this.view = view;
    }

    public void cancelSign(String kid, List<String> ids) {
        model.cancelMark(kid, ids);
    }

    public void notifySuccess(String s) {
        view.onSignCancelSuccess(s);
    }

    public void notifyError(String err) {
        view.onSignCancelError(err);
    }

    public interface SignCancelView {
        void onSignCancelSuccess(String s);
        void onSignCancelError(String err);
    }
}
