package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.model.ContentPublishModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Relays between ContentPublishModel and the view. The model is given this presenter and reports
 * through onPublishSuccess and onPublishFailed, which forward to the view unchanged.
 */
public class UploadPresenter {
    UploadView view;
    ContentPublishModel model;

    public UploadPresenter(Activity activity, UploadView view) {
        this.view = view;
        model = new ContentPublishModel(this, activity);
    }

    public void upload(String content, String cid, String shid, String name, ArrayList<File> files) {
        model.publishContent(content, cid, shid, name, files);
    }

    public void onPublishSuccess(String o) {
        view.onAddSuccess(o);
    }

    public void onPublishFailed(String error) {
        view.onAddError(error);
    }

    public interface UploadView {
        void onAddSuccess(String o);

        void onAddError(String err);
    }
}
