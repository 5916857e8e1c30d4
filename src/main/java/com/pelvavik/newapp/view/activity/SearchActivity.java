/*
 * Search screen with two groups of tappable word chips, one for history and one for hot words,
 * filled from fixed arrays. Each chip stores its word as its tag. Tapping a chip goes through
 * onClick to onTextViewOnclick, which sets that word as the SearchView query and submits it. The
 * search button resubmits whatever is typed, and the query listener only logs submissions and
 * edits, so the SearchView's default handling still runs.
 */
package com.pelvavik.newapp.view.activity;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.view.customview.FlowLayout;

public class SearchActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = SearchActivity.class.getSimpleName();

    /**
     * 热门
     */
    @BindView(R.id.flowLayout_hots)
    FlowLayout flowLayoutHots;

    /**
     * 历史纪录
     */
    @BindView(R.id.flowLayout_hits)
    FlowLayout flowLayoutHits;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    /**
     * Fixed sample words; each entry becomes one chip in initRes, in array order.
     */
    private String[] hots = new String[]{"123", "234", "35354345"};
    private String[] hists = new String[]{"123", "asdf", "asdfasdfasdfasdfasdfasf"};

    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields to the views of the layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The view is expanded and kept expanded, so the text field shows at once instead of a
        // search icon.
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                LogUtil.debug(TAG, "yison onQueryTextSubmit query " + query);
                // Returning false lets the SearchView apply its default behaviour to submits and
                // text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                LogUtil.debug(TAG, "yison onQueryTextChange newText " + newText);
                return false;
            }
        });
    }

    @Override
    protected void initRes() {
        // History chips are added before hot chips, each to its own FlowLayout.
        if (hists != null) {
            for (int i = 0; i < hists.length; i++) {
                addHistText(hists[i]);
            }
        }
        if (hots != null) {
            for (int i = 0; i < hots.length; i++) {
                addHotsText(hots[i]);
            }
        }
    }

    @OnClick({R.id.img_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_search:
                // Setting the current query again with submit set to true fires onQueryTextSubmit
                // for the typed text.
                searchView.setQuery(searchView.getQuery(), true);
                break;
        }
    }

    /**
     * Shared by every chip through onClick; setQuery with true both fills the field and submits
     * it.
     */
    private TextClickListener onTextViewOnclick = new TextClickListener() {
        @Override
        public void onTextClick(View view, String text) {
            LogUtil.debug(TAG, "yison onTextViewOnclick ");
            searchView.setQuery(text, true);
        }
    };

    private void addHistText(String text) {
        TextView hist = new TextView(this);
        hist.setText(text);
        hist.setOnClickListener(this);
        hist.setTag(text);
        // getDimensionPixelSize already returns pixels, so the size is set in PX units to avoid
        // scaling it a second time.
        hist.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_14));
        hist.setTextColor(getResources().getColor(R.color.text_color4));
        hist.setGravity(Gravity.CENTER);
        hist.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_18),
                getResources().getDimensionPixelSize(R.dimen.dp_5),
                getResources().getDimensionPixelSize(R.dimen.dp_18),
                getResources().getDimensionPixelSize(R.dimen.dp_5));
        hist.setBackgroundResource(R.drawable.shape_bg_button_gray);
        // The margin params carry equal margins from one dimension resource on all four sides.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        hist.setOnClickListener(this);
        flowLayoutHits.addView(hist, params);
    }

    /**
     * Builds a chip the same way as addHistText but adds it to the hot-word layout.
     */
    private void addHotsText(String text) {
        TextView hist = new TextView(this);
        hist.setOnClickListener(this);
        hist.setTag(text);
        hist.setText(text);
        hist.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_14));
        hist.setTextColor(getResources().getColor(R.color.text_color4));
        hist.setGravity(Gravity.CENTER);
        hist.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_18),
                getResources().getDimensionPixelSize(R.dimen.dp_5),
                getResources().getDimensionPixelSize(R.dimen.dp_18),
                getResources().getDimensionPixelSize(R.dimen.dp_5));
        hist.setBackgroundResource(R.drawable.shape_bg_button_gray);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        flowLayoutHots.addView(hist, params);
    }

    /**
     * Only chips register this listener, and each one carries a String tag, so the cast holds.
     */
    @Override
    public void onClick(View v) {
        onTextViewOnclick.onTextClick(v, (String) v.getTag());
    }

    /**
     * Callback that receives the tapped view together with the word it carries.
     */
    public interface TextClickListener {
        void onTextClick(View view, String text);
    }
}
