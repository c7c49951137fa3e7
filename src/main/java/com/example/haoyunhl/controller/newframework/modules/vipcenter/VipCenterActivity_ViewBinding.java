/*
 * Binds the views of a VIP center screen to fields of a VipCenterActivity and wires eighteen of
 * them to a single click handler. The constructor looks up each view by resource id inside a root
 * view, checks its type, stores it on the activity and, for clickable views, also keeps the
 * untyped View in a private field of its own. unbind() reverses this: it clears the activity's
 * view fields, detaches every click listener it set and drops its own references. A binding
 * instance is meant to be built once and unbound once; a second unbind throws.
 */
package com.example.haoyunhl.controller.newframework.modules.vipcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.myview.ListViewForScrollView;
import com.example.haoyunhl.utils.CircleImageView;

/**
 * The unbind contract lets the owning activity release every view reference through one call,
 * typically when it is being destroyed.
 */
public class VipCenterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind clears it first, and a null value is how a
   * repeated unbind is detected.
   */
  private VipCenterActivity target;

  /**
   * Holds the same view as target.back, untyped, so that unbind can still remove the listener
   * after it has already nulled the activity's fields.
   */
  private View backView;

  private View ivHeadView;

  private View llADView;

  private View llCHView;

  private View llFbView;

  private View tvPurchaseRecordView;

  private View tvUpgradeView;

  private View back2View;

  private View ivHead2View;

  private View tvOpeningView;

  private View llMoreView;

  private View rlJYQView;

  private View rlCBFBView;

  private View rlCHZDView;

  private View rlGGXCView;

  private View ivGetNowView;

  private View ivCloseView;

  /**
   * Distinct from llMoreView: the ids R.id.llmore and R.id.llMore differ only in case, and each
   * view gets its own listener and field.
   */
  private View llmoreView;

  /**
   * Uses the window's decor view as the search root, so the activity must already have its content
   * view set; otherwise every required lookup fails and the constructor throws.
   */
  public VipCenterActivity_ViewBinding(VipCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed order, from backImage down to llmore. A missing id makes findRequiredView
   * throw IllegalStateException whose message carries the description string, such as "field
   * 'ivClose' and method 'onViewClicked'". A view of the wrong class makes castView throw. Either
   * way, the fields assigned before the failure stay set on target, and no later listeners are
   * attached.
   */
  public VipCenterActivity_ViewBinding(final VipCenterActivity target, View source) {
    this.target = target;

    target.backImage = Utils.findRequiredViewAsType(source, R.id.backImage, "field 'backImage'", ImageView.class);
    target.backTextView = Utils.findRequiredViewAsType(source, R.id.backTextView, "field 'backTextView'", TextView.class);
    // Reused for each clickable view: it holds the raw lookup result just long enough to cast it,
    // store it and attach the listener.
    View view;
    // For clickable views the lookup and the cast are separate calls, unlike
    // findRequiredViewAsType, because the uncast View is needed both for the listener field and
    // for setOnClickListener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    backView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive before the pending one
    // has been handled. This keeps a fast double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor forwards to this same method. The View argument is
        // the only way the activity can tell which of the eighteen views fired, for example by its
        // id.
        target.onViewClicked(v);
      }
    });
    // Views that take no click are found and cast in one step and are stored only on target, so
    // unbind has nothing to detach for them.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivHead, "field 'ivHead' and method 'onViewClicked'");
    // The cast checks against CircleImageView rather than plain ImageView, so the layout entry
    // must be that class or a subclass of it.
    target.ivHead = Utils.castView(view, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvStatusContent = Utils.findRequiredViewAsType(source, R.id.tvStatusContent, "field 'tvStatusContent'", TextView.class);
    target.tvGGXC = Utils.findRequiredViewAsType(source, R.id.tvGGXC, "field 'tvGGXC'", TextView.class);
    target.tvAdText = Utils.findRequiredViewAsType(source, R.id.tvAdText, "field 'tvAdText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAD, "field 'llAD' and method 'onViewClicked'");
    target.llAD = Utils.castView(view, R.id.llAD, "field 'llAD'", RelativeLayout.class);
    llADView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCHZD = Utils.findRequiredViewAsType(source, R.id.tvCHZD, "field 'tvCHZD'", TextView.class);
    target.tvCHText = Utils.findRequiredViewAsType(source, R.id.tvCHText, "field 'tvCHText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCH, "field 'llCH' and method 'onViewClicked'");
    target.llCH = Utils.castView(view, R.id.llCH, "field 'llCH'", RelativeLayout.class);
    llCHView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFb = Utils.findRequiredViewAsType(source, R.id.tvFb, "field 'tvFb'", TextView.class);
    target.tvFbText = Utils.findRequiredViewAsType(source, R.id.tvFbText, "field 'tvFbText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llFb, "field 'llFb' and method 'onViewClicked'");
    target.llFb = Utils.castView(view, R.id.llFb, "field 'llFb'", RelativeLayout.class);
    llFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
    target.tvUse = Utils.findRequiredViewAsType(source, R.id.tvUse, "field 'tvUse'", TextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    target.tvTermOfValidity = Utils.findRequiredViewAsType(source, R.id.tvTermOfValidity, "field 'tvTermOfValidity'", TextView.class);
    // tvPurchaseRecord and tvUpgrade are TextViews that also act as buttons; each still gets its
    // own debounced listener and stored View.
    view = Utils.findRequiredView(source, R.id.tvPurchaseRecord, "field 'tvPurchaseRecord' and method 'onViewClicked'");
    target.tvPurchaseRecord = Utils.castView(view, R.id.tvPurchaseRecord, "field 'tvPurchaseRecord'", TextView.class);
    tvPurchaseRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpgrade, "field 'tvUpgrade' and method 'onViewClicked'");
    target.tvUpgrade = Utils.castView(view, R.id.tvUpgrade, "field 'tvUpgrade'", TextView.class);
    tvUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", RelativeLayout.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListViewForScrollView.class);
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'rl1'", RelativeLayout.class);
    target.rlYes = Utils.findRequiredViewAsType(source, R.id.rlYes, "field 'rlYes'", RelativeLayout.class);
    // A second header set (backImage2, backTextView2, back2, title2, ivHead2) is bound separately
    // from the first, with its own ids and listener fields. The layout therefore has to contain
    // both sets.
    target.backImage2 = Utils.findRequiredViewAsType(source, R.id.backImage2, "field 'backImage2'", ImageView.class);
    target.backTextView2 = Utils.findRequiredViewAsType(source, R.id.backTextView2, "field 'backTextView2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back2, "field 'back2' and method 'onViewClicked'");
    target.back2 = Utils.castView(view, R.id.back2, "field 'back2'", LinearLayout.class);
    back2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    target.rl2 = Utils.findRequiredViewAsType(source, R.id.rl2, "field 'rl2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivHead2, "field 'ivHead2' and method 'onViewClicked'");
    target.ivHead2 = Utils.castView(view, R.id.ivHead2, "field 'ivHead2'", CircleImageView.class);
    ivHead2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'tvName2'", TextView.class);
    target.tvStatusContent2 = Utils.findRequiredViewAsType(source, R.id.tvStatusContent2, "field 'tvStatusContent2'", TextView.class);
    target.rl3 = Utils.findRequiredViewAsType(source, R.id.rl3, "field 'rl3'", RelativeLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    // tvOpening is the one clickable view in this block; tvMoney and the surrounding layouts are
    // bound only as fields.
    view = Utils.findRequiredView(source, R.id.tvOpening, "field 'tvOpening' and method 'onViewClicked'");
    target.tvOpening = Utils.castView(view, R.id.tvOpening, "field 'tvOpening'", TextView.class);
    tvOpeningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rl4 = Utils.findRequiredViewAsType(source, R.id.rl4, "field 'rl4'", RelativeLayout.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", ImageView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.rlNo = Utils.findRequiredViewAsType(source, R.id.rlNo, "field 'rlNo'", RelativeLayout.class);
    // Bound to R.id.llMore. It is a different view from the llmore bound at the end of the
    // constructor, but both report to the same handler.
    view = Utils.findRequiredView(source, R.id.llMore, "field 'llMore' and method 'onViewClicked'");
    target.llMore = Utils.castView(view, R.id.llMore, "field 'llMore'", LinearLayout.class);
    llMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvJs1 = Utils.findRequiredViewAsType(source, R.id.tvJs1, "field 'tvJs1'", TextView.class);
    target.l1 = Utils.findRequiredViewAsType(source, R.id.l1, "field 'l1'", LinearLayout.class);
    target.tvJs2 = Utils.findRequiredViewAsType(source, R.id.tvJs2, "field 'tvJs2'", TextView.class);
    target.l2 = Utils.findRequiredViewAsType(source, R.id.l2, "field 'l2'", LinearLayout.class);
    target.tvJs4 = Utils.findRequiredViewAsType(source, R.id.tvJs4, "field 'tvJs4'", TextView.class);
    target.l4 = Utils.findRequiredViewAsType(source, R.id.l4, "field 'l4'", LinearLayout.class);
    // The field name differs from its id R.id.tv_cover, and the description string uses the field
    // name. A lookup failure here therefore reports 'tvCover', not the id.
    target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
    // Four RelativeLayouts in a row, rlJYQ, rlCBFB, rlCHZD and rlGGXC, are each made clickable
    // with the same shared handler.
    view = Utils.findRequiredView(source, R.id.rlJYQ, "field 'rlJYQ' and method 'onViewClicked'");
    target.rlJYQ = Utils.castView(view, R.id.rlJYQ, "field 'rlJYQ'", RelativeLayout.class);
    rlJYQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCBFB, "field 'rlCBFB' and method 'onViewClicked'");
    target.rlCBFB = Utils.castView(view, R.id.rlCBFB, "field 'rlCBFB'", RelativeLayout.class);
    rlCBFBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCHZD, "field 'rlCHZD' and method 'onViewClicked'");
    target.rlCHZD = Utils.castView(view, R.id.rlCHZD, "field 'rlCHZD'", RelativeLayout.class);
    rlCHZDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlGGXC, "field 'rlGGXC' and method 'onViewClicked'");
    target.rlGGXC = Utils.castView(view, R.id.rlGGXC, "field 'rlGGXC'", RelativeLayout.class);
    rlGGXCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", LinearLayout.class);
    target.ivVipPic = Utils.findRequiredViewAsType(source, R.id.ivVipPic, "field 'ivVipPic'", ImageView.class);
    // ivGetNow and ivClose are ImageViews bound next to ivVipPic; both forward their clicks like
    // the rest.
    view = Utils.findRequiredView(source, R.id.ivGetNow, "field 'ivGetNow' and method 'onViewClicked'");
    target.ivGetNow = Utils.castView(view, R.id.ivGetNow, "field 'ivGetNow'", ImageView.class);
    ivGetNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound last. If R.id.llmore is absent, every earlier binding and listener is already in place
    // when the exception is thrown.
    view = Utils.findRequiredView(source, R.id.llmore, "field 'llmore' and method 'onViewClicked'");
    target.llmore = Utils.castView(view, R.id.llmore, "field 'llmore'", LinearLayout.class);
    llmoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Copies target into a local and nulls the field before doing anything else. A second call, or a
   * call after a failed clear, then sees null and throws "Bindings already cleared." instead of
   * touching the activity again.
   */
  @Override
  public void unbind() {
    VipCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field the constructor assigned, in the same order. After this, code in the
    // activity that reads these fields gets null rather than a stale view from the torn-down
    // layout.
    target.backImage = null;
    target.backTextView = null;
    target.back = null;
    target.title = null;
    target.rl = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvStatusContent = null;
    target.tvGGXC = null;
    target.tvAdText = null;
    target.llAD = null;
    target.tvCHZD = null;
    target.tvCHText = null;
    target.llCH = null;
    target.tvFb = null;
    target.tvFbText = null;
    target.llFb = null;
    target.ivVip = null;
    target.tvUse = null;
    target.ll1 = null;
    target.tvTermOfValidity = null;
    target.tvPurchaseRecord = null;
    target.tvUpgrade = null;
    target.ll2 = null;
    target.tv = null;
    target.lv = null;
    target.rl1 = null;
    target.rlYes = null;
    target.backImage2 = null;
    target.backTextView2 = null;
    target.back2 = null;
    target.title2 = null;
    target.rl2 = null;
    target.ivHead2 = null;
    target.tvName2 = null;
    target.tvStatusContent2 = null;
    target.rl3 = null;
    target.tvMoney = null;
    target.tvOpening = null;
    target.rl4 = null;
    target.ll = null;
    target.iv = null;
    target.tv1 = null;
    target.iv2 = null;
    target.tv2 = null;
    target.iv3 = null;
    target.tv3 = null;
    target.iv4 = null;
    target.tv4 = null;
    target.rlNo = null;
    target.llMore = null;
    target.tvJs1 = null;
    target.l1 = null;
    target.tvJs2 = null;
    target.l2 = null;
    target.tvJs4 = null;
    target.l4 = null;
    target.tvCover = null;
    target.rlJYQ = null;
    target.rlCBFB = null;
    target.rlCHZD = null;
    target.rlGGXC = null;
    target.top = null;
    target.ivVipPic = null;
    target.ivGetNow = null;
    target.ivClose = null;
    target.llmore = null;

    // Each anonymous listener captured the final target parameter, so a view still holding it
    // would keep the activity reachable. Setting the listener to null breaks that chain, and
    // nulling the stored View then drops the binding's own reference. These calls would throw
    // NullPointerException if the constructor had not completed, since the View fields would still
    // be null.
    backView.setOnClickListener(null);
    backView = null;
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    llADView.setOnClickListener(null);
    llADView = null;
    llCHView.setOnClickListener(null);
    llCHView = null;
    llFbView.setOnClickListener(null);
    llFbView = null;
    tvPurchaseRecordView.setOnClickListener(null);
    tvPurchaseRecordView = null;
    tvUpgradeView.setOnClickListener(null);
    tvUpgradeView = null;
    back2View.setOnClickListener(null);
    back2View = null;
    // The second header's avatar is cleared the same way as ivHeadView, independently of it.
    ivHead2View.setOnClickListener(null);
    ivHead2View = null;
    tvOpeningView.setOnClickListener(null);
    tvOpeningView = null;
    llMoreView.setOnClickListener(null);
    llMoreView = null;
    rlJYQView.setOnClickListener(null);
    rlJYQView = null;
    rlCBFBView.setOnClickListener(null);
    rlCBFBView = null;
    rlCHZDView.setOnClickListener(null);
    rlCHZDView = null;
    rlGGXCView.setOnClickListener(null);
    rlGGXCView = null;
    ivGetNowView.setOnClickListener(null);
    ivGetNowView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    // Last pair: it removes the listener from the lowercase llmore view, which is separate from
    // llMoreView cleared above.
    llmoreView.setOnClickListener(null);
    llmoreView = null;
  }
}
