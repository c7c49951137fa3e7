/*
 * Binds the views of a CreatAddOilMsgActivity layout into the activity's fields. It also wires
 * three of them, rlYlPay, rlDate and tvSure, to the activity's single onViewClicked handler. The
 * one-argument constructor roots the lookup at the window's decor view and hands off to the
 * two-argument one, which does all the work. Each wired view is also kept in a field of this
 * binding so that unbind can later detach its listener. unbind nulls every target field and may
 * run only once.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class CreatAddOilMsgActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null here to detect that it already ran.
   */
  private CreatAddOilMsgActivity target;

  /**
   * Held only so unbind can remove the click listener; the target's own field for the same view is
   * nulled separately.
   */
  private View viewRlDate;
  private View viewRlYlPay;
  private View viewTvSure;

  public CreatAddOilMsgActivity_ViewBinding(CreatAddOilMsgActivity target) {
    // Binding against the decor view searches the whole window, so every id below must exist
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public CreatAddOilMsgActivity_ViewBinding(final CreatAddOilMsgActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent or the view
    // is not of the requested class, so layout and field types must stay in step.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etSBM = Utils.findRequiredViewAsType(source, R.id.etSBM, "field 'etSBM'", EditText.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.etJYL = Utils.findRequiredViewAsType(source, R.id.etJYL, "field 'etJYL'", EditText.class);
    target.tvAllWeight = Utils.findRequiredViewAsType(source, R.id.tvAllWeight, "field 'tvAllWeight'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // Looked up as a plain View first because the same view both fills the field and receives the
    // listener; the description names both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.rlYlPay, "field 'rlYlPay' and method 'onViewClicked'");
    target.rlYlPay = Utils.castView(view, R.id.rlYlPay, "field 'rlYlPay'", RelativeLayout.class);
    viewRlYlPay = view;
    // All three listeners call the same onViewClicked, so the activity must tell the views apart
    // by id; the debouncing base class ignores clicks that arrive before the main looper has run
    // again after an earlier click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tvPayWay, "field 'tvPayWay'", TextView.class);
    target.tvSyWeight = Utils.findRequiredViewAsType(source, R.id.tvSyWeight, "field 'tvSyWeight'", TextView.class);
    target.ivAgree = Utils.findRequiredViewAsType(source, R.id.ivAgree, "field 'ivAgree'", ImageView.class);
    target.tvFWXY = Utils.findRequiredViewAsType(source, R.id.tvFWXY, "field 'tvFWXY'", TextView.class);
    target.bootom = Utils.findRequiredViewAsType(source, R.id.bootom, "field 'bootom'", RelativeLayout.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    view = Utils.findRequiredView(source, R.id.rlDate, "field 'rlDate' and method 'onViewClicked'");
    target.rlDate = Utils.castView(view, R.id.rlDate, "field 'rlDate'", RelativeLayout.class);
    viewRlDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tvSure, "field 'tvSure'", TextView.class);
    viewTvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPriceJS = Utils.findRequiredViewAsType(source, R.id.tvPriceJS, "field 'tvPriceJS'", TextView.class);
    target.tvPriceNeedPay = Utils.findRequiredViewAsType(source, R.id.tvPriceNeedPay, "field 'tvPriceNeedPay'", TextView.class);
    target.rlJSZJ = Utils.findRequiredViewAsType(source, R.id.rlJSZJ, "field 'rlJSZJ'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CreatAddOilMsgActivity target = this.target;
    // A second unbind call throws here instead of touching an activity that is already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding is marked as released even if a later step in
    // unbind fails.
    this.target = null;

    target.etName = null;
    target.etSBM = null;
    target.tvDate = null;
    target.etJYL = null;
    target.tvAllWeight = null;
    target.tvName = null;
    target.rlYlPay = null;
    target.tvPayWay = null;
    target.tvSyWeight = null;
    target.ivAgree = null;
    target.tvFWXY = null;
    target.bootom = null;
    target.headTitle = null;
    target.rlDate = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tvSure = null;
    target.tvPriceJS = null;
    target.tvPriceNeedPay = null;
    target.rlJSZJ = null;

    // Removing the listeners drops their references to the target, so the views no longer hold the
    // activity through them.
    viewRlDate.setOnClickListener(null);
    viewRlDate = null;
    viewRlYlPay.setOnClickListener(null);
    viewRlYlPay = null;
    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
  }
}
