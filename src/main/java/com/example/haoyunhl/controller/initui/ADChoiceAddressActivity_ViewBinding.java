/*
 * Attaches ADChoiceAddressActivity's view fields by resource id and routes taps on tvOk, tvBackUp
 * and tvClear to onViewClicked. The constructor runs during ButterKnife.bind. It looks up each
 * view under the source view and fails at once if a view is missing or has the wrong type. unbind
 * sets every field to null and detaches the three click listeners, and it may run only once.
 */
package com.example.haoyunhl.controller.initui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.myview.GridViewForScrollView;
import com.example.haoyunhl.widget.HeadTitle;

public class ADChoiceAddressActivity_ViewBinding implements Unbinder {
  private ADChoiceAddressActivity target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View view2131232331;

  private View view2131232213;

  private View view2131232240;

  /**
   * Used when binding an activity: its window's decor view is the root searched for every id.
   */
  public ADChoiceAddressActivity_ViewBinding(ADChoiceAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ADChoiceAddressActivity_ViewBinding(final ADChoiceAddressActivity target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    // findRequiredView throws if the id is absent, so a layout without tvOk fails at bind time
    // rather than leaving a null field for later.
    view = Utils.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tvOk, "field 'tvOk'", TextView.class);
    view2131232331 = view;
    // DebouncingOnClickListener ignores further clicks on any such listener until the main thread
    // runs its re-enable step, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view1 and view are bound as plain Views, with no type check.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.gvChoice = Utils.findRequiredViewAsType(source, R.id.gvChoice, "field 'gvChoice'", GridViewForScrollView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvNowChoice = Utils.findRequiredViewAsType(source, R.id.tvNowChoice, "field 'tvNowChoice'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tvContent2, "field 'tvContent2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBackUp, "field 'tvBackUp' and method 'onViewClicked'");
    target.tvBackUp = Utils.castView(view, R.id.tvBackUp, "field 'tvBackUp'", TextView.class);
    view2131232213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.gvProvince = Utils.findRequiredViewAsType(source, R.id.gvProvince, "field 'gvProvince'", GridViewForScrollView.class);
    target.gvCity = Utils.findRequiredViewAsType(source, R.id.gvCity, "field 'gvCity'", GridViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.tvClear, "field 'tvClear' and method 'onViewClicked'");
    target.tvClear = Utils.castView(view, R.id.tvClear, "field 'tvClear'", TextView.class);
    view2131232240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.rlClear = Utils.findRequiredViewAsType(source, R.id.rlClear, "field 'rlClear'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ADChoiceAddressActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.tvContent = null;
    target.tvOk = null;
    target.view1 = null;
    target.tv = null;
    target.gvChoice = null;
    target.ll = null;
    target.tvNowChoice = null;
    target.tvContent2 = null;
    target.tvBackUp = null;
    target.gvProvince = null;
    target.gvCity = null;
    target.tvClear = null;
    target.view = null;
    target.rlClear = null;
    target.progressBar = null;

    // The listeners are removed from the held views so they no longer reference the activity.
    view2131232331.setOnClickListener(null);
    view2131232331 = null;
    view2131232213.setOnClickListener(null);
    view2131232213 = null;
    view2131232240.setOnClickListener(null);
    view2131232240 = null;
  }
}
