/*
 * Connects HuikanActivity's headTitle and lvJG fields to its layout and clears them on unbind. The
 * one-argument constructor searches the decor view, so setContentView must have run first. A
 * missing or wrongly typed view throws, and unbinding twice throws IllegalStateException.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class HuikanActivity_ViewBinding implements Unbinder {
  private HuikanActivity target;

  public HuikanActivity_ViewBinding(HuikanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HuikanActivity_ViewBinding(HuikanActivity target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.lvJG = Utils.findRequiredViewAsType(source, R.id.lvJG, "field 'lvJG'", ListView.class);
  }

  @Override
  public void unbind() {
    HuikanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.lvJG = null;
  }
}
