package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.bean.FoodBean;
import com.pelvavik.newapp.control.model.FoodListModel;

public class FoodSubmitPresenter {
    FoodListModel model;
    FoodSubmitView view;

    public interface FoodSubmitView {
        void onSuccess(FoodBean bean);

        void onError(String message);
    }

    public FoodSubmitPresenter(Activity context, FoodSubmitView view) {
        this.view = view;
        this.model = new FoodListModel(this, context);
    }

    public void notifySuccess(FoodBean bean) {
        view.onSuccess(bean);
    }

    public void notifyError(String msg) {
        view.onError(msg);
    }

    public void loadFoodList(String date, String type, String userId) {
        model.loadFoodList(date, type, userId);
    }

}
