/*
 * Forwards a child-list request for a school, class, file and user to a ChildListModel and passes
 * the model's outcome to the view. The model is given this presenter, and onSuccess and onFailure
 * hand a loaded bean or an error message to the view unchanged.
 */
package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.bean.BreedHomeParentListBean;
import com.pelvavik.newapp.control.model.ChildListModel;

public class BreedHomeParentPresenter {
    ChildListModel model;
    BreedHomeParentView view;

    public interface BreedHomeParentView {
        void onParentListLoaded(BreedHomeParentListBean bean);
        void showError(String message);
    }

    public BreedHomeParentPresenter(Activity context,BreedHomeParentView view) {
        this.model = new ChildListModel(context, this);
        this.view = view;
    }

    public void onSuccess(BreedHomeParentListBean bean) {
        view.onParentListLoaded(bean);
    }

    public void onFailure(String msg) {
        view.showError(msg);
    }
    /**
     * The four ids go to the model in the same order, with no null or empty checks here.
     */
    public void getInteractiveList(String schoolId,String classId,String fileId,String userId) {
        model.loadChildList(schoolId, classId,fileId,userId);
    }

}
