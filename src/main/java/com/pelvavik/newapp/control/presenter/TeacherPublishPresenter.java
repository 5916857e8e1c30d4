/*
 * Publishes a teacher's task with title, content, school, user and attached files through a
 * TaskPublishModel and reports the outcome to TeacherPublishView. The model holds this presenter,
 * and onPublishSuccess and onPublishFailed pass the result or error message to the view unchanged.
 */
package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.model.TaskPublishModel;

import java.io.File;
import java.util.ArrayList;

public class TeacherPublishPresenter{
    TaskPublishModel model;
    TeacherPublishView view;

    public interface TeacherPublishView {
        void onTeacherPublishSuccess(String message);
        void onTeacherPublishError(String message);
    }

    public TeacherPublishPresenter(Activity context,TeacherPublishView view) {
        this.model = new TaskPublishModel(this, context);
        this.view = view;
    }

    public void onPublishSuccess(String message) {
        view.onTeacherPublishSuccess(message);
    }

    public void onPublishFailed(String msg) {
        view.onTeacherPublishError(msg);
    }
    /**
     * The file list and text fields reach publishTask unchanged, so an empty list or empty title
     * is left to the model.
     */
    public void publish(String title,String content,String schoolId,String userId,ArrayList<File> files) {
        model.publishTask(title, content,schoolId,userId,files);
    }

}
