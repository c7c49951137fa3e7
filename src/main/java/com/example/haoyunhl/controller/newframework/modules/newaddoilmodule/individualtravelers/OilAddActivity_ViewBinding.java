/*
 * Connects OilAddActivity's view fields to the views in its inflated layout and routes clicks on
 * four of those views to the activity's onViewClicked(View). The constructor finds every view by
 * resource id, stores it in the matching field and attaches a debounced click listener where one
 * is needed. It keeps its own references to the clickable views, so that unbind() can later clear
 * both the activity's fields and those listeners. Call the constructor after the activity's layout
 * is in place, and call unbind() at most once.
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

public class OilAddActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind() sets it to null, and that null is how a second
     * unbind() is detected.
     */
    private OilAddActivity target;

    /**
     * Raw references to the four clickable views, kept only so unbind() can remove their listeners
     * without going through the activity's fields.
     */
    private View tvDateView;
    private View ivAgreeView;
    private View tvFWXYView;
    private View tvSureView;

    /**
     * Searches the whole window by using its decor view as the root, so the content view must
     * already be set or every required lookup fails.
     */
    public OilAddActivity_ViewBinding(OilAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws IllegalStateException if the id is missing under source or the view has
     * another type, so a layout change that drops or retypes a view fails here at once rather than
     * later as a null field.
     */
    public OilAddActivity_ViewBinding(final OilAddActivity target, View source) {
        this.target = target;

        View view;
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.searchListView = Utils.findRequiredViewAsType(source, R.id.searchListView, "field 'searchListView'", TouchListView.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", LinearLayout.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.etSBM = Utils.findRequiredViewAsType(source, R.id.etSBM, "field 'etSBM'", EditText.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        // Clickable views are found as plain Views first, then cast for the field, because the
        // same object is also kept untyped in tvDateView; the description string names both the
        // field and the method so a failure message shows both uses.
        view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'onViewClicked'");
        target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
        tvDateView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // fast double tap does not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four click sources call the same method with the clicked view, so the
                // activity has to tell them apart, for example by id.
                target.onViewClicked(p0);
            }
        });
        target.rlDate = Utils.findRequiredViewAsType(source, R.id.rlDate, "field 'rlDate'", RelativeLayout.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
        target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
        target.etJYL = Utils.findRequiredViewAsType(source, R.id.etJYL, "field 'etJYL'", EditText.class);
        target.tvPriceGP = Utils.findRequiredViewAsType(source, R.id.tvPriceGP, "field 'tvPriceGP'", TextView.class);
        target.tvPriceNeedPay = Utils.findRequiredViewAsType(source, R.id.tvPriceNeedPay, "field 'tvPriceNeedPay'", TextView.class);
        target.tvYHPrice = Utils.findRequiredViewAsType(source, R.id.tvYHPrice, "field 'tvYHPrice'", TextView.class);
        target.rlYH = Utils.findRequiredViewAsType(source, R.id.rlYH, "field 'rlYH'", RelativeLayout.class);
        // Same lookup, cast, keep and listen pattern as tvDate; unbind() clears ivAgreeView.
        view = Utils.findRequiredView(source, R.id.ivAgree, "field 'ivAgree' and method 'onViewClicked'");
        target.ivAgree = Utils.castView(view, R.id.ivAgree, "field 'ivAgree'", ImageView.class);
        ivAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvFWXY also forwards to onViewClicked; tvFWXYView holds it for unbind().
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
        target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tvAllMoney, "field 'tvAllMoney'", TextView.class);
        // tvSure is the last of the four click sources; its listener is removed through
        // tvSureView.
        view = Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = Utils.castView(view, R.id.tvSure, "field 'tvSure'", TextView.class);
        tvSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field and the id are both spelled 'bootom', so renaming one without the other breaks
        // the lookup.
        target.bootom = Utils.findRequiredViewAsType(source, R.id.bootom, "field 'bootom'", RelativeLayout.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.etGkName = Utils.findRequiredViewAsType(source, R.id.etGkName, "field 'etGkName'", EditText.class);
        target.tv0 = Utils.findRequiredViewAsType(source, R.id.tv0, "field 'tv0'", TextView.class);
        target.etPerName = Utils.findRequiredViewAsType(source, R.id.etPerName, "field 'etPerName'", EditText.class);
        target.rlrootview = Utils.findRequiredViewAsType(source, R.id.rlrootview, "field 'rlrootview'", RelativeLayout.class);
        target.rlSBM = Utils.findRequiredViewAsType(source, R.id.rlSBM, "field 'rlSBM'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // A local copy lets this.target be cleared first while the activity's fields can still be
        // reached.
        OilAddActivity target = this.target;
        // A second unbind() throws instead of quietly doing nothing, because the target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the views, so the activity no longer holds its old view
        // tree.
        target.headTitle = null;
        target.tvName = null;
        target.tv1 = null;
        target.etName = null;
        target.searchListView = null;
        target.searchLayout = null;
        target.tv2 = null;
        target.etSBM = null;
        target.tv3 = null;
        target.tvDate = null;
        target.rlDate = null;
        target.tv4 = null;
        target.tv5 = null;
        target.etJYL = null;
        target.tvPriceGP = null;
        target.tvPriceNeedPay = null;
        target.tvYHPrice = null;
        target.rlYH = null;
        target.ivAgree = null;
        target.tvFWXY = null;
        target.tvDT = null;
        target.tvAllMoney = null;
        target.tvSure = null;
        target.bootom = null;
        target.tvWeight = null;
        target.tv = null;
        target.etGkName = null;
        target.tv0 = null;
        target.etPerName = null;
        target.rlrootview = null;
        target.rlSBM = null;

        // Each anonymous listener captures the activity, so removing it stops the views from
        // keeping the activity alive; setting the field to null releases the view itself.
        tvDateView.setOnClickListener(null);
        tvDateView = null;
        ivAgreeView.setOnClickListener(null);
        ivAgreeView = null;
        tvFWXYView.setOnClickListener(null);
        tvFWXYView = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;
    }
}
