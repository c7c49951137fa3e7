/*
 * Wires AddBoatToFleetActivity's annotated fields to views found by id under a root view, which is
 * the window decor view by default. It routes tvAdd clicks to onViewClicked through a debouncing
 * listener. unbind reverses this once by nulling the fields and the click listener, and it throws
 * if called a second time.
 */
package com.example.haoyunhl.controller.newframework.modules.fleet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class AddBoatToFleetActivity_ViewBinding implements Unbinder {
  private AddBoatToFleetActivity target;

  private View tvAddView;

  public AddBoatToFleetActivity_ViewBinding(AddBoatToFleetActivity target) {
    // This constructor searches under the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddBoatToFleetActivity_ViewBinding(final AddBoatToFleetActivity target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etPerson = Utils.findRequiredViewAsType(source, R.id.etPerson, "field 'etPerson'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    // tvAdd is fetched as a plain View first, so the same object can receive the click listener
    // and be kept in tvAddView for unbind.
    view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddBoatToFleetActivity target = this.target;
    // target also serves as the bound flag: it is cleared on the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.etName = null;
    target.etPerson = null;
    target.etPhone = null;
    target.tvAdd = null;

    // Removing the listener drops the view's reference back to the activity.
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
