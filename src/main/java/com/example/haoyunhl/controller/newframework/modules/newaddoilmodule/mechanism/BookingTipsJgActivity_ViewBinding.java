/*
 * Binds BookingTipsJgActivity's annotated fields to its layout views and sends clicks on tvFinish,
 * tvCheck and llCall to onViewClicked. The constructor resolves each id under the root view and
 * keeps the three clickable views, so unbind can detach their listeners. unbind then sets every
 * field and those references to null. ButterKnife's lookup helpers throw an exception naming the
 * field when a view is missing or has the wrong type.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class BookingTipsJgActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private BookingTipsJgActivity target;

  private View tvFinishClick;

  private View tvCheckClick;

  private View llCallClick;

  /**
   * Uses the window's decor view as the root, so setContentView must have run first.
   */
  public BookingTipsJgActivity_ViewBinding(BookingTipsJgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookingTipsJgActivity_ViewBinding(final BookingTipsJgActivity target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tvSuccess, "field 'tvSuccess'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvFinish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tvFinish, "field 'tvFinish'", TextView.class);
    tvFinishClick = view;
    // Debouncing drops rapid repeat taps, so finish or startActivity is not triggered twice by one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCheck, "field 'tvCheck' and method 'onViewClicked'");
    target.tvCheck = Utils.castView(view, R.id.tvCheck, "field 'tvCheck'", TextView.class);
    tvCheckClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llCall, "field 'llCall' and method 'onViewClicked'");
    target.llCall = Utils.castView(view, R.id.llCall, "field 'llCall'", LinearLayout.class);
    llCallClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BookingTipsJgActivity target = this.target;
    // Calling unbind twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.iv1 = null;
    target.tvSuccess = null;
    target.ll = null;
    target.tv2 = null;
    target.tvFinish = null;
    target.tvCheck = null;
    target.ll2 = null;
    target.llCall = null;

    // Listeners are cleared so the views no longer hold references to the activity.
    tvFinishClick.setOnClickListener(null);
    tvFinishClick = null;
    tvCheckClick.setOnClickListener(null);
    tvCheckClick = null;
    llCallClick.setOnClickListener(null);
    llCallClick = null;
  }
}
