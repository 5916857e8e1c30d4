/*
 * Serves a content-detail screen as a single shared model. It handles the paged playlist query,
 * the start and end play-record calls, and the list of playable robots. init must run first
 * because it sets the context for the user lookup and the DetailPresenter that every callback
 * reports to. loadContentDetail remembers its query so that a finished endPlay can reload page one
 * with the same arguments. startPlay and endPlay coordinate through playing, playRecordId and
 * endPending, so an end request is never posted without a record id.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.ContentDetailBean;
import com.pelvavik.newapp.control.bean.ContentPlayBean;
import com.pelvavik.newapp.control.bean.RobotListBean;
import com.pelvavik.newapp.control.presenter.DetailPresenter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentModel{
    private static final String TAG = "l";
    /**
     * The single instance is created eagerly and returned by getInstance, so all fields below are
     * shared by every caller.
     */
    public static ContentModel instance = new ContentModel();
    private Context context;
    private DetailPresenter presenter;
    /**
     * submoduleId, relationId and kindergartenId hold the last query so endPlay's reload can
     * repeat it. pageNo starts at 1 and changes only through init, resetPage and nextPage.
     */
    private int submoduleId = -1, kindergartenId = -1, pageNo  = 1;
    private String relationId = "";
    /**
     * playing is true from startPlay until endPlay runs, playRecordId is empty until the start
     * request answers, and endPending marks an endPlay that is waiting for that id.
     */
    private boolean playing = false;
    private String playRecordId = "";
    private boolean endPending = false;
    /**
     * Stays null until loadRobotList succeeds.
     */
    private List<String> robotList = null;

    public static ContentModel getInstance() {
        return instance;
    }

    /**
     * Sends the current pageNo with a fixed page size. refresh decides whether the result replaces
     * the presenter's data or is appended to it.
     */
    public void loadContentDetail(final int submoduleId, final String relationId,
                                  final int kindergartenId, final boolean refresh) {
        Map<String, String> params = new HashMap<>();
        params.put("submodule_id", submoduleId + "");
        params.put("relation_id", relationId);
        params.put("kindergarten_id", kindergartenId + "");
        params.put("page_no", String.valueOf(pageNo));
        // The page size is fixed at 12, so page n covers items 12(n-1)+1 to 12n. For example, page
        // 3 covers items 25 to 36.
        params.put("page_size", String.valueOf(12));
        // The arguments are saved before the request is sent, so they are already recorded for
        // endPlay even if this request fails.
        this.submoduleId = submoduleId;
        this.relationId = relationId;
        this.kindergartenId = kindergartenId;
        HttpRequestHelper.postForm(ApiUrls.queryPlaylistUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int errCode) {
                LogUtil.error(TAG, "doPost onNetError = " + errCode);
                presenter.onNetError(errCode);
            }

            @Override
            public void onFailure(int errCode, String errString) {
                LogUtil.error(TAG, "doPost errCode = " + errCode + " errStr = " + errString);
                presenter.onError2(errCode, errString);
            }

            @Override
            public void onSuccess2(String data) {
                LogUtil.error(TAG, "doPost onParentSuccess");
                Gson gson = new Gson();
                ContentDetailBean contentDetailBean = gson.fromJson(data, ContentDetailBean.class);
                // On refresh the bean goes to onDataInitialized even if it is null. When
                // appending, a null bean is dropped.
                if (refresh) {
                    presenter.onDataInitialized(contentDetailBean);
                } else {
                    if(contentDetailBean != null) {
                        presenter.onDataAdded(contentDetailBean);
                    }
                }
            }
        });
    }

    /**
     * Keeps only the application context, and resets pageNo so a new screen starts at page 1.
     */
    public void init(Context mContext, DetailPresenter presenter) {
        this.context = mContext.getApplicationContext();
        this.presenter = presenter;
        this.pageNo = 1;
    }

    /**
     * playing is set before the request returns. An endPlay issued meanwhile is held back and
     * sent once the new play record id arrives.
     */
    public void startPlay(String fileId) {
        playing = true;
        // Clearing the previous id and pending flag first means an endPlay issued after this point
        // can only target the record created by this call.
        playRecordId = "";
        endPending = false;
        LogUtil.debug(TAG, "yison startPlay");
        Map<String, String> params = new HashMap<>();
        params.put("file_id", fileId);
        // The relation_id is taken from the logged-in user, so init must have supplied a context.
        params.put("relation_id", UserManager.getInstance(context).getUserData().getDataBean().getId());
        params.put("device_no", "");
        HttpRequestHelper.postForm(ApiUrls.playStartUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int errCode) {
                presenter.onNetError(errCode);
            }

            @Override
            public void onFailure(int errCode, String errString) {
                presenter.onError2(errCode, errString);
            }

            @Override
            public void onSuccess2(String data) {
                Gson gson = new Gson();
                ContentPlayBean contentPlayBean = gson.fromJson(data, ContentPlayBean.class);
                // The id is stored as text. After this, endPlay can post directly instead of
                // deferring.
                playRecordId = contentPlayBean.getData().getPlay_record_id() + "";
                LogUtil.debug(TAG, "yison onSuccess play_record_id = " + playRecordId);
                if (endPending) {
                    endPending = false;
                    // endPlay returns at once when playing is false, and the deferred call had
                    // already cleared it. It is set back to true so the postponed end actually
                    // goes out.
                    playing = true;
                    endPlay();
                }
            }
        });
    }

    public void resetPage() {
        pageNo = 1;
    }

    public void nextPage() {
        // Only advances the counter. The next loadContentDetail call with refresh false then
        // fetches and appends that page.
        pageNo ++;
    }

    public List<String> getRobotList() {
        return robotList;
    }

    public void endPlay() {
        // Repeated endPlay calls after the first are ignored until the next startPlay. This
        // includes calls made while an end is pending.
        if(!playing) {
            return;
        }
        playing = false;
        if (playRecordId.isEmpty()) {
            // With no record id yet, the end is deferred. startPlay's success callback checks this
            // flag and calls endPlay again.
            endPending = true;
            return;
        }
        LogUtil.debug(TAG, "yison endPlay play_record_id = " + playRecordId);
        Map<String, String> params = new HashMap<>();
        params.put("id", playRecordId);
        HttpRequestHelper.postForm(ApiUrls.playEndUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int errCode) {
                presenter.onNetError(errCode);
            }

            @Override
            public void onFailure(int errCode, String errString) {
                presenter.onError2(errCode, errString);
            }

            @Override
            public void onSuccess2(String data) {
                // This reloads from the first page and replaces the presenter's data.
                resetPage();
                loadContentDetail(submoduleId, relationId, kindergartenId, true);
            }
        });
    }

    /**
     * Network and server failures are ignored here, so robotList keeps its previous value, which
     * is null if nothing has loaded yet.
     */
    public void loadRobotList() {
        Map<String, String> params = new HashMap<>();
        params.put("relation_id", UserManager.getInstance(context).getUserData().getDataBean().getId());
        HttpRequestHelper.postForm(ApiUrls.playableIbotnsUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int errCode) {

            }

            @Override
            public void onFailure(int errCode, String errString) {

            }

            @Override
            public void onSuccess2(String data) {
                Gson gson = new Gson();
                RobotListBean robotListBean = gson.fromJson(data, RobotListBean.class);
                robotList = robotListBean.getData();
            }
        });
    }

}
