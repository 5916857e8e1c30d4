/*
 * Lets the user pick a publish audience from a radio group and returns it to the caller as an int
 * extra under EXTRAS_PUBLISH_OBJECT. initView reads the same extra from the starting intent to
 * preselect a button. The OK button goes through finishSelect, which maps the checked button to a
 * type code and finishes with RESULT_OK. The back button finishes without setting a result.
 */
package com.pelvavik.newapp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;

public class SelectPublishObjectActivity extends BaseActivity {

    /**
     * Type codes carried in the result extra; only TYPE_CLASSES and TYPE_KINDERGARTEN are produced
     * or preselected by this screen.
     */
    public static final int TYPE_CLASSES = 0;
    public static final int TYPE_PERSON = 1;
    public static final int TYPE_KINDERGARTEN = 2;
    public static final int TYPE_PUBLIC = 3;

    @BindView(R.id.tv_left_fun)
    TextView backBtn;
    @BindView(R.id.tv_description)
    TextView descriptionTv;
    @BindView(R.id.tv_right_fun)
    TextView okBtn;
    @BindView(R.id.publish_object)
    RadioGroup objectRadio;

    private void finishSelect() {
        // Any checked id other than R.id.classes, including -1 when no button is checked, is
        // reported as TYPE_KINDERGARTEN.
        int objectType = objectRadio.getCheckedRadioButtonId()
                == R.id.classes ? TYPE_CLASSES : TYPE_KINDERGARTEN;
        Intent data = new Intent();
        data.putExtra("EXTRAS_PUBLISH_OBJECT", objectType);
        setResult(Activity.RESULT_OK, data);
        finish();
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_select_publish_object;
    }

    @Override
    protected void initRes() {
    }

    @Override
    protected void initView() {
        // A missing extra means TYPE_CLASSES. TYPE_PERSON or TYPE_PUBLIC fall to the default
        // branch and leave the group's checked state as the layout sets it.
        int objectType = getIntent().getIntExtra("EXTRAS_PUBLISH_OBJECT", TYPE_CLASSES);
        backBtn.setVisibility(View.VISIBLE);
        descriptionTv.setVisibility(View.VISIBLE);
        descriptionTv.setText(getString(R.string.str_select_publish_object));
        okBtn.setVisibility(View.VISIBLE);
        okBtn.setText(getString(R.string.str_ok));
        switch(objectType) {
            case TYPE_CLASSES:
                objectRadio.check(R.id.classes);
                break;
            case TYPE_KINDERGARTEN:
                objectRadio.check(R.id.kindergarten);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_left_fun, R.id.tv_right_fun})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                // No setResult here, so the caller receives the activity's default canceled
                // result.
                finish();
                break;
            case R.id.tv_right_fun:
                finishSelect();
                break;
            default:
                break;
        }
    }
}
