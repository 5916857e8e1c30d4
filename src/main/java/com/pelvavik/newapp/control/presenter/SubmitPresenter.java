/*
 * Uploads content with a list of file paths through FileUploader, which is built with this
 * presenter. notifySuccess and notifyError forward its result to SubmitView's showSuccess and
 * showError2.
 */
package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.model.FileUploader;

import java.util.List;

public class SubmitPresenter {
    SubmitView view;
    FileUploader model;

    public SubmitPresenter(Activity activity, SubmitView view) {
        this.view = view;
        model = new FileUploader(this, activity);
    }

    public void submit(String content, String cid, String shid, String name, List<String> path) {
        model.upload(content, cid, shid, name, path);
    }

    public void notifySuccess(String res) {
        view.showSuccess(res);
    }

    public void notifyError(String err) {
        view.showError2(err);
    }

    public interface SubmitView {
        void showSuccess(String res);

        void showError2(String err);
    }
}
