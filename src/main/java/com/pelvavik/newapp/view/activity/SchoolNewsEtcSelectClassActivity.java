/*
 * Shows the classes of one kindergarten in a list and returns them to the calling activity.
 * initRes reads the kindergarten id from the intent, starts a form POST for its classes and
 * attaches the adapter. When the response arrives, parseData stores the decoded list in the list
 * field and hands it to the adapter. The confirm button copies the classes into an ArrayList
 * extra, sets RESULT_OK and finishes, while the back button finishes without setting a result.
 */
package com.pelvavik.newapp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.adapter.KindergartenSelectAdapter;
import com.pelvavik.newapp.control.bean.KindergartenAllClass;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.constants.PelvavikConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 选择幼儿园班级
 */
public class SchoolNewsEtcSelectClassActivity extends BaseActivity {

    private String TAG = SchoolNewsEtcSelectClassActivity.class.getSimpleName();
    /**
     * Last decoded response; stays null until a successful reply parses to a non-null object.
     */
    KindergartenAllClass kindergartenAllClass;
    /**
     * Classes shown by the adapter; null until parseData assigns the data from a response.
     */
    LinkedList<KindergartenAllClass.KindergartenClass> list;

    private Context mContext;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.tv_right_fun)
    TextView tvRightFun;
    @BindView(R.id.imageView)
    AppCompatImageView imageView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private KindergartenSelectAdapter adapter;
    /**
     * Kindergarten id from the intent, 0 when the extra is missing; it is sent as the kind_id form
     * field.
     */
    private int kind_id;

    @Override
    protected int getLayout() {
        return R.layout.activity_school_news_select_class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mContext = this;
        tvLeftFun.setText(R.string.back);
        tvLeftFun.setVisibility(View.VISIBLE);
        tvRightFun.setText(R.string.affirm);
        tvRightFun.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initRes() {
        // The request starts before the adapter exists, so the adapter is built with list as it
        // stands then, which is null unless the reply has already been parsed; parseData later
        // pushes the fetched list through setClasses.
        kind_id = getIntent().getIntExtra(PelvavikConstants.kindergartenIdKey, 0);
        queryClasses(kind_id);
        // The null check keeps an existing adapter if initRes runs again.
        if (adapter == null) {
            adapter = new KindergartenSelectAdapter(mContext, list);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }


    @OnClick({R.id.tv_left_fun, R.id.tv_right_fun, R.id.imageView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.tv_right_fun:
                confirm();
                break;
        }
    }

    /**
     * 选择完成
     */
    private void confirm() {
        // Only the adapter's list is tested for null, and the entries copied come from the list
        // field; when the adapter holds no list the caller still gets RESULT_OK with an empty
        // list.
        LinkedList<KindergartenAllClass.KindergartenClass> classes = adapter.getClasses();
        // An ArrayList is used so the whole list can travel as one Serializable extra.
        ArrayList<KindergartenAllClass.KindergartenClass> mList = new ArrayList<>();
        if (classes != null) {
            for (KindergartenAllClass.KindergartenClass mClass : list) {
                mList.add(mClass);
                LogUtil.debug(TAG, "confirm>>mClass:" + mClass);
            }
        }

        Intent intent = new Intent();
        intent.putExtra(PelvavikConstants.extrasClassesListIdKey, mList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 根据幼儿园ID查询所有班级
     */
    private void queryClasses(int kind_id) {
        // The failure and no-network callbacks are empty, so in either case list keeps its
        // previous value and the screen does not change.
        String url = ApiUrls.kindClassesUrl;
        Map<String, String> form = new HashMap<>();
        form.put("kind_id", String.valueOf(kind_id));
        HttpRequestHelper.postForm(url, form, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int requestId) {

            }

            @Override
            public void onFailure(int requestId, String message) {

            }

            @Override
            public void onSuccess2(String resultStr) {
                parseData(resultStr);
            }


            @Override
            public boolean isOfflineAllowed() {
                return true;
            }
        });
    }

    /**
     * A null parse result, for example from an empty body, leaves list unchanged, but the adapter
     * is still given list and redraws with whatever it holds.
     */
    private void parseData(String resultStr) {
        LogUtil.debug(TAG, "parseRefreshData()>>>>resultStr:" + resultStr);
        kindergartenAllClass = new Gson().fromJson(resultStr, KindergartenAllClass.class);
        if (kindergartenAllClass != null) {
            list = kindergartenAllClass.data;
        }
        adapter.setClasses(list);
    }

}
