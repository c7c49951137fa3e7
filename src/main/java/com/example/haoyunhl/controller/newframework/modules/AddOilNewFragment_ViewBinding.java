/*
 * Connects an AddOilNewFragment to the views of an inflated layout. The constructor looks up each
 * view by id, casts it to the field's type and stores it in the fragment. Six of the views also
 * get a debouncing click listener that forwards the tapped view to the fragment's onViewClicked.
 * References to those six views are kept here so that unbind can detach their listeners, and
 * unbind nulls every field it set and may run only once per binding.
 */
package com.example.haoyunhl.controller.newframework.modules;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.myview.VerticalTextview;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AddOilNewFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind call sees null and throws.
   */
  private AddOilNewFragment target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the five fields that
   * follow.
   */
  private View viewLlLeft;

  private View viewLlMind;

  private View viewLlRight;

  private View viewTvMine;

  private View viewLlType;

  private View viewLlScan;

  /**
   * source is the root that is searched. Every lookup is required, so a missing id or a view of
   * the wrong type throws, and the quoted string names the field in the message.
   */
  public AddOilNewFragment_ViewBinding(final AddOilNewFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View, cast into the field, saved for
    // unbind, and then given its listener.
    View view;
    target.tvGG = Utils.findRequiredViewAsType(source, R.id.tvGG, "field 'tvGG'", VerticalTextview.class);
    target.llGG = Utils.findRequiredViewAsType(source, R.id.llGG, "field 'llGG'", LinearLayout.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'tvLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llLeft, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.llLeft, "field 'llLeft'", LinearLayout.class);
    viewLlLeft = view;
    // In ButterKnife the debouncing listeners share one enabled flag, so a click on any of these
    // views suppresses another click that arrives before the first one is re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view routes to the same method, which has to tell them apart by the view
        // passed in.
        target.onViewClicked(v);
      }
    });
    target.viewLeft = Utils.findRequiredView(source, R.id.viewLeft, "field 'viewLeft'");
    target.tvMind = Utils.findRequiredViewAsType(source, R.id.tvMind, "field 'tvMind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llMind, "field 'llMind' and method 'onViewClicked'");
    target.llMind = Utils.castView(view, R.id.llMind, "field 'llMind'", LinearLayout.class);
    viewLlMind = view;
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
    viewLlRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewRight = Utils.findRequiredView(source, R.id.viewRight, "field 'viewRight'");
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.viewPageManage = Utils.findRequiredViewAsType(source, R.id.viewPageManage, "field 'viewPageManage'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tvMine, "field 'tvMine' and method 'onViewClicked'");
    target.tvMine = Utils.castView(view, R.id.tvMine, "field 'tvMine'", TextView.class);
    viewTvMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlManage = Utils.findRequiredViewAsType(source, R.id.rlManage, "field 'rlManage'", RelativeLayout.class);
    target.lvSK = Utils.findRequiredViewAsType(source, R.id.lvSK, "field 'lvSK'", PullToRefreshListView.class);
    target.loadProcessBar = Utils.findRequiredViewAsType(source, R.id.loadProcessBar, "field 'loadProcessBar'", ProgressBar.class);
    target.lvJG = Utils.findRequiredViewAsType(source, R.id.lvJG, "field 'lvJG'", PullToRefreshListView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llType, "field 'llType' and method 'onViewClicked'");
    target.llType = Utils.castView(view, R.id.llType, "field 'llType'", LinearLayout.class);
    viewLlType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.i = Utils.findRequiredViewAsType(source, R.id.i, "field 'i'", ImageView.class);
    target.etSearchKPY = Utils.findRequiredViewAsType(source, R.id.etSearchKPY, "field 'etSearchKPY'", EditText.class);
    target.lvKPY = Utils.findRequiredViewAsType(source, R.id.lvKPY, "field 'lvKPY'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.llScan, "field 'llScan' and method 'onViewClicked'");
    target.llScan = Utils.castView(view, R.id.llScan, "field 'llScan'", LinearLayout.class);
    viewLlScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlKPY = Utils.findRequiredViewAsType(source, R.id.rlKPY, "field 'rlKPY'", RelativeLayout.class);
    target.viewPageDD = Utils.findRequiredViewAsType(source, R.id.viewPageDD, "field 'viewPageDD'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so the binding counts as
    // cleared even if a later line throws.
    AddOilNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views after its view is gone.
    target.tvGG = null;
    target.llGG = null;
    target.tvLeft = null;
    target.llLeft = null;
    target.viewLeft = null;
    target.tvMind = null;
    target.llMind = null;
    target.viewMind = null;
    target.tvRight = null;
    target.llRight = null;
    target.viewRight = null;
    target.ll = null;
    target.viewPageManage = null;
    target.tvMine = null;
    target.rlManage = null;
    target.lvSK = null;
    target.loadProcessBar = null;
    target.lvJG = null;
    target.tvType = null;
    target.llType = null;
    target.i = null;
    target.etSearchKPY = null;
    target.lvKPY = null;
    target.llScan = null;
    target.rlKPY = null;
    target.viewPageDD = null;

    // Listeners are detached through the saved references, because the target's fields were
    // already cleared above.
    viewLlLeft.setOnClickListener(null);
    viewLlLeft = null;
    viewLlMind.setOnClickListener(null);
    viewLlMind = null;
    viewLlRight.setOnClickListener(null);
    viewLlRight = null;
    viewTvMine.setOnClickListener(null);
    viewTvMine = null;
    viewLlType.setOnClickListener(null);
    viewLlType = null;
    viewLlScan.setOnClickListener(null);
    viewLlScan = null;
  }
}
