/*
 * Links OrderLeftFragment's five view fields to views looked up by id in the inflated layout, and
 * clears them again. Each lookup fails if its id is missing or has another type. OrderLeftFragment
 * creates this through ButterKnife.bind in onCreateView and calls unbind in onDestroyView. After
 * that the fields are null, which is why the fragment's delayed callbacks check lv.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class OrderLeftFragment_ViewBinding implements Unbinder {
  private OrderLeftFragment target;

  @UiThread
  public OrderLeftFragment_ViewBinding(OrderLeftFragment target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PullToRefreshListView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderLeftFragment target = this.target;
    // Dropping target makes a second unbind throw here instead of quietly clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.ivPic = null;
    target.tvCover = null;
    target.tvNo = null;
    target.progressBar = null;
  }
}
