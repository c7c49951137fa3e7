/*
 * Binds ShipDistributionActivity's views into its fields and routes clicks on seven of them to its
 * onViewClicked. The constructor looks up each view under a root view, casts it to the field's
 * type and assigns it. For clickable views it also keeps the view in a private field so unbind can
 * later detach the listener. unbind clears all seventeen target fields and the seven listeners,
 * and may be called only once.
 */
package com.example.haoyunhl.controller.newframework.modules.fleet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class ShipDistributionActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here marks the bindings as already
   * cleared.
   */
  private ShipDistributionActivity target;

  /**
   * These seven references are kept only so unbind can remove the listeners after the target's
   * fields are cleared.
   */
  private View ivSPView;
  private View ivBackView;
  private View llFXView;
  private View llMineView;
  private View rlCityView;
  private View ivVipView;
  private View ivCloseView;

  /**
   * Uses the activity window's decor view as the search root, so it must run after the content
   * view is set.
   */
  public ShipDistributionActivity_ViewBinding(ShipDistributionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShipDistributionActivity_ViewBinding(final ShipDistributionActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, throws here with the field named in the message. A
    // layout change that drops or retypes a view therefore fails at bind time rather than later.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    // Clickable views are found once as a plain View and then cast for the field, so the same
    // instance carries both the field and the listener.
    view = Utils.findRequiredView(source, R.id.ivSP, "field 'ivSP' and method 'onViewClicked'");
    target.ivSP = Utils.castView(view, R.id.ivSP, "field 'ivSP'", ImageView.class);
    ivSPView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. Every clickable view calls the same
    // onViewClicked, which must tell them apart by the id of the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFX, "field 'llFX' and method 'onViewClicked'");
    target.llFX = Utils.castView(view, R.id.llFX, "field 'llFX'", LinearLayout.class);
    llFXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMine, "field 'llMine' and method 'onViewClicked'");
    target.llMine = Utils.castView(view, R.id.llMine, "field 'llMine'", LinearLayout.class);
    llMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCity, "field 'rlCity' and method 'onViewClicked'");
    target.rlCity = Utils.castView(view, R.id.rlCity, "field 'rlCity'", RelativeLayout.class);
    rlCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.iv_t = Utils.findRequiredViewAsType(source, R.id.iv_t, "field 'iv_t'", ImageView.class);
    target.lvCity = Utils.findRequiredViewAsType(source, R.id.lvCity, "field 'lvCity'", ListView.class);
    target.tvCover = Utils.findRequiredViewAsType(source, R.id.tvCover, "field 'tvCover'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivVip, "field 'ivVip' and method 'onViewClicked'");
    target.ivVip = Utils.castView(view, R.id.ivVip, "field 'ivVip'", ImageView.class);
    ivVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivGetNow = Utils.findRequiredViewAsType(source, R.id.ivGetNow, "field 'ivGetNow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShipDistributionActivity target = this.target;
    // A second call throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the check above.
    this.target = null;

    // Nulling these fields drops the activity's references to its views.
    target.headTitle = null;
    target.bmapView = null;
    target.ivSP = null;
    target.ivBack = null;
    target.llFX = null;
    target.llMine = null;
    target.tvNum = null;
    target.tvHint = null;
    target.rlCity = null;
    target.tvCity = null;
    target.iv = null;
    target.iv_t = null;
    target.lvCity = null;
    target.tvCover = null;
    target.ivVip = null;
    target.ivGetNow = null;
    target.ivClose = null;

    // Detaching the listeners stops the views from holding callbacks that reference target.
    ivSPView.setOnClickListener(null);
    ivSPView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llFXView.setOnClickListener(null);
    llFXView = null;
    llMineView.setOnClickListener(null);
    llMineView = null;
    rlCityView.setOnClickListener(null);
    rlCityView = null;
    ivVipView.setOnClickListener(null);
    ivVipView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
