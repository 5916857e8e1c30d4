package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.bean.BreedHomeParentListBean;
import com.pelvavik.newapp.control.model.ChildListModel;

public class BreedHomeParentPresenter {
    ChildListModel model;
    BreedHomeParentView view;

    public interface BreedHomeParentView {
        void onSuccess(BreedHomeParentListBean bean);
        void onError(String message);
    }

    public BreedHomeParentPresenter(Activity context,BreedHomeParentView view) {
        this.model = new ChildListModel(context, this);
        this.view = view;
    }

    public void notifySuccess(BreedHomeParentListBean bean) {
        view.onSuccess(bean);
    }

    public void notifyError(String msg) {
        view.onError(msg);
    }
    public void loadChildList(String schoolId,String classId,String fileId,String userId) {
        model.loadChildList(schoolId, classId,fileId,userId);
    }

}
