/*
 * Listens for this app's own "com.rq.result" broadcasts and turns each one into a device-binding
 * request to the server. The broadcast's "msg" extra is split on colons into a terminal id, a role
 * and a sub-account. Together with the user's relation id, these are posted as a form to the
 * binding URL. Each outcome, whether no network, failure or success, is published as a
 * BindDeviceEvent on EventBus. The service is started rather than bound, registers its receiver in
 * onCreate and asks to be restarted by returning START_STICKY.
 */
package com.pelvavik.newapp.control.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.utils.CacheManager;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.entity.AppDeviceBean;
import com.pelvavik.newapp.model.entity.BindDeviceEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PelvavikRunService extends Service {
    private static final String LOG_TAG = PelvavikRunService.class.getSimpleName();

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other non-empty action is ignored.
            if (TextUtils.isEmpty(action) == false) {
                switch (action) {
                    case "com.rq.result":
                        handleBindResult(context, intent);
                        break;
                }
            }
        }
    };

    /**
     * msg must be non-null and contain at least three colon-separated fields, or the split and
     * indexing throw. For example, "T01:2:sub9" yields terminal "T01", role "2" and account
     * "sub9".
     */
    private void handleBindResult(final Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        String[] arrayMsg = msg.split(":");
        String oldTermId = arrayMsg[0];
        String new_termId = "0" + oldTermId.substring(1, oldTermId.length());
        String roleID = arrayMsg[1];
        // the sub-account password is not written to the log
        LogUtil.info(LOG_TAG, "主帐号->" + oldTermId + ",权限->" + roleID + ",子帐号->" + arrayMsg[2] + ",密码->" + "****"
                + ",CacheManager.HostID:" + CacheManager.hostId.get());

        TextUtils.isEmpty(arrayMsg[2]);

        CacheManager.ecodeLogoutKicked.put("0");

        Map<String, String> map = new HashMap<>();
        // The relation id comes from the stored user's data bean, so a logged-in user is required.
        map.put("relation_id", UserManager.getInstance(context).getUserData().getDataBean().getId());
        // terminal_id is sent as the first field exactly as received.
        map.put("terminal_id", arrayMsg[0]);
        map.put("account", arrayMsg[2]);

        HttpRequestHelper.postForm(ApiUrls.bindKindergartenUrl,
                map,
                new HttpRequestHelper.StringResponseCallback() {
                    @Override
                    public void onNetworkUnavailable(int errStrId) {
                        // The network error id is formatted into the err_http_net_ex string as
                        // text, and the event carries no device.
                        BindDeviceEvent event = new BindDeviceEvent(false, null,
                                getString(R.string.err_http_net_ex, errStrId + ""));
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onFailure(int errCode, String errStr) {
                        LogUtil.debug(LOG_TAG, "errCode = " + errCode + " errStr = " + errStr);
                        // The failure message joins text and code with a dash. Text "timeout" with
                        // code 500 gives "timeout-500".
                        BindDeviceEvent event = new BindDeviceEvent(false, null, errStr + "-" + errCode);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onSuccess2(String rlt) {
                        // The response body is not parsed. The event's device bean carries only
                        // the sub-account taken from the broadcast.
                        AppDeviceBean appDeviceBean = new AppDeviceBean();
                        appDeviceBean.setAccount(arrayMsg[2]);
                        BindDeviceEvent event = new BindDeviceEvent(true, appDeviceBean,
                                getString(R.string.str_bind_device_success));
                        EventBus.getDefault().post(event);
                    }
                });
    }

    private void registerResultReceiver() {
        IntentFilter resultFilter = new IntentFilter();
        resultFilter.addAction("com.rq.result");
        // Only this app's broadcasts: RECEIVER_NOT_EXPORTED from API 33, the package-named
        // signature permission before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, resultFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, resultFilter, getPackageName() + ".permission.NONE_EXTERNAL", null);
        }
    }

    public PelvavikRunService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so this service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered each time the service is created, and the restart that
        // START_STICKY requests runs onCreate again.
        registerResultReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The incoming intent, which can be null on a sticky restart, is not used.
        return START_STICKY;
    }

}
