/*
 * Forwards a teacher-list request for a school, class and file to a HomeTeacherListModel and sends
 * the outcome to the view. The model holds this presenter, and onLoadSuccess and onLoadFailed pass
 * a loaded bean or an error message to the view unchanged.
 */
package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.bean.BreedHomeTeacherListBean;
import com.pelvavik.newapp.control.model.HomeTeacherListModel;

public class BreedHomeTeacherPresenter {
    HomeTeacherListModel model;
    BreedHomeTeacherView view;

    public interface BreedHomeTeacherView {
        void onTeacherListLoaded(BreedHomeTeacherListBean bean);
        void showError(String message);
    }

    public BreedHomeTeacherPresenter(Activity context,BreedHomeTeacherView view) {
        this.model = new HomeTeacherListModel(context, this);
        this.view = view;
    }

    public void onLoadSuccess(BreedHomeTeacherListBean bean) {
        view.onTeacherListLoaded(bean);
    }

    public void onLoadFailed(String msg) {
        view.showError(msg);
    }

    /**
     * The three ids are passed through as given, with no validation at this layer.
     */
    public void getInteractiveList(String schoolId,String classId,String fileId) {
        model.loadHomeTeacherList(schoolId, classId,fileId);
    }

}
