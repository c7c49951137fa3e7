/*
 * Assigns the screen's annotated fields to views found by id, checking each one's type, and sets
 * them back to null on unbind. The one-argument constructor searches the activity's decor view;
 * the two-argument one searches any root view it is given.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ScreenShotListActivity_ViewBinding implements Unbinder {
  private ScreenShotListActivity target;

  public ScreenShotListActivity_ViewBinding(ScreenShotListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScreenShotListActivity_ViewBinding(ScreenShotListActivity target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PullToRefreshListView.class);
    target.ivBig = Utils.findRequiredViewAsType(source, R.id.ivBig, "field 'ivBig'", ImageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    // view needs no type check because the field is a plain View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  public void unbind() {
    ScreenShotListActivity target = this.target;
    // target is set to null below, so a second unbind throws and each binding object can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.lv = null;
    target.ivBig = null;
    target.rl = null;
    target.view = null;
  }
}
