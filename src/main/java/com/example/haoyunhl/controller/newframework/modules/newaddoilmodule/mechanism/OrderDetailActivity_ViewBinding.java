/*
 * Binds the views of OrderDetailActivity's layout to the activity's fields through ButterKnife,
 * and routes clicks on five views to the activity's one onViewClicked handler. Lookups all happen
 * in the constructor against a single root view. The five View fields hold the clickable views so
 * that unbind can detach their listeners after it has nulled every field on the activity. As with
 * the other bindings, the constructor must run before the activity reads its fields, and unbind
 * may be called only once.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A second unbind then finds null and throws IllegalStateException
     * instead of clearing fields twice.
     */
    private OrderDetailActivity target;

    /**
     * Each of these is the same instance as one clickable target field: ivPhoneStation,
     * ivPhoneContacts, tvSubmit, tvBH and tvCD. They are kept here only so unbind can clear their
     * listeners.
     */
    private View view7f080263;
    private View view7f080261;
    private View view7f08067c;
    private View view7f0805d2;
    private View view7f0805dd;

    /**
     * Uses the window's decor view as the search root. It therefore works only after the content
     * view is set; otherwise the first required lookup throws.
     */
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups follow layout order and stop at the first failure. An id missing from source, or a
     * view of the wrong class, throws with the description text, and fields before it stay set.
     */
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        this.target = target;

        View view;
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
        // A view that is both a field and a click source is first fetched untyped, then cast into
        // the field. The same instance is saved for unbind before its listener is attached.
        view = Utils.findRequiredView(source, R.id.ivPhoneStation, "field 'ivPhoneStation' and method 'onViewClicked'");
        target.ivPhoneStation = Utils.castView(view, R.id.ivPhoneStation, "field 'ivPhoneStation'", ImageView.class);
        view7f080263 = view;
        // Every listener here calls the same onViewClicked(p0), so that method has to branch on
        // the clicked view. The debouncing wrapper ignores a click that comes before the previous
        // click has been processed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvAddOilTime = Utils.findRequiredViewAsType(source, R.id.tvAddOilTime, "field 'tvAddOilTime'", TextView.class);
        target.tvShipName = Utils.findRequiredViewAsType(source, R.id.tvShipName, "field 'tvShipName'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
        target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tvUnitPrice, "field 'tvUnitPrice'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
        target.ivBH = Utils.findRequiredViewAsType(source, R.id.ivBH, "field 'ivBH'", ImageView.class);
        target.tvContacts = Utils.findRequiredViewAsType(source, R.id.tvContacts, "field 'tvContacts'", TextView.class);
        target.tvTel = Utils.findRequiredViewAsType(source, R.id.tvTel, "field 'tvTel'", TextView.class);
        // The contact phone icon is the second of the five views sharing the click handler.
        view = Utils.findRequiredView(source, R.id.ivPhoneContacts, "field 'ivPhoneContacts' and method 'onViewClicked'");
        target.ivPhoneContacts = Utils.castView(view, R.id.ivPhoneContacts, "field 'ivPhoneContacts'", ImageView.class);
        view7f080261 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tvOrderNum, "field 'tvOrderNum'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
        // tvBH, tvSubmit and later tvCD join the shared click handler. Adding another clickable
        // view means adding a field above, a listener here and a matching removal in unbind.
        view = Utils.findRequiredView(source, R.id.tvBH, "field 'tvBH' and method 'onViewClicked'");
        target.tvBH = Utils.castView(view, R.id.tvBH, "field 'tvBH'", TextView.class);
        view7f0805d2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        view7f08067c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llWaitSH = Utils.findRequiredViewAsType(source, R.id.llWaitSH, "field 'llWaitSH'", LinearLayout.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        // The numbered rows bind iv, tv and tvD for one to four, but row five has only iv5 and
        // tv5, so no tvD5 field is set.
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.tvD1 = Utils.findRequiredViewAsType(source, R.id.tvD1, "field 'tvD1'", TextView.class);
        target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.tvD2 = Utils.findRequiredViewAsType(source, R.id.tvD2, "field 'tvD2'", TextView.class);
        target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        target.tvD3 = Utils.findRequiredViewAsType(source, R.id.tvD3, "field 'tvD3'", TextView.class);
        target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", ImageView.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
        target.tvD4 = Utils.findRequiredViewAsType(source, R.id.tvD4, "field 'tvD4'", TextView.class);
        target.iv5 = Utils.findRequiredViewAsType(source, R.id.iv5, "field 'iv5'", ImageView.class);
        target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
        target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
        target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rlStatus, "field 'rlStatus'", RelativeLayout.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        // tvCD is the fifth and last clickable view, stored in the field whose listener unbind
        // removes last.
        view = Utils.findRequiredView(source, R.id.tvCD, "field 'tvCD' and method 'onViewClicked'");
        target.tvCD = Utils.castView(view, R.id.tvCD, "field 'tvCD'", TextView.class);
        view7f0805dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llBH = Utils.findRequiredViewAsType(source, R.id.llBH, "field 'llBH'", LinearLayout.class);
        // Bound with findRequiredView and no cast, so only the presence of the id is checked and
        // the field receives a plain View.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        // The layout ids tv_cover and progress_bar use underscores while the fields use camel
        // case. The description strings name the fields, not the ids.
        target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'rl1'", RelativeLayout.class);
        target.rl2 = Utils.findRequiredViewAsType(source, R.id.rl2, "field 'rl2'", RelativeLayout.class);
        target.rl3 = Utils.findRequiredViewAsType(source, R.id.rl3, "field 'rl3'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Takes target into a local and clears the field first, so the nulling below still reaches
        // the activity while any repeated unbind throws.
        OrderDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor set, including the plain View field view and the
        // progressBar. Afterwards the activity must not touch these fields.
        target.headTitle = null;
        target.ivPic = null;
        target.ivPhoneStation = null;
        target.tvName = null;
        target.rl = null;
        target.tvAddress = null;
        target.tvAddOilTime = null;
        target.tvShipName = null;
        target.tvAmount = null;
        target.tvUnitPrice = null;
        target.tvTotalPrice = null;
        target.ivBH = null;
        target.tvContacts = null;
        target.tvTel = null;
        target.ivPhoneContacts = null;
        target.tvOrderNum = null;
        target.tvOrderTime = null;
        target.tvReason = null;
        target.tvBH = null;
        target.tvSubmit = null;
        target.llWaitSH = null;
        target.tvStatus = null;
        target.iv1 = null;
        target.tv1 = null;
        target.tvD1 = null;
        target.iv2 = null;
        target.tv2 = null;
        target.tvD2 = null;
        target.iv3 = null;
        target.tv3 = null;
        target.tvD3 = null;
        target.iv4 = null;
        target.tv4 = null;
        target.tvD4 = null;
        target.iv5 = null;
        target.tv5 = null;
        target.ll1 = null;
        target.rlStatus = null;
        target.tv = null;
        target.tvCD = null;
        target.llBH = null;
        target.view = null;
        target.tvCover = null;
        target.progressBar = null;
        target.rl1 = null;
        target.rl2 = null;
        target.rl3 = null;

        // Listeners are removed through the saved views because the activity's fields were already
        // cleared above. Setting the listener to null also drops the anonymous listener's hold on
        // the activity.
        view7f080263.setOnClickListener(null);
        view7f080263 = null;
        view7f080261.setOnClickListener(null);
        view7f080261 = null;
        view7f0805d2.setOnClickListener(null);
        view7f0805d2 = null;
        view7f08067c.setOnClickListener(null);
        view7f08067c = null;
        view7f0805dd.setOnClickListener(null);
        view7f0805dd = null;
    }
}
