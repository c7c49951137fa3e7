/*
 * Wires FundPullRightFragment's view fields to views found in the inflated layout and routes
 * clicks on llChange to onViewClicked. The constructor does the binding and unbind() undoes it.
 * This object is the Unbinder the fragment stores and releases in onDestroyView.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;

public class FundPullRightFragment_ViewBinding implements Unbinder {
    private FundPullRightFragment target;

    private View llChangeView;

    public FundPullRightFragment_ViewBinding(final FundPullRightFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing from the
        // layout or has the wrong view type.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.llChange, "field 'llChange' and method 'onViewClicked'");
        target.llChange = Utils.castView(view, R.id.llChange, "field 'llChange'", LinearLayout.class);
        // The view is kept so that unbind can remove the listener after the target's field has
        // been set to null.
        llChangeView = view;
        // The debouncing listener ignores rapid repeat taps, so the picker is not opened twice by
        // a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.tvAllowance = Utils.findRequiredViewAsType(source, R.id.tvAllowance, "field 'tvAllowance'", TextView.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
        target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
    }

    @Override
    public void unbind() {
        FundPullRightFragment target = this.target;
        // A second unbind call throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.llChange = null;
        target.tvAllowance = null;
        target.lv = null;
        target.ivPic = null;
        target.tvNo = null;

        llChangeView.setOnClickListener(null);
        llChangeView = null;
    }
}
