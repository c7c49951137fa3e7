/*
 * Connects the order detail activity's view fields to views looked up by id under a root view, and
 * routes taps on six of them to one handler on the activity. The constructor fills every field and
 * attaches the listeners. It keeps the activity and the six tapped views so that unbind can undo
 * both steps later. Construction must come after the activity's layout is in place, and unbind may
 * run only once, since a second call throws.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers;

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
 * Holds the link between the activity and its views from construction until unbind, and keeps no
 * other state.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * This is non-null from construction until unbind, and unbind uses null here as its "already
     * cleared" marker.
     */
    private OrderDetailActivity target;

    /**
     * The six views that got a click listener are kept as plain View references so unbind can
     * detach each listener without looking the views up again.
     */
    private View ivQRCodeView;
    private View tvAgainView;
    private View tvCDView;
    private View tvCommentView;
    private View ivPhoneStationView;
    private View ivPhoneJGView;

    /**
     * Searches the whole window by using its decor view as the root, so the activity's content
     * view must already be set or every required lookup fails.
     */
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The source can be any view that contains all the listed ids. A missing id or a view of the
     * wrong class throws, and the quoted text names the field in that error.
     */
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each plain field follows the same steps: find the view by id, check that it is the
        // declared class, and store it on the activity.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", HeadTitle.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.llActual = Utils.findRequiredViewAsType(source, R.id.llActual, "field 'llActual'", LinearLayout.class);
        target.tvActual = Utils.findRequiredViewAsType(source, R.id.tvActual, "field 'tvActual'", TextView.class);
        target.llWait = Utils.findRequiredViewAsType(source, R.id.llWait, "field 'llWait'", LinearLayout.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
        target.rlJG = Utils.findRequiredViewAsType(source, R.id.rlJG, "field 'rlJG'", RelativeLayout.class);
        target.tvJgName = Utils.findRequiredViewAsType(source, R.id.tvJgName, "field 'tvJgName'", TextView.class);
        // Clickable views are first found as plain Views, then cast for the field, with the raw
        // reference kept for unbind. The error text names both the field and onViewClicked,
        // because both depend on this id.
        view = Utils.findRequiredView(source, R.id.ivPhoneJG, "field 'ivPhoneJG' and method 'onViewClicked'");
        target.ivPhoneJG = Utils.castView(view, R.id.ivPhoneJG, "field 'ivPhoneJG'", ImageView.class);
        ivPhoneJGView = view;
        // ButterKnife's debouncing listener drops a tap that arrives while an earlier tap from any
        // such listener is still pending, so a fast double tap runs doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six listeners pass the tapped view, so onViewClicked must tell them apart by
                // the view's id.
                target.onViewClicked(p0);
            }
        });
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        target.tvAddOilTime = Utils.findRequiredViewAsType(source, R.id.tvAddOilTime, "field 'tvAddOilTime'", TextView.class);
        target.tvShipName = Utils.findRequiredViewAsType(source, R.id.tvShipName, "field 'tvShipName'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
        target.tvDjMoney = Utils.findRequiredViewAsType(source, R.id.tvDjMoney, "field 'tvDjMoney'", TextView.class);
        target.tvSJ = Utils.findRequiredViewAsType(source, R.id.tvSJ, "field 'tvSJ'", TextView.class);
        target.tvVoucherMoney = Utils.findRequiredViewAsType(source, R.id.tvVoucherMoney, "field 'tvVoucherMoney'", TextView.class);
        target.tvVoucherNum = Utils.findRequiredViewAsType(source, R.id.tvVoucherNum, "field 'tvVoucherNum'", TextView.class);
        target.tvAddOilAllMoney = Utils.findRequiredViewAsType(source, R.id.tvAddOilAllMoney, "field 'tvAddOilAllMoney'", TextView.class);
        target.llBT = Utils.findRequiredViewAsType(source, R.id.llBT, "field 'llBT'", LinearLayout.class);
        target.tvBTMoney = Utils.findRequiredViewAsType(source, R.id.tvBTMoney, "field 'tvBTMoney'", TextView.class);
        target.tvContacts = Utils.findRequiredViewAsType(source, R.id.tvContacts, "field 'tvContacts'", TextView.class);
        target.tvTel = Utils.findRequiredViewAsType(source, R.id.tvTel, "field 'tvTel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvCD, "field 'tvCD' and method 'onViewClicked'");
        target.tvCD = Utils.castView(view, R.id.tvCD, "field 'tvCD'", TextView.class);
        tvCDView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tvOrderNum, "field 'tvOrderNum'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
        target.llFinish = Utils.findRequiredViewAsType(source, R.id.llFinish, "field 'llFinish'", LinearLayout.class);
        target.tvFinishTime = Utils.findRequiredViewAsType(source, R.id.tvFinishTime, "field 'tvFinishTime'", TextView.class);
        target.tvSurplus = Utils.findRequiredViewAsType(source, R.id.tvSurplus, "field 'tvSurplus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvComment, "field 'tvComment' and method 'onViewClicked'");
        target.tvComment = Utils.castView(view, R.id.tvComment, "field 'tvComment'", TextView.class);
        tvCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llTopReady = Utils.findRequiredViewAsType(source, R.id.llTopReady, "field 'llTopReady'", LinearLayout.class);
        target.tvQRCode = Utils.findRequiredViewAsType(source, R.id.tvQRCode, "field 'tvQRCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivQRCode, "field 'ivQRCode' and method 'onViewClicked'");
        target.ivQRCode = Utils.castView(view, R.id.ivQRCode, "field 'ivQRCode'", ImageView.class);
        ivQRCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvWaitText = Utils.findRequiredViewAsType(source, R.id.tvWaitText, "field 'tvWaitText'", TextView.class);
        target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivPhoneStation, "field 'ivPhoneStation' and method 'onViewClicked'");
        target.ivPhoneStation = Utils.castView(view, R.id.ivPhoneStation, "field 'ivPhoneStation'", ImageView.class);
        ivPhoneStationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llLXR = Utils.findRequiredViewAsType(source, R.id.llLXR, "field 'llLXR'", LinearLayout.class);
        target.llBH = Utils.findRequiredViewAsType(source, R.id.llBH, "field 'llBH'", LinearLayout.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
        target.llCancel = Utils.findRequiredViewAsType(source, R.id.llCancel, "field 'llCancel'", LinearLayout.class);
        target.ivGQ = Utils.findRequiredViewAsType(source, R.id.ivGQ, "field 'ivGQ'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvRetreat = Utils.findRequiredViewAsType(source, R.id.tvRetreat, "field 'tvRetreat'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvAgain, "field 'tvAgain' and method 'onViewClicked'");
        target.tvAgain = Utils.castView(view, R.id.tvAgain, "field 'tvAgain'", TextView.class);
        tvAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvqh = Utils.findRequiredViewAsType(source, R.id.tvqh, "field 'tvqh'", TextView.class);
        target.llQH1 = Utils.findRequiredViewAsType(source, R.id.llQH1, "field 'llQH1'", LinearLayout.class);
        target.llQH2 = Utils.findRequiredViewAsType(source, R.id.llQH2, "field 'llQH2'", LinearLayout.class);
        target.llQH3 = Utils.findRequiredViewAsType(source, R.id.llQH3, "field 'llQH3'", LinearLayout.class);
        target.llQH4 = Utils.findRequiredViewAsType(source, R.id.llQH4, "field 'llQH4'", LinearLayout.class);
        // view1 is the one field kept as a plain View with no class check, so any view type under
        // that id is accepted.
        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        target.tvFX = Utils.findRequiredViewAsType(source, R.id.tvFX, "field 'tvFX'", TextView.class);
        target.tvCover = Utils.findRequiredViewAsType(source, R.id.tvCover, "field 'tvCover'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field nulled before any clearing, so a second
        // unbind fails at the null check instead of running twice.
        OrderDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each view field to null drops the activity's references into a view hierarchy
        // that is being torn down.
        target.headTitle = null;
        target.ivPic = null;
        target.tvName = null;
        target.tvAddress = null;
        target.llActual = null;
        target.tvActual = null;
        target.llWait = null;
        target.tv = null;
        target.tv1 = null;
        target.tvText = null;
        target.rlJG = null;
        target.tvJgName = null;
        target.ivPhoneJG = null;
        target.rl = null;
        target.tvAddOilTime = null;
        target.tvShipName = null;
        target.tvAmount = null;
        target.tvDjMoney = null;
        target.tvSJ = null;
        target.tvVoucherMoney = null;
        target.tvVoucherNum = null;
        target.tvAddOilAllMoney = null;
        target.llBT = null;
        target.tvBTMoney = null;
        target.tvContacts = null;
        target.tvTel = null;
        target.tvCD = null;
        target.tvOrderNum = null;
        target.tvOrderTime = null;
        target.llFinish = null;
        target.tvFinishTime = null;
        target.tvSurplus = null;
        target.tvComment = null;
        target.llTopReady = null;
        target.tvQRCode = null;
        target.ivQRCode = null;
        target.tvWaitText = null;
        target.llPhone = null;
        target.ivPhoneStation = null;
        target.llLXR = null;
        target.llBH = null;
        target.tvReason = null;
        target.llCancel = null;
        target.ivGQ = null;
        target.tvTitle = null;
        target.tvRetreat = null;
        target.tvAgain = null;
        target.tvqh = null;
        target.llQH1 = null;
        target.llQH2 = null;
        target.llQH3 = null;
        target.llQH4 = null;
        target.view1 = null;
        target.tvFX = null;
        target.tvCover = null;

        // Each anonymous listener captures the activity. Removing the listeners breaks the link
        // from the views back to the activity, and nulling the fields breaks the link in the other
        // direction.
        ivQRCodeView.setOnClickListener(null);
        ivQRCodeView = null;
        tvAgainView.setOnClickListener(null);
        tvAgainView = null;
        tvCDView.setOnClickListener(null);
        tvCDView = null;
        tvCommentView.setOnClickListener(null);
        tvCommentView = null;
        ivPhoneStationView.setOnClickListener(null);
        ivPhoneStationView = null;
        ivPhoneJGView.setOnClickListener(null);
        ivPhoneJGView = null;
    }
}
