/*
 * Binds the views of a FleetDetailActivity layout to the activity's fields and routes clicks on
 * five of those views to the activity's onViewClicked, using ButterKnife's lookup helpers. The
 * one-argument constructor passes the activity's window decor view to the two-argument
 * constructor, which does all the lookups. Each clickable view is also kept in a private field so
 * that unbind can detach its listener later. unbind then nulls every bound field and clears the
 * listeners, and it may run only once per binding.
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

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.widget.HeadTitle;

public class FleetDetailActivity_ViewBinding implements Unbinder {
    private FleetDetailActivity target;

    /**
     * These five fields hold the clickable views only so unbind can reach them. Each is assigned
     * in the constructor just before its listener is set.
     */
    private View view2131231415;
    private View view2131231456;
    private View view2131232232;
    private View view2131232260;
    private View view2131231342;

    /**
     * Lookups start from the decor view, so every required id must already be in the window when
     * this runs, which means after the activity has set its content view.
     */
    public FleetDetailActivity_ViewBinding(FleetDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FleetDetailActivity_ViewBinding(final FleetDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception if the id is absent or the view is of
        // another class. The quoted text only names the field in that error message.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.tvFleetName = Utils.findRequiredViewAsType(source, R.id.tvFleetName, "field 'tvFleetName'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        // A view that is both a field and a click source is first found as a plain View, with a
        // message naming both the field and the method. It is then cast for the field, so the same
        // instance receives the listener.
        view = Utils.findRequiredView(source, R.id.llAdd, "field 'llAdd' and method 'onViewClicked'");
        target.llAdd = Utils.castView(view, R.id.llAdd, "field 'llAdd'", LinearLayout.class);
        view2131231415 = view;
        // The debouncing listener swallows a rapid second tap, so a double tap reaches
        // onViewClicked once. Because the tapped view is passed through, the activity can tell the
        // five sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llOne, "field 'llOne' and method 'onViewClicked'");
        target.llOne = Utils.castView(view, R.id.llOne, "field 'llOne'", LinearLayout.class);
        view2131231456 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Fields bound without a click handler are looked up and cast in one step.
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        target.llNo = Utils.findRequiredViewAsType(source, R.id.llNo, "field 'llNo'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvChange, "field 'tvChange' and method 'onViewClicked'");
        target.tvChange = Utils.castView(view, R.id.tvChange, "field 'tvChange'", TextView.class);
        view2131232232 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        target.rlDel = Utils.findRequiredViewAsType(source, R.id.rlDel, "field 'rlDel'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tvDel, "field 'tvDel' and method 'onViewClicked'");
        target.tvDel = Utils.castView(view, R.id.tvDel, "field 'tvDel'", TextView.class);
        view2131232260 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
        target.tvMonitorNum = Utils.findRequiredViewAsType(source, R.id.tvMonitorNum, "field 'tvMonitorNum'", TextView.class);
        target.tvLandNum = Utils.findRequiredViewAsType(source, R.id.tvLandNum, "field 'tvLandNum'", TextView.class);
        target.tvMoveNum = Utils.findRequiredViewAsType(source, R.id.tvMoveNum, "field 'tvMoveNum'", TextView.class);
        target.rlMonitor = Utils.findRequiredViewAsType(source, R.id.rlMonitor, "field 'rlMonitor'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivScreenShot, "field 'ivScreenShot' and method 'onViewClicked'");
        target.ivScreenShot = Utils.castView(view, R.id.ivScreenShot, "field 'ivScreenShot'", CircleImageView.class);
        view2131231342 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        FleetDetailActivity target = this.target;
        // A second unbind call finds target already null and throws rather than touching views
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the activity from holding view references after unbinding.
        target.headTitle = null;
        target.iv = null;
        target.tvFleetName = null;
        target.tvContent = null;
        target.llAdd = null;
        target.llOne = null;
        target.lv = null;
        target.llNo = null;
        target.tvName = null;
        target.tvChange = null;
        target.rlTop = null;
        target.ll = null;
        target.rlDel = null;
        target.tvDel = null;
        target.tvCover = null;
        target.tvMonitorNum = null;
        target.tvLandNum = null;
        target.tvMoveNum = null;
        target.rlMonitor = null;
        target.ivScreenShot = null;

        // Each anonymous listener captures the activity, so removing it breaks the path from these
        // views back to the activity. Clearing the field then releases the view from this binding.
        view2131231415.setOnClickListener(null);
        view2131231415 = null;
        view2131231456.setOnClickListener(null);
        view2131231456 = null;
        view2131232232.setOnClickListener(null);
        view2131232232 = null;
        view2131232260.setOnClickListener(null);
        view2131232260 = null;
        view2131231342.setOnClickListener(null);
        view2131231342 = null;
    }
}
