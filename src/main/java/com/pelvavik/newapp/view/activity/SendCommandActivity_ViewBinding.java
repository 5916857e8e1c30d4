/*
 * Binds the views of the send-command screen into a SendCommandActivity and wires their clicks,
 * then undoes both on request. The constructor finds each view by resource id under the given
 * source view, casts it to its field's type and stores it in the activity. Fifteen of these views
 * also get a debouncing click listener that forwards to the activity's one onViewClicked method,
 * which has to tell them apart by view id. The private View fields keep those clickable views so
 * that unbind can detach their listeners after it clears the activity's fields, and unbind may run
 * only once per binding.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class SendCommandActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private SendCommandActivity target;

  /**
   * Kept only so unbind can remove the listener from the same view it was set on; each View field
   * below does the same job for one clickable view.
   */
  private View leftFunView;

  private View nanshanDanceView;

  private View nkDanceView;

  private View stopDanceView;

  private View takePhotoView;

  private View startSpeechView;

  private View stopSpeechchView;

  private View stopSpeechView;

  private View takeVideoView;

  private View arrowRightView;

  private View arrowLeftView;

  private View arrowUpView;

  private View arrowDownView;

  private View arrowStopView;

  private View exitSendCommandView;

  /**
   * If a view is missing from source or has the wrong class, the lookup throws with the quoted
   * description that names the field, so the layout must contain all twenty ids.
   */
  public SendCommandActivity_ViewBinding(SendCommandActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field assignment and the click binding, which is why the
    // description names the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    leftFunView = view;
    // DebouncingOnClickListener drops any further click that arrives before the main thread has
    // handled the previous one, across all such listeners, so rapid taps do not run onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views get no listener, so one typed lookup stores each of them directly and no
    // View field is kept for them.
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.imgFun = Utils.findRequiredViewAsType(source, R.id.img_fun, "field 'imgFun'", ImageView.class);
    target.tvRightFun = Utils.findRequiredViewAsType(source, R.id.tv_right_fun, "field 'tvRightFun'", TextView.class);
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_nanshan_dance, "field 'tvNanshanDance' and method 'onViewClicked'");
    target.tvNanshanDance = Utils.castView(view, R.id.tv_nanshan_dance, "field 'tvNanshanDance'", TextView.class);
    nanshanDanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nk_dance, "field 'tvNkDance' and method 'onViewClicked'");
    target.tvNkDance = Utils.castView(view, R.id.tv_nk_dance, "field 'tvNkDance'", TextView.class);
    nkDanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stop_dance, "field 'tvStopDance' and method 'onViewClicked'");
    target.tvStopDance = Utils.castView(view, R.id.tv_stop_dance, "field 'tvStopDance'", TextView.class);
    stopDanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "field 'tvTakePhoto' and method 'onViewClicked'");
    target.tvTakePhoto = Utils.castView(view, R.id.tv_take_photo, "field 'tvTakePhoto'", TextView.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_speech, "field 'tvStartSpeech' and method 'onViewClicked'");
    target.tvStartSpeech = Utils.castView(view, R.id.tv_start_speech, "field 'tvStartSpeech'", TextView.class);
    startSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvStopSpeechch and tvStopSpeech are separate ids, fields and listeners, and both are routed
    // to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_stop_speechch, "field 'tvStopSpeechch' and method 'onViewClicked'");
    target.tvStopSpeechch = Utils.castView(view, R.id.tv_stop_speechch, "field 'tvStopSpeechch'", TextView.class);
    stopSpeechchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stop_speech, "field 'tvStopSpeech' and method 'onViewClicked'");
    target.tvStopSpeech = Utils.castView(view, R.id.tv_stop_speech, "field 'tvStopSpeech'", TextView.class);
    stopSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_take_video, "field 'tvTakeVideo' and method 'onViewClicked'");
    target.tvTakeVideo = Utils.castView(view, R.id.tv_take_video, "field 'tvTakeVideo'", TextView.class);
    takeVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_arrow_right, "field 'imgArrowRight' and method 'onViewClicked'");
    target.imgArrowRight = Utils.castView(view, R.id.img_arrow_right, "field 'imgArrowRight'", ImageView.class);
    arrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_arrow_left, "field 'imgArrowLeft' and method 'onViewClicked'");
    target.imgArrowLeft = Utils.castView(view, R.id.img_arrow_left, "field 'imgArrowLeft'", ImageView.class);
    arrowLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_arrow_up, "field 'imgArrowUp' and method 'onViewClicked'");
    target.imgArrowUp = Utils.castView(view, R.id.img_arrow_up, "field 'imgArrowUp'", ImageView.class);
    arrowUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_arrow_down, "field 'imgArrowDown' and method 'onViewClicked'");
    target.imgArrowDown = Utils.castView(view, R.id.img_arrow_down, "field 'imgArrowDown'", ImageView.class);
    arrowDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_arrow_stop, "field 'imgArrowStop' and method 'onViewClicked'");
    target.imgArrowStop = Utils.castView(view, R.id.img_arrow_stop, "field 'imgArrowStop'", ImageView.class);
    arrowStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit_send_command, "field 'tvExitSendCommand' and method 'onViewClicked'");
    target.tvExitSendCommand = Utils.castView(view, R.id.tv_exit_send_command, "field 'tvExitSendCommand'", TextView.class);
    exitSendCommandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The edit text is bound last and gets no click listener.
    target.edt_time = Utils.findRequiredViewAsType(source, R.id.edt_time, "field 'edt_time'", EditText.class);
  }

  /**
   * Clears the activity's view fields first and then detaches every listener, so the views no
   * longer hold an anonymous listener that refers to the activity.
   */
  @Override
  public void unbind() {
    SendCommandActivity target = this.target;
    // A second call finds target already null and throws here, before it reaches
    // setOnClickListener on View fields that are by then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftFun = null;
    target.titleHeader = null;
    target.imgFun = null;
    target.tvRightFun = null;
    target.flTitle = null;
    target.tvNanshanDance = null;
    target.tvNkDance = null;
    target.tvStopDance = null;
    target.tvTakePhoto = null;
    target.tvStartSpeech = null;
    target.tvStopSpeechch = null;
    target.tvStopSpeech = null;
    target.tvTakeVideo = null;
    target.imgArrowRight = null;
    target.imgArrowLeft = null;
    target.imgArrowUp = null;
    target.imgArrowDown = null;
    target.imgArrowStop = null;
    target.tvExitSendCommand = null;
    target.edt_time = null;

    // Passing null removes the DebouncingOnClickListener set in the constructor, and the field is
    // then cleared too.
    leftFunView.setOnClickListener(null);
    leftFunView = null;
    nanshanDanceView.setOnClickListener(null);
    nanshanDanceView = null;
    nkDanceView.setOnClickListener(null);
    nkDanceView = null;
    stopDanceView.setOnClickListener(null);
    stopDanceView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    startSpeechView.setOnClickListener(null);
    startSpeechView = null;
    stopSpeechchView.setOnClickListener(null);
    stopSpeechchView = null;
    stopSpeechView.setOnClickListener(null);
    stopSpeechView = null;
    takeVideoView.setOnClickListener(null);
    takeVideoView = null;
    arrowRightView.setOnClickListener(null);
    arrowRightView = null;
    arrowLeftView.setOnClickListener(null);
    arrowLeftView = null;
    arrowUpView.setOnClickListener(null);
    arrowUpView = null;
    arrowDownView.setOnClickListener(null);
    arrowDownView = null;
    arrowStopView.setOnClickListener(null);
    arrowStopView = null;
    exitSendCommandView.setOnClickListener(null);
    exitSendCommandView = null;
  }
}
