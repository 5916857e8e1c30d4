/*
 * Posts a notification query and forwards the raw reply text to a PagedListView without parsing
 * it. Network unavailability and failures each go to their own view method, along with the code
 * the helper supplies.
 */
package com.pelvavik.newapp.control.model;

import com.pelvavik.newapp.control.presenter.PagedListPresenter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class NotifyQueryModel
{
    /**
     * Both ids are sent as decimal strings; for example, notify_id 7 and query_type 1 are posted
     * as "7" and "1".
     */
    public void queryNotify(int notify_id, int query_type, final PagedListPresenter.PagedListView view)
    {
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("notify_id",notify_id + "");
        paramsMap.put("query_type",query_type + "");
        HttpRequestHelper.postForm(ApiUrls.readNotifyUrl,paramsMap,new HttpRequestHelper.StringResponseCallback() {

            @Override
            public void onSuccess2(String response) throws JSONException
            {
                view.onDataLoaded(response);
            }

            @Override
            public void onNetworkUnavailable(int errCode)
            {
               view.onNetError(errCode);
            }

            @Override
            public void onFailure(int code,String message)
            {
               view.onLoadError(code,message);
            }
        });
    }

}
