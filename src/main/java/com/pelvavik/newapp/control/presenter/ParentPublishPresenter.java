/*
 * Publishes a parent's post through a TaskUploadModel and reports the outcome to
 * ParentPublishView. The model holds this presenter, and onSuccess and onFailure forward the
 * result or error message to the view unchanged.
 */
package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.model.TaskUploadModel;

import java.io.File;
import java.util.ArrayList;

public class ParentPublishPresenter{
    TaskUploadModel model;
    ParentPublishView view;

    public interface ParentPublishView {
        void onParentPublishSuccess(String message);
        void onParentPublishError(String message);
    }

    public ParentPublishPresenter(Activity context,ParentPublishView view) {
        this.model = new TaskUploadModel(this, context);
        this.view = view;
    }

    public void onSuccess(String message) {
        view.onParentPublishSuccess(message);
    }

    public void onFailure(String msg) {
        view.onParentPublishError(msg);
    }
    /**
     * Text fields and the file list go to uploadTask in the same order, with no checks here on
     * empty content or an empty list.
     */
    public void publish(String account, String file_id,String content,String photos,String videos,ArrayList<File> files) {
        model.uploadTask(account,file_id,content,photos,videos,files);
    }

}
