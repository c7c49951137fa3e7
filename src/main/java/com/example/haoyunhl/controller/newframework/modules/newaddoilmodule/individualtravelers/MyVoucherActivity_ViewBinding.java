/*
 * Connects MyVoucherActivity's view fields to views in its layout, routes clicks on rlUse and
 * tvBuy to onViewClicked, and undoes all of this in unbind. The one-argument constructor looks
 * views up under the window's decor view. The two-argument constructor looks them up under a given
 * root. Each required lookup throws if its id is missing or has another view type, so the layout
 * must contain all seven ids.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyVoucherActivity_ViewBinding implements Unbinder {
    private MyVoucherActivity target;

    /**
     * The clicked views are kept so unbind can remove their listeners.
     */
    private View rlUseClickView;
    private View tvBuyClickView;

    public MyVoucherActivity_ViewBinding(MyVoucherActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyVoucherActivity_ViewBinding(final MyVoucherActivity target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rlUse, "field 'rlUse' and method 'onViewClicked'");
        target.rlUse = Utils.castView(view, R.id.rlUse, "field 'rlUse'", RelativeLayout.class);
        rlUseClickView = view;
        // Routes the tap through ButterKnife's debouncing listener so a rapid double tap does not
        // call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvBuy, "field 'tvBuy' and method 'onViewClicked'");
        target.tvBuy = Utils.castView(view, R.id.tvBuy, "field 'tvBuy'", TextView.class);
        tvBuyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PullToRefreshListView.class);
    }

    @Override
    public void unbind() {
        MyVoucherActivity target = this.target;
        // unbind may run only once; a second call finds target cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.tvTitle = null;
        target.tvNum = null;
        target.ivPic = null;
        target.rlUse = null;
        target.tvBuy = null;
        target.lv = null;

        // Removing the listeners drops their references to the activity.
        rlUseClickView.setOnClickListener(null);
        rlUseClickView = null;
        tvBuyClickView.setOnClickListener(null);
        tvBuyClickView = null;
    }
}
