/*
 * Finds the three views that MyOilOrderJGActivity marks with @BindView and stores them in its
 * fields. Binding fails as soon as an id is missing or the view has the wrong type. unbind clears
 * those fields and the held target, and it may run only once per binding.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class MyOilOrderJGActivity_ViewBinding implements Unbinder {
    private MyOilOrderJGActivity target;

    @UiThread
    public MyOilOrderJGActivity_ViewBinding(MyOilOrderJGActivity target) {
        // The one-argument form searches the window's decor view, so the activity's content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyOilOrderJGActivity_ViewBinding(MyOilOrderJGActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the view is absent or not
        // of the given class.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyOilOrderJGActivity target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.tabLayout = null;
        target.viewPage = null;
    }
}
