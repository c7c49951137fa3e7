/*
 * Shows one gas station's details for the site_id passed in the launching intent, with two tabs:
 * organisation price offers and user comments. onCreate binds views and requests the first page of
 * offers. onResume either requests the station detail or, when the pj extra is non-empty, switches
 * to the comment tab and loads comments. Each request runs on ThreadPoolUtils through
 * HttpPostThread, and its reply returns to one of three Handlers that parse result/status/data
 * JSON into views or into the offerModels and commentModels lists behind the two adapters. Buttons
 * open the map, dialer, booking and appointment screens with the loaded station values.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.addoilmodules.StationPositionActivity;
import com.example.haoyunhl.model.CommentModel;
import com.example.haoyunhl.model.OfferModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.UnitTool;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import crossoverone.statuslib.StatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by ButterKnife in onCreate, so no bound field may be touched before
 * ButterKnife.bind runs.
 */
public class GasStationDetailActivity extends Activity {


    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvMapCheck)
    TextView tvMapCheck;
    @BindView(R.id.rlMap)
    RelativeLayout rlMap;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvGpPrice)
    TextView tvGpPrice;
    @BindView(R.id.ivDDD)
    ImageView ivDDD;
    @BindView(R.id.tvJgPrice)
    TextView tvJgPrice;
    @BindView(R.id.llJG)
    LinearLayout llJG;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.llPJ)
    LinearLayout llPJ;
    @BindView(R.id.viewJG)
    View viewJG;
    @BindView(R.id.viewPJ)
    View viewPJ;
    @BindView(R.id.ivNo)
    ImageView ivNo;
    @BindView(R.id.tvCall)
    TextView tvCall;
    @BindView(R.id.i1)
    ImageView i1;
    @BindView(R.id.rlLeft)
    RelativeLayout rlLeft;
    @BindView(R.id.rlComment)
    RelativeLayout rlComment;
    @BindView(R.id.lvRight)
    PullToRefreshListView lvRight;
    @BindView(R.id.lvLeft)
    PullToRefreshListView lvLeft;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvPJ)
    TextView tvPJ;
    @BindView(R.id.tvYD)
    TextView tvYD;

    private AsynImageLoader imageLoader = null;
    private MyAdapter adapter;
    private MyAdapter2 adapter2;
    /**
     * Backing list of MyAdapter; null means the next successful reply builds a new list and
     * adapter instead of appending to this one.
     */
    private List<OfferModel> offerModels;
    /**
     * Backing list of MyAdapter2, with the same null-means-replace rule as offerModels.
     */
    private List<CommentModel> commentModels;

    /**
     * Assigned in onCreate, so it holds the most recently created instance of this screen for code
     * that reaches it statically.
     */
    public static GasStationDetailActivity instance = null;
    /**
     * id is the station id sent with every request; gpPrice is the listed price from the detail
     * reply, forwarded to the booking screens and empty until that reply arrives.
     */
    private String id, imageUrl, gpPrice = "";
    /**
     * Filled from the detail reply's lat and lng; stays 0.0 if the reply is missing or not
     * numeric, and is then passed to the map screen as "0.0".
     */
    private double latitude, longitude;
    private String stationName, stationAddress;

    /**
     * Current page of the offer list (page) and comment list (pageR); pull-up increments before
     * the request, and a failed or empty reply decrements to undo it.
     */
    private int page = 1, pageR = 1;
    private boolean right = false;
    /**
     * Shared preview list rebuilt on each picture tap in MyAdapter2, so only the last tapped
     * comment's pictures are held.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Theme passed to PictureSelector when a comment picture is previewed.
     */
    private int themeId;
    /**
     * Phone and isCode come from the detail reply; phone stays empty until then, so tvCall shows a
     * toast instead of the dial dialog.
     */
    private String phone = "";
    private String pj = "";
    private String isCode = "";

    private String Identify;

    /**
     * Sets the initial offer-tab layout and starts the first offer request; station detail and
     * comments are requested later from onResume or tab clicks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnitTool.setImmersionStateMode(this);
        setContentView(R.layout.activity_gas_station_detail);
        ButterKnife.bind(this);
        StatusUtil.setSystemStatus(this, true, false);

        // Set before any picture preview can open, since the comment adapter reads themeId inside
        // its click listeners.
        themeId = R.style.picture_default_style;
        instance = this;
        Intent intent = getIntent();
        // site_id is the only key used for the detail, offer and comment requests; pj, when
        // non-empty, makes onResume open the comment tab.
        id = intent.getStringExtra("site_id");
        Identify = intent.getStringExtra("Identify");
        pj = intent.getStringExtra("pj");

        // Offer tab is the starting state: its underline and list are shown while the comment
        // underline stays INVISIBLE so the tab row keeps its layout.
        tvYD.setVisibility(View.VISIBLE);
        viewJG.setVisibility(View.VISIBLE);
        viewPJ.setVisibility(View.INVISIBLE);
        lvLeft.setVisibility(View.VISIBLE);
        rlComment.setVisibility(View.GONE);
        lvRight.setVisibility(View.GONE);

        // The request is asynchronous, so listeners set up in refesh are in place well before its
        // Handler reply is processed on the main thread.
        getListLeft("1");

        refesh();
    }

    /**
     * Configures both pull-to-refresh lists for pulling down (reload page 1) and pulling up (next
     * page); the labels read as pull to refresh, loading, release to refresh and slide to load the
     * next page.
     */
    private void refesh() {
//下拉刷新
        lvLeft.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxy addresses only the header labels and (false, true) only the
        // footer labels, so each pair is set separately.
        ILoadingLayout startLabels = lvLeft.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新数据");
        startLabels.setRefreshingLabel("正在加载数据...");
        startLabels.setReleaseLabel("放开刷新数据");
        ILoadingLayout endLabels = lvLeft.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("滑动加载下一页数据");
        endLabels.setRefreshingLabel("正在加载数据...");
        endLabels.setReleaseLabel("放开刷新数据");
        // OnRefreshListener2 gives separate callbacks for the two pull directions, which Mode.BOTH
        // requires.
        lvLeft.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the list and resetting page makes the reply rebuild the adapter; e.g.
                // after paging to 3, a pull-down requests page 1 and page becomes 1.
                offerModels = null;
                page = 1;
                getListLeft("1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; if the reply has status false or is not a 200
                // message, getLeftListHandler decrements it back.
                page++;
                getListLeft("" + page);
            }
        });


//下拉刷新
        lvRight.setMode(PullToRefreshBase.Mode.BOTH);
        // Same setup as the offer list but driven by pageR and getListRight.
        ILoadingLayout startLabelsR = lvRight.getLoadingLayoutProxy(true, false);
        startLabelsR.setPullLabel("下拉刷新数据");
        startLabelsR.setRefreshingLabel("正在加载数据...");
        startLabelsR.setReleaseLabel("放开刷新数据");
        ILoadingLayout endLabelsR = lvRight.getLoadingLayoutProxy(false, true);
        endLabelsR.setPullLabel("滑动加载下一页数据");
        endLabelsR.setRefreshingLabel("正在加载数据...");
        endLabelsR.setReleaseLabel("放开刷新数据");
        lvRight.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting pageR keeps later pull-ups counting from 2; getListRight clears
                // commentModels for page 1.
                pageR = 1;
                getListRight("1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // getRightListHandler undoes this increment when the page turns out to be empty or
                // the request fails.
                pageR++;
                getListRight("" + pageR);
            }
        });
    }

    /**
     * Runs on every return to the foreground, so the chosen branch reruns its request each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // pj from the intent selects the comment tab on entry; the view changes mirror the llPJ
        // click branch.
        if (!pj.equals("")) {
            // While right is false the first comment page is reloaded, replacing commentModels.
            if (!right) {
                getListRight("1");
            }
            tvJgPrice.setTextColor(getResources().getColor(R.color.three));
            tvPJ.setTextColor(getResources().getColor(R.color.oilBlue));

            viewJG.setVisibility(View.INVISIBLE);
            viewPJ.setVisibility(View.VISIBLE);
            rlComment.setVisibility(View.VISIBLE);
            lvLeft.setVisibility(View.GONE);
            lvRight.setVisibility(View.VISIBLE);
            rlLeft.setVisibility(View.GONE);
        } else {
            // Parameters are "key:value" strings, the form every request in this class passes to
            // HttpPostThread.
            ArrayList<String> pList = new ArrayList<String>();
            pList.add("id:" + id);

            ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.OIL, APIAdress.OIL_STATION_DETAIL, pList));
        }
    }

    /**
     * Created in a field initializer on the main thread, so handleMessage runs on the UI thread
     * and may touch views directly; only what == 200 is handled.
     */
    private Handler getDetailHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:

                    String resToast = String.valueOf(msg.obj);
                    try {
                        // Expected reply shape: {"result": {"status": bool, "data": ...}}; a
                        // missing key throws JSONException, which is only logged, leaving the
                        // views unchanged.
                        JSONObject jsonObj = new JSONObject(resToast).getJSONObject("result");
                        boolean status = jsonObj.getBoolean("status");

                        if (status) {
                            // getString turns data into text whether it arrives as a nested object
                            // or as a JSON string, and the text is then parsed as an object.
                            JSONObject dataObj = new JSONObject(jsonObj.getString("data"));

                            String gas_name = dataObj.optString("gas_name");
                            String listing_price = dataObj.optString("listing_price");
                            String address = dataObj.optString("address");
                            String aspect = dataObj.optString("aspect");
                            String offercount = dataObj.optString("offercount");
                            String appraisecount = dataObj.optString("appraisecount");
                            String is_lounge = dataObj.optString("is_lounge");
                            String is_subsidy = dataObj.optString("is_subsidy");
                            String is_auth = dataObj.optString("is_auth");
                            String is_sample = dataObj.optString("is_sample");
                            String average = dataObj.optString("average");
                            String is_code = dataObj.optString("is_code");
                            String lat = dataObj.optString("lat");
                            String lng = dataObj.optString("lng");
                            String phone_number = dataObj.optString("phone_number");


                            isCode = is_code;
                            phone = phone_number;
                            stationName = gas_name;
                            imageUrl = aspect;
                            // Both coordinates are parsed inside one try, so if lat parses but lng
                            // does not, latitude is updated while longitude keeps its old value.
                            try {
                                latitude = Double.parseDouble(lat);
                                longitude = Double.parseDouble(lng);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            // Glide loads asynchronously and ties the request to this activity's
                            // lifecycle.
                            Glide.with(GasStationDetailActivity.this).load(imageUrl).into(ivPic);
                            tvName.setText(stationName);
                            tvAddress.setText(address);
                            stationAddress = address;
                            gpPrice = listing_price;
                            tvGpPrice.setText("¥" + listing_price);
                            // Both tab labels embed counts from this reply; tvComment and tvPJ
                            // show the same appraisecount.
                            tvJgPrice.setText("机构报价(" + offercount + ")");
                            tvComment.setText("评论(" + appraisecount + ")");
                            tvPJ.setText("评价(" + appraisecount + ")");
                            tvScore.setText("综合评分:" + average);

                            // Each flag equal to "1" shows its icon and text pair; no branch hides
                            // them again, so once shown they stay visible while this view lives.
                            if (is_lounge.equals("1")) {
                                iv1.setVisibility(View.VISIBLE);
                                tv1.setVisibility(View.VISIBLE);
                            }
                            if (is_subsidy.equals("1")) {
                                iv2.setVisibility(View.VISIBLE);
                                tv2.setVisibility(View.VISIBLE);
                            }
                            if (is_auth.equals("1")) {
                                iv3.setVisibility(View.VISIBLE);
                                tv3.setVisibility(View.VISIBLE);
                            }
                            if (is_sample.equals("1")) {
                                iv4.setVisibility(View.VISIBLE);
                                tv4.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Handles offer-list replies for both page 1 and later pages; the finally block ends the
     * pull-to-refresh spinner on every 200 path, including parse failures.
     */
    private Handler getLeftListHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200: {// 数据加载成功
                    String str = String.valueOf(msg.obj);
                    try {
                        JSONObject result = new JSONObject(str).getJSONObject("result");
                        boolean status = result.getBoolean("status");

                        if (status) {
                            // data is checked with instanceof because a reply with status true but
                            // a non-array data adds nothing and leaves the list as is.
                            Object datasObj = result.get("data");
                            if (datasObj instanceof JSONArray) {
                                // A non-empty page hides the empty-state image and call button
                                // that a status-false page 1 showed.
                                ivNo.setVisibility(View.GONE);
                                tvCall.setVisibility(View.GONE);
                                // offerModels is null after any page 1 request, so page 1 builds a
                                // new adapter and later pages append; e.g. page 2 with 10 rows
                                // takes the list from 10 to 20 and notifies the adapter.
                                if (offerModels == null) {
                                    offerModels = JsonHelper.fromJsonToJava((JSONArray) datasObj, OfferModel.class);
                                    adapter = new MyAdapter(GasStationDetailActivity.this, offerModels);
                                    lvLeft.setAdapter(adapter);

                                } else if (datasObj instanceof JSONArray) {
                                    List<OfferModel> list = JsonHelper.fromJsonToJava((JSONArray) datasObj, OfferModel.class);
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            offerModels.add(list.get(i));
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(GasStationDetailActivity.this, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {

                            // status false on page 1 means the station has no offers, so the empty
                            // state and call button are shown.
                            if (page == 1) {
                                ivNo.setVisibility(View.VISIBLE);
                                tvCall.setVisibility(View.VISIBLE);

                                Toast.makeText(GasStationDetailActivity.this, "当前不存在机构报价!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(GasStationDetailActivity.this, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                // A second onRefreshComplete one second later, null-checked
                                // because the view may be gone by then.
                                lvLeft.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (lvLeft != null)
                                            lvLeft.onRefreshComplete();
                                    }
                                }, 1000);
                                // Undoes the pull-up increment so the next pull-up asks for the
                                // same page again; e.g. page 4 empty brings page back to 3.
                                page--;
                            }

                        }
                    } catch (JSONException e) {
                        Toast.makeText(GasStationDetailActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(GasStationDetailActivity.this, "数据解析异常!", Toast.LENGTH_SHORT).show();
                    } finally {
                        // Runs after success, status false and parse errors alike, so the spinner
                        // never stays stuck on a 200 reply.
                        if (lvLeft != null)
                            lvLeft.onRefreshComplete();
                    }

                    break;
                }
                // Any other message code counts as a failed request: the page increment is undone
                // when page > 1 and the spinner stops.
                default:
                    if (page > 1) {
                        page--;
                    }
                    if (lvLeft != null)
                        lvLeft.onRefreshComplete();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Comment-list counterpart of getLeftListHandler, using commentModels, adapter2 and pageR; it
     * has no empty-state views to toggle.
     */
    private Handler getRightListHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200: {// 数据加载成功
                    String str = String.valueOf(msg.obj);
                    try {
                        JSONObject result = new JSONObject(str).getJSONObject("result");
                        boolean status = result.getBoolean("status");

                        if (status) {
                            Object datasObj = result.get("data");
                            if (datasObj instanceof JSONArray) {
                                if (commentModels == null) {
                                    commentModels = JsonHelper.fromJsonToJava((JSONArray) datasObj, CommentModel.class);
                                    adapter2 = new MyAdapter2(GasStationDetailActivity.this, commentModels);
                                    lvRight.setAdapter(adapter2);

                                } else if (datasObj instanceof JSONArray) {
                                    List<CommentModel> list = JsonHelper.fromJsonToJava((JSONArray) datasObj, CommentModel.class);
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            commentModels.add(list.get(i));
                                        }
                                    }
                                    adapter2.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(GasStationDetailActivity.this, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {

                            // status false on the first page only toasts that there are no
                            // comments; the list keeps whatever adapter it had.
                            if (pageR == 1) {

                                Toast.makeText(GasStationDetailActivity.this, "当前不存在评论数据!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(GasStationDetailActivity.this, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                lvRight.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (lvRight != null)
                                            lvRight.onRefreshComplete();
                                    }
                                }, 1000);
                                // Undoes the pull-up increment so the same comment page is
                                // requested again next time.
                                pageR--;
                            }

                        }
                    } catch (JSONException e) {
                        Toast.makeText(GasStationDetailActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(GasStationDetailActivity.this, "数据解析异常!", Toast.LENGTH_SHORT).show();
                    } finally {
                        if (lvRight != null)
                            lvRight.onRefreshComplete();
                    }

                    break;
                }
                // Non-200 message: roll back pageR when above 1 and end the refresh spinner.
                default:
                    if (pageR > 1) {
                        pageR--;
                    }
                    if (lvRight != null)
                        lvRight.onRefreshComplete();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The parameter page shadows the field page; this method reads only the parameter and never
     * changes the field.
     */
    private void getListLeft(String page) {

        ArrayList<String> pList = new ArrayList<String>();
        pList.add("siteid:" + id);
        pList.add("page:" + page);

        // Clearing offerModels here is what makes a page 1 reply replace the list instead of
        // appending to it.
        if (page.equals("1")) {
            offerModels = null;
        }

        ThreadPoolUtils.execute(new HttpPostThread(getLeftListHandler, APIAdress.OIL, APIAdress.OIL_ORGAN_OFFER, pList));
    }

    /**
     * Requests one comment page; as with offers, page "1" clears commentModels so the reply builds
     * a fresh adapter.
     */
    private void getListRight(String page) {

        final ArrayList<String> pList = new ArrayList<String>();
        pList.add("siteid:" + id);
        pList.add("page:" + page);
        if (page.equals("1")) {
            commentModels = null;
        }
        ThreadPoolUtils.execute(new HttpPostThread(getRightListHandler, APIAdress.OIL, APIAdress.OIL_COMMENT_LIST, pList));
    }


    /**
     * One handler for all bound clicks, dispatched on the view id.
     */
    @OnClick({R.id.ivBack, R.id.llJG, R.id.llPJ, R.id.rlMap, R.id.tvMapCheck, R.id.tvCall, R.id.tvYD})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llJG:
                tvJgPrice.setTextColor(getResources().getColor(R.color.oilBlue));
                tvPJ.setTextColor(getResources().getColor(R.color.three));
                viewJG.setVisibility(View.VISIBLE);
                viewPJ.setVisibility(View.INVISIBLE);
                lvLeft.setVisibility(View.VISIBLE);
                rlComment.setVisibility(View.GONE);
                lvRight.setVisibility(View.GONE);
                rlLeft.setVisibility(View.VISIBLE);
                break;
            case R.id.llPJ:
                // Each tap on the comment tab reloads page 1 while right is false, then shows the
                // comment list and hides the offer area.
                if (!right) {
                    getListRight("1");
                }
                tvJgPrice.setTextColor(getResources().getColor(R.color.three));
                tvPJ.setTextColor(getResources().getColor(R.color.oilBlue));

                viewJG.setVisibility(View.INVISIBLE);
                viewPJ.setVisibility(View.VISIBLE);
                rlComment.setVisibility(View.VISIBLE);
                lvLeft.setVisibility(View.GONE);
                lvRight.setVisibility(View.VISIBLE);
                rlLeft.setVisibility(View.GONE);
                break;
            case R.id.rlMap:
            case R.id.tvMapCheck:
                // Coordinates go out as strings through string concatenation; before the detail
                // reply they are "0.0".
                Intent intent = new Intent(this, StationPositionActivity.class);
                intent.putExtra("latitude", latitude + "");
                intent.putExtra("longitude", longitude + "");
                intent.putExtra("stationName", stationName);
                intent.putExtra("address", stationAddress);
                Log.e("Location===", latitude + "\n" + longitude + "\n" + stationName + "\n" + stationAddress);
                startActivity(intent);
                break;
            case R.id.tvCall:
                // phone is empty until the detail reply supplies phone_number, so an early tap
                // only toasts that no contact is set.
                if (phone.equals("")) {
                    Toast.makeText(GasStationDetailActivity.this, "当前加油站未设置联系方式", Toast.LENGTH_SHORT).show();
                } else {
                    callPhone(phone);
                }
                break;
            case R.id.tvYD:
                // Passes the station name, listed price, id and isCode loaded from the detail
                // reply; before it arrives these are null or empty.
                Intent intentYD = new Intent(this, OilAddActivity.class);
                intentYD.putExtra("stationName", stationName);
                intentYD.putExtra("gpPrice", gpPrice);
                intentYD.putExtra("stationID", id);
                intentYD.putExtra("isCode", isCode);
                startActivity(intentYD);
                break;
        }
    }

    /**
     * Shows a confirm dialog and, on the positive button, opens the dialer with the number filled
     * in; ACTION_DIAL does not place the call itself.
     */
    private void callPhone(final String phone) {
        BaseDialog baseDialog = BaseDialogManager.getInstance(GasStationDetailActivity.this);
        // Numbers of 8 or more characters have characters 4 to 7 masked; e.g. "12345678901" shows
        // as "1234****901" and "12345678" as "1234****", while shorter numbers show in full.
        baseDialog.setMessage("拨打电话" + (phone.length() >= 8 ? phone.substring(0, 4) + "****" + phone.substring(8) : phone) + "吗?");
        baseDialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The full unmasked number goes into the tel: URI; only the message text is
                // masked.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel" + ":" + phone));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        baseDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        baseDialog.show();

    }

    /**
     * Offer rows: price, bookings, stock and organisation number, with a booking button that is
     * greyed out when the stock is "0".
     */
    public final class MyAdapter extends BaseAdapter {
        List<OfferModel> data;
        Context context;
        LayoutInflater inflater;

        public MyAdapter(Context ctx, List<OfferModel> data) {
            this.data = data;
            this.context = ctx;
            inflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view-holder pattern: a recycled row reuses its Holder, so every view property
         * that can differ must be set on each call.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            // Inflating with a null parent is how a new row is built; the Holder caches the
            // lookups so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_oil_offer, null);
                holder = new Holder();

                holder.tvPrice = convertView.findViewById(R.id.tvPrice);
                holder.tvHadNum = convertView.findViewById(R.id.tvHadNum);
                holder.tvStock = convertView.findViewById(R.id.tvStock);
                holder.tvName = convertView.findViewById(R.id.tvName);
                holder.tvDiscount = convertView.findViewById(R.id.tvDiscount);
                holder.tvContent = convertView.findViewById(R.id.tvContent);
                holder.tvYD = convertView.findViewById(R.id.tvYD);
                holder.ivNone = convertView.findViewById(R.id.ivNone);
                holder.rl = convertView.findViewById(R.id.rl);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The model is final so the click listener below captures this position's offer.
            final OfferModel model = data.get(position);

            holder.tvPrice.setText("¥" + model.getDiscount());
            holder.tvHadNum.setText("已有" + model.getBookman() + "人预定");
            holder.tvStock.setText("剩余库存" + model.getStock() + "吨");
            Log.e("tvStock====", model.getStock());
            holder.tvName.setText("服务机构" + model.getNumber() + "报价");
            holder.tvDiscount.setText("支持抵扣券");
            holder.tvContent.setText("该服务机构已进行认证，安全，可靠");

            // Compares the text exactly with "0", so a value like "0.0" is shown as in stock; both
            // branches set every style so recycled rows do not keep the previous row's look.
            if (model.getStock().equals("0")) {
                holder.ivNone.setVisibility(View.VISIBLE);
                holder.rl.setBackground(getResources().getDrawable(R.drawable.bg_gray));
                holder.tvName.setBackground(getResources().getDrawable(R.drawable.bg_oil_gray));
                holder.tvDiscount.setBackground(getResources().getDrawable(R.drawable.vip_coupon_h_icon));
                holder.tvPrice.setTextColor(getResources().getColor(R.color.oilbg));
                holder.tvYD.setBackground(getResources().getDrawable(R.drawable.bg_oil_gray));
                holder.tvHadNum.setTextColor(getResources().getColor(R.color.nine));
            } else {
                holder.ivNone.setVisibility(View.GONE);
                holder.rl.setBackground(getResources().getDrawable(R.drawable.bg_white));
                holder.tvName.setBackground(getResources().getDrawable(R.drawable.bg_oil_pink));
                holder.tvDiscount.setBackground(getResources().getDrawable(R.drawable.vip_coupon_icon));
                holder.tvPrice.setTextColor(getResources().getColor(R.color.oilPink));
                holder.tvYD.setBackground(getResources().getDrawable(R.drawable.bg_oil_blue));
                holder.tvHadNum.setTextColor(getResources().getColor(R.color.three));
            }


            // The listener is replaced on each bind, so a recycled button always acts on the row
            // now shown.
            holder.tvYD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (model.getStock().equals("0")) {
                        Toast.makeText(context, "已抢光", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(GasStationDetailActivity.this, OilAppointmentMainActivity.class);
                        intent.putExtra("stationName", stationName);
                        intent.putExtra("jgID", model.getOrganid());
                        intent.putExtra("gpPrice", gpPrice);
                        intent.putExtra("qhPrice", model.getDiscount()); //抢购价
                        intent.putExtra("delPrice", model.getPrice());
                        intent.putExtra("truePrice", model.getTrue_price());
                        intent.putExtra("stationID", id);
                        intent.putExtra("jgNum", model.getNumber());
                        intent.putExtra("kc", model.getStock());
                        intent.putExtra("isCode", isCode);

                        // FX carries reflow_price only when both is_reflow and reflow_node equal
                        // "1"; any other combination sends "0".
                        if (model.getIs_reflow().equals("1")) {
                            if (model.getReflow_node().equals("1")) {
                                intent.putExtra("FX", model.getReflow_price());
                            } else {
                                intent.putExtra("FX", "0");
                            }
                        } else {
                            intent.putExtra("FX", "0");
                        }

                        startActivity(intent);
                    }

                }
            });

            return convertView;
        }

        private class Holder {
            TextView tvPrice, tvHadNum, tvStock, tvName, tvDiscount, tvContent, tvYD;
            ImageView ivNone;
            RelativeLayout rl;
        }
    }

    /**
     * Comment rows: avatar, name, score, date, text and up to four picture cards that open a
     * full-screen preview.
     */
    public final class MyAdapter2 extends BaseAdapter {
        List<CommentModel> data;
        Context context;
        LayoutInflater inflater;

        public MyAdapter2(Context ctx, List<CommentModel> data) {
            this.data = data;
            this.context = ctx;
            inflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Same view-holder pattern as MyAdapter; the picture cards' visibility and listeners are
         * reset on every bind.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_oil_comment, null);
                holder = new Holder();

                holder.ivHead = convertView.findViewById(R.id.ivHead);
                holder.tvName = convertView.findViewById(R.id.tvName);
                holder.tvScore = convertView.findViewById(R.id.tvScore);
                holder.tvTime = convertView.findViewById(R.id.tvTime);
                holder.tvComment = convertView.findViewById(R.id.tvComment);

                holder.cdView1 = convertView.findViewById(R.id.cardview1);
                holder.cdView2 = convertView.findViewById(R.id.cardview2);
                holder.cdView3 = convertView.findViewById(R.id.cardview3);
                holder.cdView4 = convertView.findViewById(R.id.cardview4);

                holder.iv1 = convertView.findViewById(R.id.ivPic1);
                holder.iv2 = convertView.findViewById(R.id.ivPic2);
                holder.iv3 = convertView.findViewById(R.id.ivPic3);
                holder.iv4 = convertView.findViewById(R.id.ivPic4);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final CommentModel model = data.get(position);
            // A new loader is made per bind, with R.drawable.user passed as its third argument.
            new AsynImageLoader().showImageAsyn(holder.ivHead, model.getHeadimgurl(), R.drawable.user);

            // The text "null" is treated like a missing name, so null, "null" and "" all show as
            // anonymous.
            if (model.getUsername() != null && !model.getUsername().equals("null") && !model.getUsername().equals("")) {
                holder.tvName.setText(model.getUsername());
            } else {
                holder.tvName.setText("匿名");
            }

            holder.tvScore.setText(model.getMark() + "分");
            holder.tvComment.setText(model.getContent());
            holder.tvTime.setText(model.getDate());
            String isImg = model.getImagelist();

            // imagelist is a JSON array of picture URLs held as a string; null, "null", "" and
            // "[]" count as no pictures and hide all four cards.
            if (isImg != null && !isImg.equals("null") && !isImg.equals("") && !isImg.equals("[]")) {
                try {
                    JSONArray jsonArray = new JSONArray(model.getImagelist());
                    // Cards past the image count are INVISIBLE rather than GONE so the shown cards
                    // keep their slot widths; e.g. two images show cards 1 and 2 and keep 3 and 4
                    // as empty space.
                    if (jsonArray.length() == 1) {
                        holder.cdView1.setVisibility(View.VISIBLE);
                        holder.cdView2.setVisibility(View.INVISIBLE);
                        holder.cdView3.setVisibility(View.INVISIBLE);
                        holder.cdView4.setVisibility(View.INVISIBLE);
                        Glide.with(GasStationDetailActivity.this).load(jsonArray.get(0) + "").into(holder.iv1);
                    } else if (jsonArray.length() == 2) {
                        holder.cdView1.setVisibility(View.VISIBLE);
                        holder.cdView2.setVisibility(View.VISIBLE);
                        holder.cdView3.setVisibility(View.INVISIBLE);
                        holder.cdView4.setVisibility(View.INVISIBLE);
                        Glide.with(GasStationDetailActivity.this).load(jsonArray.get(0) + "").into(holder.iv1);
                        Glide.with(GasStationDetailActivity.this).load(jsonArray.get(1) + "").into(holder.iv2);
                    } else if (jsonArray.length() == 3) {
                        holder.cdView1.setVisibility(View.VISIBLE);
                        holder.cdView2.setVisibility(View.VISIBLE);
                        holder.cdView3.setVisibility(View.VISIBLE);
                        holder.cdView4.setVisibility(View.INVISIBLE);
                        Glide.with(GasStationDetailActivity.this).load(jsonArray.get(0) + "").into(holder.iv1);
                        Glide.with(GasStationDetailActivity.this).load(jsonArray.get(1) + "").into(holder.iv2);
                        Glide.with(GasStationDetailActivity.this).load(jsonArray.get(2) + "").into(holder.iv3);
                    } else if (jsonArray.length() == 4) {
                        holder.cdView1.setVisibility(View.VISIBLE);
                        holder.cdView2.setVisibility(View.VISIBLE);
                        holder.cdView3.setVisibility(View.VISIBLE);
                        holder.cdView4.setVisibility(View.VISIBLE);
                        Glide.with(GasStationDetailActivity.this).load(jsonArray.get(0) + "").into(holder.iv1);
                        Glide.with(GasStationDetailActivity.this).load(jsonArray.get(1) + "").into(holder.iv2);
                        Glide.with(GasStationDetailActivity.this).load(jsonArray.get(2) + "").into(holder.iv3);
                        Glide.with(GasStationDetailActivity.this).load(jsonArray.get(3) + "").into(holder.iv4);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // GONE collapses the picture row entirely for comments without pictures.
                holder.cdView1.setVisibility(View.GONE);
                holder.cdView2.setVisibility(View.GONE);
                holder.cdView3.setVisibility(View.GONE);
                holder.cdView4.setVisibility(View.GONE);
            }


            // The array is parsed again so each card's listener can check how many pictures exist
            // before opening the preview.
            try {
                final JSONArray finalJsonArray = new JSONArray(model.getImagelist());
                holder.cdView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Card 1 opens the preview only if at least one picture exists; cards 2
                        // and 3 need at least 2 and 3, and card 4 exactly 4.
                        if (finalJsonArray.length() >= 1) {
                            String listString = model.getImagelist();
                            // The preview list is built from the raw string, not from the parsed
                            // array: split on commas, then strip brackets, quotes and backslashes.
                            String[] split = listString.split(",");
                            selectList.clear();

                            for (int i = 0; i < split.length; i++) {
                                LocalMedia add = new LocalMedia();
                                split[i] = split[i].replace("[", "");
                                split[i] = split[i].replace("]", "");
                                split[i] = split[i].replace("\"", "");
                                split[i] = split[i].replaceAll("\\\\", "");
                                split[i] = split[i].trim();
                                add.setPath(split[i]);
                                selectList.add(add);
                            }
                            // openExternalPreview starts at the tapped card's index, here 0; the
                            // other cards pass 1, 2 and 3.
                            PictureSelector.create(GasStationDetailActivity.this)
                                    .themeStyle(themeId)
                                    .openExternalPreview(0, selectList);
                        }
                    }
                });

                holder.cdView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalJsonArray.length() >= 2) {
                            String listString = model.getImagelist();
                            String[] split = listString.split(",");
                            selectList.clear();

                            for (int i = 0; i < split.length; i++) {
                                LocalMedia add = new LocalMedia();
                                split[i] = split[i].replace("[", "");
                                split[i] = split[i].replace("]", "");
                                split[i] = split[i].replace("\"", "");
                                split[i] = split[i].replaceAll("\\\\", "");
                                split[i] = split[i].trim();
                                add.setPath(split[i]);
                                selectList.add(add);
                            }
                            PictureSelector.create(GasStationDetailActivity.this)
                                    .themeStyle(themeId)
                                    .openExternalPreview(1, selectList);
                        }
                    }
                });

                holder.cdView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalJsonArray.length() >= 3) {
                            String listString = model.getImagelist();
                            String[] split = listString.split(",");
                            selectList.clear();

                            for (int i = 0; i < split.length; i++) {
                                LocalMedia add = new LocalMedia();
                                split[i] = split[i].replace("[", "");
                                split[i] = split[i].replace("]", "");
                                split[i] = split[i].replace("\"", "");
                                split[i] = split[i].replaceAll("\\\\", "");
                                split[i] = split[i].trim();
                                add.setPath(split[i]);
                                selectList.add(add);
                            }
                            PictureSelector.create(GasStationDetailActivity.this)
                                    .themeStyle(themeId)
                                    .openExternalPreview(2, selectList);
                        }
                    }
                });

                holder.cdView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalJsonArray.length() == 4) {
                            String listString = model.getImagelist();
                            String[] split = listString.split(",");
                            selectList.clear();

                            for (int i = 0; i < split.length; i++) {
                                LocalMedia add = new LocalMedia();
                                split[i] = split[i].replace("[", "");
                                split[i] = split[i].replace("]", "");
                                split[i] = split[i].replace("\"", "");
                                split[i] = split[i].replaceAll("\\\\", "");
                                split[i] = split[i].trim();
                                add.setPath(split[i]);
                                selectList.add(add);
                            }
                            PictureSelector.create(GasStationDetailActivity.this)
                                    .themeStyle(themeId)
                                    .openExternalPreview(3, selectList);
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }


            return convertView;
        }

        /**
         * Caches the avatar, text views and the four card and image pairs of one comment row.
         */
        private class Holder {
            CircleImageView ivHead;
            TextView tvName, tvScore, tvComment, tvTime;
            CardView cdView1, cdView2, cdView3, cdView4;
            ImageView iv1, iv2, iv3, iv4;
        }
    }

}
