/*
 * Lets a visitor type a room number, or pick one from a saved history list, and then opens
 * VisitorActivity for it. With the control box unchecked, joinLive runs at once. With it checked,
 * a form is posted first. On success the message service is started and a receiver for the
 * "MessageDefine.API.REGIST" broadcast is registered. A success broadcast marks the UDP socket
 * connected and joins with control enabled. Network callbacks reach the UI only through mHandler's
 * messages. The room number is shared through strDevID and set on each click. The history list is
 * reloaded in onResume and saved after each join or deletion.
 */
package com.pelvavik.newapp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.utils.LegacyHttpHelper;
import com.pelvavik.newapp.control.utils.SpHelper;
import com.pelvavik.newapp.msgservicelib.MessageService;
import com.pelvavik.newapp.msgservicelib.MessageServiceApi;
import com.pelvavik.newapp.msgservicelib.UDPSocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 房间登录，连接直播间<br/>
 * 功能：输入或从历史记录中选择直播间号，进入直播间<br/>
 * @see VisitorActivity<br/>
 */
public class VisitorLoginActivity extends BaseActivity
{
    public static final String TAG = "VisitorLoginActivity>>";
    /**
     * Message codes for mHandler; the callback below handles codes 2 to 6.
     */
    private final int MSG_JOINLIVE = 1;
    private final int MSG_INIT_MSGSERVICE = 2;
    private final int MSG_TOAST_SHOW = 3;
    private final int MSG_HIDE_PROGRESS = 4;
    private final int MSG_REGIST_BRO = 5;
    private final int MSG_UNREGIST_BRO = 6;
    private ListView mListView;
    private EditText mEditText;
    private CheckBox checkControl;
    /**
     * Backs both the history ListView and the duplicate check in joinLive; the adapter reads this
     * same list instance.
     */
    private List<String> mList = new ArrayList<>();
    HistoryAdapter mAdapter = new HistoryAdapter();
    private String strDevID;
    private BroadcastReceiver broadcast;
    /**
     * Created during construction on the main thread, so queued messages run on the main looper;
     * returning false lets Handler's own handleMessage run after the callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_INIT_MSGSERVICE:
                    initMsgService();
                    break;
                case MSG_TOAST_SHOW:
                    // The text is built in onFailure as "message:code", e.g. msg "timeout" with
                    // code 500 gives "timeout:500".
                    String strShow = (String) msg.obj;
                    if (!TextUtils.isEmpty(strShow))
                    {
                        ToastUtil.showToast(getApplicationContext(), strShow);
                        LogUtil.info(TAG, strShow);
                    }else {
                        LogUtil.info(TAG, "MSG_TOAST_SHOW ,strShow is null");
                    }
                    break;
                case MSG_HIDE_PROGRESS:
                    // Relies on initView having already assigned rlProgress.
                    rlProgress.setVisibility(View.GONE);
                    break;
                case MSG_REGIST_BRO:
                    registerBro();
                    break;
                case MSG_UNREGIST_BRO:
                    // Null check makes this a no-op when no receiver was registered or it was
                    // already removed.
                    if(broadcast != null){
                        unregisterReceiver(broadcast);
                        broadcast = null;
                    }
            }
            return false;
        }
    });
    private RelativeLayout rlProgress;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    private void connectService(String typeOp, final LegacyHttpHelper.LegacyResultCallback callback) {
        Map<String, String> map = new HashMap<>();
        // Posts logtype 6, the caller's type code and the entered room number as Devid.
        map.put("logtype", "6");
        map.put("type", typeOp);
        map.put("Devid", strDevID);
        LegacyHttpHelper.postForm(ApiUrls.local("http://log.example/realtime"), map, callback);

    }

    private void initMsgService() {
        if(!TextUtils.isEmpty(strDevID)) {
            // Drops the first character: strDevID "A1234" gives mAppID "1234", appId "V12340" and
            // userId "A1234".
            String mAppID = strDevID.substring(1, strDevID.length());
            String appId = "V" + mAppID + "0"; //初始默认后缀为0
            String userId = strDevID;
            MessageServiceApi.init(getApplicationContext(), userId, appId, "123456", null);
        }else {
            LogUtil.info(TAG, "initMsgService ,strDevID is null");
        }
    }

    @Override
    protected void initRes() {
        EditText editText = (EditText) findViewById(R.id.room_name);
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // A non-empty entry enables the join button and hides the history; clearing the
                // field disables it and shows the history again.
                if (!s.toString().isEmpty())
                {
                    findViewById(R.id.button_join).setEnabled(true);
                    mListView.setVisibility(View.GONE);
                }
                else
                {
                    findViewById(R.id.button_join).setEnabled(false);
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getLayout()
    {
        return R.layout.activity_visitor_login;
    }

    @Override
    public void initView()
    {
        context = this;
        mListView = (ListView) findViewById(R.id.lv_history);
        mEditText = (EditText) findViewById(R.id.room_name);
        checkControl = (CheckBox) findViewById(R.id.check_control);
        // The adapter is attached before onResume fills mList, so the list first shows empty and
        // is refreshed there.
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Setting the text fires the watcher from initRes, which hides the list and
                // enables the join button.
                mEditText.setText(mList.get(position));
            }
        });
        rlProgress = (RelativeLayout) findViewById(R.id.rl_progress);
    }

    public void onClick(View view)
    {
        // Read fresh on every click; later steps (message service, history, extras) all use this
        // value.
        strDevID = mEditText.getText().toString();
        boolean controllable = checkControl.isChecked();
        if(controllable) {
            if (rlProgress != null) {
                rlProgress.setVisibility(View.VISIBLE);
            }
            // Type "1" is sent for the control path; joining waits for the registration broadcast,
            // not this reply.
            connectService("1", new LegacyHttpHelper.LegacyResultCallback() {
                @Override
                public void onSuccess(String response) {
                    // A reply after onDestroy starts nothing, as the queue is already cleared.
                    if (isDestroyed()) {
                        return;
                    }
                    // Service start and receiver registration are queued in this order on the main
                    // thread.
                    mHandler.sendEmptyMessage(MSG_INIT_MSGSERVICE);
                    mHandler.sendEmptyMessage(MSG_REGIST_BRO);
                }

                @Override
                public void onFailure(int code, String msg) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_TOAST_SHOW, msg + ":" + code));
                    mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                }
            });
        }else {
            joinLive(false);
        }
    }

    public void onClickBack(View view)
    {
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 立即注销广播，下面会清空消息队列
        mHandler.dispatchMessage(mHandler.obtainMessage(MSG_UNREGIST_BRO));
        // A null token removes every pending message, so a queued service start or receiver
        // registration cannot run after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mListView.setVisibility(View.VISIBLE);
        // SpHelper is handed mList to fill, then the adapter is told to redraw.
        SpHelper.loadHistoryList(context, mList);
        mAdapter.notifyDataSetChanged();
        Log.d(TAG,String.valueOf(mList.size()));
    }

    public class HistoryAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return mList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            if (mList == null)
                return null;

            // Recycled rows are reused; only newly needed rows are inflated.
            if (convertView == null)
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_history, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_hisitory);
            textView.setText(mList.get(position));
            // The listener is set again on each bind, so it captures the position this row now
            // shows.
            convertView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Removes the entry, redraws the list and saves the shortened list right away.
                    mList.remove(position);
                    notifyDataSetChanged();
                    SpHelper.saveHistoryList(context, mList);
                }
            });

            return convertView;
        }
    }

    private void joinLive(boolean controllable)
    {
        // An empty room number joins nothing and only logs.
        if (!TextUtils.isEmpty(strDevID)) {
            boolean bInsert = true;
            int i = 0;
            // Scans the whole list; any match clears bInsert. With ["101","202"] and "202",
            // nothing is added.
            while (i < mList.size()) {
                if (Objects.equals(strDevID, mList.get(i))) {
                    bInsert = false;
                }
                i++;
            }
            if (bInsert) {
                mList.add(mEditText.getText().toString());
            }
            // Saved even when nothing was added, so the stored list matches mList after each join.
            SpHelper.saveHistoryList(context, mList);
            // Sent through the handler because joinLive can also run from the broadcast receiver.
            mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS); //隐藏圈圈
            // Role 2 is passed on as the "C_Role" extra.
            forwardToLiveRoom(2, controllable);
        }else {
            LogUtil.info(TAG, "joinLive ,strDevID is null");
        }
    }
    private void registerBro() {
        LogUtil.info(TAG, "registerBro ");
        // Guards against a second registration when the control path succeeds more than once.
        if(broadcast == null) {
            broadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (TextUtils.equals(action, "MessageDefine.API.REGIST")) {
                        String RESULT = intent.getStringExtra("RESULT");
                        if (TextUtils.equals(RESULT, "REGIST_SUCCESS")) {
                            LogUtil.info(TAG, "MSG_SERVICE_API_REGIST_SUCCESS ");
                            // Joining with control needs the service's socket; without one the
                            // broadcast only logs.
                            UDPSocket udpSocket = MessageService.getSocket();
                            if(udpSocket != null) {
                                udpSocket.setConnected();
                                joinLive(true);
                            }else{
                                LogUtil.info(TAG, "udpSocket is null ");
                            }
                        } else {
                            LogUtil.info(TAG, "MSG_SERVICE_API_REGIST_FAIL ");
                        }
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter("MessageDefine.API.REGIST");
            // From API 33 a runtime receiver must declare whether it is exported; here it is not.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // On older releases delivery is limited to senders that hold this package-scoped
                // permission.
                registerReceiver(broadcast, intentFilter, getPackageName() + ".permission.NONE_EXTERNAL", null);
            }
        }
    }

    public void forwardToLiveRoom(int cRole, boolean controllable) {
        String strChannel = mEditText.getText().toString();
        Intent intent = new Intent(VisitorLoginActivity.this, VisitorActivity.class);
        // Passes the room number twice: as "ecHANEL" from the edit text and as "ACTION_KEY_DEV_ID"
        // from strDevID.
        intent.putExtra("C_Role", cRole).putExtra("ecHANEL", strChannel).putExtra("controllable", controllable).putExtra("ACTION_KEY_DEV_ID", strDevID);
        startActivity(intent);
    }

}
