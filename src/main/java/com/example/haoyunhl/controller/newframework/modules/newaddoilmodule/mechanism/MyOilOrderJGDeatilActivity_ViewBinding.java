/*
 * Binds the views of MyOilOrderJGDeatilActivity's layout to the activity's fields through
 * ButterKnife's lookup helpers, and sends clicks on four of those views to the activity's single
 * onViewClicked handler. The constructor does every lookup in one pass over the given root view.
 * unbind reverses this: it nulls every field it set on the activity and removes the four listeners
 * it installed. Each binding can be unbound once; a second call throws.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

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

public class MyOilOrderJGDeatilActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills. unbind sets it to null, and that is how a repeated
     * unbind is detected.
     */
    private MyOilOrderJGDeatilActivity target;

    /**
     * Clickable views kept apart from the activity's fields so that unbind can still reach them
     * after those fields are nulled. Each is assigned in the constructor together with its
     * matching target field.
     */
    private View view7f08026a;
    private View view7f080262;
    private View view7f080263;
    private View view7f0805ca;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set;
     * otherwise none of the required ids are found and the first lookup throws.
     */
    public MyOilOrderJGDeatilActivity_ViewBinding(MyOilOrderJGDeatilActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required. If an id is absent under source, or the view found is not of the
     * requested class, ButterKnife throws and names the field from the description string. The
     * activity is then left only partly bound.
     */
    public MyOilOrderJGDeatilActivity_ViewBinding(final MyOilOrderJGDeatilActivity target, View source) {
        this.target = target;

        View view;
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
        // A clickable view is fetched as a plain View first so that one instance can be cast into
        // the field, stored for unbind and given a listener. The description names both the field
        // and the handler so that a failure message points at both.
        view = Utils.findRequiredView(source, R.id.ivQRCode, "field 'ivQRCode' and method 'onViewClicked'");
        target.ivQRCode = Utils.castView(view, R.id.ivQRCode, "field 'ivQRCode'", ImageView.class);
        view7f08026a = view;
        // All four listeners forward to the same onViewClicked, so the handler must tell the views
        // apart by the View it receives in p0. The debouncing listener drops a click that arrives
        // before the previous one has been handled, which guards against double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvQRCode = Utils.findRequiredViewAsType(source, R.id.tvQRCode, "field 'tvQRCode'", TextView.class);
        target.llTopReady = Utils.findRequiredViewAsType(source, R.id.llTopReady, "field 'llTopReady'", LinearLayout.class);
        target.tvWaitText = Utils.findRequiredViewAsType(source, R.id.tvWaitText, "field 'tvWaitText'", TextView.class);
        target.llWait = Utils.findRequiredViewAsType(source, R.id.llWait, "field 'llWait'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvAgain, "field 'tvAgain' and method 'onViewClicked'");
        target.tvAgain = Utils.castView(view, R.id.tvAgain, "field 'tvAgain'", TextView.class);
        view7f0805ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llFinish = Utils.findRequiredViewAsType(source, R.id.llFinish, "field 'llFinish'", LinearLayout.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivPhoneStation, "field 'ivPhoneStation' and method 'onViewClicked'");
        target.ivPhoneStation = Utils.castView(view, R.id.ivPhoneStation, "field 'ivPhoneStation'", ImageView.class);
        view7f080263 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.tvJgName = Utils.findRequiredViewAsType(source, R.id.tvJgName, "field 'tvJgName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivPhoneJG, "field 'ivPhoneJG' and method 'onViewClicked'");
        target.ivPhoneJG = Utils.castView(view, R.id.ivPhoneJG, "field 'ivPhoneJG'", ImageView.class);
        view7f080262 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAddOilTime = Utils.findRequiredViewAsType(source, R.id.tvAddOilTime, "field 'tvAddOilTime'", TextView.class);
        target.tvShipName = Utils.findRequiredViewAsType(source, R.id.tvShipName, "field 'tvShipName'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
        target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tvUnitPrice, "field 'tvUnitPrice'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
        target.tvContacts = Utils.findRequiredViewAsType(source, R.id.tvContacts, "field 'tvContacts'", TextView.class);
        target.tvTel = Utils.findRequiredViewAsType(source, R.id.tvTel, "field 'tvTel'", TextView.class);
        target.tvActual = Utils.findRequiredViewAsType(source, R.id.tvActual, "field 'tvActual'", TextView.class);
        target.tvSurplus = Utils.findRequiredViewAsType(source, R.id.tvSurplus, "field 'tvSurplus'", TextView.class);
        target.llActual = Utils.findRequiredViewAsType(source, R.id.llActual, "field 'llActual'", LinearLayout.class);
        target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tvOrderNum, "field 'tvOrderNum'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
        target.tvFinishTime = Utils.findRequiredViewAsType(source, R.id.tvFinishTime, "field 'tvFinishTime'", TextView.class);
        // The field is named tvCover but the layout id is tv_cover. Renaming either one means
        // updating this line to match.
        target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
        target.rlJG = Utils.findRequiredViewAsType(source, R.id.rlJG, "field 'rlJG'", RelativeLayout.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
        target.llBH = Utils.findRequiredViewAsType(source, R.id.llBH, "field 'llBH'", LinearLayout.class);
        target.llDJ = Utils.findRequiredViewAsType(source, R.id.llDJ, "field 'llDJ'", LinearLayout.class);
        target.llZJ = Utils.findRequiredViewAsType(source, R.id.llZJ, "field 'llZJ'", LinearLayout.class);
        target.llLXR = Utils.findRequiredViewAsType(source, R.id.llLXR, "field 'llLXR'", LinearLayout.class);
        target.llDH = Utils.findRequiredViewAsType(source, R.id.llDH, "field 'llDH'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copies target into a local before clearing the field. The rest of unbind can still reach
        // the activity, while any later call sees null and throws.
        MyOilOrderJGDeatilActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity no longer holds its views. Any code in the activity that reads
        // these fields afterwards gets null.
        target.headTitle = null;
        target.ivQRCode = null;
        target.tvQRCode = null;
        target.llTopReady = null;
        target.tvWaitText = null;
        target.llWait = null;
        target.tvAgain = null;
        target.llFinish = null;
        target.ivPic = null;
        target.ivPhoneStation = null;
        target.tvName = null;
        target.rl = null;
        target.tvAddress = null;
        target.tv = null;
        target.tvJgName = null;
        target.ivPhoneJG = null;
        target.tvAddOilTime = null;
        target.tvShipName = null;
        target.tvAmount = null;
        target.tvUnitPrice = null;
        target.tvTotalPrice = null;
        target.tvContacts = null;
        target.tvTel = null;
        target.tvActual = null;
        target.tvSurplus = null;
        target.llActual = null;
        target.tvOrderNum = null;
        target.tvOrderTime = null;
        target.tvFinishTime = null;
        target.tvCover = null;
        target.rlJG = null;
        target.tvReason = null;
        target.llBH = null;
        target.llDJ = null;
        target.llZJ = null;
        target.llLXR = null;
        target.llDH = null;

        // Listeners are removed through the stored views rather than the activity's fields,
        // because those fields were just nulled. Removing them also drops each anonymous
        // listener's reference to the activity.
        view7f08026a.setOnClickListener(null);
        view7f08026a = null;
        view7f0805ca.setOnClickListener(null);
        view7f0805ca = null;
        view7f080263.setOnClickListener(null);
        view7f080263 = null;
        view7f080262.setOnClickListener(null);
        view7f080262 = null;
    }
}
