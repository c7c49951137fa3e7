/*
 * Binds OilOrderJgFragment's cover text, pull-to-refresh list and root layout to views found by id
 * in the inflated layout. unbind() clears those fields again and throws if it is called a second
 * time. No click handlers are attached here.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class OilOrderJgFragment_ViewBinding implements Unbinder {
    private OilOrderJgFragment target;

    public OilOrderJgFragment_ViewBinding(OilOrderJgFragment target, View source) {
        this.target = target;

        target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
        // The lv id must be a PullToRefreshListView in this layout, or the typed lookup fails.
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PullToRefreshListView.class);
        target.rlrootView = Utils.findRequiredViewAsType(source, R.id.rlrootView, "field 'rlrootView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        OilOrderJgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCover = null;
        target.lv = null;
        target.rlrootView = null;
    }
}
