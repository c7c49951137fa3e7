/*
 * Binds KanjiayunActivity's seven view fields to its layout and routes clicks on llDate and
 * llEvent to the activity's onClick. The two clickable views are also kept here so that unbind can
 * detach their listeners after clearing the fields.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class KanjiayunActivity_ViewBinding implements Unbinder {
  private KanjiayunActivity target;

  /**
   * Held only so that unbind can remove the listener set on this view.
   */
  private View llDateView;

  private View llEventView;

  public KanjiayunActivity_ViewBinding(KanjiayunActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KanjiayunActivity_ViewBinding(final KanjiayunActivity target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    View view;
    // Found once as a plain View, then cast to LinearLayout for the field; the same View also gets
    // the click listener.
    view = Utils.findRequiredView(source, R.id.llDate, "field 'llDate' and method 'onClick'");
    target.llDate = Utils.castView(view, R.id.llDate, "field 'llDate'", LinearLayout.class);
    llDateView = view;
    // The debouncing listener ignores further clicks until a posted reset runs on the main thread,
    // then hands the view to target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEvent = Utils.findRequiredViewAsType(source, R.id.tvEvent, "field 'tvEvent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llEvent, "field 'llEvent' and method 'onClick'");
    target.llEvent = Utils.castView(view, R.id.llEvent, "field 'llEvent'", LinearLayout.class);
    llEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llselector = Utils.findRequiredViewAsType(source, R.id.llselector, "field 'llselector'", LinearLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  public void unbind() {
    KanjiayunActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the null check above instead of
    // touching null views.
    this.target = null;

    target.headTitle = null;
    target.tvDate = null;
    target.llDate = null;
    target.tvEvent = null;
    target.llEvent = null;
    target.llselector = null;
    target.lv = null;

    // Listeners are removed so that the views no longer hold a reference back to the activity
    // through them.
    llDateView.setOnClickListener(null);
    llDateView = null;
    llEventView.setOnClickListener(null);
    llEventView = null;
  }
}
