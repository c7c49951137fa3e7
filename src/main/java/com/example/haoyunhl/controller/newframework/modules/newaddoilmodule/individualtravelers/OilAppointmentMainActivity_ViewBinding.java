/*
 * Connects OilAppointmentMainActivity's view fields to the views in its layout and sends clicks on
 * ten of those views, from the date row through the payment rows to tvSure, to one
 * onViewClicked(View) method. The constructor looks up each view by resource id, stores it in the
 * matching field and, for the clickable ones, keeps an untyped reference and attaches a debounced
 * listener. unbind() reverses this: it nulls every field it filled, then detaches and drops each
 * listener reference. The layout must already be inflated when the constructor runs, and unbind()
 * can succeed only once per instance.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;
import com.example.haoyunhl.widget.TouchListView;

public class OilAppointmentMainActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind() sets it to null, and a null here is what makes a second
     * unbind() throw.
     */
    private OilAppointmentMainActivity target;

    /**
     * The ten views that get click listeners, kept untyped and used only by unbind() to remove
     * those listeners.
     */
    private View rlDateView;
    private View tvBeVipView;
    private View rlWalletView;
    private View rlAliPayView;
    private View rlWeChatPayView;
    private View rlYlPayView;
    private View ivAgreeView;
    private View tvFWXYView;
    private View tvXYView;
    private View tvSureView;

    /**
     * Uses the window's decor view as the search root, so lookups cover the whole window and fail
     * if the content view is not set yet.
     */
    public OilAppointmentMainActivity_ViewBinding(OilAppointmentMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because each anonymous listener below captures it, which ties every click to
     * this activity instance.
     */
    public OilAppointmentMainActivity_ViewBinding(final OilAppointmentMainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is absent under source
        // or the view is not of the given class, so a missing or retyped view stops binding at
        // that point.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.etSBM = Utils.findRequiredViewAsType(source, R.id.etSBM, "field 'etSBM'", EditText.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        // Here tvDate is only looked up; the click source is the enclosing rlDate row, unlike
        // OilAddActivity_ViewBinding, where tvDate itself is clickable.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        // Clickable views are fetched untyped, cast for the field, and also kept in a private
        // field so unbind() can reach them even after the activity's field is nulled.
        view = Utils.findRequiredView(source, R.id.rlDate, "field 'rlDate' and method 'onViewClicked'");
        target.rlDate = Utils.castView(view, R.id.rlDate, "field 'rlDate'", RelativeLayout.class);
        rlDateView = view;
        // The debouncing listener drops a second click that arrives before the main thread
        // re-enables clicks, so one tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
        target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
        target.tvPriceGP = Utils.findRequiredViewAsType(source, R.id.tvPriceGP, "field 'tvPriceGP'", TextView.class);
        target.tvPriceNeedPay = Utils.findRequiredViewAsType(source, R.id.tvPriceNeedPay, "field 'tvPriceNeedPay'", TextView.class);
        target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
        target.tv9 = Utils.findRequiredViewAsType(source, R.id.tv9, "field 'tv9'", TextView.class);
        target.tvCouponNum = Utils.findRequiredViewAsType(source, R.id.tvCouponNum, "field 'tvCouponNum'", TextView.class);
        target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
        target.tvCouponNeedPay = Utils.findRequiredViewAsType(source, R.id.tvCouponNeedPay, "field 'tvCouponNeedPay'", TextView.class);
        // tvBeVip is bound the same way; its description string names both the field and
        // onViewClicked, and that text appears in any lookup failure.
        view = Utils.findRequiredView(source, R.id.tvBeVip, "field 'tvBeVip' and method 'onViewClicked'");
        target.tvBeVip = Utils.castView(view, R.id.tvBeVip, "field 'tvBeVip'", TextView.class);
        tvBeVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlNotVip = Utils.findRequiredViewAsType(source, R.id.rlNotVip, "field 'rlNotVip'", RelativeLayout.class);
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
        target.tvWallet = Utils.findRequiredViewAsType(source, R.id.tvWallet, "field 'tvWallet'", TextView.class);
        target.ivBalance = Utils.findRequiredViewAsType(source, R.id.ivBalance, "field 'ivBalance'", ImageView.class);
        // rlWallet, rlAliPay, rlWeChatPay and rlYlPay each get the same listener; because all of
        // them call onViewClicked, the activity must tell them apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.rlWallet, "field 'rlWallet' and method 'onViewClicked'");
        target.rlWallet = Utils.castView(view, R.id.rlWallet, "field 'rlWallet'", RelativeLayout.class);
        rlWalletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
        target.ivAliPay = Utils.findRequiredViewAsType(source, R.id.ivAliPay, "field 'ivAliPay'", ImageView.class);
        // Second of the four payment rows; its listener is removed through rlAliPayView.
        view = Utils.findRequiredView(source, R.id.rlAliPay, "field 'rlAliPay' and method 'onViewClicked'");
        target.rlAliPay = Utils.castView(view, R.id.rlAliPay, "field 'rlAliPay'", RelativeLayout.class);
        rlAliPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
        target.ivWeChatPay = Utils.findRequiredViewAsType(source, R.id.ivWeChatPay, "field 'ivWeChatPay'", ImageView.class);
        // Third payment row, bound like rlWallet and rlAliPay.
        view = Utils.findRequiredView(source, R.id.rlWeChatPay, "field 'rlWeChatPay' and method 'onViewClicked'");
        target.rlWeChatPay = Utils.castView(view, R.id.rlWeChatPay, "field 'rlWeChatPay'", RelativeLayout.class);
        rlWeChatPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", ImageView.class);
        target.iv5 = Utils.findRequiredViewAsType(source, R.id.iv5, "field 'iv5'", ImageView.class);
        // Fourth payment row; rlYlPayView keeps it for unbind().
        view = Utils.findRequiredView(source, R.id.rlYlPay, "field 'rlYlPay' and method 'onViewClicked'");
        target.rlYlPay = Utils.castView(view, R.id.rlYlPay, "field 'rlYlPay'", RelativeLayout.class);
        rlYlPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ivAgree and tvFWXY are also click sources and go to the same onViewClicked as the rows
        // above.
        view = Utils.findRequiredView(source, R.id.ivAgree, "field 'ivAgree' and method 'onViewClicked'");
        target.ivAgree = Utils.castView(view, R.id.ivAgree, "field 'ivAgree'", ImageView.class);
        ivAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFWXY, "field 'tvFWXY' and method 'onViewClicked'");
        target.tvFWXY = Utils.castView(view, R.id.tvFWXY, "field 'tvFWXY'", TextView.class);
        tvFWXYView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDT = Utils.findRequiredViewAsType(source, R.id.tvDT, "field 'tvDT'", TextView.class);
        target.tvAllNum = Utils.findRequiredViewAsType(source, R.id.tvAllNum, "field 'tvAllNum'", TextView.class);
        target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tvAllMoney, "field 'tvAllMoney'", TextView.class);
        // The field and the id are both spelled 'bootom', so the spelling must match the layout.
        target.bootom = Utils.findRequiredViewAsType(source, R.id.bootom, "field 'bootom'", RelativeLayout.class);
        target.tvTS = Utils.findRequiredViewAsType(source, R.id.tvTS, "field 'tvTS'", TextView.class);
        target.tvIsVip = Utils.findRequiredViewAsType(source, R.id.tvIsVip, "field 'tvIsVip'", TextView.class);
        target.etJYL = Utils.findRequiredViewAsType(source, R.id.etJYL, "field 'etJYL'", EditText.class);
        target.txtMoneyCount = Utils.findRequiredViewAsType(source, R.id.txtMoneyCount, "field 'txtMoneyCount'", TextView.class);
        // viewYH is looked up without a cast, so any View subclass at this id is accepted.
        target.viewYH = Utils.findRequiredView(source, R.id.viewYH, "field 'viewYH'");
        target.tvYHPrice = Utils.findRequiredViewAsType(source, R.id.tvYHPrice, "field 'tvYHPrice'", TextView.class);
        target.rlYH = Utils.findRequiredViewAsType(source, R.id.rlYH, "field 'rlYH'", RelativeLayout.class);
        target.searchListView = Utils.findRequiredViewAsType(source, R.id.searchListView, "field 'searchListView'", TouchListView.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", LinearLayout.class);
        target.tv0 = Utils.findRequiredViewAsType(source, R.id.tv0, "field 'tv0'", TextView.class);
        target.etPerName = Utils.findRequiredViewAsType(source, R.id.etPerName, "field 'etPerName'", EditText.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.etGkName = Utils.findRequiredViewAsType(source, R.id.etGkName, "field 'etGkName'", EditText.class);
        // tvXY is the ninth click source, found among plain lookups; moving it in this list
        // changes only which missing view would be reported first.
        view = Utils.findRequiredView(source, R.id.tvXY, "field 'tvXY' and method 'onViewClicked'");
        target.tvXY = Utils.castView(view, R.id.tvXY, "field 'tvXY'", TextView.class);
        tvXYView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCN = Utils.findRequiredViewAsType(source, R.id.tvCN, "field 'tvCN'", TextView.class);
        target.rlrootview = Utils.findRequiredViewAsType(source, R.id.rlrootview, "field 'rlrootview'", RelativeLayout.class);
        // tvSure is the tenth and last click source.
        view = Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = Utils.castView(view, R.id.tvSure, "field 'tvSure'", TextView.class);
        tvSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlSBM = Utils.findRequiredViewAsType(source, R.id.rlSBM, "field 'rlSBM'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // A local copy keeps the activity reachable after this.target is cleared on the next line.
        OilAppointmentMainActivity target = this.target;
        // Calling unbind() twice throws IllegalStateException instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled, so the activity drops its references to
        // the old views.
        target.headTitle = null;
        target.tvName = null;
        target.tv1 = null;
        target.etName = null;
        target.tv2 = null;
        target.etSBM = null;
        target.tv3 = null;
        target.tvDate = null;
        target.rlDate = null;
        target.tv4 = null;
        target.tv5 = null;
        target.tvPriceGP = null;
        target.tvPriceNeedPay = null;
        target.tvCoupon = null;
        target.tv9 = null;
        target.tvCouponNum = null;
        target.tv8 = null;
        target.tvCouponNeedPay = null;
        target.tvBeVip = null;
        target.rlNotVip = null;
        target.iv1 = null;
        target.tvWallet = null;
        target.ivBalance = null;
        target.rlWallet = null;
        target.iv2 = null;
        target.ivAliPay = null;
        target.rlAliPay = null;
        target.iv3 = null;
        target.ivWeChatPay = null;
        target.rlWeChatPay = null;
        target.iv4 = null;
        target.iv5 = null;
        target.rlYlPay = null;
        target.ivAgree = null;
        target.tvFWXY = null;
        target.tvDT = null;
        target.tvAllNum = null;
        target.tvAllMoney = null;
        target.bootom = null;
        target.tvTS = null;
        target.tvIsVip = null;
        target.etJYL = null;
        target.txtMoneyCount = null;
        target.viewYH = null;
        target.tvYHPrice = null;
        target.rlYH = null;
        target.searchListView = null;
        target.searchLayout = null;
        target.tv0 = null;
        target.etPerName = null;
        target.tv = null;
        target.etGkName = null;
        target.tvXY = null;
        target.tvCN = null;
        target.rlrootview = null;
        target.tvSure = null;
        target.rlSBM = null;

        // Removing each listener breaks the view-to-activity link made by the captured target;
        // nulling the kept view then releases the view too. These calls assume the constructor
        // finished, since each kept view is dereferenced without a null check.
        rlDateView.setOnClickListener(null);
        rlDateView = null;
        tvBeVipView.setOnClickListener(null);
        tvBeVipView = null;
        rlWalletView.setOnClickListener(null);
        rlWalletView = null;
        rlAliPayView.setOnClickListener(null);
        rlAliPayView = null;
        rlWeChatPayView.setOnClickListener(null);
        rlWeChatPayView = null;
        rlYlPayView.setOnClickListener(null);
        rlYlPayView = null;
        ivAgreeView.setOnClickListener(null);
        ivAgreeView = null;
        tvFWXYView.setOnClickListener(null);
        tvFWXYView = null;
        tvXYView.setOnClickListener(null);
        tvXYView = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;
    }
}
