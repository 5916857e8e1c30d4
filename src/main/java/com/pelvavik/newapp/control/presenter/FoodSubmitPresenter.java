/*
 * Loads a food page for a date, type and user through a FoodListModel and relays the outcome to
 * FoodSubmitView. The model is constructed with this presenter, and onSuccess and onFailure
 * forward a FoodBean or an error message unchanged.
 */
package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.bean.FoodBean;
import com.pelvavik.newapp.control.model.FoodListModel;

public class FoodSubmitPresenter {
    FoodListModel model;
    FoodSubmitView view;

    public interface FoodSubmitView {
        void onFoodPageLoaded(FoodBean bean);

        void onFoodPageLoadFailed(String message);
    }

    public FoodSubmitPresenter(Activity context, FoodSubmitView view) {
        this.view = view;
        this.model = new FoodListModel(this, context);
    }

    public void onSuccess(FoodBean bean) {
        view.onFoodPageLoaded(bean);
    }

    public void onFailure(String msg) {
        view.onFoodPageLoadFailed(msg);
    }

    /**
     * Arguments reach the model's loadFoodList in the same order.
     */
    public void loadFoodPage(String date, String type, String userId) {
        model.loadFoodList(date, type, userId);
    }

}
