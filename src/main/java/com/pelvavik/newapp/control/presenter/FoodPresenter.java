package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.bean.FoodBean;
import com.pelvavik.newapp.control.model.FoodQueryModel;

public class FoodPresenter {
    FoodQueryModel model;
    FoodView view;

    public interface FoodView {
        void onSuccess(FoodBean bean);
        void onError(String message);
    }

    public FoodPresenter(Activity context,FoodView view) {
        this.view = view;
        this.model = new FoodQueryModel(this, context);
    }

    public void notifySuccess(FoodBean bean) {
        view.onSuccess(bean);
    }

    public void notifyError(String msg) {
        view.onError(msg);
    }

    public void loadFoods(String date, String type) {
        model.loadFoods(date, type);
    }

}
