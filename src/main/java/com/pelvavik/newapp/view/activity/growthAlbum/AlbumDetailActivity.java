/*
 * Shows a grid of photos for one face id and lets the user select photos to delete, mark or unmark
 * them. The Intent supplies the title, the face id and whether the teacher or parent loader is
 * used. getData asks ImgPresenter for one page filtered by mark, and loadParentFinish or
 * loadTeacherFinish rebuilds photoList and refreshes the adapter. The isEdit flag decides whether
 * a grid tap opens VpImgActivity or toggles a photo's selection, and showBottom flips it while
 * swapping the two bottom popups. Delete, sign and cancel-sign gather the selected ids, call their
 * presenter, and on success clear ids and reload the grid.
 */
package com.pelvavik.newapp.view.activity.growthAlbum;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.PhotoDetailAdater;
import com.pelvavik.newapp.control.bean.ImgParentBean;
import com.pelvavik.newapp.control.bean.ImgTeachDetailBean;
import com.pelvavik.newapp.control.bean.PhotoBean;
import com.pelvavik.newapp.control.presenter.DeletePresenter;
import com.pelvavik.newapp.control.presenter.ImgPresenter;
import com.pelvavik.newapp.control.presenter.SignCancelPresenter;
import com.pelvavik.newapp.control.presenter.SignPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
  ImgPresenter.ImgView, DeletePresenter.DeleteView, SignCancelPresenter.SignCancelView, SignPresenter.SignView {

  /**
   * Filter value sent with every load, set to 1 or 0 by the sign popup buttons; it also decides
   * whether rb_sign unmarks (1) or marks (0) the selection.
   */
  int mark = 1;
  String faceid = "";
  /**
   * Sent as strings with num, so a load asks for page "0" with size "20"; nothing here changes
   * page.
   */
  int page = 0;
  int num = 20;
  ImgPresenter presenter;
  boolean isTeacher;

  List<PhotoBean> photoList = new ArrayList<>();
  PhotoDetailAdater adater;
  @BindView(R.id.gv_content)
  GridView gvContent;
  @BindView(R.id.ll_content)
  LinearLayout llContent;
  @BindView(R.id.tv_none)
  TextView tvNone;
  @BindView(R.id.tv_left_fun)
  TextView tvLeftFun;
  @BindView(R.id.title_header)
  TextView titleHeader;
  @BindView(R.id.tv_right_fun)
  TextView tvRightFun;


  PopupWindow popupEdit;
  PopupWindow popSign;
  Handler popHandler = new Handler();
  /**
   * True means browse mode, where taps open the viewer; false means selection mode. showBottom
   * inverts it after acting on the old value.
   */
  boolean isEdit = true;
  DeletePresenter delImgPersenter;
  SignPresenter signPersenter;
  SignCancelPresenter cancelSignPresenter;
  RadioButton rbSign;
  /**
   * Scratch list that getIds rebuilds before each delete or sign request; the success callbacks
   * clear it.
   */
  List<String> ids = new ArrayList<>();


  @Override
  protected int getLayout() {
    return R.layout.activity_album_detail;
  }

  @Override
  protected void initRes() {

  }

  @Override
  protected void initView() {
    tvLeftFun.setVisibility(View.VISIBLE);
    tvRightFun.setVisibility(View.VISIBLE);
    tvRightFun.setText(getString(R.string.album_edit));
    Intent intent = getIntent();
    String title = intent.getStringExtra("title");
    faceid = intent.getStringExtra("faceId");
    // Defaults to true when the extra is absent, so the teacher loader is used.
    isTeacher = intent.getBooleanExtra("isTeacher", true);
    if (title != null) {
      titleHeader.setText(title + "");
    }
    adater = new PhotoDetailAdater(photoList, getActivity());
    gvContent.setAdapter(adater);
    presenter = new ImgPresenter(isTeacher, this, this);
    delImgPersenter = new DeletePresenter(this, this);
    signPersenter = new SignPresenter(this, this);
    cancelSignPresenter = new SignCancelPresenter(this, this);
    getData();
    gvContent.setOnItemClickListener(this);
    // Role "0" gets no edit button and no sign popup; other roles get both.
    if (UserManager.getInstance(getActivity()).getUserData().getDataBean().getRole().equals("0")) {
      tvRightFun.setVisibility(View.GONE);
    } else {
      tvRightFun.setVisibility(View.VISIBLE);
      // Deferred with post so the popup opens only after llContent is attached, since
      // showAtLocation needs an anchor view that is in a window.
      llContent.post(new Runnable() {
        @Override
        public void run() {
          showSignPop();
        }
      });
    }


  }


  /**
   * A null list keeps the grid as it is and shows the empty label only if it holds nothing; an
   * empty list clears the grid, shows the label and a toast; otherwise the grid is replaced with
   * fresh unselected PhotoBeans.
   */
  @Override
  public void loadParentFinish(List<ImgParentBean.DataBean> list) {
    if (list != null) {
      if (list.size() <= 0) {
        photoList.clear();
        adater.notifyDataSetChanged();
        tvNone.setVisibility(View.VISIBLE);
        ToastUtil.showToast(getActivity(), "没有更多数据啦");
        return;
      }

      tvNone.setVisibility(View.GONE);
      photoList.clear();
      for (int i = 0; i < list.size(); i++) {
        ImgParentBean.DataBean dataBean = list.get(i);
        String id = dataBean.getId();
        Log.e("---id---", id + "");
        String thumbnail = dataBean.getThumbnail();
        String url = dataBean.getUrl();
        PhotoBean photoBean = new PhotoBean(id, thumbnail, url, false);
        photoList.add(photoBean);
      }

    } else {
      if (photoList.size() == 0) {
        tvNone.setVisibility(View.VISIBLE);
      }
    }
    adater.notifyDataSetChanged();
  }

  /**
   * Follows the same rules as loadParentFinish for teacher-side data: null keeps the grid, empty
   * clears it with a toast, otherwise the grid is replaced with unselected items.
   */
  @Override
  public void loadTeacherFinish(List<ImgTeachDetailBean.DataBean> list) {
    if (list != null) {
      if (list.size() > 0) {
        photoList.clear();
        tvNone.setVisibility(View.GONE);
        for (int i = 0; i < list.size(); i++) {
          ImgTeachDetailBean.DataBean dataBean = list.get(i);
          String id = dataBean.getId();
          String thumbnail = dataBean.getThumbnail();
          String url = dataBean.getUrl();
          PhotoBean photoBean = new PhotoBean(id, thumbnail, url, false);
          photoList.add(photoBean);
        }
        adater.notifyDataSetChanged();
        Log.e("---photoList--", photoList.size() + "");
      } else {
        photoList.clear();
        adater.notifyDataSetChanged();
        tvNone.setVisibility(View.VISIBLE);
        ToastUtil.showToast(getActivity(), "没有更多数据啦");
      }
    } else {
      if (photoList.size() == 0) {
        tvNone.setVisibility(View.VISIBLE);
      }
      adater.notifyDataSetChanged();
    }

  }

  @Override
  public void netError(String msg) {
    ToastUtil.showToast(getActivity(), msg);
  }


  @Override
  public void onDelError(String msg) {
    ToastUtil.showToast(getActivity(), msg);
  }

  /**
   * Clears the sent ids and reloads, so deleted photos drop out of the grid.
   */
  @Override
  public void onDelSuccess(String data) {
    ids.clear();
    ToastUtil.showToast(getActivity(), data);
    getData();
  }

  @Override
  public void onSignCancelError(String msg) {
    ToastUtil.showToast(getActivity(), msg);
  }

  @Override
  public void onSignCancelSuccess(String data) {
    ids.clear();
    ToastUtil.showToast(getActivity(), data);
    getData();
  }

  @Override
  public void onSignError(String msg) {
    ToastUtil.showToast(getActivity(), msg);
  }

  @Override
  public void onSignSuccess(String data) {
    ids.clear();
    ToastUtil.showToast(getActivity(), data);
    getData();
  }

  /**
   * Empties photoList before the request, so a null result afterwards always shows the empty
   * label.
   */
  private void getData() {
    photoList.clear();
    presenter.loadImages(faceid, mark + "", page + "", num + "");
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops any delayed popup runnable from showBottom so it cannot run on a destroyed activity,
    // then closes open windows so none outlive the activity.
    popHandler.removeCallbacksAndMessages(null);
    if (delDialog != null && delDialog.isShowing()) {
      delDialog.dismiss();
    }
    if (popupEdit != null && popupEdit.isShowing()) {
      popupEdit.dismiss();
    }
    if (popSign != null && popSign.isShowing()) {
      popSign.dismiss();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ImageView ivChoice = view.findViewById(R.id.iv_choice);
    ImageView ivNotChoice = view.findViewById(R.id.iv_not_choice);
    if (isEdit) {
      Intent intent = new Intent(getActivity(), VpImgActivity.class);
      intent.putExtra("index", position);
      Bundle bundle = new Bundle();
      // The whole current list goes to the viewer with the tapped index, so it can page through
      // all loaded photos.
      bundle.putSerializable("list", (Serializable) photoList);
      intent.putExtras(bundle);
      startActivity(intent);
    } else {
      if (ivChoice.getVisibility() == View.GONE) {
        ivChoice.setVisibility(View.VISIBLE);
        photoList.get(position).setMark(true);
      } else {
        ivChoice.setVisibility(View.GONE);
        photoList.get(position).setMark(false);
      }
      ivNotChoice.setVisibility(ivChoice.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

  }

  @OnClick({R.id.tv_left_fun, R.id.tv_right_fun})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_left_fun:
        finish();
        break;
      case R.id.tv_right_fun:
        showBottom();
        break;
    }
  }

  private void showBottom() {
    // Cancels a popup still pending from an earlier toggle, so rapid taps leave just one popup
    // scheduled.
    popHandler.removeCallbacksAndMessages(null);
    if (isEdit) {
      if (popSign != null && popSign.isShowing()) {
        popSign.dismiss();
      }
      // The delete popup opens 500 ms after the sign popup is dismissed.
      popHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          showDelPop();
        }
      }, 500);
      tvRightFun.setText(getString(R.string.album_cancel));
      if (adater != null) {
        adater.setAllEditable(true);
        adater.notifyDataSetChanged();
      }
    } else {
      if (popupEdit != null && popupEdit.isShowing()) {
        popupEdit.dismiss();
      }
      popHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          showSignPop();
        }
      }, 500);
      tvRightFun.setText(getString(R.string.album_edit));
      if (adater != null) {
        adater.setAllEditable(false);
        // Leaving selection mode also clears every mark, so earlier selections are not sent by a
        // later request.
        adater.setAllMarked(false);
        adater.notifyDataSetChanged();
      }
    }
    isEdit = !isEdit;
  }

  /**
   * Builds the delete popup once and reuses it; calling it while the popup is showing closes it
   * instead.
   */
  public void showDelPop() {
    if (popupEdit == null) {
      View view = View.inflate(getActivity(), R.layout.pop_del_view, null);
      RadioButton del = view.findViewById(R.id.rb_del);
      rbSign = view.findViewById(R.id.rb_sign);
      if (mark == 1) {
        rbSign.setText(getString(R.string.album_mark_not));
      } else {
        rbSign.setText(getString(R.string.album_mark));
      }
      del.setOnClickListener(onMyClickListener);
      rbSign.setOnClickListener(onMyClickListener);
      popupEdit = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, false);
      popupEdit.setBackgroundDrawable(new BitmapDrawable());
      // 设置popupView可点
      popupEdit.setTouchable(true);
      // 设置动画
      popupEdit.setAnimationStyle(R.style.pop_style);
    } else {
      if (popupEdit.isShowing()) {
        popupEdit.dismiss();
        return;
      } else {
        if (rbSign != null) {
          // The label is refreshed on each reopen, because the sign popup can change mark between
          // openings.
          rbSign.setText(mark == 1 ? getString(R.string.album_mark_not) : getString(R.string.album_mark));
        }
      }
    }
    popupEdit.showAtLocation(llContent, Gravity.BOTTOM, 0, 0);
  }


  /**
   * Lazily builds the popup that switches the mark filter; like showDelPop, calling it while it is
   * showing only closes it.
   */
  public void showSignPop() {
    if (popSign == null) {
      View viewSign = View.inflate(getActivity(), R.layout.pop_sign_view, null);
      RadioButton rbSure = viewSign.findViewById(R.id.rb_sign_ture);
      RadioButton rbCancel = viewSign.findViewById(R.id.rb_sign_flase);
      // Preselected to match the initial mark value of 1.
      rbSure.setChecked(true);
      rbCancel.setOnClickListener(onMyClickListener);
      rbSure.setOnClickListener(onMyClickListener);

      popSign = new PopupWindow(viewSign, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, false);
      popSign.setBackgroundDrawable(new BitmapDrawable());
      // 设置popupView可点
      popSign.setTouchable(true);
      // 设置动画
      popSign.setAnimationStyle(R.style.pop_style);
    } else {
      if (popSign.isShowing()) {
        popSign.dismiss();
        return;
      }
    }
    popSign.showAtLocation(llContent, Gravity.BOTTOM, 0, 0);
  }

  /**
   * One listener serves the delete popup, the sign popup and the delete dialog, and dispatches on
   * the clicked view's id.
   */
  View.OnClickListener onMyClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.rb_cancel:
          if (delDialog != null && delDialog.isShowing()) {
            delDialog.dismiss();
          }
          break;
        case R.id.rb_del:
          showDelDialog();
          break;
        case R.id.rb_sure:
          if (delDialog != null && delDialog.isShowing()) {
            delDialog.dismiss();
          }
          // The dialog closes before the request, so it does not stay open while the delete runs.
          delImage();
          break;
        case R.id.rb_sign:
          if (mark == 1) {
            cancelSignImage();
          } else {
            signImage();
          }
          break;
        case R.id.rb_sign_ture:
          // Switching the filter reloads the grid from the first page with the new mark value.
          mark = 1;
          getData();
          break;
        case R.id.rb_sign_flase:
          mark = 0;
          getData();
          break;

      }
    }
  };
  Dialog delDialog;

  /**
   * Builds the confirmation dialog once with the confirm button preselected; a call while it is
   * showing closes it.
   */
  private void showDelDialog() {
    if (delDialog == null) {
      delDialog = new Dialog(getActivity(), R.style.loading_dialog);
      View view = View.inflate(getActivity(), R.layout.dialog_image_del, null);
      RadioGroup radioGroup = view.findViewById(R.id.rg);
      RadioButton rbSure = view.findViewById(R.id.rb_sure);
      RadioButton rbCancel = view.findViewById(R.id.rb_cancel);
      radioGroup.check(R.id.rb_sure);
      rbSure.setOnClickListener(onMyClickListener);
      rbCancel.setOnClickListener(onMyClickListener);
      delDialog.setContentView(view);
    } else {
      if (delDialog.isShowing()) {
        delDialog.dismiss();
        return;
      }
    }
    delDialog.show();

  }

  /**
   * Collects ids of marked beans in grid order; with photos 0 and 2 marked, ids holds their two
   * ids in that order.
   */
  private void getIds() {
    ids.clear();
    for (int i = 0; i < photoList.size(); i++) {
      PhotoBean photoBean = photoList.get(i);
      if (photoBean.isMark()) {
        String id = photoBean.getId();
        ids.add(id);
        Log.e("--i--", i + "--id-------" + id);
      }
    }
  }

  private void signImage() {
    getIds();
    // With nothing selected, only a toast is shown and no request is sent.
    if (ids.size() == 0) {
      ToastUtil.showToast(getActivity(), getString(R.string.album_select_picture));
      return;
    }
    signPersenter.sign(faceid, ids);
  }

  private void cancelSignImage() {
    getIds();
    Log.e("----ids------", ids.size() + "");
    if (ids.size() == 0) {
      ToastUtil.showToast(getActivity(), getString(R.string.album_select_picture));
      return;
    }
    cancelSignPresenter.cancelSign(faceid, ids);
  }

  private void delImage() {
    getIds();
    if (ids.size() == 0) {
      ToastUtil.showToast(getActivity(), getString(R.string.album_select_picture));
      return;
    }
    // Unlike sign and cancel-sign, the delete request carries only the ids, not faceid.
    delImgPersenter.delete(ids);

  }
}
