/*
 * Shows two switchable pages for one date on a two-tab screen, with a share header built from the
 * Intent's date and title. initView creates a StogeFragment and a RevierFlowFragment from the same
 * date and type arguments and places them in a pager. Tab clicks in onClick and page swipes in the
 * page listener apply the same styling rule: highlight the chosen tab, reset the other and show
 * its page. The fragments list fixes the mapping between page index and tab, with index 0 for the
 * water tab and 1 for the flow tab.
 */
package com.example.haoyunhl.controller.newframework.modules.shiphelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.shiphelper.customerfragments.RevierFlowFragment;
import com.example.haoyunhl.controller.newframework.modules.shiphelper.customerfragments.StogeFragment;
import com.example.haoyunhl.setting.ConfigSetting;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DateUtils;
import com.example.haoyunhl.widget.MyViewPager;
import com.example.haoyunhl.widget.ShareHeadTitle;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ChangJiangRevierActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout headLinearlayout,waterLinearlayout,flowLinearlayout;
    private TextView txtWater,txtFlow;
    private MyViewPager viewPager;
    /**
     * List order is the page index: 0 is the StogeFragment shown under the water tab, and 1 is the
     * RevierFlowFragment shown under the flow tab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private Fragment stogeFragment,riverFragment;

    private String date;
    private String type;
    private String title;
    private String shareTitle;
    private ShareHeadTitle headTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_jiang_revier);
        initView();
    }

    private void initView(){
        headLinearlayout = (LinearLayout) findViewById(R.id.headLinearlayout);
        waterLinearlayout = (LinearLayout) findViewById(R.id.waterLinearlayout);
        flowLinearlayout = (LinearLayout) findViewById(R.id.flowLinearlayout);
        txtWater = (TextView) findViewById(R.id.txtWater);
        txtFlow = (TextView) findViewById(R.id.txtFlow);
        viewPager=(MyViewPager) findViewById(R.id.viewPager);
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        type = intent.getStringExtra("type");
        title=intent.getStringExtra("title");


        // One Bundle with only date and type is shared by both fragments; title is used for
        // sharing only and is not passed to them.
        Bundle bundle=new Bundle();
        bundle.putString("date", date);
        bundle.putString("type",type);
        stogeFragment=new StogeFragment();
        stogeFragment.setArguments(bundle);
        fragments.add(stogeFragment);

        riverFragment=new RevierFlowFragment();
        riverFragment.setArguments(bundle);
        fragments.add(riverFragment);

        waterLinearlayout.setOnClickListener(this);
        flowLinearlayout.setOnClickListener(this);
        viewPager.setCurrentItem(0);
        // Keeps the tab styling in step when the user swipes, since onClick only covers taps on
        // the tab layouts.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Any position other than 0 counts as the flow tab, which holds because the pager
                // has exactly two pages.
                if(position==0){
                    waterLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                    txtWater.setTextColor(Color.parseColor("#4097e6"));

                    flowLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                    txtFlow.setTextColor(Color.parseColor("#333333"));
                    viewPager.setCurrentItem(0);

                }else{
                    flowLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                    txtFlow.setTextColor(Color.parseColor("#4097e6"));

                    waterLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                    txtWater.setTextColor(Color.parseColor("#333333"));
                    viewPager.setCurrentItem(1);
                }
            }

        });

        // The adapter reads the fragments list, so both fragments must be added before this point.
        viewPager.setAdapter(new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragments));


        // The share title is the date formatted by DateUtils followed by a fixed suffix.
        shareTitle=DateUtils.formatChineseDate(date);
        shareTitle+="长江水位流量详情";
        headTitle = (ShareHeadTitle) findViewById(R.id.headTitle);
        headTitle.setShareTitle(shareTitle);
        // The share URL embeds the raw date and the URL-encoded title under a water_level_detail
        // path.
        headTitle.setShareUrl(ConfigSetting.SHAREBASEURL+ "Assistant/water_level_detail/date/"+date+"/title/"+URLEncoder.encode(title));
        headTitle.setShareImagePath(Environment.getExternalStorageDirectory() + "/aide_icon_ll1.png");

    }

    @Override
    public void onClick(View v) {
        // The cases match the two click listeners registered in initView, and clicks from any
        // other view fall through with no effect.
        switch(v.getId()){
            case R.id.waterLinearlayout:
                waterLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                txtWater.setTextColor(Color.parseColor("#4097e6"));

                flowLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                txtFlow.setTextColor(Color.parseColor("#333333"));
                viewPager.setCurrentItem(0);
                break;
            case R.id.flowLinearlayout:
                flowLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                txtFlow.setTextColor(Color.parseColor("#4097e6"));

                waterLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                txtWater.setTextColor(Color.parseColor("#333333"));
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Serves pages straight from the list it is given. FragmentPagerAdapter calls getItem only
     * when the FragmentManager does not already hold the fragment for that position.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {

            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

    }
}
