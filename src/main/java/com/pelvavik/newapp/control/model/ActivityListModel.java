/*
 * Fetches one page of class activities from the server and reports the outcome to an
 * ActionPresenter. queryActivities first checks connectivity, then posts the paging fields with
 * xUtils. The asynchronous callback reads the JSON envelope and ends in exactly one presenter
 * call: onActionLoaded for a non-empty page, or onError for no network, an empty page, a server
 * refusal, unparseable JSON or a transport error.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.ActionBean;
import com.pelvavik.newapp.control.presenter.ActionPresenter;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The presenter and context are set once in the constructor and read later from the request
 * callback, so both must remain valid until the response arrives.
 */
public class ActivityListModel {

    public static String TAG = "t";

    ActionPresenter presenter;
    Context context;

    public ActivityListModel(ActionPresenter presenter,Context context){
        this.presenter = presenter;
        this.context = context;
    }

    /**
     * All three arguments are sent as strings without checks. Paging is driven by the caller, so a
     * later page means calling again with pageNo incremented.
     */
    public void queryActivities(String relationId, String pageSize, String pageNo){
        boolean isConnectedToNetwork = NetworkUtils2.getInstance().isNetworkConnected();
        // 无网络时
        if(!isConnectedToNetwork){
            // With no connection the presenter gets the server_not_data text and no request is
            // made.
            String errString = context.getString(R.string.server_not_data);
            presenter.onError(errString);
            return;
        }

        // The relationId argument is sent under the class_id key.
        RequestParams params = new RequestParams(ApiUrls.getRactivitysUrl);
        params.addBodyParameter("class_id",relationId);
        params.addBodyParameter("page_size",pageSize);
        params.addBodyParameter("page_no",pageNo);

        Log.e("--url--",""+ApiUrls.getRactivitysUrl);
        Log.e("---class_id----",""+relationId);
        Log.e("---page_size----",""+pageSize);
        Log.e("---page_no----",""+pageNo);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String s) {
                Log.e(TAG,"--查询活动---"+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optString returns an empty string for a missing key, so a reply without
                    // status falls through to the else branch and reports msg, which is also
                    // empty.
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    if(status.equals("10000")){
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        String total_count = dataObject.optString("total_count");
                        // A successful reply whose data.total_count is "0" counts as an error for
                        // the caller. The caller can tell this case from a real failure only by
                        // its fixed text.
                        if(total_count.equals("0")){
                            presenter.onError("暂无数据哦");
                        }else{
                            Gson  gson = new Gson();
                            // The whole response string is mapped into ActionBean, not just the
                            // data object, so the bean must mirror the full envelope.
                            ActionBean actionBean = gson.fromJson(s, ActionBean.class);
                             presenter.onActionLoaded(actionBean);

                        }

                    }else{
                        presenter.onError(msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON ends in the same generic text as a transport
                    // failure.
                    presenter.onError("未知异常");
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e(TAG,"--ex--"+throwable.toString());
                // Transport errors and timeouts pass only the generic text to the presenter. The
                // throwable is logged and not forwarded.
                presenter.onError("未知异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }
}
