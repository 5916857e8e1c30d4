/*
 * Shows a bottom sheet for writing a comment on an act, or a reply to another user, and posts it.
 * The public show stores the act type, the reply flag and the reply target. bindView then wires
 * the input, the word counter and the send button, and the send click hands those stored fields to
 * sendComment to build the form. On a successful post, an EventBus event carries the act id to
 * subscribers and the dialog dismisses itself. It also closes when the keyboard is reported
 * hidden.
 */
package com.pelvavik.newapp.view.customview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.CommentReplyBean;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.control.utils.KeyboardWatcher;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.shaohui.bottomdialog.BaseBottomDialog;

/**
 * 自定义的评论底部Dialog
 */

public class CommentBottomDialog extends BaseBottomDialog {

    private EditText editText;
    private TextView sendButton;
    private TextView wordCountView;
    private boolean isReply;//是否是回复他人
    private int actType;//act类型
    private CommentReplyBean.DataBean.PageBean.UserBean replyUser;

    /**
     * The arguments bundle stays empty; the fields used by bindView and sendComment are set only
     * by show(manager, actType, isReply, replyUser).
     */
    public static CommentBottomDialog newInstance() {
        Bundle args = new Bundle();
        CommentBottomDialog dialog = new CommentBottomDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The fields are assigned before super.show so they are in place by the time the views are
     * bound and the send button is clicked.
     */
    public void show(FragmentManager manager, int actType, boolean isReply, CommentReplyBean.DataBean.PageBean.UserBean replyUser) {
        this.actType = actType;
        this.isReply = isReply;
        this.replyUser = replyUser;
        super.show(manager);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comment_dialog;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dismiss() runs every time the keyboard is reported hidden while this dialog is still
        // attached. Shown events are ignored.
        KeyboardWatcher.addKeyboardListener(getActivity(), dismissOnHide(new WeakReference<>(this)));
    }

    /**
     * The factory is static, so the anonymous listener holds no implicit reference to the dialog
     * and reaches it only through the WeakReference, which yields null once the dialog is
     * collected. isAdded prevents dismissing a dialog already removed from its FragmentManager.
     */
    private static KeyboardWatcher.OnKeyboardListener dismissOnHide(final WeakReference<CommentBottomDialog> dialogRef) {
        return new KeyboardWatcher.OnKeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                CommentBottomDialog dialog = dialogRef.get();
                if (dialog != null && dialog.isAdded()) {
                    dialog.dismiss();
                }
            }
        };
    }

    @Override
    public void bindView(View v) {
        editText = v.findViewById(R.id.et_comment);
        //弹出软键盘,让输入框获得焦点
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(editText, 0);
            }
        });
        sendButton = v.findViewById(R.id.send_btn);
        wordCountView = v.findViewById(R.id.tv_word_size);
        // The counter starts at 0, and send stays disabled until non-blank text arrives.
        wordCountView.setText(String.format(getActivity().getString(R.string.str_word_size), 0));
        sendButton.setEnabled(false);
        // With a reply target, the hint names that user; without one, the layout's own hint stays.
        if (replyUser != null) {
            editText.setHint(String.format(getActivity().getString(R.string.str_reply_who), replyUser.getName()));
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input keeps send disabled: "   " trims to empty. The counter
                // still shows the untrimmed length s.length(), which is 3 in that case.
                if ("".equals(s.toString().trim())) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
                wordCountView.setText(String.format(getActivity().getString(R.string.str_word_size), s.length()));
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed here, so the content sent never has leading or trailing
                // spaces.
                sendComment(actType, editText.getText().toString().trim(), isReply, replyUser);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 发布评论
     *
     * @param actId   动态ID
     * @param content 评论内容
     */
    private void sendComment(final int actId, String content, final boolean isReply, CommentReplyBean.DataBean.PageBean.UserBean replyUser) {
        // relation_id is the logged-in user's id from UserManager, and the content passes through
        // ContentFormatter.format before it is sent.
        Map<String, String> params = new HashMap<>();
        params.put("relation_id", UserManager.getInstance(getActivity()).getUserData().getDataBean().getId());
        params.put("act_id", String.valueOf(actId));
        params.put("content", ContentFormatter.format(content));
        String url = ApiUrls.addCommentUrl;
        // A reply switches the endpoint to addCommentReplyUrl and adds to_id, the id of the user
        // replied to. A plain comment goes to addCommentUrl without to_id.
        if (isReply) {
            params.put("to_id", String.valueOf(replyUser == null ? null : replyUser.getId()));
            url = ApiUrls.addCommentReplyUrl;
        }
        HttpRequestHelper.postForm(url, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int errorStatus) {
            }

            @Override
            public void onFailure(int errorStatus, String errorMsg) {
                // A failure shows the server message and leaves the dialog open with its text, so
                // it can be sent again.
                ToastUtil.showToast(getActivity(), errorMsg);
            }

            @Override
            public void onSuccess2(String responseBody) {
                // A reply posts event code 4106 and a new comment posts 4105, each with the same
                // act id, for EventBus subscribers. The dialog dismisses only after this success
                // path.
                if (isReply) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DynamicMessageEvent(4106, actId));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DynamicMessageEvent(4105, actId));
                }
                LogUtil.info("jlzou", "URL_ADD_COMMENT:" + responseBody);
                dismiss();
            }
        });
    }
}
