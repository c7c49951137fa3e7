/*
 * Connects GasStationDetailActivity's layout views to its fields and routes taps on seven of them
 * to the activity's onViewClicked(View). The tapped view is passed along, so the activity can
 * branch on its id. Each lookup throws if the id is missing or the view has the wrong type, and
 * the message names the field. The seven clickable views are also kept here, so unbind() can
 * remove exactly the listeners this class set. unbind() nulls every bound field and listener, and
 * throws if it is called a second time.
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GasStationDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a repeated unbind() is detected.
     */
    private GasStationDetailActivity target;

    /**
     * One reference per clickable view. They are used only by unbind() to clear each view's
     * listener and drop the view.
     */
    private View ivBackView;
    private View llJGView;
    private View llPJView;
    private View rlMapView;
    private View tvMapCheckView;
    private View tvCallView;
    private View tvYDView;

    public GasStationDetailActivity_ViewBinding(GasStationDetailActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public GasStationDetailActivity_ViewBinding(final GasStationDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        // Clickable views go through findRequiredView and then castView, instead of
        // findRequiredViewAsType. The untyped view is needed both to attach the listener and to
        // store it for unbind().
        view = Utils.findRequiredView(source, R.id.tvMapCheck, "field 'tvMapCheck' and method 'onViewClicked'");
        target.tvMapCheck = Utils.castView(view, R.id.tvMapCheck, "field 'tvMapCheck'", TextView.class);
        tvMapCheckView = view;
        // Debounced, so taps that land before the main thread finishes handling the previous one
        // are dropped. A quick double tap on the map link therefore reaches onViewClicked() only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The map area and the map link share the same handler. onViewClicked() tells them apart
        // by the id of the view it receives.
        view = Utils.findRequiredView(source, R.id.rlMap, "field 'rlMap' and method 'onViewClicked'");
        target.rlMap = Utils.castView(view, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
        rlMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only views are bound by type and get no listener, so unbind() only has to null
        // them.
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
        target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
        target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
        target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", ImageView.class);
        // The back image is also routed to onViewClicked(). What a tap does is decided in the
        // activity from the view's id.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvGpPrice = Utils.findRequiredViewAsType(source, R.id.tvGpPrice, "field 'tvGpPrice'", TextView.class);
        target.ivDDD = Utils.findRequiredViewAsType(source, R.id.ivDDD, "field 'ivDDD'", ImageView.class);
        target.tvJgPrice = Utils.findRequiredViewAsType(source, R.id.tvJgPrice, "field 'tvJgPrice'", TextView.class);
        // The llJG and llPJ rows both route to onViewClicked() and are distinguished by id there.
        view = Utils.findRequiredView(source, R.id.llJG, "field 'llJG' and method 'onViewClicked'");
        target.llJG = Utils.castView(view, R.id.llJG, "field 'llJG'", LinearLayout.class);
        llJGView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llPJ, "field 'llPJ' and method 'onViewClicked'");
        target.llPJ = Utils.castView(view, R.id.llPJ, "field 'llPJ'", LinearLayout.class);
        llPJView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // viewJG and viewPJ are bound as plain View because no narrower type is requested for
        // them.
        target.viewJG = Utils.findRequiredView(source, R.id.viewJG, "field 'viewJG'");
        target.viewPJ = Utils.findRequiredView(source, R.id.viewPJ, "field 'viewPJ'");
        target.ivNo = Utils.findRequiredViewAsType(source, R.id.ivNo, "field 'ivNo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tvCall, "field 'tvCall' and method 'onViewClicked'");
        target.tvCall = Utils.castView(view, R.id.tvCall, "field 'tvCall'", TextView.class);
        tvCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.i1 = Utils.findRequiredViewAsType(source, R.id.i1, "field 'i1'", ImageView.class);
        target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rlLeft, "field 'rlLeft'", RelativeLayout.class);
        target.rlComment = Utils.findRequiredViewAsType(source, R.id.rlComment, "field 'rlComment'", RelativeLayout.class);
        // The two lists are bound by their exact type. The layout must declare lvRight and lvLeft
        // as PullToRefreshListView, or binding throws a cast error naming the field.
        target.lvRight = Utils.findRequiredViewAsType(source, R.id.lvRight, "field 'lvRight'", PullToRefreshListView.class);
        target.lvLeft = Utils.findRequiredViewAsType(source, R.id.lvLeft, "field 'lvLeft'", PullToRefreshListView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
        target.tvPJ = Utils.findRequiredViewAsType(source, R.id.tvPJ, "field 'tvPJ'", TextView.class);
        // tvYD is the last of the seven clickable views and uses the same debounced handler as the
        // others.
        view = Utils.findRequiredView(source, R.id.tvYD, "field 'tvYD' and method 'onViewClicked'");
        target.tvYD = Utils.castView(view, R.id.tvYD, "field 'tvYD'", TextView.class);
        tvYDView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the rest of the method can still reach
        // the activity.
        GasStationDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every bound field drops the activity's references to its views once the binding
        // is released.
        target.tvName = null;
        target.ivPic = null;
        target.tvAddress = null;
        target.tvMapCheck = null;
        target.rlMap = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.iv1 = null;
        target.iv2 = null;
        target.iv3 = null;
        target.iv4 = null;
        target.ivBack = null;
        target.tvGpPrice = null;
        target.ivDDD = null;
        target.tvJgPrice = null;
        target.llJG = null;
        target.tvComment = null;
        target.llPJ = null;
        target.viewJG = null;
        target.viewPJ = null;
        target.ivNo = null;
        target.tvCall = null;
        target.i1 = null;
        target.rlLeft = null;
        target.rlComment = null;
        target.lvRight = null;
        target.lvLeft = null;
        target.tvScore = null;
        target.tvPJ = null;
        target.tvYD = null;

        // Each of the seven listeners set in the constructor is removed here. The order differs
        // from binding, but the removals are independent of one another.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llJGView.setOnClickListener(null);
        llJGView = null;
        llPJView.setOnClickListener(null);
        llPJView = null;
        rlMapView.setOnClickListener(null);
        rlMapView = null;
        tvMapCheckView.setOnClickListener(null);
        tvMapCheckView = null;
        tvCallView.setOnClickListener(null);
        tvCallView = null;
        tvYDView.setOnClickListener(null);
        tvYDView = null;
    }
}
