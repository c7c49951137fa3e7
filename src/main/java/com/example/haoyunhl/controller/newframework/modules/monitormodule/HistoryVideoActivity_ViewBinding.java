/*
 * Wires fifteen view fields of HistoryVideoActivity to ids in its layout and sets them to null
 * again on unbind. The binding keeps the activity in target between the two calls, and unbind may
 * run only once, after which target is null.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class HistoryVideoActivity_ViewBinding implements Unbinder {
  private HistoryVideoActivity target;

  public HistoryVideoActivity_ViewBinding(HistoryVideoActivity target) {
    // Uses the decor view as the search root, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryVideoActivity_ViewBinding(HistoryVideoActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent from source or
    // the view is not of the given class, so the layout and the fields must stay in step.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.vv = Utils.findRequiredViewAsType(source, R.id.vv, "field 'vv'", VideoView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerClearView = Utils.findRequiredViewAsType(source, R.id.recyclerClearView, "field 'recyclerClearView'", RecyclerView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    // These four fields are bound as plain View, so no type check is made and any view with the id
    // is accepted.
    target.view_left = Utils.findRequiredView(source, R.id.view_left, "field 'view_left'");
    target.view_right = Utils.findRequiredView(source, R.id.view_right, "field 'view_right'");
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.view_left_date = Utils.findRequiredView(source, R.id.view_left_date, "field 'view_left_date'");
    target.view_right_date = Utils.findRequiredView(source, R.id.view_right_date, "field 'view_right_date'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    HistoryVideoActivity target = this.target;
    // The null check guards against a second unbind; target is cleared before the fields, so a
    // later call fails here rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.vv = null;
    target.lv = null;
    target.rl = null;
    target.recyclerView = null;
    target.recyclerClearView = null;
    target.iv_left = null;
    target.iv_right = null;
    target.view_left = null;
    target.view_right = null;
    target.tv_time = null;
    target.tv_date = null;
    target.view_left_date = null;
    target.view_right_date = null;
    target.progressBar = null;
  }
}
