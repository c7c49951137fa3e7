/*
 * Binds nine views of a StartActivity by id into its fields, and clears them again. The
 * two-argument constructor looks each view up under a given root view, and each lookup fails if
 * the id is missing or the view has a different type. The one-argument form uses the activity
 * window's decor view as that root. unbind sets the fields back to null and may run only once per
 * binding.
 */
package com.example.haoyunhl.controller.initui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  /**
   * The activity's content must already be set, because the lookups run against its decor view as
   * soon as this object is built.
   */
  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
    target.tvYes = Utils.findRequiredViewAsType(source, R.id.tvYes, "field 'tvYes'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
    target.checkbox_agrement = Utils.findRequiredViewAsType(source, R.id.checkbox_agrement, "field 'checkbox_agrement'", ImageView.class);
    target.checkbox_privacy = Utils.findRequiredViewAsType(source, R.id.checkbox_privacy, "field 'checkbox_privacy'", ImageView.class);
    target.showAgreement = Utils.findRequiredViewAsType(source, R.id.showAgreement, "field 'showAgreement'", TextView.class);
    target.yszc = Utils.findRequiredViewAsType(source, R.id.yszc, "field 'yszc'", TextView.class);
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.tvNo = null;
    target.tvYes = null;
    target.ll = null;
    target.tvCover = null;
    target.checkbox_agrement = null;
    target.checkbox_privacy = null;
    target.showAgreement = null;
    target.yszc = null;
  }
}
