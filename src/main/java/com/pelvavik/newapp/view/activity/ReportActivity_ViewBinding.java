/*
 * Binds ReportActivity's title-bar views, seven reason views and report button to views under a
 * source view. Clicks on the back view, each reason and the button all go to onViewClicked. unbind
 * clears the fields and detaches those listeners.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ReportActivity_ViewBinding implements Unbinder {
    private ReportActivity target;

    /**
     * One field per clickable view, kept so that unbind can remove its listener; the title, image,
     * right-hand text and frame views get no listener and need no field.
     */
    private View leftFunView;
    private View suspectedInfringementView;
    private View eroticVulgarityView;
    private View politicallySensitiveView;
    private View illegalView;
    private View advertisingView;
    private View abusiveLifeAttackView;
    private View othersView;
    private View reportView;

    /**
     * Lookups run in layout order, and the first missing required view throws, leaving the later
     * fields unset.
     */
    public ReportActivity_ViewBinding(final ReportActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, quoting the description, when the id is missing, and castView
        // then throws if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        leftFunView = view;
        // Clicks pass through a debouncing listener, which drops repeats arriving in quick
        // succession before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These four views are bound as fields only, and clicks on them reach no handler from this
        // binding.
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        target.imgFun = Utils.findRequiredViewAsType(source, R.id.img_fun, "field 'imgFun'", ImageView.class);
        target.tvRightFun = Utils.findRequiredViewAsType(source, R.id.tv_right_fun, "field 'tvRightFun'", TextView.class);
        target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
        // Each reason view is bound the same way: it is found, cast, stored for unbind and given a
        // listener that forwards to onViewClicked, whose default branch passes it to select.
        view = Utils.findRequiredView(source, R.id.tv_suspected_infringement, "field 'tvSuspectedInfringement' and method 'onViewClicked'");
        target.tvSuspectedInfringement = Utils.castView(view, R.id.tv_suspected_infringement, "field 'tvSuspectedInfringement'", TextView.class);
        suspectedInfringementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Second reason view, bound by the same pattern.
        view = Utils.findRequiredView(source, R.id.tv_erotic_vulgarity, "field 'tvEroticVulgarity' and method 'onViewClicked'");
        target.tvEroticVulgarity = Utils.castView(view, R.id.tv_erotic_vulgarity, "field 'tvEroticVulgarity'", TextView.class);
        eroticVulgarityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Third reason view, bound by the same pattern.
        view = Utils.findRequiredView(source, R.id.tv_politically_sensitive, "field 'tvPoliticallySensitive' and method 'onViewClicked'");
        target.tvPoliticallySensitive = Utils.castView(view, R.id.tv_politically_sensitive, "field 'tvPoliticallySensitive'", TextView.class);
        politicallySensitiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Fourth reason view; its index 3 becomes the report type when it is selected.
        view = Utils.findRequiredView(source, R.id.tv_illegal, "field 'tvIllegal' and method 'onViewClicked'");
        target.tvIllegal = Utils.castView(view, R.id.tv_illegal, "field 'tvIllegal'", TextView.class);
        illegalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Fifth reason view, bound by the same pattern.
        view = Utils.findRequiredView(source, R.id.tv_advertising, "field 'tvAdvertising' and method 'onViewClicked'");
        target.tvAdvertising = Utils.castView(view, R.id.tv_advertising, "field 'tvAdvertising'", TextView.class);
        advertisingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Sixth reason view, bound by the same pattern.
        view = Utils.findRequiredView(source, R.id.tv_abusive_life_attack, "field 'tvAbusiveLifeAttack' and method 'onViewClicked'");
        target.tvAbusiveLifeAttack = Utils.castView(view, R.id.tv_abusive_life_attack, "field 'tvAbusiveLifeAttack'", TextView.class);
        abusiveLifeAttackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Seventh and last reason view, at index 6 in the activity's array.
        view = Utils.findRequiredView(source, R.id.tv_others, "field 'tvOthers' and method 'onViewClicked'");
        target.tvOthers = Utils.castView(view, R.id.tv_others, "field 'tvOthers'", TextView.class);
        othersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The report button is the one click here that leads to a network request, through
        // onViewClicked and then report.
        view = Utils.findRequiredView(source, R.id.btn_report, "field 'btnReport' and method 'onViewClicked'");
        target.btnReport = Utils.castView(view, R.id.btn_report, "field 'btnReport'", Button.class);
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReportActivity target = this.target;
        // Calling unbind a second time throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views of the bound layout.
        target.tvLeftFun = null;
        target.titleHeader = null;
        target.imgFun = null;
        target.tvRightFun = null;
        target.flTitle = null;
        target.tvSuspectedInfringement = null;
        target.tvEroticVulgarity = null;
        target.tvPoliticallySensitive = null;
        target.tvIllegal = null;
        target.tvAdvertising = null;
        target.tvAbusiveLifeAttack = null;
        target.tvOthers = null;
        target.btnReport = null;

        // Listeners are removed through the stored views, because the activity's fields were just
        // nulled.
        leftFunView.setOnClickListener(null);
        leftFunView = null;
        suspectedInfringementView.setOnClickListener(null);
        suspectedInfringementView = null;
        eroticVulgarityView.setOnClickListener(null);
        eroticVulgarityView = null;
        politicallySensitiveView.setOnClickListener(null);
        politicallySensitiveView = null;
        illegalView.setOnClickListener(null);
        illegalView = null;
        advertisingView.setOnClickListener(null);
        advertisingView = null;
        abusiveLifeAttackView.setOnClickListener(null);
        abusiveLifeAttackView = null;
        othersView.setOnClickListener(null);
        othersView = null;
        reportView.setOnClickListener(null);
        reportView = null;
    }
}
