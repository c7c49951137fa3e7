/*
 * Shows one deal as two swipeable pages: an order goods detail screen and a deal status list. Each
 * page is a full activity started through a LocalActivityManager, and its window's decor view is
 * used as the page view. The shipping_id and deal_id from the launching intent go to both embedded
 * activities and are reused when the screen restarts itself. Tab clicks and page swipes both set
 * the same tab highlights, with page 0 as detail and page 1 as status. The title bar's right
 * control opens a confirm dialog that leads to the phone dialer.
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
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.CustomDialog;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

public class ShippingDealStatusManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the two embedded decor views. Index 0 is the detail page and index 1 is the status
     * page.
     */
    private ViewPager viewPager;
    /**
     * Pages in display order. The list is filled once in onCreate and handed by reference to the
     * adapter, which reads it directly.
     */
    private List<View> mViews = new ArrayList<View>();
    private Intent dealDetail;
    private Intent dealStatus;
    private LinearLayout dealDetailLinearlayout;
    private LinearLayout dealStatusLinearlayout;
    /**
     * Both ids come from the launching intent's extras and are passed on unchanged, so they are
     * null if the caller left them out.
     */
    private String shipping_id;
    private String deal_id;
    private TextView txtDealDetail;
    private TextView txtDealStatus;
    private LocalActivityManager manager; //DecorView的管理类
    private HeadTitle headTitle;

    private Context mContext;
    private CustomDialog dialog;
    private CustomDialog.Builder ibuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_deal_status_manager);
        mContext = this;

        shipping_id = getIntent().getStringExtra("shipping_id");
        deal_id = getIntent().getStringExtra("deal_id");

        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        // The right control of the title bar serves as the complaint button, with its own text and
        // icon.
        headTitle.showRightControl();
        headTitle.getLinearRightText().setText("投诉");
        headTitle.getRightImage().setImageResource(R.drawable.ship_icon_ts);
        headTitle.getRightLinearlayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击投诉打电话
                ibuilder = new CustomDialog.Builder(mContext);
                ibuilder.setTitle("010-55501234");
                ibuilder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                //打开电话
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-55501234"));
                                startActivity(intent);
                                dialogInterface.dismiss();
                            }
                        });
                ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog = ibuilder.create();
                dialog.show();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        //创建管理类,启动Activity的DecorView添加到集合中
        manager = new LocalActivityManager(this, true);
        // This must run before the startActivity calls below. The saved state is passed so that
        // the embedded activities can restore theirs.
        manager.dispatchCreate(savedInstanceState);

        // The detail and status activities read these extras, and both receive the same ids so
        // they show the same deal.
        dealDetail = new Intent(this, ShipOrderGoodActivity.class);
        dealDetail.putExtra("hiddenHead", true);
        dealDetail.putExtra("shipping_id", shipping_id);
        dealDetail.putExtra("deal_id", deal_id);
        dealDetail.putExtra("flag", true);
        dealDetail.putExtra("order_type", "my_order");
        // "shipping" is the key under which the manager tracks this embedded activity. The status
        // page uses a different key, "status".
        Window shipping = manager.startActivity("shipping", dealDetail);
        View decorView = shipping.getDecorView();

        //DecorView加入
        dealStatus = new Intent(this, DealStatusListActivity.class);
        dealStatus.putExtra("shipping_id", shipping_id);
        dealStatus.putExtra("deal_id", deal_id);
        View decorView1 = manager.startActivity("status", dealStatus).getDecorView();
        // The order of these adds fixes the page indexes that onClick and onPageSelected rely on.
        mViews.add(decorView);
        mViews.add(decorView1);
        viewPager.setAdapter(new MyViewPagerAdapter(mViews));

        dealDetailLinearlayout = (LinearLayout) findViewById(R.id.dealDetailLinearlayout);
        dealStatusLinearlayout = (LinearLayout) findViewById(R.id.dealStatusLinearlayout);
        txtDealDetail = (TextView) findViewById(R.id.txtDealDetail);
        txtDealStatus = (TextView) findViewById(R.id.txtDealStatus);
        // Both tab containers route to this activity's onClick, which dispatches on the view id.
        dealDetailLinearlayout.setOnClickListener(this);
        dealStatusLinearlayout.setOnClickListener(this);

        //监听ViewPager滑动事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in sync when the user swipes. Any position other than 0 is
                // treated as the status page.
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
        // Each case sets the tapped tab to the selected background and colour and resets the other
        // tab, then moves the pager to the matching page.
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
            default:
                break;
        }

    }

    /**
     * Pages a fixed list of prebuilt views. Nothing is inflated here, and views are only attached
     * to and detached from the container.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in the list, so instantiateItem can attach the same
            // instance again later.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, which is why isViewFromObject can
            // compare by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are skipped rather than passed to the superclass.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and re-create every page whenever
            // notifyDataSetChanged is called. Here the list never changes after setup.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the embedded activities along with this one. isFinishing tells them whether
        // this is a final teardown or, for example, a configuration change.
        manager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Any OK result, whatever the requestCode, replaces this screen
        // with a fresh instance for the same deal, so both embedded pages reload.
        if (resultCode == -1) {
            finish();
            // The current instance is finished first. The new intent carries only deal_id and
            // shipping_id, and it is built from the application context.
            Intent intent = new Intent(getApplicationContext(), ShippingDealStatusManagerActivity.class);
            intent.putExtra("deal_id", deal_id);
            intent.putExtra("shipping_id", shipping_id);
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
