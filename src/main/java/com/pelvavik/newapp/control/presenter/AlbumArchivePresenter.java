/*
 * Requests one page of the album archive for a given kid, cid, month and userbaseid. It passes
 * those values and the view to AlbumArchiveModel, which reports to the view directly.
 * AlbumArchiveView receives the total, the page's beans and the paging numbers, or else an empty
 * or error state.
 */
package com.pelvavik.newapp.control.presenter;

import android.content.Context;

import com.pelvavik.newapp.control.base.BasePresenter;
import com.pelvavik.newapp.control.base.BaseView;
import com.pelvavik.newapp.control.bean.AlbumArchiveBean;
import com.pelvavik.newapp.control.model.AlbumArchiveModel;

import java.util.List;

public class AlbumArchivePresenter extends BasePresenter<AlbumArchivePresenter.AlbumArchiveView, AlbumArchiveModel> {

    private AlbumArchiveModel model;

    public AlbumArchivePresenter(Context context, AlbumArchiveView view) {
        super(context, view);
        model = new AlbumArchiveModel(context);
    }

    public void loadArchive(int kid, int cid, String month, int userbaseid, int page) {
        model.loadArchive(kid, cid, month, userbaseid, page, getView());
    }

    public interface AlbumArchiveView extends BaseView {

        void showEmpty();

        void showArchive(int total, List<AlbumArchiveBean.DataBean> beans, int page, int pageCount);

        void showError(int code, String msg);
    }
}
