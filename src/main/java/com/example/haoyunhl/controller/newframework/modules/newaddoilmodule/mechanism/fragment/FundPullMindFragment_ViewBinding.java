/*
 * Connects FundPullMindFragment's annotated view fields to views in the inflated layout, and its
 * llChange click to onViewClicked. unbind undoes both. The constructor looks up each required ID
 * in source, casting it to the field's type. It keeps the llChange view so that unbind can remove
 * the listener later.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment;

import android.support.annotation.CallSuper;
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

public class FundPullMindFragment_ViewBinding implements Unbinder {
  private FundPullMindFragment target;

  private View llChangeClickView;

  @UiThread
  public FundPullMindFragment_ViewBinding(final FundPullMindFragment target, View source) {
    this.target = target;

    View view;
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.tvAllowance = Utils.findRequiredViewAsType(source, R.id.tvAllowance, "field 'tvAllowance'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // llChange is fetched before casting because the same view serves both as a field and as the
    // click target. The description names both for lookup errors.
    view = Utils.findRequiredView(source, R.id.llChange, "field 'llChange' and method 'onViewClicked'");
    target.llChange = Utils.castView(view, R.id.llChange, "field 'llChange'", LinearLayout.class);
    llChangeClickView = view;
    // DebouncingOnClickListener forwards clicks through doClick while filtering out repeated
    // clicks that arrive together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FundPullMindFragment target = this.target;
    // target is cleared first, so unbind works once and any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.tvAllowance = null;
    target.tvName = null;
    target.llChange = null;
    target.ivPic = null;
    target.tvNo = null;

    // Removing the listener drops the click path back to the fragment once its views are released.
    llChangeClickView.setOnClickListener(null);
    llChangeClickView = null;
  }
}
