/*
 * Signs via FaceMarkModel2. sign starts markFace, which calls notifySuccess on status 200, or
 * notifyError with the server message or a fixed text; both forward to SignView. When offline,
 * markFace only shows a toast, so neither view method is called.
 */
package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.model.FaceMarkModel2;

import java.util.List;

public class SignPresenter {
    FaceMarkModel2 model;
    SignView view;

    public SignPresenter(Activity activity, SignView view) {
        this.view = view;
        model = new FaceMarkModel2(this, activity);
        this.view = view;
    }

    public void sign(String id, List<String> ciphers) {
        model.markFace(id, ciphers);
    }

    public void notifySuccess(String msg) {
        view.onSignSuccess(msg);
    }

    public void notifyError(String error) {
        view.onSignError(error);
    }

    public interface SignView {
        void onSignSuccess(String res);

        void onSignError(String err);
    }
}
