/*
 * Shows a small popup next to a tapped view that lets the user follow or unfollow another user, or
 * open a report screen about them. The first constructor computes window offsets from the anchor
 * view and the static touch position, and onCreate applies them and labels the follow button. A
 * click then posts a follow request, opens a confirmation dialog that posts an unfollow request,
 * or starts ReportActivity. On a successful request, the code posts a DynamicMessageEvent, changes
 * the signed-in user's follow total by one and reports the new state to the FollowListener.
 */
package com.pelvavik.newapp.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.activity.ReportActivity;

import java.util.HashMap;
import java.util.Map;

public class OperatingDialog extends Dialog implements DialogInterface.OnDismissListener {
    private static final String TAG = "OperatingDialog";

    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_report)
    TextView tvReport;
    private Unbinder unbinder;
    /**
     * Sizes are in dp and are converted with DisplayUtils.dp2px before they reach the window
     * layout.
     */
    private int dialogWidth = 139;
    private int dialogHeight = 90;
    /**
     * These are pixel offsets from the screen's right and bottom edges. The first constructor
     * overwrites these defaults, while the Context-only constructor keeps them.
     */
    private int offsetX = 139;
    private int offsetY = 90;
    private String userId = "";
    private String actId = "";
    private boolean isFollowed = false;
    private String userName = "";
    /**
     * These fields are static, so every instance shares them. eventTouchY must hold the latest
     * touch position before the first constructor runs, because calculateBottom reads it there.
     * eventTouchX is not read in this class.
     */
    public static int eventTouchX;
    public static int eventTouchY;

    public interface FollowListener {
        void onFollowChanged(boolean isFollowed);
    }

    private FollowListener followListener;


    /**
     * themeView supplies both the context and the anchor geometry, and the offsets are computed
     * from its current height and right edge only once, here. A null or empty who keeps the
     * default userName.
     */
    public OperatingDialog(int themeResId, View themeView, String who, String userId, String actId,
                           boolean isFollowed, FollowListener followListener) {
        super(themeView.getContext(), themeResId);
        if (!TextUtils.isEmpty(who)) {
            userName = who;
        }
        offsetX = calculateRight(themeView);
        offsetY = calculateBottom(themeView);
        this.isFollowed = isFollowed;
        this.userId = userId;
        this.actId = actId;
        this.followListener = followListener;
        LogUtil.debug(TAG, "tavo who = " + who + " userId = " + userId + " actId = " + actId);

    }

    public OperatingDialog(Context context) {
        super(context);
    }

    /**
     * Returns lp.y, the gap between the screen bottom and the dialog. Example: screen height 1920,
     * eventTouchY 600, view height 200, dialog height 90 in pixels. Since 1320 > 290, the result is
     * 1920-600-200-90 = 1030. The window animation is chosen to match the direction it opens.
     */
    private int calculateBottom(View view) {
        int result = 0;
        int dialogHeightPx = DisplayUtils.dp2px(getContext(), dialogHeight);
        if (DisplayUtils.getScreenSize(getContext())[1] - eventTouchY > (view.getHeight() + dialogHeightPx)) {//呼出区域足够大，向下呼出
            result = DisplayUtils.getScreenSize(getContext())[1] - eventTouchY - view.getHeight() - dialogHeightPx;
            getWindow().setWindowAnimations(R.style.sizeDialogAnimation);
        } else {//区域不足，向上呼出
            // In the upward case, a view height of 200 and a dialog height of 90 px give lp.y =
            // 290, whatever eventTouchY is.
            result = view.getHeight() + dialogHeightPx;
            getWindow().setWindowAnimations(R.style.sizeDialogAnimationSpecial);
        }
        LogUtil.debug(TAG, "tavo calculationBottom result = " + result + " view.getHeight(); = " + view.getHeight() + " view.getBottom() = " + view.getBottom() + " eventTouchY = " + eventTouchY);
        return result;
    }

    /**
     * Gives the distance from the view's right coordinate to the screen's right edge, which is
     * used as lp.x under RIGHT gravity. Example: a screen width of 1080 and a view right of 1000
     * give 80.
     */
    private int calculateRight(View view) {
        int result = DisplayUtils.getScreenSize(getContext())[0] - view.getRight();
        LogUtil.debug(TAG, "tavo calculationRight result = " + result);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_operating);
        // tvAttention and tvReport stay null until this bind, so updateAttentionButton must run
        // after it.
        unbinder = ButterKnife.bind(this);


        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // BOTTOM|RIGHT gravity makes lp.x and lp.y measure from the right and bottom edges instead
        // of the top-left.
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.width = DisplayUtils.dp2px(getContext(), dialogWidth);
        lp.height = DisplayUtils.dp2px(getContext(), dialogHeight);
        lp.x = offsetX;
        lp.y = offsetY;
        dialogWindow.setAttributes(lp);
        updateAttentionButton();

    }

    /**
     * setBounds is needed because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
     * draws the drawable at its current bounds.
     */
    private void updateAttentionButton() {
        if (!isFollowed) {
            Drawable drawableUp = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_attention);
            drawableUp.setBounds(0, 0, drawableUp.getIntrinsicWidth(), drawableUp.getIntrinsicHeight());
            tvAttention.setCompoundDrawables(drawableUp, null, null, null);
            tvAttention.setText(getContext().getString(R.string.str_attention));
        } else {
            Drawable drawableUp = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_unsubscribe);
            drawableUp.setBounds(0, 0, drawableUp.getIntrinsicWidth(), drawableUp.getIntrinsicHeight());
            tvAttention.setCompoundDrawables(drawableUp, null, null, null);
            tvAttention.setText(getContext().getString(R.string.str_cancel_attention));
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This clears the bound views and their click listeners. A second call throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_attention, R.id.tv_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_attention:
                LogUtil.debug(TAG, "tavo onViewClicked tv_attention");
                // The popup closes first. isFollowed itself is never changed here; the new state
                // only reaches followListener on success.
                dismiss();
                if (!isFollowed) {
                    follow();
                } else {
                    showUnsubscribeDialog();
                }
                break;
            case R.id.tv_report:
                LogUtil.debug(TAG, "tavo onViewClicked tv_report");

                // The report screen receives the target user's id under the key user_id.
                Intent intent = new Intent(getContext(), ReportActivity.class);
                intent.putExtra("user_id", userId);
                getContext().startActivity(intent);
                dismiss();
                break;
        }
    }


    private void follow() {
        Map<String, String> params = new HashMap<>();
        // This needs signed-in user data in UserManager. user_id is that user, and follow_user_id
        // is the user shown in the popup.
        params.put("user_id", UserManager.getInstance(getContext()).getUserData().getDataBean().getUser_base_id());
        params.put("follow_user_id", userId);

        HttpRequestHelper.postForm(ApiUrls.addUserAttentionUrl, params, new HttpRequestHelper.StringResponseCallback() {

            @Override
            public void onNetworkUnavailable(int errorResult) {

            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                // The toast text is the follow label, then the quoted user name, then the failure
                // text.
                ToastUtil.showToast(getContext(), getContext().getString(R.string.str_attention) + "\"" + userName + "\"" + getContext().getString(R.string.str_failed));
            }

            @Override
            public void onSuccess2(String s) {
                LogUtil.debug(TAG, "tavo onSuccess s = " + s);
                ToastUtil.showToast(getContext(), getContext().getString(R.string.str_attention) + "\"" + userName + "\"" + getContext().getString(R.string.str_success));
                // This posts the same event code that unfollow posts, but with true instead of
                // false.
                org.greenrobot.eventbus.EventBus.getDefault().post(new DynamicMessageEvent(
                        4098,
                        userId,
                        true));
                // The follow total is stored as a string, so it is parsed, incremented and written
                // back, e.g. "7" becomes "8". A non-numeric value makes Integer.valueOf throw
                // NumberFormatException.
                UserManager.getInstance(getContext()).getUserData().getDataBean().getUser_base().setAttent_total(String.valueOf(Integer.valueOf(UserManager.getInstance(getContext()).getUserData().getDataBean().getUser_base().getAttent_total()) + 1));
                // followListener is called without a null check, so the caller must pass a
                // non-null listener.
                followListener.onFollowChanged(true);
            }
        });
    }

    private void unfollow() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance(getContext()).getUserData().getDataBean().getUser_base_id());
        params.put("follow_user_id", userId);

        HttpRequestHelper.postForm(ApiUrls.removeUserAttentionUrl, params, new HttpRequestHelper.StringResponseCallback() {

            @Override
            public void onNetworkUnavailable(int errorResult) {

            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {

            }

            @Override
            public void onSuccess2(String s) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new DynamicMessageEvent(
                        4098,
                        userId,
                        false));
                // This mirrors the follow success path with the total decremented, e.g. "8"
                // becomes "7".
                UserManager.getInstance(getContext()).getUserData().getDataBean().getUser_base().setAttent_total(String.valueOf(Integer.valueOf(UserManager.getInstance(getContext()).getUserData().getDataBean().getUser_base().getAttent_total()) - 1));
                followListener.onFollowChanged(false);
            }
        });
    }

    /**
     * The dialog is built on first use and then reused, so its message keeps the userName from
     * that first build.
     */
    Dialog unsubscribeDialog = null;

    private void showUnsubscribeDialog() {
        if (unsubscribeDialog == null) {
            unsubscribeDialog = new Dialog(getContext(), R.style.default_dialog_style);
            unsubscribeDialog.setContentView(R.layout.dialog_warn_unsubscribe);
            TextView tvContent = (TextView) unsubscribeDialog.findViewById(R.id.tv_content);
            tvContent.setText(String.format(getContext().getString(R.string.str_no_longer_paying_attention_to_the_person), userName));

            unsubscribeDialog.findViewById(R.id.tv_sure).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unsubscribeDialog.dismiss();
                            // Confirming dismisses the confirmation dialog before the unfollow
                            // request goes out, while cancel only dismisses it.
                            unfollow();
                        }
                    });
            unsubscribeDialog.findViewById(R.id.tv_cancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unsubscribeDialog.dismiss();
                        }
                    });

        }
        unsubscribeDialog.show();
    }

}
