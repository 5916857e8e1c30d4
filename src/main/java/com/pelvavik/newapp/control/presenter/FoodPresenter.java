/*
 * Asks a FoodQueryModel for foods by date and type and relays the outcome to FoodView. The model
 * receives this presenter, and onSuccess and onFailure pass the bean or message to the view
 * unchanged.
 */
package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.bean.FoodBean;
import com.pelvavik.newapp.control.model.FoodQueryModel;

public class FoodPresenter {
    FoodQueryModel model;
    FoodView view;

    public interface FoodView {
        void onFoodLoaded(FoodBean bean);
        void onFoodLoadFailed(String message);
    }

    public FoodPresenter(Activity context,FoodView view) {
        this.view = view;
        // The view is assigned before the model is built.
        this.model = new FoodQueryModel(this, context);
    }

    public void onSuccess(FoodBean bean) {
        view.onFoodLoaded(bean);
    }

    public void onFailure(String msg) {
        view.onFoodLoadFailed(msg);
    }

    public void loadFoods(String date, String type) {
        model.loadFoods(date, type);
    }

}
