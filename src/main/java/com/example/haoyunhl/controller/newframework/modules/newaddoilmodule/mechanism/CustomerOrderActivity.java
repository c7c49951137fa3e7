/*
 * A three-tab order screen: a ViewPager holds three order fragments under a header row of three
 * clickable sections, each with a label and an underline indicator. onCreate sets the layout,
 * binds the view fields through ButterKnife, then initView builds the fragment list and adapter.
 * Tapping a section moves the pager, and the page listener then highlights that section's label
 * and shows only its indicator. Permission results are passed on to every fragment the support
 * FragmentManager holds.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.haoyunhl.Adapter.AppFragmentPageAdapter;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment.OrderLeftFragment;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment.OrderMindFragment;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment.OrderRightFragment;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

public class CustomerOrderActivity extends BaseActivity {


    /**
     * These fields are package-private with no initializer because the matching ButterKnife
     * binding class in this package assigns them directly; they stay null until bind runs.
     */
    HeadTitle headTitle;
    TextView tvLeft;
    LinearLayout llLeft;
    View viewLeft;
    TextView tvMind;
    LinearLayout llMind;
    View viewMind;
    TextView tvRight;
    LinearLayout llRight;
    View viewRight;
    ViewPager viewPage;
    /**
     * The list order sets the page index used by both onPageSelected and onViewClicked: 0 is the
     * left fragment, 1 the middle and 2 the right.
     */
    private List<Fragment> fragmentList;
    AppFragmentPageAdapter appFragmentPageAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_order);
        // Binding must follow setContentView so the views exist to be found, and must precede
        // initView, which dereferences viewPage and the indicator views.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {

        viewPage.setCurrentItem(0,false);

        fragmentList = new ArrayList<>();
        fragmentList.add(new OrderLeftFragment());
        fragmentList.add(new OrderMindFragment());
        fragmentList.add(new OrderRightFragment());
        // The adapter pages through fragmentList using the activity's support FragmentManager, so
        // these fragments are attached to that same manager.
        appFragmentPageAdapter = new AppFragmentPageAdapter(getSupportFragmentManager(),fragmentList);
        viewPage.setAdapter(appFragmentPageAdapter);

        // This listener keeps the header in sync whether a page changes by swipe or by a section
        // click.
        viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Each case shows only the selected indicator, colors its label oilBlue and the
                // other two with three. For example, index 1 shows viewMind, hides viewLeft and
                // viewRight, and highlights tvMind. Any index outside 0 to 2 leaves the header
                // unchanged.
                switch (i){

                    case 0:

                        viewLeft.setVisibility(View.VISIBLE);
                        viewMind.setVisibility(View.INVISIBLE);
                        viewRight.setVisibility(View.INVISIBLE);

                        tvLeft.setTextColor(getResources().getColor(R.color.oilBlue));
                        tvMind.setTextColor(getResources().getColor(R.color.three));
                        tvRight.setTextColor(getResources().getColor(R.color.three));

                        viewPage.setCurrentItem(0,false);

                        break;

                    case 1:



                        viewLeft.setVisibility(View.INVISIBLE);
                        viewMind.setVisibility(View.VISIBLE);
                        viewRight.setVisibility(View.INVISIBLE);

                        tvLeft.setTextColor(getResources().getColor(R.color.three));
                        tvMind.setTextColor(getResources().getColor(R.color.oilBlue));
                        tvRight.setTextColor(getResources().getColor(R.color.three));

                        viewPage.setCurrentItem(1,false);

                        break;


                    case 2:
                        viewLeft.setVisibility(View.INVISIBLE);
                        viewMind.setVisibility(View.INVISIBLE);
                        viewRight.setVisibility(View.VISIBLE);

                        tvLeft.setTextColor(getResources().getColor(R.color.three));
                        tvMind.setTextColor(getResources().getColor(R.color.three));
                        tvRight.setTextColor(getResources().getColor(R.color.oilBlue));

                        viewPage.setCurrentItem(2,false);

                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * 将权限请求结果分发给当前的各个fragment
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This local hides the field and lists whatever fragments the manager currently holds, not
        // only the three built in initView.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // If the manager returns no list, nothing is forwarded.
        if (fragmentList == null) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            // Null entries in the list are skipped.
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * This must stay public because the binding's click listeners call it. It maps each section id
     * to a page index, and setCurrentItem then triggers onPageSelected, which updates the header.
     * Clicks from any other view id are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llLeft:
                viewPage.setCurrentItem(0,false);
                break;

            case R.id.llMind:
                viewPage.setCurrentItem(1,false);
                break;
            case R.id.llRight:
                viewPage.setCurrentItem(2,false);
                break;
        }
    }
}
