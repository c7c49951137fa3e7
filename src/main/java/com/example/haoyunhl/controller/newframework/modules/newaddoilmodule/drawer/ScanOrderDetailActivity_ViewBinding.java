/*
 * Connects ScanOrderDetailActivity's layout views to its fields and sends taps on tvSure to the
 * activity's onViewClicked(). The two-argument constructor does every lookup, and each lookup
 * throws if the id is missing or the view has the wrong type. unbind() clears the fields and the
 * click listener again, and calling it a second time throws.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.drawer;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class ScanOrderDetailActivity_ViewBinding implements Unbinder {
  private ScanOrderDetailActivity target;

  /**
   * Holds the tvSure view so unbind() can remove the listener from the same view it was set on.
   */
  private View viewTvSure;

  public ScanOrderDetailActivity_ViewBinding(ScanOrderDetailActivity target) {
    // Searches the whole window's decor view, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ScanOrderDetailActivity_ViewBinding(final ScanOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvSiteName = Utils.findRequiredViewAsType(source, R.id.tvSiteName, "field 'tvSiteName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvStatus1 = Utils.findRequiredViewAsType(source, R.id.tvStatus1, "field 'tvStatus1'", TextView.class);
    // Uses findRequiredView and then castView, because the untyped view is also needed to attach
    // the listener and to keep for unbind().
    view = Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tvSure, "field 'tvSure'", TextView.class);
    viewTvSure = view;
    // The listener is debounced, so taps that arrive before the main thread has finished the
    // previous one are dropped and a fast double tap calls onViewClicked() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ScanOrderDetailActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind() fails fast instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.tvNum = null;
    target.tvName = null;
    target.tvCode = null;
    target.tvWeight = null;
    target.tvDate = null;
    target.tvSiteName = null;
    target.tvStatus = null;
    target.tvStatus1 = null;
    target.tvSure = null;

    // Removing the listener also drops the anonymous listener's reference to the activity.
    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
  }
}
