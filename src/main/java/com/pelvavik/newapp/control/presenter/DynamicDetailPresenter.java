/*
 * Loads one dynamic's detail for the logged-in user. loadDetail reads the user's id and base id
 * from UserManager and passes them, the dynamic id and this presenter to DynamicDetailModel.
 * showPage and showError forward results to the view, and clear cancels the request.
 */
package com.pelvavik.newapp.control.presenter;

import android.content.Context;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.base.BasePresenter;
import com.pelvavik.newapp.control.base.BaseView;
import com.pelvavik.newapp.control.bean.DynamicBean;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.model.DynamicDetailModel;

public class DynamicDetailPresenter extends BasePresenter<DynamicDetailPresenter.DynamicDetailView,
        DynamicDetailModel> {

    private DynamicDetailModel model;

    public DynamicDetailPresenter(Context context, DynamicDetailView view) {
        super(context, view);
    }

    public void loadDetail(int id) {
        LoginBean.DataBean bean = UserManager.getInstance(getContext()).getUserData().getDataBean();
        // Without a logged-in user bean, a toast is shown and no request is made.
        if(bean == null){
            getView().showToast(getContext().getString(R.string.err_param_err));
            return;
        }
        String user_id = bean.getId();
        String baseid = bean.getUser_base_id();

        obtainModel().loadDetail(user_id, id, baseid, this);
    }

    public void showPage(DynamicBean.DataBean.PageBean bean) {
        getView().showPage(bean);
    }

    public void showError(int code, String msg) {
        getView().showError(code, msg);
    }

    /**
     * The constructor does not create the model; it is created on first use here. As a result,
     * calling clear on a presenter that never loaded still builds a model before cancelling.
     */
    protected DynamicDetailModel obtainModel() {
        if (model == null) {
            model = new DynamicDetailModel(getContext());
        }
        return model;
    }

    public interface DynamicDetailView extends BaseView {

        void showPage(DynamicBean.DataBean.PageBean page);

        void showError(int code, String msg);

        void showToast(String msg);
    }

    public void clear() {
        obtainModel().cancelRequest();
    }

}
