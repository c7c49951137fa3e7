/*
 * Binds views of the monitor work screen into fields of a MonitorWorkActivity, routes clicks on
 * four row containers to its onClick, and undoes all of it on unbind. The one-argument constructor
 * searches the window's decor view. The two-argument constructor searches any root: it looks up
 * each id, checks the view's class and assigns the matching target field. Each clickable container
 * is also kept in a field of this class, so unbind can detach its listener after clearing the
 * target's fields; a second unbind throws.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

/**
 * Holds the bound activity until unbind; a null target means the bindings were already cleared.
 */
public class MonitorWorkActivity_ViewBinding implements Unbinder {
  private MonitorWorkActivity target;

  /**
   * Kept only so unbind can remove the listener from rlKanjiayun. The next three view fields do
   * the same for rlHuikan, rlRenlian and rlBaogao, in that order.
   */
  private View view2131231850;

  private View view2131231845;

  private View view2131231858;

  private View view2131231830;

  public MonitorWorkActivity_ViewBinding(MonitorWorkActivity target) {
    // The decor view is the search root, so the activity's content view must already be set, or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public MonitorWorkActivity_ViewBinding(final MonitorWorkActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, using the quoted description, if the id is absent under source
    // or the view is not of the given class. A layout change that drops or retypes one of these
    // views therefore fails here, at bind time.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.ivSuoxiao = Utils.findRequiredViewAsType(source, R.id.ivSuoxiao, "field 'ivSuoxiao'", ImageView.class);
    target.ivFangda = Utils.findRequiredViewAsType(source, R.id.ivFangda, "field 'ivFangda'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.rlMonitor = Utils.findRequiredViewAsType(source, R.id.rlMonitor, "field 'rlMonitor'", RelativeLayout.class);
    target.ivJietu = Utils.findRequiredViewAsType(source, R.id.ivJietu, "field 'ivJietu'", ImageView.class);
    target.ivLuxiang = Utils.findRequiredViewAsType(source, R.id.ivLuxiang, "field 'ivLuxiang'", ImageView.class);
    target.ivYuyin = Utils.findRequiredViewAsType(source, R.id.ivYuyin, "field 'ivYuyin'", ImageView.class);
    target.ivXuanzhuan = Utils.findRequiredViewAsType(source, R.id.ivXuanzhuan, "field 'ivXuanzhuan'", ImageView.class);
    target.rlController = Utils.findRequiredViewAsType(source, R.id.rlController, "field 'rlController'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
    target.ivKanjiayun = Utils.findRequiredViewAsType(source, R.id.ivKanjiayun, "field 'ivKanjiayun'", ImageView.class);
    target.tvKanjiayunStatus = Utils.findRequiredViewAsType(source, R.id.tvKanjiayunStatus, "field 'tvKanjiayunStatus'", TextView.class);
    // A clickable container is found untyped first, then cast for the field and kept in a view
    // field. The quoted text names both the field and onClick, so a missing view reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.rlKanjiayun, "field 'rlKanjiayun' and method 'onClick'");
    target.rlKanjiayun = Utils.castView(view, R.id.rlKanjiayun, "field 'rlKanjiayun'", RelativeLayout.class);
    view2131231850 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
    // debounced click has been handled. The clicked view is passed through, so onClick can tell
    // the four containers apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivHuikan = Utils.findRequiredViewAsType(source, R.id.ivHuikan, "field 'ivHuikan'", ImageView.class);
    target.tvHuikanStatus = Utils.findRequiredViewAsType(source, R.id.tvHuikanStatus, "field 'tvHuikanStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlHuikan, "field 'rlHuikan' and method 'onClick'");
    target.rlHuikan = Utils.castView(view, R.id.rlHuikan, "field 'rlHuikan'", RelativeLayout.class);
    view2131231845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivRenlian = Utils.findRequiredViewAsType(source, R.id.ivRenlian, "field 'ivRenlian'", ImageView.class);
    target.tvRenlianStatus = Utils.findRequiredViewAsType(source, R.id.tvRenlianStatus, "field 'tvRenlianStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlRenlian, "field 'rlRenlian' and method 'onClick'");
    target.rlRenlian = Utils.castView(view, R.id.rlRenlian, "field 'rlRenlian'", RelativeLayout.class);
    view2131231858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivBaogao = Utils.findRequiredViewAsType(source, R.id.ivBaogao, "field 'ivBaogao'", ImageView.class);
    target.tvBaogaoStatus = Utils.findRequiredViewAsType(source, R.id.tvBaogaoStatus, "field 'tvBaogaoStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlBaogao, "field 'rlBaogao' and method 'onClick'");
    target.rlBaogao = Utils.castView(view, R.id.rlBaogao, "field 'rlBaogao'", RelativeLayout.class);
    view2131231830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The movement views and buttons are bound as fields only; this binding attaches no listener
    // to them.
    target.ivMove = Utils.findRequiredViewAsType(source, R.id.ivMove, "field 'ivMove'", ImageView.class);
    target.btnUp = Utils.findRequiredViewAsType(source, R.id.btnUp, "field 'btnUp'", TextView.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btnLeft, "field 'btnLeft'", TextView.class);
    target.btnDown = Utils.findRequiredViewAsType(source, R.id.btnDown, "field 'btnDown'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", TextView.class);
    target.rlControlMove = Utils.findRequiredViewAsType(source, R.id.rlControlMove, "field 'rlControlMove'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared first, so a repeated call hits the
    // null check and throws instead of nulling everything twice.
    MonitorWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released even while the activity object is still
    // referenced.
    target.headTitle = null;
    target.ivSuoxiao = null;
    target.ivFangda = null;
    target.tvTime = null;
    target.rlMonitor = null;
    target.ivJietu = null;
    target.ivLuxiang = null;
    target.ivYuyin = null;
    target.ivXuanzhuan = null;
    target.rlController = null;
    target.rlTop = null;
    target.ivKanjiayun = null;
    target.tvKanjiayunStatus = null;
    target.rlKanjiayun = null;
    target.ivHuikan = null;
    target.tvHuikanStatus = null;
    target.rlHuikan = null;
    target.ivRenlian = null;
    target.tvRenlianStatus = null;
    target.rlRenlian = null;
    target.ivBaogao = null;
    target.tvBaogaoStatus = null;
    target.rlBaogao = null;
    target.ivMove = null;
    target.btnUp = null;
    target.btnLeft = null;
    target.btnDown = null;
    target.btnRight = null;
    target.rlControlMove = null;

    // Each anonymous listener closes over the target activity, so its view would keep the activity
    // reachable. This is why the listeners are removed and the view fields cleared.
    view2131231850.setOnClickListener(null);
    view2131231850 = null;
    view2131231845.setOnClickListener(null);
    view2131231845 = null;
    view2131231858.setOnClickListener(null);
    view2131231858 = null;
    view2131231830.setOnClickListener(null);
    view2131231830 = null;
  }
}
