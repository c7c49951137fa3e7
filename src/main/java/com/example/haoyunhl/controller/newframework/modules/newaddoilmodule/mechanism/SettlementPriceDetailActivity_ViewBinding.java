/*
 * Binds SettlementPriceDetailActivity's three view fields to views under a root view and releases
 * them on unbind. The one-argument constructor takes the window's decor view as that root. Each
 * lookup fails when the id is missing or the view has a different type.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class SettlementPriceDetailActivity_ViewBinding implements Unbinder {
  private SettlementPriceDetailActivity target;

  public SettlementPriceDetailActivity_ViewBinding(SettlementPriceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettlementPriceDetailActivity_ViewBinding(SettlementPriceDetailActivity target,
      View source) {
    this.target = target;

    target.tvAllowance = Utils.findRequiredViewAsType(source, R.id.tvAllowance, "field 'tvAllowance'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
  }

  @Override
  public void unbind() {
    SettlementPriceDetailActivity target = this.target;
    // target is cleared first so that any later unbind throws. Nulling the fields means the
    // activity no longer refers to the bound views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAllowance = null;
    target.lv = null;
    target.headTitle = null;
  }
}
