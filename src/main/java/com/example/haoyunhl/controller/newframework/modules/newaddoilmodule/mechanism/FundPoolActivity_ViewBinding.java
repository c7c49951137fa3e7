/*
 * Connects FundPoolActivity's annotated fields and its onViewClicked handler to the views of a
 * layout. The two-argument constructor looks up each view by id in source, casts it to the field's
 * type and assigns it to the target, then attaches click listeners to the three tab containers.
 * unbind reverses this by nulling the fields and removing the listeners. The one-argument form
 * uses the activity's window decor view as the source, so setContentView must have run first.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.myview.EasyViewPager;
import com.example.haoyunhl.widget.HeadTitle;

public class FundPoolActivity_ViewBinding implements Unbinder {
  private FundPoolActivity target;

  /**
   * Kept only so that unbind can detach the listeners from the same views.
   */
  private View llLeftClickView;
  private View llMindClickView;
  private View llRightClickView;

  @UiThread
  public FundPoolActivity_ViewBinding(FundPoolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FundPoolActivity_ViewBinding(final FundPoolActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when a view with the id is missing or has the wrong type, and
    // the text argument names the field in that error.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'tvLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llLeft, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.llLeft, "field 'llLeft'", LinearLayout.class);
    llLeftClickView = view;
    // DebouncingOnClickListener is ButterKnife's listener that filters rapid repeat clicks. Each
    // of the three forwards to onViewClicked, which tells the tabs apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewLeft = Utils.findRequiredView(source, R.id.viewLeft, "field 'viewLeft'");
    target.tvMind = Utils.findRequiredViewAsType(source, R.id.tvMind, "field 'tvMind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llMind, "field 'llMind' and method 'onViewClicked'");
    target.llMind = Utils.castView(view, R.id.llMind, "field 'llMind'", LinearLayout.class);
    llMindClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewMind = Utils.findRequiredView(source, R.id.viewMind, "field 'viewMind'");
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llRight, "field 'llRight' and method 'onViewClicked'");
    target.llRight = Utils.castView(view, R.id.llRight, "field 'llRight'", LinearLayout.class);
    llRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewRight = Utils.findRequiredView(source, R.id.viewRight, "field 'viewRight'");
    target.rlYE = Utils.findRequiredViewAsType(source, R.id.rlYE, "field 'rlYE'", RelativeLayout.class);
    target.rlYL = Utils.findRequiredViewAsType(source, R.id.rlYL, "field 'rlYL'", RelativeLayout.class);
    target.rlSX = Utils.findRequiredViewAsType(source, R.id.rlSX, "field 'rlSX'", RelativeLayout.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", EasyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FundPoolActivity target = this.target;
    // A second unbind throws because the first one cleared target; clearing it before the fields
    // marks this binding as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.tvLeft = null;
    target.llLeft = null;
    target.viewLeft = null;
    target.tvMind = null;
    target.llMind = null;
    target.viewMind = null;
    target.tvRight = null;
    target.llRight = null;
    target.viewRight = null;
    target.rlYE = null;
    target.rlYL = null;
    target.rlSX = null;
    target.ll = null;
    target.viewPage = null;

    // Listeners are removed through the saved views, because the activity's own fields were
    // already nulled above.
    llLeftClickView.setOnClickListener(null);
    llLeftClickView = null;
    llMindClickView.setOnClickListener(null);
    llMindClickView = null;
    llRightClickView.setOnClickListener(null);
    llRightClickView = null;
  }
}
