/*
 * Wires VipPowerActivity's view fields to the views of its layout and routes clicks on back,
 * tvGoUse and llmore to onViewClicked. The one-argument constructor uses the activity's decor view
 * as the search root. The two-argument constructor does every lookup and fails if a required id is
 * missing or has the wrong type. unbind undoes this work once, clearing the fields and click
 * listeners.
 */
package com.example.haoyunhl.controller.newframework.modules.vipcenter;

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

public class VipPowerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings have already been cleared.
     */
    private VipPowerActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View backView;
    private View tvGoUseView;
    private View llmoreView;

    public VipPowerActivity_ViewBinding(VipPowerActivity target) {
        // Searches the decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public VipPowerActivity_ViewBinding(final VipPowerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is of another class; the
        // description string names the field in that error.
        target.backImage = Utils.findRequiredViewAsType(source, R.id.backImage, "field 'backImage'", ImageView.class);
        target.backTextView = Utils.findRequiredViewAsType(source, R.id.backTextView, "field 'backTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
        backView = view;
        // The debouncing listener drops further clicks until a posted reset runs on the main
        // thread, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
        target.tvUse = Utils.findRequiredViewAsType(source, R.id.tvUse, "field 'tvUse'", TextView.class);
        target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
        target.tvTermOfValidity = Utils.findRequiredViewAsType(source, R.id.tvTermOfValidity, "field 'tvTermOfValidity'", TextView.class);
        target.tvCan = Utils.findRequiredViewAsType(source, R.id.tvCan, "field 'tvCan'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvGoUse, "field 'tvGoUse' and method 'onViewClicked'");
        target.tvGoUse = Utils.castView(view, R.id.tvGoUse, "field 'tvGoUse'", TextView.class);
        tvGoUseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        target.tvwenhao = Utils.findRequiredViewAsType(source, R.id.tvwenhao, "field 'tvwenhao'", TextView.class);
        target.ivwenhao = Utils.findRequiredViewAsType(source, R.id.ivwenhao, "field 'ivwenhao'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.llmore, "field 'llmore' and method 'onViewClicked'");
        target.llmore = Utils.castView(view, R.id.llmore, "field 'llmore'", LinearLayout.class);
        llmoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The layout id is tv_cover while the field is tvCover.
        target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
    }

    @Override
    public void unbind() {
        VipPowerActivity target = this.target;
        // A second unbind call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backImage = null;
        target.backTextView = null;
        target.back = null;
        target.title = null;
        target.rl = null;
        target.ivVip = null;
        target.tvUse = null;
        target.ll1 = null;
        target.tvTermOfValidity = null;
        target.tvCan = null;
        target.tvGoUse = null;
        target.ll = null;
        target.lv = null;
        target.tvwenhao = null;
        target.ivwenhao = null;
        target.llmore = null;
        target.tvCover = null;

        // Removing the listeners stops these views from holding anonymous listeners that capture
        // the activity.
        backView.setOnClickListener(null);
        backView = null;
        tvGoUseView.setOnClickListener(null);
        tvGoUseView = null;
        llmoreView.setOnClickListener(null);
        llmoreView = null;
    }
}
