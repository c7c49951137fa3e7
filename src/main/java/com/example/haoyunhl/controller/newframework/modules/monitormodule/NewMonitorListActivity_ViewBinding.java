/*
 * Binds views of the monitor list screen into a NewMonitorListActivity and routes clicks on four
 * of them to its onClick, then undoes that on unbind. The two-argument constructor looks up each
 * id under source and throws if a view is missing or of another class; the one-argument form uses
 * the window's decor view. Each clickable view is also kept in a field here so unbind can remove
 * its listener. unbind clears the target's fields and throws if called twice.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class NewMonitorListActivity_ViewBinding implements Unbinder {
  private NewMonitorListActivity target;

  /**
   * Holds llScreenShot until unbind. The next three fields hold llRecordVideo, llRemainFlow and
   * llChargeFlow, in that order.
   */
  private View view2131231476;

  private View view2131231467;

  private View view2131231469;

  private View view2131231426;

  public NewMonitorListActivity_ViewBinding(NewMonitorListActivity target) {
    // The decor view is searched, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewMonitorListActivity_ViewBinding(final NewMonitorListActivity target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    view = Utils.findRequiredView(source, R.id.llScreenShot, "field 'llScreenShot' and method 'onClick'");
    target.llScreenShot = Utils.castView(view, R.id.llScreenShot, "field 'llScreenShot'", RelativeLayout.class);
    view2131231476 = view;
    // The debounced listener passes on the clicked view itself, so onClick tells the four views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRecordVideo, "field 'llRecordVideo' and method 'onClick'");
    target.llRecordVideo = Utils.castView(view, R.id.llRecordVideo, "field 'llRecordVideo'", RelativeLayout.class);
    view2131231467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRemainFlow, "field 'llRemainFlow' and method 'onClick'");
    target.llRemainFlow = Utils.castView(view, R.id.llRemainFlow, "field 'llRemainFlow'", RelativeLayout.class);
    view2131231469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llChargeFlow, "field 'llChargeFlow' and method 'onClick'");
    target.llChargeFlow = Utils.castView(view, R.id.llChargeFlow, "field 'llChargeFlow'", RelativeLayout.class);
    view2131231426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llFunctions and lv are bound without listeners; row clicks are set by the adapter in each
    // getView.
    target.llFunctions = Utils.findRequiredViewAsType(source, R.id.llFunctions, "field 'llFunctions'", LinearLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before nulling fields makes a second unbind throw instead of repeating
    // the work.
    NewMonitorListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.llScreenShot = null;
    target.llRecordVideo = null;
    target.llRemainFlow = null;
    target.llChargeFlow = null;
    target.llFunctions = null;
    target.lv = null;

    // Each anonymous listener holds the target, so removing the listeners drops the views'
    // references to the activity.
    view2131231476.setOnClickListener(null);
    view2131231476 = null;
    view2131231467.setOnClickListener(null);
    view2131231467 = null;
    view2131231469.setOnClickListener(null);
    view2131231469 = null;
    view2131231426.setOnClickListener(null);
    view2131231426 = null;
  }
}
