/*
 * Connects the fragment's annotated fields to views in the inflated layout and routes clicks on
 * llChange to onViewClicked. unbind undoes both steps and may run only once.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;

public class FundPullLeftFragment_ViewBinding implements Unbinder {
  private FundPullLeftFragment target;

  /**
   * Keeps the clicked view so unbind can remove its listener after target's fields are nulled.
   */
  private View view2131231425;

  @UiThread
  public FundPullLeftFragment_ViewBinding(final FundPullLeftFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // fails here at bind time.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llChange, "field 'llChange' and method 'onViewClicked'");
    target.llChange = Utils.castView(view, R.id.llChange, "field 'llChange'", LinearLayout.class);
    view2131231425 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so the picker opens once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvAllowance = Utils.findRequiredViewAsType(source, R.id.tvAllowance, "field 'tvAllowance'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
  }

  @Override
  public void unbind() {
    FundPullLeftFragment target = this.target;
    // target doubles as the bound flag; a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.tvName = null;
    target.llChange = null;
    target.tvAllowance = null;
    target.ivPic = null;
    target.tvNo = null;

    // Removing the listener lets the view no longer call into the fragment after unbinding.
    view2131231425.setOnClickListener(null);
    view2131231425 = null;
  }
}
