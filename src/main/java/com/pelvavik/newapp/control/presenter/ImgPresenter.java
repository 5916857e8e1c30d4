/*
 * Loads album photos through AlbumDetailModel, with teacher or parent mode chosen once at
 * construction. Each loadImages call passes that flag along with its arguments. Teacher results go
 * to loadTeacherFinish and parent results to loadParentFinish, each with its own bean type, and
 * errors go to netError.
 */
package com.pelvavik.newapp.control.presenter;

import android.app.Activity;

import com.pelvavik.newapp.control.bean.ImgParentBean;
import com.pelvavik.newapp.control.bean.ImgTeachDetailBean;
import com.pelvavik.newapp.control.model.AlbumDetailModel;

import java.util.List;

public class ImgPresenter {
    private AlbumDetailModel model;
    private ImgView view;
    /**
     * Fixed for the presenter's lifetime; a view needing the other mode needs a new presenter.
     */
    boolean isTeacher;

    public ImgPresenter(boolean isTeacher, Activity activity, ImgView view) {
        this.isTeacher = isTeacher;
        model = new AlbumDetailModel(activity, this);
        this.view = view;
    }

    public void loadImages(String s, String kid, String cid, String physicsId) {
        model.loadPhotos(isTeacher, s, kid, cid, physicsId);
    }

    public void onTeacherLoaded(List<ImgTeachDetailBean.DataBean> datas) {
        view.loadTeacherFinish(datas);
    }

    public void onParentLoaded(List<ImgParentBean.DataBean> datas) {
        view.loadParentFinish(datas);
    }

    public void onNetError(String err) {
        view.netError(err);
    }

    public interface ImgView {
        void loadParentFinish(List<ImgParentBean.DataBean> datas);

        void loadTeacherFinish(List<ImgTeachDetailBean.DataBean> datas);

        void netError(String err);
    }
}
