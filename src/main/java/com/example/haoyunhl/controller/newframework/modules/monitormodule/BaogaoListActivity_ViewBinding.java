/*
 * Connects BaogaoListActivity's headTitle and lv fields to views in its layout and releases them
 * on unbind. The one-argument constructor searches the window's decor view, so setContentView must
 * already have run. Each lookup throws if the id is missing or the view has the wrong type, and a
 * second unbind throws IllegalStateException because target is already null.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class BaogaoListActivity_ViewBinding implements Unbinder {
  private BaogaoListActivity target;

  public BaogaoListActivity_ViewBinding(BaogaoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaogaoListActivity_ViewBinding(BaogaoListActivity target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  public void unbind() {
    BaogaoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.lv = null;
  }
}
