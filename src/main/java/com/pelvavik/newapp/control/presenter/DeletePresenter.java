/*
 * Deletes a list of cipher codes through DeleteListModel, which is built with this presenter.
 * notifySuccess and notifyError pass the outcome to DeleteView unchanged.
 */
package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.model.DeleteListModel;

import java.util.List;

public class DeletePresenter {
    Activity activity;
    DeleteView view;
    DeleteListModel model;

    public DeletePresenter(Activity activity, DeleteView view) {
        model = new DeleteListModel(this, activity);
        this.activity = activity;
        this.view = view;
    }

    /**
     * The list is handed to the model as given; nothing here checks for null or empty input.
     */
    public void delete(List<String> cipherCodes) {
        model.deleteList(cipherCodes);
    }

    public void notifySuccess(String o) {
        view.onDelSuccess(o);

    }

    public void notifyError(String err) {
        view.onDelError(err);
    }

    public interface DeleteView {
        void onDelSuccess(String o);

        void onDelError(String err);
    }
}
