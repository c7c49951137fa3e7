/*
 * Binds MonitorScreenShotActivity's five view fields by id, from the window's decor view unless a
 * root view is given. findRequiredViewAsType fails with the quoted field name when a view is
 * missing or has the wrong type.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class MonitorScreenShotActivity_ViewBinding implements Unbinder {
  private MonitorScreenShotActivity target;

  @UiThread
  public MonitorScreenShotActivity_ViewBinding(MonitorScreenShotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitorScreenShotActivity_ViewBinding(MonitorScreenShotActivity target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.ivBig = Utils.findRequiredViewAsType(source, R.id.ivBig, "field 'ivBig'", ImageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first so that a second unbind throws, then each view field is set to
    // null so the activity no longer holds the views.
    MonitorScreenShotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.gridview = null;
    target.ivBig = null;
    target.rl = null;
    target.recyclerView = null;
  }
}
