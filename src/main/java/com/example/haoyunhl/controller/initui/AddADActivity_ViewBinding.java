/*
 * Binds the views of an ad-creation screen's layout to fields of the activity and sends clicks on
 * ten of those views to its single onViewClicked method, using the ButterKnife runtime helpers.
 * The constructor looks up each view by id under a root view, casts it and stores it in the
 * activity. For each clickable view it also keeps the View in a private field of its own. unbind
 * later uses these kept Views to null the activity's fields and detach the listeners, so the
 * expected order is one construction after the layout exists and then at most one unbind.
 */
package com.example.haoyunhl.controller.initui;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.myview.GridViewForScrollView;

/**
 * Holds the link between one activity instance and its views, and implements Unbinder so the
 * activity can release them through a single call.
 */
public class AddADActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses null here to mean the bindings are
   * already cleared.
   */
  private AddADActivity target;

  /**
   * The ten fields from here on keep the clicked views separately from the activity's fields, so
   * unbind can still reach them to remove listeners after it has nulled the activity's references.
   */
  private View tvYLView;
  private View toCDView;
  private View toHZView;
  private View toAllView;
  private View rlAddressView;
  private View llTimerView;
  private View llTimesView;
  private View addADView;
  private View backView;
  private View llmoreView;

  /**
   * Uses the window's decor view as the search root, so the activity must already have set its
   * content view, or the required lookups below fail.
   */
  public AddADActivity_ViewBinding(AddADActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is "required": a missing id or a view of the wrong class fails here with the
   * quoted field description in the message, rather than leaving a null field to fail later.
   */
  public AddADActivity_ViewBinding(final AddADActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step and is used for views that
    // only need a field.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    // Clickable views are looked up as a plain View first, so that the same reference can be cast
    // into the activity field and also kept in tvYLView for unbind.
    view = Utils.findRequiredView(source, R.id.tvYL, "field 'tvYL' and method 'onViewClicked'");
    target.tvYL = Utils.castView(view, R.id.tvYL, "field 'tvYL'", TextView.class);
    tvYLView = view;
    // A DebouncingOnClickListener drops a click that arrives while another debounced click is
    // still pending, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call the same method with the clicked view, so onViewClicked must tell
        // them apart by the view's id.
        target.onViewClicked(v);
      }
    });
    target.ivAD = Utils.findRequiredViewAsType(source, R.id.ivAD, "field 'ivAD'", ImageView.class);
    target.tvAD = Utils.findRequiredViewAsType(source, R.id.tvAD, "field 'tvAD'", TextView.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toCD, "field 'toCD' and method 'onViewClicked'");
    target.toCD = Utils.castView(view, R.id.toCD, "field 'toCD'", TextView.class);
    toCDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toHZ, "field 'toHZ' and method 'onViewClicked'");
    target.toHZ = Utils.castView(view, R.id.toHZ, "field 'toHZ'", TextView.class);
    toHZView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toAll, "field 'toAll' and method 'onViewClicked'");
    target.toAll = Utils.castView(view, R.id.toAll, "field 'toAll'", TextView.class);
    toAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlAddress, "field 'rlAddress' and method 'onViewClicked'");
    target.rlAddress = Utils.castView(view, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
    rlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tvTimes, "field 'tvTimes'", TextView.class);
    // vTimes and vTimer are looked up without a type, so those activity fields only need to be a
    // View.
    target.vTimes = Utils.findRequiredView(source, R.id.vTimes, "field 'vTimes'");
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
    target.vTimer = Utils.findRequiredView(source, R.id.vTimer, "field 'vTimer'");
    view = Utils.findRequiredView(source, R.id.llTimer, "field 'llTimer' and method 'onViewClicked'");
    target.llTimer = Utils.castView(view, R.id.llTimer, "field 'llTimer'", LinearLayout.class);
    llTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTimes, "field 'llTimes' and method 'onViewClicked'");
    target.llTimes = Utils.castView(view, R.id.llTimes, "field 'llTimes'", LinearLayout.class);
    llTimesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.gvTimes = Utils.findRequiredViewAsType(source, R.id.gvTimes, "field 'gvTimes'", GridViewForScrollView.class);
    target.gvTimer = Utils.findRequiredViewAsType(source, R.id.gvTimer, "field 'gvTimer'", GridViewForScrollView.class);
    target.etZDY = Utils.findRequiredViewAsType(source, R.id.etZDY, "field 'etZDY'", EditText.class);
    target.tvTOYH = Utils.findRequiredViewAsType(source, R.id.tvTOYH, "field 'tvTOYH'", TextView.class);
    target.yx = Utils.findRequiredViewAsType(source, R.id.yx, "field 'yx'", TextView.class);
    target.tvChoice = Utils.findRequiredViewAsType(source, R.id.tvChoice, "field 'tvChoice'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tvPayMoney, "field 'tvPayMoney'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The addAD button is wired the same way as the other clickable views and also goes to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.addAD, "field 'addAD' and method 'onViewClicked'");
    target.addAD = Utils.castView(view, R.id.addAD, "field 'addAD'", Button.class);
    addADView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.operationLinearlayout = Utils.findRequiredViewAsType(source, R.id.operationLinearlayout, "field 'operationLinearlayout'", LinearLayout.class);
    target.linearLayout5 = Utils.findRequiredViewAsType(source, R.id.linearLayout5, "field 'linearLayout5'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.llNoVip = Utils.findRequiredViewAsType(source, R.id.llNoVip, "field 'llNoVip'", LinearLayout.class);
    target.tvIsVip = Utils.findRequiredViewAsType(source, R.id.tvIsVip, "field 'tvIsVip'", TextView.class);
    target.etVip = Utils.findRequiredViewAsType(source, R.id.etVip, "field 'etVip'", EditText.class);
    target.llIsVip = Utils.findRequiredViewAsType(source, R.id.llIsVip, "field 'llIsVip'", LinearLayout.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.backImage, "field 'backImage'", ImageView.class);
    target.backTextView = Utils.findRequiredViewAsType(source, R.id.backTextView, "field 'backTextView'", TextView.class);
    // back is bound as a LinearLayout that takes clicks, separate from the backImage and
    // backTextView fields bound just above it.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivwenhao = Utils.findRequiredViewAsType(source, R.id.ivwenhao, "field 'ivwenhao'", ImageView.class);
    target.tvwenhao = Utils.findRequiredViewAsType(source, R.id.tvwenhao, "field 'tvwenhao'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llmore, "field 'llmore' and method 'onViewClicked'");
    target.llmore = Utils.castView(view, R.id.llmore, "field 'llmore'", LinearLayout.class);
    llmoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rl is the last lookup, and the constructor ends with no further setup after it.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local and clears it before anything else, so a second call finds null
    // at once.
    AddADActivity target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 44 view fields of the activity so it no longer holds its views, and activity code
    // must not use these fields after unbind.
    target.etTitle = null;
    target.tvYL = null;
    target.ivAD = null;
    target.tvAD = null;
    target.cardview = null;
    target.etContent = null;
    target.toCD = null;
    target.toHZ = null;
    target.toAll = null;
    target.tv = null;
    target.tvAddress = null;
    target.iv = null;
    target.rlAddress = null;
    target.tvTimes = null;
    target.vTimes = null;
    target.tvTimer = null;
    target.vTimer = null;
    target.llTimer = null;
    target.llTimes = null;
    target.gvTimes = null;
    target.gvTimer = null;
    target.etZDY = null;
    target.tvTOYH = null;
    target.yx = null;
    target.tvChoice = null;
    target.tvMoney = null;
    target.tvPayMoney = null;
    target.progressBar = null;
    target.addAD = null;
    target.operationLinearlayout = null;
    target.linearLayout5 = null;
    target.recycler = null;
    target.llNoVip = null;
    target.tvIsVip = null;
    target.etVip = null;
    target.llIsVip = null;
    target.backImage = null;
    target.backTextView = null;
    target.back = null;
    target.title = null;
    target.ivwenhao = null;
    target.tvwenhao = null;
    target.llmore = null;
    target.rl = null;

    // Listeners are detached through the kept View fields, because the activity's own fields were
    // nulled above, and each kept field is then cleared as well.
    tvYLView.setOnClickListener(null);
    tvYLView = null;
    toCDView.setOnClickListener(null);
    toCDView = null;
    toHZView.setOnClickListener(null);
    toHZView = null;
    toAllView.setOnClickListener(null);
    toAllView = null;
    rlAddressView.setOnClickListener(null);
    rlAddressView = null;
    llTimerView.setOnClickListener(null);
    llTimerView = null;
    llTimesView.setOnClickListener(null);
    llTimesView = null;
    addADView.setOnClickListener(null);
    addADView = null;
    backView.setOnClickListener(null);
    backView = null;
    llmoreView.setOnClickListener(null);
    llmoreView = null;
  }
}
