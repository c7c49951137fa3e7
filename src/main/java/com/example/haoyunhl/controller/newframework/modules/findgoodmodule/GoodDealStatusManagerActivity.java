/*
 * Shows two child activities for one deal on a single screen as a two-page swipe view: a deal
 * detail page and a deal status list page, both for the deal_id taken from the launching intent. A
 * LocalActivityManager starts each child, and each child's decor view becomes one page of the
 * ViewPager through the inner adapter. The two tab bars above the pager are kept in step with it:
 * tapping a tab moves the pager, and swiping restyles the tabs. When no cargo_id is passed, a
 * complaint control in the header opens a confirm dialog that can open the phone dialer. A
 * successful result returned here closes this screen and relaunches it for the same deal.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.CustomDialog;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

public class GoodDealStatusManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pages in display order, where index 0 is the detail view and index 1 the status view; the
     * adapter and both tab handlers depend on this order.
     */
    private List<View> mViews = new ArrayList<View>();
    private ViewPager viewPager;
    /**
     * Owns the embedded child activities; its dispatchCreate must be called before startActivity
     * so the children can be created.
     */
    private LocalActivityManager manager;
    private Intent dealDetail, dealStatus;
    private LinearLayout dealDetailLinearlayout, dealStatusLinearlayout;
    private TextView txtDealDetail, txtDealStatus;
    private String deal_id;
    /**
     * Held so the anonymous header listener can build the dialog with this activity as its
     * context.
     */
    private Context mContext = this;
    private HeadTitle headTitle;
    /**
     * Only read to decide whether the complaint control is shown.
     */
    private String cargo_id;
    private CustomDialog.Builder dialogBuilder;
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_deal_status_manager);
        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        deal_id = getIntent().getStringExtra("deal_id");
        cargo_id = getIntent().getStringExtra("cargo_id");

        // The complaint control is set up only when the intent carries no cargo_id; otherwise the
        // header's right side is left as the layout defines it.
        if (cargo_id == null) {
            headTitle.showRightControl();
            headTitle.getLinearRightText().setText("投诉");
            headTitle.getRightImage().setImageResource(R.drawable.ship_icon_ts);
            headTitle.getRightLinearlayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new builder and dialog are made on every tap, replacing the ones held in
                    // the fields.
                    dialogBuilder = new CustomDialog.Builder(mContext);
                    dialogBuilder.setTitle("000-12345678");
                    dialogBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call, so the user still confirms there.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-12345678"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog = dialogBuilder.create();
                    dialog.show();
                }
            });
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The second argument puts the manager in single-activity mode.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);

        // The detail child is told to hide its own header, since this screen already shows one
        // above the pager.
        dealDetail = new Intent(GoodDealStatusManagerActivity.this, GoodOrderShipActivity.class);
        dealDetail.putExtra("hiddenHead", true);
        dealDetail.putExtra("deal_id", deal_id);
        dealDetail.putExtra("flag", true);
        dealDetail.putExtra("order_type", "my_order");
        // The string key only names the child inside the manager; getDecorView gives the child's
        // whole window view so it can be hosted as a pager page.
        View dealDetailView = manager.startActivity("userAuth", dealDetail).getDecorView();

        dealStatus = new Intent(GoodDealStatusManagerActivity.this, GoodDealStatusListActivity.class);
        dealStatus.putExtra("deal_id", deal_id);
        View dealStatusView = manager.startActivity("boatAuth", dealStatus).getDecorView();

        // Added in this order so page 0 matches the detail tab and page 1 the status tab.
        mViews.add(dealDetailView);
        mViews.add(dealStatusView);

        viewPager.setAdapter(new MyViewPagerAdapter(mViews));

        dealDetailLinearlayout = (LinearLayout) findViewById(R.id.dealDetailLinearlayout);
        dealStatusLinearlayout = (LinearLayout) findViewById(R.id.dealStatusLinearlayout);

        txtDealDetail = (TextView) findViewById(R.id.txtDealDetail);
        txtDealStatus = (TextView) findViewById(R.id.txtDealStatus);

        dealDetailLinearlayout.setOnClickListener(this);
        dealStatusLinearlayout.setOnClickListener(this);

        // Keeps the tab styling in sync when the user swipes instead of tapping a tab.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the status page; with two pages only 0
                // and 1 can occur.
                if (position == 0) {
                    dealDetailLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                    txtDealDetail.setTextColor(Color.parseColor("#4097e6"));
                    dealStatusLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                    txtDealStatus.setTextColor(Color.parseColor("#333333"));
                    viewPager.setCurrentItem(0);
                } else {
                    dealStatusLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                    txtDealStatus.setTextColor(Color.parseColor("#4097e6"));
                    dealDetailLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                    txtDealDetail.setTextColor(Color.parseColor("#333333"));
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Same styling as onPageSelected; if the tab colours or drawables change, both places must
        // change together.
        switch (v.getId()) {
            case R.id.dealDetailLinearlayout:
                dealDetailLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                txtDealDetail.setTextColor(Color.parseColor("#4097e6"));
                dealStatusLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                txtDealStatus.setTextColor(Color.parseColor("#333333"));
                viewPager.setCurrentItem(0);
                break;
            case R.id.dealStatusLinearlayout:
                dealStatusLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                txtDealStatus.setTextColor(Color.parseColor("#4097e6"));
                dealDetailLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                txtDealDetail.setTextColor(Color.parseColor("#333333"));
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Adapter over a fixed list of views, where each page's key object is the view itself, so
     * isViewFromObject is a plain identity check.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            super();
            this.mListViews = mListViews;// 构造方法，参数是我们的页卡
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view stored for the position, relying on the list not changing while the
            // pager is shown.
            container.removeView(mListViews.get(position));// 删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
            // The same view instance is added back each time its page is created, so it must have
            // been removed from the container by destroyItem first.
            container.addView(mListViews.get(position), 0);// 添加页卡

            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();// 返回页卡的数量
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // A null observer is skipped instead of being passed to the base class.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so it destroys and re-creates all pages.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from any request code closes this screen and starts a new instance with the
        // same deal_id so both child pages load afresh; cargo_id is not passed on, so the new
        // instance shows the complaint control.
        if (resultCode == RESULT_OK) {
            this.finish();
            Intent intent = new Intent(getApplicationContext(), GoodDealStatusManagerActivity.class);
            intent.putExtra("deal_id", deal_id);
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
