/*
 * Binds ADRenewActivity's views to its fields by id and wires the pay button to onViewClicked
 * under ButterKnife's Unbinder contract. The one-argument constructor searches the activity's
 * decor view, and the two-argument one searches a given root. Every lookup is required, so a
 * missing id or a wrong view type throws at bind time. unbind clears each field and the click
 * listener and may run only once.
 */
package com.example.haoyunhl.controller.initui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.myview.GridViewForScrollView;
import com.example.haoyunhl.widget.HeadTitle;

public class ADRenewActivity_ViewBinding implements Unbinder {
  private ADRenewActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View btnPayView;

  public ADRenewActivity_ViewBinding(ADRenewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ADRenewActivity_ViewBinding(final ADRenewActivity target, View source) {
    this.target = target;

    View view;
    target.flowHead = Utils.findRequiredViewAsType(source, R.id.flowHead, "field 'flowHead'", HeadTitle.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
    target.tvRenewType = Utils.findRequiredViewAsType(source, R.id.tvRenewType, "field 'tvRenewType'", TextView.class);
    target.tvHadNum = Utils.findRequiredViewAsType(source, R.id.tvHadNum, "field 'tvHadNum'", TextView.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridViewForScrollView.class);
    target.etZDY = Utils.findRequiredViewAsType(source, R.id.etZDY, "field 'etZDY'", EditText.class);
    target.tvTOYH = Utils.findRequiredViewAsType(source, R.id.tvTOYH, "field 'tvTOYH'", TextView.class);
    target.yx = Utils.findRequiredViewAsType(source, R.id.yx, "field 'yx'", TextView.class);
    target.tvChoice = Utils.findRequiredViewAsType(source, R.id.tvChoice, "field 'tvChoice'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tvPayMoney, "field 'tvPayMoney'", TextView.class);
    // The description names both the field and the method, so a missing button shows up in the
    // error message.
    view = Utils.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = Utils.castView(view, R.id.btnPay, "field 'btnPay'", Button.class);
    btnPayView = view;
    // The debouncing listener ignores further clicks until the main thread has handled this one,
    // so a quick double tap opens one pay screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ADRenewActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowHead = null;
    target.tv = null;
    target.tvTitle = null;
    target.iv = null;
    target.rlAddress = null;
    target.tvRenewType = null;
    target.tvHadNum = null;
    target.gv = null;
    target.etZDY = null;
    target.tvTOYH = null;
    target.yx = null;
    target.tvChoice = null;
    target.tvMoney = null;
    target.tvPayMoney = null;
    target.btnPay = null;
    target.progressBar = null;

    // Detaching the listener stops the button from holding a reference to the activity.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
