package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.bean.BreedHomeTeacherListBean;
import com.pelvavik.newapp.control.model.HomeTeacherListModel;

public class BreedHomeTeacherPresenter {
    HomeTeacherListModel model;
    BreedHomeTeacherView view;

    public interface BreedHomeTeacherView {
        void onSuccess(BreedHomeTeacherListBean bean);
        void onError(String message);
    }

    public BreedHomeTeacherPresenter(Activity context,BreedHomeTeacherView view) {
        this.model = new HomeTeacherListModel(context, this);
        this.view = view;
    }

    public void notifySuccess(BreedHomeTeacherListBean bean) {
        view.onSuccess(bean);
    }

    public void notifyError(String msg) {
        view.onError(msg);
    }

    public void loadHomeTeacherList(String schoolId,String classId,String fileId) {
        model.loadHomeTeacherList(schoolId, classId,fileId);
    }

}
