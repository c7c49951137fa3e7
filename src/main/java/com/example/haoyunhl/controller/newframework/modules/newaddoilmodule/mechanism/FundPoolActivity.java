/*
 * Shows a screen of up to three fund-pool pages, each in a ViewPager with a matching tab. onCreate
 * reads the launch extras and posts a request on the shared thread pool. getListHandler then
 * receives the reply on the main thread, fills options1ItemsID with the returned ids and calls
 * initView. initView builds one fragment per known id, in the order the ids arrived, and wires the
 * pager. The page listener and onViewClicked both rely on that list to translate between page
 * positions and the fixed left, middle and right tabs.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.Adapter.AppFragmentPageAdapter;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment.FundPullLeftFragment;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment.FundPullMindFragment;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment.FundPullRightFragment;
import com.example.haoyunhl.myview.EasyViewPager;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page positions are dense (0..n-1 over the ids actually returned), while tabs are fixed slots
 * tied to ids "1", "2" and "3", so most of the class converts between the two.
 */
public class FundPoolActivity extends BaseActivity {


    /**
     * Assigned in onCreate and never cleared here, so it keeps pointing at the newest instance
     * created.
     */
    public static FundPoolActivity instance;

    /**
     * Both hold the WHERE and ID extras from the launching intent; they stay empty strings until
     * onCreate runs.
     */
    private String where = "";
    private String ID = "";

    /**
     * Public so that other code holding the activity can read the ID extra it was opened with.
     */
    public String getID() {
        return ID;
    }

    public String getWhere() {
        return where;
    }

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.tvLeft)
    TextView tvLeft;
    @BindView(R.id.llLeft)
    LinearLayout llLeft;
    @BindView(R.id.viewLeft)
    View viewLeft;
    @BindView(R.id.tvMind)
    TextView tvMind;
    @BindView(R.id.llMind)
    LinearLayout llMind;
    @BindView(R.id.viewMind)
    View viewMind;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.llRight)
    LinearLayout llRight;
    @BindView(R.id.viewRight)
    View viewRight;

    /**
     * One row per id; initView makes visible only the rows whose id came back from the server.
     */
    @BindView(R.id.rlYE)
    RelativeLayout rlYE;
    @BindView(R.id.rlYL)
    RelativeLayout rlYL;
    @BindView(R.id.rlSX)
    RelativeLayout rlSX;
    /**
     * Container of the tab strip; initView hides it when exactly one id was returned.
     */
    @BindView(R.id.ll)
    LinearLayout ll;

    @BindView(R.id.viewPage)
    EasyViewPager viewPage;


    /**
     * Built only after the id list arrives, so it stays null until the first successful reply is
     * handled.
     */
    AppFragmentPageAdapter appFragmentPageAdapter; //viewpage的适配器
    private List<Fragment> fragmentList; //添加自定义的Fragment


    /**
     * Ids returned by the server, kept in reply order; a page's position equals the index of its
     * id here once unknown ids are filtered out, e.g. ["2","3"] puts the middle fragment at page
     * 0.
     */
    List<String> options1ItemsID = new ArrayList<>();




    /**
     * Binding must happen after setContentView and before any view field is touched; the pager is
     * left without an adapter until the network reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_pool);
        ButterKnife.bind(this);
        instance = this;


        Intent intent = getIntent();
        where = intent.getStringExtra("WHERE");
        // WHERE must be present in the intent, because equals is called on it directly and a
        // missing extra would throw here.
        ID = intent.getStringExtra("ID");
        // Only the "JL" entry point replaces the header text, using the TITLE extra.
        if (where.equals("JL")) {
            headTitle.getTitleTextView().setText(intent.getStringExtra("TITLE"));
        }


        // The request is sent with an empty parameter list; its reply is delivered to
        // getListHandler.
        ArrayList<String> list = new ArrayList<>();
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Mechanism, APIAdress.TAKE_OFF, list));


    }

    /**
     * Created on the main thread as a field, so handleMessage runs there and may touch views
     * directly.
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 200 are parsed and lead to initView; any other code skips
            // straight to the default handling and leaves the pager empty.
            if (msg.what == 200) {
                String json_addOil = String.valueOf(msg.obj);
                Log.e("扣除方式列表",json_addOil);

                // Expected reply shape is result.status, result.data as an array of objects with
                // an id, and result.msg when status is false.
                JSONObject jsonres = null;
                try {
                    jsonres = new JSONObject(json_addOil);
                    JSONObject json = jsonres.getJSONObject("result");
                    boolean status = json.getBoolean("status");

                    if (status) {
                        Object object = json.get("data");
                        // If data is not an array, the list keeps its earlier contents (empty on
                        // the first call) and initView still runs.
                        if (object instanceof JSONArray) {
                            String parseDate = String.valueOf(object);
                            JSONArray jsonArray = new JSONArray(parseDate);
                            // Cleared first so a repeated reply replaces the ids instead of
                            // appending duplicates.
                            options1ItemsID.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray.get(i)));
                                String name = jsonObject.getString("name");
                                String id = jsonObject.getString("id");
                                options1ItemsID.add(id);
                            }
                        }


                    } else {
                        // On status false the server message is shown, and the finally block still
                        // builds the pager from whatever ids are present.
                        Toast.makeText(FundPoolActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, a false status or any exception while parsing, so the
                    // screen is always laid out once a 200 reply arrives.
                    initView();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Rebuilds fragmentList from options1ItemsID on every call and installs a fresh adapter and
     * page listener.
     */
    private void initView() {
        viewPage.setCurrentItem(1, false);

        //初始化
        fragmentList = new ArrayList<>();

        // Example: ids ["1","3"] add FundPullLeftFragment then FundPullRightFragment and show rlYE
        // and rlSX; an id such as "4" keeps index -1 and adds neither a fragment nor a row.
        for (int i = 0; i < options1ItemsID.size(); i++) {

            String id = options1ItemsID.get(i);
            // 把id换成页面下标，未知的id不添加页面
            int index = -1;
            switch (id) {
                case "1":
                    index = 0;
                    break;
                case "2":
                    index = 1;
                    break;
                case "3":
                    index = 2;
                    break;
            }

            switch (index) {

                case 0:
                    rlYE.setVisibility(View.VISIBLE);
                    fragmentList.add(new FundPullLeftFragment());
                    break;
                case 1:
                    rlYL.setVisibility(View.VISIBLE);
                    fragmentList.add(new FundPullMindFragment());
                    break;
                case 2:
                    rlSX.setVisibility(View.VISIBLE);
                    fragmentList.add(new FundPullRightFragment());
                    break;
            }

        }
        // The count includes any id that matched no page, so the strip is hidden only when the
        // reply held exactly one id.
        if (options1ItemsID.size() == 1) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
        }

        //初始化viewpage的适配器
        appFragmentPageAdapter = new AppFragmentPageAdapter(getSupportFragmentManager(), fragmentList);

        // 设置Fragment适配器
        viewPage.setAdapter(appFragmentPageAdapter);
        // Called with false after the adapter is attached; page changes here come from
        // setCurrentItem calls in this class.
        viewPage.setScrollble(false);


        viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Maps the selected dense position back to the tab that owns it, underlines that tab's
            // view, colours its text oilBlue and resets the other two to three.
            @Override
            public void onPageSelected(int position) {
                // With all three ids the position is the tab index, e.g. position 2 highlights the
                // right tab.
                if (options1ItemsID.size() == 3) {

                    switch (position) {

                        case 0:
                            viewLeft.setVisibility(View.VISIBLE);
                            viewMind.setVisibility(View.INVISIBLE);
                            viewRight.setVisibility(View.INVISIBLE);
                            tvLeft.setTextColor(getResources().getColor(R.color.oilBlue));
                            tvMind.setTextColor(getResources().getColor(R.color.three));
                            tvRight.setTextColor(getResources().getColor(R.color.three));
                            viewPage.setCurrentItem(0, false);
                            break;
                        case 1:
                            viewLeft.setVisibility(View.INVISIBLE);
                            viewMind.setVisibility(View.VISIBLE);
                            viewRight.setVisibility(View.INVISIBLE);
                            tvLeft.setTextColor(getResources().getColor(R.color.three));
                            tvMind.setTextColor(getResources().getColor(R.color.oilBlue));
                            tvRight.setTextColor(getResources().getColor(R.color.three));
                            viewPage.setCurrentItem(1, false);
                            break;
                        case 2:
                            viewLeft.setVisibility(View.INVISIBLE);
                            viewMind.setVisibility(View.INVISIBLE);
                            viewRight.setVisibility(View.VISIBLE);
                            tvLeft.setTextColor(getResources().getColor(R.color.three));
                            tvMind.setTextColor(getResources().getColor(R.color.three));
                            tvRight.setTextColor(getResources().getColor(R.color.oilBlue));
                            viewPage.setCurrentItem(2, false);
                            break;
                    }
                } else if (options1ItemsID.size() == 2) {

                    // Two-id lists are recognised only in ascending order; a reply like ["2","1"]
                    // matches none of these branches, so no tab is re-highlighted.
                    if (options1ItemsID.get(0).equals("1") && options1ItemsID.get(1).equals("2")) {
                        switch (position) {

                            case 0:
                                viewLeft.setVisibility(View.VISIBLE);
                                viewMind.setVisibility(View.INVISIBLE);
                                viewRight.setVisibility(View.INVISIBLE);
                                tvLeft.setTextColor(getResources().getColor(R.color.oilBlue));
                                tvMind.setTextColor(getResources().getColor(R.color.three));
                                tvRight.setTextColor(getResources().getColor(R.color.three));
                                viewPage.setCurrentItem(0, false);
                                break;
                            case 1:
                                viewLeft.setVisibility(View.INVISIBLE);
                                viewMind.setVisibility(View.VISIBLE);
                                viewRight.setVisibility(View.INVISIBLE);
                                tvLeft.setTextColor(getResources().getColor(R.color.three));
                                tvMind.setTextColor(getResources().getColor(R.color.oilBlue));
                                tvRight.setTextColor(getResources().getColor(R.color.three));
                                viewPage.setCurrentItem(1, false);
                                break;
                        }
                    } else if (options1ItemsID.get(0).equals("1") && options1ItemsID.get(1).equals("3")) {
                        // Ids "1" and "3": position 0 is the left tab and position 1 is the right
                        // tab, because the middle page is absent.
                        switch (position) {

                            case 0:
                                viewLeft.setVisibility(View.VISIBLE);
                                viewMind.setVisibility(View.INVISIBLE);
                                viewRight.setVisibility(View.INVISIBLE);
                                tvLeft.setTextColor(getResources().getColor(R.color.oilBlue));
                                tvMind.setTextColor(getResources().getColor(R.color.three));
                                tvRight.setTextColor(getResources().getColor(R.color.three));
                                viewPage.setCurrentItem(0, false);
                                break;
                            case 1:
                                viewLeft.setVisibility(View.INVISIBLE);
                                viewMind.setVisibility(View.INVISIBLE);
                                viewRight.setVisibility(View.VISIBLE);
                                tvLeft.setTextColor(getResources().getColor(R.color.three));
                                tvMind.setTextColor(getResources().getColor(R.color.three));
                                tvRight.setTextColor(getResources().getColor(R.color.oilBlue));
                                viewPage.setCurrentItem(2, false);
                                break;
                        }
                    } else if (options1ItemsID.get(0).equals("2") && options1ItemsID.get(1).equals("3")) {
                        // Ids "2" and "3": position 0 is the middle tab and position 1 is the
                        // right tab.
                        switch (position) {

                            case 0:
                                viewLeft.setVisibility(View.INVISIBLE);
                                viewMind.setVisibility(View.VISIBLE);
                                viewRight.setVisibility(View.INVISIBLE);
                                tvLeft.setTextColor(getResources().getColor(R.color.three));
                                tvMind.setTextColor(getResources().getColor(R.color.oilBlue));
                                tvRight.setTextColor(getResources().getColor(R.color.three));
                                viewPage.setCurrentItem(0, false);
                                break;
                            case 1:
                                viewLeft.setVisibility(View.INVISIBLE);
                                viewMind.setVisibility(View.INVISIBLE);
                                viewRight.setVisibility(View.VISIBLE);
                                tvLeft.setTextColor(getResources().getColor(R.color.three));
                                tvMind.setTextColor(getResources().getColor(R.color.three));
                                tvRight.setTextColor(getResources().getColor(R.color.oilBlue));
                                viewPage.setCurrentItem(2, false);
                                break;
                        }
                    }


                } else if (options1ItemsID.size() == 1) {
                    // With one id only position 0 exists, and the id alone decides which tab is
                    // highlighted.
                    if (position == 0) {
                        switch (options1ItemsID.get(0)) {

                            case "1":
                                viewLeft.setVisibility(View.VISIBLE);
                                viewMind.setVisibility(View.INVISIBLE);
                                viewRight.setVisibility(View.INVISIBLE);
                                tvLeft.setTextColor(getResources().getColor(R.color.oilBlue));
                                tvMind.setTextColor(getResources().getColor(R.color.three));
                                tvRight.setTextColor(getResources().getColor(R.color.three));
                                viewPage.setCurrentItem(0, false);
                                break;
                            case "2":
                                viewLeft.setVisibility(View.INVISIBLE);
                                viewMind.setVisibility(View.VISIBLE);
                                viewRight.setVisibility(View.INVISIBLE);
                                tvLeft.setTextColor(getResources().getColor(R.color.three));
                                tvMind.setTextColor(getResources().getColor(R.color.oilBlue));
                                tvRight.setTextColor(getResources().getColor(R.color.three));
                                viewPage.setCurrentItem(1, false);
                                break;
                            case "3":
                                viewLeft.setVisibility(View.INVISIBLE);
                                viewMind.setVisibility(View.INVISIBLE);
                                viewRight.setVisibility(View.VISIBLE);
                                tvLeft.setTextColor(getResources().getColor(R.color.three));
                                tvMind.setTextColor(getResources().getColor(R.color.three));
                                tvRight.setTextColor(getResources().getColor(R.color.oilBlue));
                                viewPage.setCurrentItem(2, false);
                                break;
                        }
                    }
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Converts a fixed tab into the dense page position of its fragment, the reverse of
     * onPageSelected.
     */
    @OnClick({R.id.llLeft, R.id.llMind, R.id.llRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The left tab always requests position 0, whatever ids are present.
            case R.id.llLeft:
                viewPage.setCurrentItem(0, false);
                break;
            case R.id.llMind:
                Log.e("options1ItemsID", String.valueOf(options1ItemsID));
                // Middle tab: position 1 when all three pages exist; with two ids, the index where
                // "2" sits, e.g. ["2","3"] gives 0 and ["1","2"] gives 1; with one id, position 0.
                if (options1ItemsID.size() == 3) {
                    viewPage.setCurrentItem(1, false);
                } else if (options1ItemsID.size() == 2) {
                    // If "2" is not in a two-id list, neither branch matches and the click does
                    // nothing.
                    if (options1ItemsID.get(0).equals("2")) {
                        viewPage.setCurrentItem(0, false);
                    } else if (options1ItemsID.get(1).equals("2")) {
                        viewPage.setCurrentItem(1, false);
                    }
                } else if (options1ItemsID.size() == 1) {
                    viewPage.setCurrentItem(0, false);
                }
                break;
            case R.id.llRight:
                // Right tab: position 2 when all three pages exist; with two ids, the index where
                // "3" sits, e.g. ["1","3"] gives 1; if "3" is absent the click does nothing.
                if (options1ItemsID.size() == 3) {
                    viewPage.setCurrentItem(2, false);
                } else if (options1ItemsID.size() == 2) {
                    if (options1ItemsID.get(0).equals("3")) {
                        viewPage.setCurrentItem(0, false);
                    } else if (options1ItemsID.get(1).equals("3")) {
                        viewPage.setCurrentItem(1, false);
                    }
                } else if (options1ItemsID.size() == 1) {
                    viewPage.setCurrentItem(2, false);
                }
                break;
        }
    }
}
