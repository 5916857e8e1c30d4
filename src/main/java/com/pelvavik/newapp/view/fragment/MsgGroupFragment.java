/*
 * Runs a class voice-message screen: a paged list of voice notes that play one at a time, plus a
 * hold-to-talk button that records an MP3 file and uploads it. Touch events on the button drive
 * startRecord and stopRecord. A Handler dispatches UI work by message code: toasts, hiding the
 * speak panel, and a 50 ms volume poll that redraws a wave image. VoicePresenter does the network
 * work and calls back through the VoiceView methods, which refill the adapter, update read counts
 * or show results. Users whose role is "0" get no recording controls and a group keyed by the
 * class id argument from newInstance.
 */
package com.pelvavik.newapp.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.util.DisplayUtil;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.LoadMoreAdapter;
import com.pelvavik.newapp.control.adapter.MsgGroupNewAdapter;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.presenter.VoicePresenter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.model.entity.MsgGroupDataBean;
import com.pelvavik.newapp.view.activity.MsgGroupActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Describe: 消息组、消息页
 */

public class MsgGroupFragment extends BaseFragment implements
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener,
    SwipeRefreshLayout.OnRefreshListener,
    com.czt.mp3recorder.b.a,
    MsgGroupNewAdapter.OnPlayClickListener,
    LoadMoreAdapter.OnLoadMoreListener,
    VoicePresenter.VoiceView {
  private static final String TAG = MsgGroupActivity.class.getSimpleName();
  @BindView(R.id.tv_left_fun)
  TextView tvLeftFun;
  @BindView(R.id.title_header)
  TextView titleHeader;
  @BindView(R.id.btn_hold_talk)
  TextView btnHoldTalk;
  @BindView(R.id.img_speak_status)
  ImageView imgSpeakStatus;
  @BindView(R.id.img_other_status)
  ImageView imgOtherStatus;
  @BindView(R.id.tv_speak_status)
  TextView tvSpeakStatus;
  @BindView(R.id.layout_speak_status)
  LinearLayout layoutSpeakStatus;
  @BindView(R.id.swipe_refresh)
  SwipeRefreshLayout swipeRefresh;
  @BindView(R.id.recy_content)
  RecyclerView recyContent;
  @BindView(R.id.layout_hold)
  View layoutHold;

  /**
   * Page size sent to queryVoices; FIRST_PAGE is the page a refresh asks for and the only page
   * that replaces, rather than extends, the list.
   */
  private final int PAGE_SIZE = 10;
  private final int FIRST_PAGE = 1;
  /**
   * Recordings shorter than this, measured from recordStartTime when the finger lifts, are deleted
   * with a too-short hint instead of being sent.
   */
  private final long SHORT_SPEAK_MILLIS = 1000;
  private final int MAX_SPEAK_MILLIS = 10000;

  /**
   * Minimum change in the recorder.b() value before the wave image is redrawn. Example: after
   * lastVolume 500, a value of 650 differs by 150 and is skipped, while 800 differs by 300 and is
   * drawn.
   */
  private final int VOLUME_INTERVAL = 200;
  /**
   * Last page shown; loadMore asks for currentPage + 1 and showVoices accepts only that page.
   */
  private int currentPage = FIRST_PAGE;
  private MediaPlayer mediaPlayer;
  private int lastVolume = 0;
  /**
   * Url last loaded into mediaPlayer, or null; tapping the same url again stops playback instead
   * of restarting it.
   */
  private String playingUrl;
  /**
   * Renewed on every startRecord as recordDirPath plus the start time in milliseconds and ".mp3".
   */
  private String recordFilePath;
  /** The finished recording that is being sent; a new recording moves recordFilePath on. */
  private String sendFilePath;
  /**
   * Time of the last accepted ACTION_DOWN; a new press within 500 ms of it is ignored.
   */
  private long lastTouchTime;
  private long recordStartTime;
  private String recordDirPath;
  private com.czt.mp3recorder.b recorder;
  /**
   * Last value passed to setSpeakStatus; stopRecord discards the recording when it is 3, the state
   * set when the finger moves above the button.
   */
  private int speakState;
  private MsgGroupNewAdapter adapter;
  private VoicePresenter presenter;
  /**
   * True only after startRecord succeeds and until stopRecord; it gates stopRecord on finger-up
   * and keeps the volume poll rescheduling.
   */
  private boolean recording = false;
  /**
   * Set in onDestroy and read by c().
   */
  private boolean destroyed;
  /**
   * Built on the Looper of the thread that creates the fragment. Codes: 1 shows obj as a toast, 3
   * ends load-more, 4 hides the speak panel, 5 polls the recorder volume.
   */
  private Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case 1: {
          String info = (String) msg.obj;
          if (!TextUtils.isEmpty(info)) {
            ToastUtil.showToast(getContext(), info);
          }
          break;
        }
        case 3:
          adapter.endLoadMore();
          break;
        case 4:
          setSpeakStatus(4);
          break;
        case 5: {
          if (recorder != null) {
            int currentVolume = recorder.b();
            // Redraws when the value is 0, below 200, or more than VOLUME_INTERVAL from the last
            // drawn value; a null bitmap from buildWaveBitmap clears the image.
            if (currentVolume == 0
                || (Math.abs(currentVolume - lastVolume) > VOLUME_INTERVAL || currentVolume < 200)) {
              imgSpeakStatus.setImageBitmap(buildWaveBitmap(currentVolume));
            }
            // Polling ends on its own once recording is false; onDestroy also drops any queued poll.
            if (recording) {
              handler.sendEmptyMessageDelayed(5, 50);
            }
          }
          break;
        }
      }
      return false;
    }
  });

  /**
   * Ends a press in one of three ways. A cancel gesture (state 3) hides the panel and deletes the
   * file. A press under SHORT_SPEAK_MILLIS shows the too-short hint and deletes the file.
   * Otherwise the path is copied to sendFilePath and this fragment is handed to recorder.a.
   * recorder.d() runs in all three cases, and any exception hides the panel through message 4.
   */
  private void stopRecord() {
    try {
      recording = false;
      if (speakState == 3) {
        setSpeakStatus(4);
        deleteRecordFile();
      } else if (System.currentTimeMillis() - recordStartTime < SHORT_SPEAK_MILLIS) {
        setSpeakStatus(5);
        deleteRecordFile();
        recordStartTime = System.currentTimeMillis();
      } else {
        // Copying here lets showLoading delete exactly the file that was uploaded.
        sendFilePath = recordFilePath;
        recorder.a(this);
      }
      recorder.d();
    } catch (Exception e) {
      LogUtil.error(TAG, "recordStop err:" + e.getMessage());
      handler.sendEmptyMessage(4);
    }
  }

  /**
   * File.delete reports failure only by returning false, which is ignored here.
   */
  private void deleteRecordFile() {
    File temp = new File(recordFilePath);
    temp.delete();
  }

  private void startRecord() {
    try {
      // Computed once per fragment instance: the system data directory, then data, the package
      // name and MSG_GROUP.
      if (TextUtils.isEmpty(recordDirPath)) {
        recordDirPath = Environment.getDataDirectory().getPath() +
            File.separator + "data" + File.separator + getContext()
            .getApplicationContext().getPackageName() + File.separator +
            "MSG_GROUP" + File.separator;
      }
      recordFilePath = recordDirPath +
          System.currentTimeMillis() + ".mp3";
      File file = new File(recordFilePath);
      if (!file.exists()) {
        //noinspection ResultOfMethodCallIgnored
        file.getParentFile().mkdirs();
        //noinspection ResultOfMethodCallIgnored
        file.createNewFile();
      }
      recorder = new com.czt.mp3recorder.b(file);
      recorder.a();
      // recording and recordStartTime are set only after recorder.a() returns, so a failed start
      // leaves recording false and finger-up skips stopRecord.
      recording = true;
      recordStartTime = System.currentTimeMillis();
      // Starts the volume poll; message 5 reposts itself every 50 ms while recording stays true.
      handler.sendEmptyMessage(5);
    } catch (Exception ex) {
      ex.printStackTrace();
      recording = false;
      // The exception message is placed in the send-failure string and shown through the handler.
      showToast(getString(R.string.str_send_msg_group_fail, String.valueOf(ex.getMessage())));
    }
  }

  /**
   * Posts the text as message 1, so the toast is shown from the handler's thread whichever thread
   * calls this.
   */
  public void showToast(String string) {
    handler.sendMessage(handler.obtainMessage(1, string));
  }

  /**
   * Stores the class id in the arguments under extrasIdKey; onRefresh reads it back, defaulting to
   * 0, for role-0 users.
   */
  public static Fragment newInstance(int classId) {
    Fragment fragment = new MsgGroupFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(PelvavikConstants.extrasIdKey, classId);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Crops the bottom part of the wave drawable, with a height proportional to the value measured
   * against recorder.c(). Values under 200 give nothing, and values at or above recorder.c() give
   * the full image. Example: with image height 100, recorder.c() 1000 and buffer 400, progress is
   * 40, the bottom 40 rows.
   */
  private Bitmap buildWaveBitmap(int buffer) {
    BitmapDrawable drawable = (BitmapDrawable) ContextCompat
        .getDrawable(getContext(), R.drawable.img_msg_group_wave);
    Bitmap bitmap = drawable.getBitmap();
    int progress;
    if (buffer < recorder.c()) {
      if (buffer < 200) {
        progress = 0;
      } else {
        progress = (int) (bitmap.getHeight() * buffer * 1.0 / recorder.c());
      }
    } else {
      progress = bitmap.getHeight();
    }
    // A zero height would make createBitmap throw, so null is returned and the caller clears the
    // image; lastVolume changes only when a crop is made.
    if (progress <= 0) {
      return null;
    }
    try {
      lastVolume = buffer;
      return Bitmap.createBitmap(drawable.getBitmap(), 0,
          bitmap.getHeight() - progress,
          bitmap.getWidth(), progress);
    } catch (Exception ex) {
      LogUtil.info("", "");
    }
    return null;
  }

  /**
   * Updates the speak panel and records the state in speakState. Any pending hide (message 4) is
   * cancelled first, so an earlier too-short hint cannot hide the new state. State 2 changes
   * nothing, and state 5 schedules its own hide after 1000 ms.
   */
  private void setSpeakStatus(int state) {
    try {
      handler.removeMessages(4);
      speakState = state;
      switch (state) {
        case 1:
          layoutSpeakStatus.setVisibility(View.VISIBLE);
          imgSpeakStatus.setVisibility(View.VISIBLE);
          imgOtherStatus.setVisibility(View.GONE);
          imgSpeakStatus.setBackgroundResource(R.drawable.img_msg_group_speaking);
          tvSpeakStatus.setText(R.string.str_slip_the_finger);
          tvSpeakStatus.setBackground(null);
          layoutSpeakStatus.setPadding(0, DisplayUtil.dp2px(getContext(), 20.0F), 0, 0);
          break;
        case 2: {
          break;
        }
        case 3:
          imgSpeakStatus.setVisibility(View.GONE);
          imgOtherStatus.setVisibility(View.VISIBLE);
          imgOtherStatus.setImageResource(R.drawable.img_msg_group_del);
          tvSpeakStatus.setText(R.string.str_release_cancel_send);
          tvSpeakStatus.setBackgroundResource(R.drawable.shape_msg_group_tv_red_bg);
          layoutSpeakStatus.setPadding(0, DisplayUtil.dp2px(getContext(), 25.0F), 0, 0);
          break;
        case 4:
          layoutSpeakStatus.setVisibility(View.GONE);
          break;
        case 5:
          imgSpeakStatus.setVisibility(View.GONE);
          imgOtherStatus.setVisibility(View.VISIBLE);
          imgOtherStatus.setImageResource(R.drawable.img_msg_group_time_short);
          tvSpeakStatus.setText(R.string.str_speak_time_shot);
          layoutSpeakStatus.setPadding(0, DisplayUtil.dp2px(getContext(), 20.0F), 0, 0);
          handler.sendEmptyMessageDelayed(4, 1000);
          break;
      }
    } catch (Exception e) {
      LogUtil.error(TAG, "setSpeakStatus catch exception :" + e.getMessage());
    }
  }

  /**
   * Role "0" loads the group for the class id in the arguments, and returns early when there are
   * none. Other roles query page 1 of the voices for their own class. Nothing is requested without
   * user data.
   */
  @Override
  public void onRefresh() {
    LoginBean.DataBean dataBean = UserManager.getInstance(getContext()).getUserData().getDataBean();
    if (dataBean != null) {
      if (TextUtils.equals(dataBean.getRole(), "0")) {
        if (getArguments() == null) {
          return;
        }
        int classId = getArguments().getInt(PelvavikConstants.extrasIdKey, 0);
        presenter.loadGroup(classId);
      } else {
        presenter.queryVoices(dataBean.getUser().getClass_id() + "", 1, PAGE_SIZE + "");
      }
    }
  }

  /**
   * Plays or stops a note. The url in playingUrl takes the stop branch: it stops the player if
   * playing, then resets it. Any other url resets the player and prepares it asynchronously, and
   * onPrepared starts playback. loadGroupPage is requested with the note's notify id only for a
   * position inside the list.
   */
  @Override
  public void onPlayClick(int position, String url) {
    try {
      if (TextUtils.isEmpty(url)) return;
      if (TextUtils.equals(playingUrl, url)) {
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
          adapter.stopAnimation(getContext());
        }
        // reset returns the player to its idle state, which setDataSource requires on the next
        // tap.
        mediaPlayer.reset();
        playingUrl = null;
        return;
      }
      mediaPlayer.reset();
      mediaPlayer.setDataSource(url);
      mediaPlayer.prepareAsync();
      playingUrl = url;
      if (position < 0 || position >= adapter.getVoices().size()) return;
      MsgGroupDataBean.VoiceBean bean = (MsgGroupDataBean.VoiceBean) adapter.getVoices().get(position);
      presenter.loadGroupPage(bean.getNotify_id(), position);
    } catch (IOException e) {
      e.printStackTrace();
      showToast(getString(R.string.str_play_fail));
    }
  }

  @Override
  public void showVoices(int page, List<MsgGroupDataBean.VoiceBean> voices) {
    // Page 1 replaces the list and stops the refresh spinner. Another page is accepted only as
    // currentPage + 1, so a late or repeated load-more reply is dropped. Example: with currentPage
    // 2, a page-3 reply is appended and currentPage becomes 3, and a second page-3 reply is then
    // ignored. An empty page shows a toast and leaves currentPage unchanged.
    if (page != FIRST_PAGE) {
      if (page != currentPage + 1) return;
      adapter.endLoadMore();
      if (voices.isEmpty()) {
        showToast(getString(R.string.str_no_data_now));
        return;
      } else {
        // The insert notification covers only the appended rows, from the old count up to the new
        // one.
        int start = adapter.getDataCount();
        adapter.appendVoices(voices);
        adapter.notifyItemRangeInserted(start, adapter.getDataCount() - start);
      }
    } else {
      adapter.setVoices(voices);
      adapter.notifyDataSetChanged();
      swipeRefresh.setRefreshing(false);
    }
    currentPage = page;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_msg_group;
  }

  /**
   * Role "0" hides the hold-to-talk area, and other roles get a touch listener that drives
   * recording. Either way the adapter, load-more and pull-to-refresh are wired to this fragment.
   */
  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void initView() {
    LoginBean.DataBean dataBean = UserManager.getInstance(getContext()).getUserData().getDataBean();
    if (dataBean != null) {
      if (TextUtils.equals(dataBean.getRole(), "0")) {
        titleHeader.setText(R.string.str_message);
        layoutHold.setVisibility(View.GONE);
      } else {
        titleHeader.setText(R.string.str_msg_group);
        // Returns false on every event, so the button's own touch handling still runs.
        btnHoldTalk.setOnTouchListener((view, event) -> {
          float y = event.getY();
          LogUtil.info(TAG, event.getAction() + " y:" + y);
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              // A press closer than 500 ms to the last accepted one is ignored and starts no
              // recording.
              if (lastTouchTime != 0 && System.currentTimeMillis() - lastTouchTime <= 500) {
                return false;
              }
              lastTouchTime = System.currentTimeMillis();
              startRecord();
              break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
              // Finger-up and cancel both end a recording, but only if startRecord succeeded.
              if (recording) stopRecord();
              return false;
            case MotionEvent.ACTION_MOVE:
              // A negative y means the finger is above the button's top edge, which selects cancel
              // state 3; moving back down falls through to state 1 again.
              if (y < 0) {
                setSpeakStatus(3);
                return false;
              }
              break;
            default:
              return false;
          }
          // Reached after a press and after moves at or below the top edge; shows the speaking
          // panel only while a recording runs.
          if (recording) setSpeakStatus(1);
          return false;
        });
      }
    }
    // Runs once after the first layout. It pins the panel's width and height to their measured
    // values and then hides it, so the text and padding changes made by setSpeakStatus keep that
    // size.
    layoutSpeakStatus.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            layoutSpeakStatus.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int width = layoutSpeakStatus.getMeasuredWidth();
            int height = layoutSpeakStatus.getMeasuredHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutSpeakStatus
                .getLayoutParams();
            params.width = width;
            params.height = height;
            layoutSpeakStatus.setLayoutParams(params);
            layoutSpeakStatus.setVisibility(View.GONE);
          }
        });
    tvLeftFun.setVisibility(View.VISIBLE);
    adapter = new MsgGroupNewAdapter(recyContent);
    adapter.setPlayListener(this);
    adapter.setOnLoadMoreListener(this);
    adapter.setLoadMoreEnabled(true);
    recyContent.setAdapter(adapter);
    swipeRefresh.setOnRefreshListener(this);
    swipeRefresh.setColorSchemeResources(R.color.trace_dot_color);
  }

  @Override
  public void initData() {
    // The presenter must exist before onRefresh, which uses it at the end of this method.
    presenter = new VoicePresenter(getContext(), this);
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnPreparedListener(this);
    mediaPlayer.setOnCompletionListener(this);
    onRefresh();
  }

  public void onEmpty() {

  }

  /**
   * Moves one unread count to read and redraws the row. Example: not-read 3 and read 5 become 2
   * and 6. A not-read count of 0, a missing list or an out-of-range position changes nothing.
   */
  @Override
  public void showStatus(int position) {
    if (adapter == null || adapter.getVoices() == null
        || adapter.getVoices().size() <= position) {
      return;
    }
    MsgGroupDataBean.VoiceBean bean = (MsgGroupDataBean.VoiceBean) adapter.getVoices().get(position);
    if (bean.getNot_read_count() <= 0) return;
    bean.setNot_read_count(bean.getNot_read_count() - 1);
    bean.setRead_count(bean.getRead_count() + 1);
    adapter.getVoices().set(position, bean);
    adapter.notifyItemChanged(position);
  }

  @Override
  public void showMessage(int resultCode, String info) {
    // Shows the send-failure text with the info and the result code joined by a dash.
    showToast(getString(R.string.str_send_msg_group_fail, info + "-" + resultCode));
  }

  @Override
  public void showLoading() {
    // Treated as send success: notify, drop the sent file, reload the list.
    showToast(getString(R.string.str_send_msg_group_success));
    new File(sendFilePath).delete();
    onRefresh();
  }

  @Override
  public void showProgress(int progress) {
    // Only stops the refresh spinner; the progress value is not used.
    swipeRefresh.setRefreshing(false);
  }

  @Override
  public void hideLoading() {
    // Shows the send-failure text filled with the record-file error string.
    showToast(getString(R.string.str_send_msg_group_fail, getString(R.string.err_record_file_not_exit)));
  }

  /** Called by the recorder once the recorded file is finished; uploads it. */
  @Override
  public void c() {
    // The recorder may report after onDestroy; no upload is made then.
    if (destroyed) return;
    LoginBean.DataBean dataBean = UserManager.getInstance(getContext()).getUserData().getDataBean();
    if (dataBean != null) {
      int classId = dataBean.getUser().getClass_id();
      // The upload uses the user's class id and id with the copied sendFilePath.
      presenter.sendVoice(classId + "", dataBean.getId(), sendFilePath);
    }
    // Hides the speak panel whether or not an upload was started.
    handler.sendEmptyMessage(4);
  }

  @Override
  public void showResult(int resultCode, String info) {
    // Load failure: shows the info and code, stops the spinner and ends load-more.
    showToast(getString(R.string.str_obtain_data_fail, info + "-" + resultCode));
    swipeRefresh.setRefreshing(false);
    adapter.endLoadMore();
  }

  @Override
  public void loadMore() {
    LoginBean.DataBean dataBean = UserManager.getInstance(getContext()).getUserData().getDataBean();
    if (dataBean != null) {
      // Asks for the page after currentPage for the user's class; showVoices accepts only that
      // page.
      presenter.queryVoices(dataBean.getUser().getClass_id() + "", currentPage + 1, PAGE_SIZE + "");
    }
  }

  @OnClick({R.id.tv_left_fun, R.id.btn_hold_talk})
  public void onClick(View view) {
    // The back text finishes the host activity when one is attached.
    switch (view.getId()) {
      case R.id.tv_left_fun:
        if (getActivity() != null) {
          getActivity().finish();
        }
        break;
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    LogUtil.info(TAG, "onCompletion");
    adapter.stopAnimation(getContext());
    // Clearing playingUrl makes the next tap on the same note play it again instead of taking the
    // stop branch.
    playingUrl = null;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    LogUtil.info(TAG, "onPrepared");
    // Reached after prepareAsync in onPlayClick.
    mediaPlayer.start();
    adapter.startAnimation();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      // Passing the current url sends onPlayClick into its stop branch, so playback stops while
      // the fragment is paused.
      onPlayClick(-1, playingUrl);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LogUtil.info(TAG, "onDestroy");
    // Drops every pending handler message, including the volume poll and any delayed hide. It then
    // cancels the add and query voice requests, calls recorder.d() if a recorder was made, and
    // releases the player.
    destroyed = true;
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    HttpRequestHelper.cancelRequests(ApiUrls.addVoiceUrl);
    HttpRequestHelper.cancelRequests(ApiUrls.queryVoiceUrl);
    if (recorder != null) {
      recorder.d();
    }
    if (mediaPlayer != null) {
      mediaPlayer.release();
    }
  }

}
