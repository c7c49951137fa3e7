/*
 * Shows a scrollable tab strip above a swipeable pager of order list pages, with one page for each
 * fixed status title. onCreate binds the views, then fillDatas builds the title list, creates one
 * OilOrderJgFragment per title by passing the title to newInstance, and hands both lists to the
 * inner adapter. The adapter pairs the two lists by index, so a fragment and its tab title share a
 * position. The tab strip is then tied to the pager.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment.OilOrderJgFragment;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

public class MyOilOrderJGActivity extends BaseActivity {
    //新版其中的加油订单
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    /**
     * Built once in fillDatas; each entry is the page shown at the same index as its title in
     * mChannelsList.
     */
    private List<OilOrderJgFragment> mFragmentsList;
    private List<String> mChannelsList;

    /**
     * Supplies pages and tab titles from two parallel lists held by reference, so the lists must
     * be filled before the adapter is attached and must have equal length.
     */
    public class ChannelFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<OilOrderJgFragment> mFragmentsList;
        private List<String> mChannelList;

        public ChannelFragmentPagerAdapter(FragmentManager fm, List<OilOrderJgFragment> mFragmentsList, List<String> mChannelList) {
            super(fm);
            this.mFragmentsList = mFragmentsList;
            this.mChannelList = mChannelList;
        }

        /**
         * Returns the prebuilt fragment for the position rather than creating one, so each
         * position keeps the instance made in fillDatas.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentsList.get(position);
        }


        @Override
        public int getCount() {
            // A null list gives zero pages instead of an exception.
            if (mFragmentsList != null) {
                return mFragmentsList.size();
            }
            return 0;
        }

        /**
         * Uses the same positions as the fragment list, so a title list shorter than the fragment
         * list would throw IndexOutOfBoundsException here.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mChannelList.get(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_oil_order_jg);
        // Binding must follow setContentView because the views are looked up in the window's view
        // tree; fillDatas then relies on tabLayout and viewPage being non-null.
        ButterKnife.bind(this);
        fillDatas();
    }

    private void fillDatas() {
        mFragmentsList = new ArrayList<>();
        mChannelsList = new ArrayList<>();
        mChannelsList.add("全部");
        mChannelsList.add("审核中");
        mChannelsList.add("被驳回");
        mChannelsList.add("已审核");
        mChannelsList.add("已完成");
        mChannelsList.add("退款/售后");

        // Six titles give six fragments in title order, and each fragment receives its own title
        // as the argument to newInstance.
        for (int i = 0; i < mChannelsList.size(); i++) {
            OilOrderJgFragment fragment = OilOrderJgFragment.newInstance(
                    mChannelsList.get(i));
            mFragmentsList.add(fragment);
        }
        // Scrollable mode lets six tabs run past the screen width instead of being squeezed.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        ChannelFragmentPagerAdapter pagerAdapter = new ChannelFragmentPagerAdapter(
                getSupportFragmentManager(), mFragmentsList, mChannelsList);
        viewPage.setAdapter(pagerAdapter);
        // Creates one tab per adapter page, labelled by getPageTitle, and keeps tab selection and
        // pager position in step.
        tabLayout.setupWithViewPager(viewPage);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only logs the selected index, for example 2 for the third tab.
                Log.i("666", tab.getPosition() + "");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
