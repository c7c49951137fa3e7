/*
 * Connects AddCouponActivity's annotated fields to views from its layout and sends clicks on the
 * station row and the submit button to onViewClicked. The constructor looks up each view by id
 * under a root view and keeps the two clickable views, so unbind can later clear the fields and
 * remove those two listeners. Lookups use ButterKnife's Utils helpers, which throw an exception
 * naming the field when a required view is missing or has the wrong type.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class AddCouponActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null so a second unbind can be detected.
   */
  private AddCouponActivity target;

  /**
   * Kept so unbind can remove the click listener set on this view.
   */
  private View rlWhichClick;

  private View tvAddClick;

  /**
   * Uses the window's decor view as the root, so the content view must already be set, as onCreate
   * does before ButterKnife.bind.
   */
  public AddCouponActivity_ViewBinding(AddCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCouponActivity_ViewBinding(final AddCouponActivity target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlWhich, "field 'rlWhich' and method 'onViewClicked'");
    target.rlWhich = Utils.castView(view, R.id.rlWhich, "field 'rlWhich'", RelativeLayout.class);
    rlWhichClick = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap on the
    // row does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGPMoney = Utils.findRequiredViewAsType(source, R.id.tvGPMoney, "field 'tvGPMoney'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.etDKMoney = Utils.findRequiredViewAsType(source, R.id.etDKMoney, "field 'etDKMoney'", EditText.class);
    target.tvFinalMoney = Utils.findRequiredViewAsType(source, R.id.tvFinalMoney, "field 'tvFinalMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    tvAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.etWeightNum = Utils.findRequiredViewAsType(source, R.id.etWeightNum, "field 'etWeightNum'", EditText.class);
  }

  @Override
  public void unbind() {
    AddCouponActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.tv3 = null;
    target.tvDate = null;
    target.rlWhich = null;
    target.tvGPMoney = null;
    target.tv4 = null;
    target.tv5 = null;
    target.etDKMoney = null;
    target.tvFinalMoney = null;
    target.tvAdd = null;
    target.tv6 = null;
    target.tv7 = null;
    target.etWeightNum = null;

    // Removing the listeners drops their references to the activity.
    rlWhichClick.setOnClickListener(null);
    rlWhichClick = null;
    tvAddClick.setOnClickListener(null);
    tvAddClick = null;
  }
}
