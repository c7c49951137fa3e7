/*
 * Finds each required view by id in the source view and assigns it to the matching BaogaoActivity
 * field. unbind later sets those fields back to null. A lookup fails if a view is missing or has
 * the wrong type.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class BaogaoActivity_ViewBinding implements Unbinder {
  private BaogaoActivity target;

  public BaogaoActivity_ViewBinding(BaogaoActivity target) {
    // With no source given, views are looked up from the activity's window decor view, which must
    // already hold the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public BaogaoActivity_ViewBinding(BaogaoActivity target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.ivQi = Utils.findRequiredViewAsType(source, R.id.ivQi, "field 'ivQi'", ImageView.class);
    target.tvQi = Utils.findRequiredViewAsType(source, R.id.tvQi, "field 'tvQi'", TextView.class);
    target.ivShi = Utils.findRequiredViewAsType(source, R.id.ivShi, "field 'ivShi'", ImageView.class);
    target.tvShi = Utils.findRequiredViewAsType(source, R.id.tvShi, "field 'tvShi'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvInTime = Utils.findRequiredViewAsType(source, R.id.tvInTime, "field 'tvInTime'", TextView.class);
    target.tvOutTime = Utils.findRequiredViewAsType(source, R.id.tvOutTime, "field 'tvOutTime'", TextView.class);
    target.tvLandTime = Utils.findRequiredViewAsType(source, R.id.tvLandTime, "field 'tvLandTime'", TextView.class);
    target.ivErr = Utils.findRequiredViewAsType(source, R.id.ivErr, "field 'ivErr'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    // view is bound as a plain View, with no type cast.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  public void unbind() {
    BaogaoActivity target = this.target;
    // Each binding can be cleared only once. A second unbind throws instead of running quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first lets a later unbind call detect that the bindings are gone.
    this.target = null;

    target.headTitle = null;
    target.ivQi = null;
    target.tvQi = null;
    target.ivShi = null;
    target.tvShi = null;
    target.tvTime = null;
    target.tvInTime = null;
    target.tvOutTime = null;
    target.tvLandTime = null;
    target.ivErr = null;
    target.tv = null;
    target.bmapView = null;
    target.view = null;
  }
}
