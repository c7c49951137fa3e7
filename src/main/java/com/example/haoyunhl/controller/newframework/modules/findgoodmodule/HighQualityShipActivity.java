/*
 * Drives a ship-search screen: as the user types, it shows keyword suggestions, hot searches and
 * recent searches, and it loads paged lists of recommended ships narrowed by port, tonnage, device
 * flags and sort order. The search box's text watcher picks the request from the showShipList
 * flag. A true flag sends getSearchList for ships, and a false flag sends getSearchKeyList for
 * suggestions; getSearchList resets the flag to false, so later typing goes back to suggestions.
 * Each request runs an HttpPostThread on ThreadPoolUtils and reports back to a Handler field,
 * which treats msg.what 200 as a response and then checks the JSON "result.status". Filter choices
 * live in fields such as b_port, weight, order and hasCover, and every ship request sends them.
 * The inner adapter draws ship rows, and ShowCallInfo runs the chain of phone permission check,
 * dialing, call logging and feedback reason.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.Adapter.DialgListViewAdapterWhite;
import com.example.haoyunhl.Adapter.NewAddressAdapter;
import com.example.haoyunhl.Adapter.SearchKeyAdapter;
import com.example.haoyunhl.Adapter.SearchRecordAdapter;
import com.example.haoyunhl.Adapter.SelectPosItemListViewAdapter1;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.AuthenticationActivity;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.newframework.modules.vipcenter.VipCenterActivity;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.AppLogRemarkModel;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.model.NewAddressModel;
import com.example.haoyunhl.model.PortModel;
import com.example.haoyunhl.model.RecommandShipModel;
import com.example.haoyunhl.model.SearchKeyModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.model.WeightModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AppLogEvent;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.utils.UnitTool;
import com.example.haoyunhl.widget.SearchHeadTitle;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the filter tabs, the device chips, the overlay and the submit
 * button; onClick dispatches on the view id.
 */
public class HighQualityShipActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout beginLinearlayout, weightLinearlayout, deviceLinearlayout, orderLinearlayout;
    private RelativeLayout conformRelative;
    private LinearLayout showBeginLinearlayout;
    private ListView cityListView;
    private ListView provinceListView;
    private ProgressBar progressBar1;
    private ProgressBar progressBar2;
    private List<DialgItemModel> twoLevelList;
    private SelectPosItemListViewAdapter1 twoLevelAdapter;
    private List<PortModel> data;
    private List<DialgItemModel> oneLevelList;
    private SelectPosItemListViewAdapter1 oneLevelAdapter;
    private String provinceId, cityId;
    private TextView tv_search;
    private ListView weightListView;
    private List<WeightModel> weightData;
    private List<DialgItemModel> weightDialgItemModels;
    private DialgListViewAdapterWhite weightAdapter;
    private ListView sortListView;
    private DialgListViewAdapterWhite orderAdapter;
    private List<DialgItemModel> orderModels;
    private PullToRefreshListView goodListView;
    private LinearLayout showDevidesLinearlayout;
    private RelativeLayout craneRelative;
    private ImageView craneImage;
    private RelativeLayout monitorRelative;
    private ImageView commentImage;
    private RelativeLayout coverRelative;
    private ImageView coverImage;
    private ImageView img1, img2, img3, img4;
    private TextView txt1, txt2, txt3, txt4;
    private RelativeLayout showRelative;
    private ProgressBar loadProcess;
    /**
     * Ship rows per page, sent as "max". The ship handler also uses it: if page 1 returns fewer
     * rows than this, the "view all ships" footer is added.
     */
    private final int PAGESIZE = 10;
    /**
     * Rows bound to the ship adapter. getSearchList sets it to null for page 1, so the handler
     * builds a fresh adapter; later pages append to the same list.
     */
    private List<RecommandShipModel> goodData;
    /**
     * Current ship page, starting at 1. A pull-up raises it before the request, and the handler
     * lowers it again when a later page comes back with a false status.
     */
    private int pageIndex = 1;
    private TextView txtCommenInvoice;
    private TextView txtCrane;
    private TextView txtCover;
    private List<DialgItemModel> deviceModels;
    private Button submit_btn;
    private Button findShip;
    private String b_port;
    /**
     * The three *_name strings start empty, so joining them into the tv_search summary yields
     * blanks rather than "null" before the user picks anything.
     */
    private String b_port_name = "";
    private String weight;
    private String weight_name = "";
    private String order_name = "";
    private String order;
    /**
     * Each device flag is "1" while its chip is selected and null otherwise; getSearchList sends
     * null as an empty value.
     */
    private String hasCover;
    private String hasCrane;
    private String hasMonitor;
    private ShowRecommandShipListViewAdapter adapter;


    private LinearLayout noDataLinearlayout;
    private RelativeLayout showSearchReocrdLinearlayout;
    private LinearLayout noSearchDataLinearlayout;
    private GridView hotSearchListView;
    private RelativeLayout showSearchRelative;
    private ListView searchRecordListView;
    private LinearLayout showSearchKeyResultLinearlayout;
    private ListView searchKeyListView;
    private LinearLayout showShipListLinearlayout;
    private SearchHeadTitle searchHeadTitle;

    private NewAddressAdapter addressAdapter;
    private List<NewAddressModel> searchRecords;
    private List<String> Records;
    private TextView tv_delete;
    private ProgressBar loadProcessDelete;
    private String searchKey;
    /**
     * Chooses what the next text change does: true runs a ship search, false fetches keyword
     * suggestions. Item taps and the search action set it to true before changing the text.
     */
    private boolean showShipList;
    private List<SearchKeyModel> searchKeyModels;
    private SearchKeyAdapter searchKeyAdapter;

    /**
     * Suggestion paging. The suggestion handler computes the total page count from the server
     * count, and the scroll listener compares against it before loading page searchPageIndex + 1.
     */
    private int searchTotalPage;
    private final int searchPageSize = 20;
    private int searchPageIndex = 1;
    private Context context = this;
    private View bottomView;
    /**
     * Records whether bottomView is attached to the ship list, so the footer is not added twice
     * and is removed only when present.
     */
    private boolean addFooterView = false;
    private String cargo_port_name;
    private UserInfoModel userInfoModel;
    private String uid;
    /**
     * Row index of the last phone icon tapped. After the user dials, ShowCallInfo uses it to mark
     * that row as contacted.
     */
    int mPosition;
    private String custom = "";  //通过 Intent 传入的搜索值，非空时直接按其搜索船盘
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_high_quality_ship);

        // init must run first: it binds searchHeadTitle and the panels that the rest of onCreate
        // uses.
        init();

        custom = getIntent().getStringExtra("custom");
        if (custom != null && !custom.equals("")){
            // setText fires the text watcher. showShipList is still false here, so the watcher
            // sends a suggestion request before the explicit ship search on the next line.
            searchHeadTitle.getEditText().setText(custom + "");
            getSearchList(1);
        }

        searchHeadTitle.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME send action or on a hardware Enter key event; event can be null
                // for IME actions, so it is checked first.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    showShipList = true;

                    // Stays disabled until getRecommandListHandler re-enables it on a response, so
                    // the right-hand search button cannot start another ship search while one is
                    // pending.
                    searchHeadTitle.getRightTextView().setEnabled(false);

                    // A fresh keyword search drops every filter; getSearchList sends each null
                    // field as an empty parameter.
                    b_port = null;
                    weight = null;
                    order = null;
                    hasCover = null;
                    hasCrane = null;
                    hasMonitor = null;

                    // These lists are non-null only after their handlers or init filled them, each
                    // with the "all" entry at index 0, so get(0) has a row to reselect.
                    if (oneLevelList != null){
                        for (int i = 0;i < oneLevelList.size();i++){
                            DialgItemModel mdel = oneLevelList.get(i);
                            mdel.setSelectedState(false);
                        }
                        oneLevelList.get(0).setSelectedState(true);
                        oneLevelAdapter.notifyDataSetChanged();
                    }
                    if (twoLevelList != null){
                        for (int i = 0;i < twoLevelList.size();i++){
                            DialgItemModel mdel = twoLevelList.get(i);
                            mdel.setSelectedState(false);
                        }
                        // City rows depend on the chosen province, so they are emptied rather than
                        // reset to a default.
                        twoLevelList.clear();
                        twoLevelAdapter.notifyDataSetChanged();
                    }
                    if (weightDialgItemModels != null){
                        for (int i = 0;i < weightDialgItemModels.size();i++){
                            DialgItemModel mdel = weightDialgItemModels.get(i);
                            mdel.setSelectedState(false);
                        }
                        weightDialgItemModels.get(0).setSelectedState(true);
                        weightAdapter.notifyDataSetChanged();
                    }
                    if (orderModels != null){
                        for (int i = 0;i < orderModels.size();i++){
                            DialgItemModel mdel = orderModels.get(i);
                            mdel.setSelectedState(false);
                        }
                        orderModels.get(0).setSelectedState(true);
                        orderAdapter.notifyDataSetChanged();
                    }

                    // Returns the three device chips to their unselected look so they match the
                    // cleared flags; onClick reads the check image visibility as the chip state.
                    txtCover.setTextColor(Color.parseColor("#666666"));
                    coverImage.setVisibility(View.GONE);
                    txtCover.setBackgroundResource(R.drawable.invoice_common_bg);

                    txtCrane.setTextColor(Color.parseColor("#666666"));
                    craneImage.setVisibility(View.GONE);
                    txtCrane.setBackgroundResource(R.drawable.invoice_common_bg);

                    txtCommenInvoice.setTextColor(Color.parseColor("#666666"));
                    commentImage.setVisibility(View.GONE);
                    txtCommenInvoice.setBackgroundResource(R.drawable.invoice_common_bg);

                    // Uses the searchKey the text watcher last stored, trimmed.
                    getSearchList(1);

                    if (getWindow().peekDecorView() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtCommenInvoice.getWindowToken(), 0);
                    }
                    // Returning true consumes the action so the IME does not process it further.
                    return true;

                }
                return false;
            }
        });
    }

    private void init(){
        beginLinearlayout = (LinearLayout)findViewById(R.id.beginLinearlayout);
        weightLinearlayout = (LinearLayout)findViewById(R.id.weightLinearlayout);
        deviceLinearlayout = (LinearLayout)findViewById(R.id.deviceLinearlayout);
        orderLinearlayout = (LinearLayout)findViewById(R.id.orderLinearlayout);
        conformRelative = (RelativeLayout)findViewById(R.id.conformRelative);
        showBeginLinearlayout = (LinearLayout)findViewById(R.id.showBeginLinearlayout);
        weightListView = findViewById(R.id.weightListView);
        sortListView = findViewById(R.id.sortListView);
        goodListView = (PullToRefreshListView)findViewById(R.id.goodListView);
        loadProcess = (ProgressBar)findViewById(R.id.loadProcess);


        showRelative = (RelativeLayout)findViewById(R.id.showRelative);
        txt1 = (TextView)findViewById(R.id.txt1); txt2 = (TextView)findViewById(R.id.txt2);txt3 = (TextView)findViewById(R.id.txt3);txt4 = (TextView)findViewById(R.id.txt4);
        img1 = (ImageView)findViewById(R.id.img1);img2 = (ImageView)findViewById(R.id.img2);img3 = (ImageView)findViewById(R.id.img3);img4 = (ImageView)findViewById(R.id.img4);
        showDevidesLinearlayout = (LinearLayout)findViewById(R.id.showDevidesLinearlayout);
        monitorRelative = (RelativeLayout)findViewById(R.id.monitorRelative);
        txtCommenInvoice = (TextView)findViewById(R.id.txtCommenInvoice);
        commentImage = (ImageView)findViewById(R.id.commentImage);
        craneRelative = (RelativeLayout)findViewById(R.id.craneRelative);
        txtCrane = (TextView)findViewById(R.id.txtCrane);
        craneImage = (ImageView)findViewById(R.id.craneImage);
        coverRelative = (RelativeLayout)findViewById(R.id.coverRelative);
        txtCover = (TextView)findViewById(R.id.txtCover);
        coverImage = (ImageView)findViewById(R.id.coverImage);
        submit_btn = (Button)findViewById(R.id.submit_btn);

        showSearchReocrdLinearlayout = (RelativeLayout)findViewById(R.id.showSearchReocrdLinearlayout);
        hotSearchListView = (GridView)findViewById(R.id.hotSearchListView);
        noSearchDataLinearlayout = (LinearLayout)findViewById(R.id.noSearchDataLinearlayout);

        showSearchRelative = (RelativeLayout)findViewById(R.id.showSearchRelative);
        searchRecordListView = (ListView)findViewById(R.id.searchRecordListView);
        showSearchKeyResultLinearlayout = (LinearLayout)findViewById(R.id.showSearchKeyResultLinearlayout);
        searchKeyListView = (ListView)findViewById(R.id.searchKeyListView);
        showShipListLinearlayout = (LinearLayout)findViewById(R.id.showShipListLinearlayout);

        noDataLinearlayout = (LinearLayout)findViewById(R.id.noDataLinearlayout);

        // The screen opens on the hot/recent search panel, with the suggestion, ship list and
        // no-data panels hidden.
        showSearchReocrdLinearlayout.setVisibility(View.VISIBLE);
        showSearchKeyResultLinearlayout.setVisibility(View.GONE);
        showShipListLinearlayout.setVisibility(View.GONE);
        noDataLinearlayout.setVisibility(View.GONE);

        findShip = (Button)findViewById(R.id.findShip);
        // Resets all filters and the keyword and loads page 1; the footer is removed as well,
        // because showAllShip only clears the addFooterView flag.
        findShip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllShip();
                goodListView.getRefreshableView().removeFooterView(bottomView);
            }
        });

        searchHeadTitle = (SearchHeadTitle)findViewById(R.id.searchHeadTitle);
        searchHeadTitle.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty or whitespace-only entry returns to the search record panel and sends
                // no request.
                searchKey = s.toString().trim();
                if (searchKey.equalsIgnoreCase("")) {
                    showSearchReocrdLinearlayout.setVisibility(View.VISIBLE);
                    showSearchKeyResultLinearlayout.setVisibility(View.GONE);
                    showShipListLinearlayout.setVisibility(View.GONE);
                    noDataLinearlayout.setVisibility(View.GONE);
                } else {
                    // showShipList is true only when an item tap, the search action or the intent
                    // set it before setText; otherwise typing asks for suggestions.
                    if (!showShipList) {
                        getSearchKeyList(1);
                    } else {
                        getSearchList(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        tv_delete = (TextView) findViewById(R.id.tv_delete);//删除搜索记录
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 tells deleteListHandler to clear all records instead of removing one row.
                delIndex = -1;
                ArrayList<String> list = new ArrayList<>();
                list.add("type:" + "s");
                list.add("access_token:" + getAccessToken());
                loadProcessDelete.setVisibility(View.VISIBLE);
                ThreadPoolUtils.execute(new HttpPostThread(deleteListHandler, APIAdress.AddressClass, APIAdress.DeleteRecentAddress, list));
            }
        });

        loadProcessDelete = (ProgressBar) findViewById(R.id.loadProcessDelete);

        // The hot-search request sends only the type, with no access token, so it runs even when
        // no user is logged in.
        ArrayList<String> list = new ArrayList<>();
        list.add("type:" + "s");
        ThreadPoolUtils.execute(new HttpPostThread(getHotSearchListHandler, APIAdress.AddressClass, APIAdress.GetAddressList, list));

        submit_btn.setOnClickListener(this);
        monitorRelative.setOnClickListener(this);
        craneRelative.setOnClickListener(this);
        coverRelative.setOnClickListener(this);
        beginLinearlayout.setOnClickListener(this);
        weightLinearlayout.setOnClickListener(this);
        orderLinearlayout.setOnClickListener(this);
        deviceLinearlayout.setOnClickListener(this);
        conformRelative.setOnClickListener(this);
        provinceListView = (ListView) findViewById(R.id.provinceListView);
        cityListView = (ListView) findViewById(R.id.cityListView);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);

        tv_search = (TextView) findViewById(R.id.tv_search);
        // The province and tonnage lists are fetched once, when the screen is created; their
        // handlers build the filter panels.
        ThreadPoolUtils.execute(new HttpPostThread(getProvinceListHandler, APIAdress.DataClass, APIAdress.GetProvincePorts, null));
        ThreadPoolUtils.execute(new HttpPostThread(getWeightListHandler, APIAdress.DataClass, APIAdress.GetWeightList, null));

        // The order options are built locally. The "all" row has an empty id and starts selected;
        // the other ids, "review" and "u_time", are sent as the order parameter.
        if (orderModels == null) orderModels = new ArrayList<>();
        if (deviceModels == null) deviceModels = new ArrayList<>();
        DialgItemModel m = new DialgItemModel();
        m.setItemId("");
        m.setItemText("全部");
        m.setSelectedState(true);
        orderModels.add(m);
        DialgItemModel m1 = new DialgItemModel();
        m1.setItemId("review");
        m1.setItemText("认证船舶优先");
        orderModels.add(m1);
        DialgItemModel m2 = new DialgItemModel();
        m2.setItemId("u_time");
        m2.setItemText("发布时间最新");
        orderModels.add(m2);
        orderAdapter = new DialgListViewAdapterWhite(getApplicationContext(), orderModels);
        sortListView.setAdapter(orderAdapter);

        initDialogEvent();

        searchKeyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Loads the next page only once scrolling stops with the last row visible; if
                    // searchPageIndex has reached searchTotalPage, it shows the last-page toast.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {//判断是否滚动到底部
                        if (searchPageIndex < searchTotalPage) {
                            searchPageIndex++;
                            getSearchKeyList(searchPageIndex);
                        } else {
                            Toast.makeText(getApplicationContext(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
        });

        searchHeadTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same reset-and-search sequence as the keyboard search action above.
                showShipList = true;

                searchHeadTitle.getRightTextView().setEnabled(false);

                b_port = null;
                weight = null;
                order = null;
                hasCover = null;
                hasCrane = null;
                hasMonitor = null;

                if (oneLevelList != null){
                    for (int i = 0;i < oneLevelList.size();i++){
                        DialgItemModel mdel = oneLevelList.get(i);
                        mdel.setSelectedState(false);
                    }
                    oneLevelList.get(0).setSelectedState(true);
                    oneLevelAdapter.notifyDataSetChanged();
                }
                if (twoLevelList != null){
                    for (int i = 0;i < twoLevelList.size();i++){
                        DialgItemModel mdel = twoLevelList.get(i);
                        mdel.setSelectedState(false);
                    }
                    twoLevelList.clear();
                    twoLevelAdapter.notifyDataSetChanged();
                }
                if (weightDialgItemModels != null){
                    for (int i = 0;i < weightDialgItemModels.size();i++){
                        DialgItemModel mdel = weightDialgItemModels.get(i);
                        mdel.setSelectedState(false);
                    }
                    weightDialgItemModels.get(0).setSelectedState(true);
                    weightAdapter.notifyDataSetChanged();
                }
                if (orderModels != null){
                    for (int i = 0;i < orderModels.size();i++){
                        DialgItemModel mdel = orderModels.get(i);
                        mdel.setSelectedState(false);
                    }
                    orderModels.get(0).setSelectedState(true);
                    orderAdapter.notifyDataSetChanged();
                }

                txtCover.setTextColor(Color.parseColor("#666666"));
                coverImage.setVisibility(View.GONE);
                txtCover.setBackgroundResource(R.drawable.invoice_common_bg);

                txtCrane.setTextColor(Color.parseColor("#666666"));
                craneImage.setVisibility(View.GONE);
                txtCrane.setBackgroundResource(R.drawable.invoice_common_bg);

                txtCommenInvoice.setTextColor(Color.parseColor("#666666"));
                commentImage.setVisibility(View.GONE);
                txtCommenInvoice.setBackgroundResource(R.drawable.invoice_common_bg);

                getSearchList(1);

                if (getWindow().peekDecorView() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtCommenInvoice.getWindowToken(), 0);
                }
            }
        });

        hotSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes searchRecords, the list bound to this grid by the hot-search handler.
                searchKey = searchRecords.get(position).getAddress_name();
                // A name with exactly one "-" is cut to the part after it, for example "A-B"
                // becomes "B"; a name such as "A-B-C" that splits into three parts is kept whole.
                if (searchKey.contains("-")) {
                    String[] strings = searchKey.split("-");
                    if (strings != null && strings.length == 2) {
                        if (strings.length == 2) {
                            searchKey = strings[1];
                        } else {
                            searchKey = strings[0];
                        }
                    }
                }
                if (searchKey == null || searchKey.trim().equalsIgnoreCase("")) {
                    return;
                }
                // Set before setText, so the watcher runs a ship search rather than a suggestion
                // lookup.
                showShipList = true;

                searchHeadTitle.getEditText().setText(searchKey);
                searchHeadTitle.getEditText().clearFocus();

                if (getWindow().peekDecorView() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtCommenInvoice.getWindowToken(), 0);
                }
            }
        });

        searchRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records holds the search_value strings from the recent-search response, in the
                // same order as the rows.
                searchKey = Records.get(position);
                if (searchKey.contains("-")) {
                    String[] strings = searchKey.split("-");
                    if (strings != null && strings.length == 2) {
                        if (strings.length == 2) {
                            searchKey = strings[1];
                        } else {
                            searchKey = strings[0];
                        }
                    }
                }
                if (searchKey == null || searchKey.trim().equalsIgnoreCase("")) {
                    return;
                }
                showShipList = true;

                searchHeadTitle.getEditText().setText(searchKey);
                searchHeadTitle.getEditText().clearFocus();

                if (getWindow().peekDecorView() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtCommenInvoice.getWindowToken(), 0);
                }
            }
        });

        searchKeyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the port address when it has one and falls back to the port name; a blank
                // result is ignored.
                SearchKeyModel searchKeyModel = searchKeyModels.get(position);
                if (searchKeyModel.getPort_address() != null && !searchKeyModel.getPort_address().equalsIgnoreCase("")) {
                    searchKey = searchKeyModel.getPort_address();
                } else {
                    searchKey = searchKeyModel.getPort_name();
                }

                if (searchKey == null || searchKey.trim().equalsIgnoreCase("")) return;
                showShipList = true;

                // With showShipList set to true, this setText makes the text watcher run
                // getSearchList(1).
                searchHeadTitle.getEditText().setText(searchKey);
                searchHeadTitle.getEditText().clearFocus();
            }
        });

        // BOTH enables both gestures: pulling down reloads page 1, and pulling up requests
        // pageIndex + 1.
        goodListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = goodListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        startLabels.setReleaseLabel("放开刷新数据");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = goodListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("滑动加载下一页数据");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        endLabels.setReleaseLabel("放开刷新数据");// 上拉达到一定距离时，显示的提示

        goodListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSearchList(1);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                getSearchList(pageIndex);
            }
        });

        // An optional port passed by the caller. Only a value containing "-" is used, and its
        // second part becomes the keyword, for example "X-Y" gives "Y" and "A-B-C" gives "B".
        cargo_port_name = getIntent().getStringExtra("cargo_port_name");
        if (cargo_port_name != null){
            if (cargo_port_name.contains("-")) {
                String split[] = cargo_port_name.split("-");
                searchKey = split[1];
                pageIndex = 1;
                showShipList = true;

                // showShipList is already true, so this setText runs the ship search through the
                // watcher.
                searchHeadTitle.getEditText().setText(searchKey);
                searchHeadTitle.getEditText().clearFocus();
            }

        }
    }

    @Override
    public void onResume() {
        // Recent searches are requested only when a user id is stored locally. They are fetched on
        // every resume, up to 30 entries, so the list is current when the user returns to this
        // screen.
        uid = new LocalData().GetStringData(getApplicationContext(), "id");
        if (!StringHelper.IsEmpty(uid)) {
            ArrayList<String> list = new ArrayList<>();
            list.add("type:" + "s");
            list.add("num:" + String.valueOf(30));
            list.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(getSearchRecordListHandler, APIAdress.AddressClass, APIAdress.GetRecentAddress, list));
        }

        super.onResume();
    }

    /**
     * Handles keyword suggestions. Page 1 (or a null list) replaces the adapter; later pages
     * append to searchKeyModels. An empty list or a false status shows the no-result panel
     * instead.
     */
    private Handler getSearchKeyListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String to_json_data = String.valueOf(msg.obj);
                try {
                    JSONObject result = new JSONObject(to_json_data).getJSONObject("result");
                    if (result.getBoolean("status")) {
                        int totalCount = result.getInt("count");
                        // Ceiling division, for example a count of 45 with page size 20 gives
                        // 45/20 = 2 plus 1 for the remainder 5, which is 3 pages.
                        searchTotalPage = totalCount % searchPageSize == 0 ? totalCount / searchPageSize : totalCount / searchPageSize + 1;
                        JSONArray data = result.getJSONArray("list");
                        if (data != null && data.length() > 0) {
                            showSearchReocrdLinearlayout.setVisibility(View.GONE);
                            showSearchKeyResultLinearlayout.setVisibility(View.VISIBLE);
                            showShipListLinearlayout.setVisibility(View.GONE);
                            noSearchDataLinearlayout.setVisibility(View.GONE);

                            // getSearchKeyList sets searchKeyModels to null for page 1, so a new
                            // search always rebuilds the adapter with the current searchKey.
                            if (searchKeyModels == null || searchPageIndex == 1) {
                                searchKeyModels = JsonHelper.fromJsonToJava(data, SearchKeyModel.class);

                                searchKeyAdapter = new SearchKeyAdapter(context, searchKeyModels, searchKey);
                                searchKeyListView.setAdapter(searchKeyAdapter);
                            } else {
                                List<SearchKeyModel> temp = JsonHelper.fromJsonToJava(data, SearchKeyModel.class);
                                if (temp != null && temp.size() > 0) {
                                    searchKeyModels.addAll(temp);
                                }
                                searchKeyAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showSearchReocrdLinearlayout.setVisibility(View.GONE);
                            showSearchKeyResultLinearlayout.setVisibility(View.GONE);
                            showShipListLinearlayout.setVisibility(View.GONE);
                            noSearchDataLinearlayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showSearchReocrdLinearlayout.setVisibility(View.GONE);
                        showSearchKeyResultLinearlayout.setVisibility(View.GONE);
                        showShipListLinearlayout.setVisibility(View.GONE);
                        noSearchDataLinearlayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Fills the hot-search grid. The record panel is shown only when the list has entries; a false
     * status changes nothing.
     */
    private Handler getHotSearchListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String to_json_data = String.valueOf(msg.obj);
                try {
                    JSONObject result = new JSONObject(to_json_data).getJSONObject("result");
                    if (result.getBoolean("status")) {
                        JSONArray data = result.getJSONArray("list");
                        if (data != null && data.length() > 0) {
                            showSearchReocrdLinearlayout.setVisibility(View.VISIBLE);
                            searchRecords = JsonHelper.fromJsonToJava(data, NewAddressModel.class);
                            if (searchRecords != null && searchRecords.size() > 0) {
                                addressAdapter = new NewAddressAdapter(context, searchRecords);
                                hotSearchListView.setAdapter(addressAdapter);
                            }
                        } else {
                            showSearchReocrdLinearlayout.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Fills the recent-search list from each entry's "search_value" and wires per-row delete
     * buttons.
     */
    private Handler getSearchRecordListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String to_json_data = String.valueOf(msg.obj);
                try {
                    JSONObject result = new JSONObject(to_json_data).getJSONObject("result");
                    if (result.getBoolean("status")) {
                        JSONArray data = result.getJSONArray("list");
                        if (data != null && data.length() > 0) {
                            showSearchRelative.setVisibility(View.VISIBLE);

                            Records = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                Records.add(data.getJSONObject(i).getString("search_value"));
                            }

                            searchRecordAdapter = new SearchRecordAdapter(context, Records, "s");
                            searchRecordListView.setAdapter(searchRecordAdapter);
                            searchRecordAdapter.setOnDelClickListener(new SearchRecordAdapter.OnDelClickListener() {
                                @Override
                                public void onDelClicked(View downButton, String searchValue, int position) {
                                    // The row position is kept, so a successful delete removes the
                                    // same index from Records.
                                    delIndex = position;
                                    ArrayList<String> list = new ArrayList<>();
                                    // The row's value is sent as the "type" field of the delete
                                    // request.
                                    list.add("type:" + searchValue);
                                    list.add("access_token:" + getAccessToken());
                                    loadProcess.setVisibility(View.VISIBLE);
                                    ThreadPoolUtils.execute(new HttpPostThread(deleteListHandler, APIAdress.AddressClass, APIAdress.DeleteRecentAddress, list));
                                }
                            });
                        } else {
                            showSearchRelative.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Position to remove after a delete response; -1 means every record. It is shared between the
     * clear-all button and the per-row buttons.
     */
    private int delIndex = 0;
    private SearchRecordAdapter searchRecordAdapter;
    private Handler deleteListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The delete progress bar is hidden before the result is checked, so it also hides on
            // failures.
            loadProcessDelete.setVisibility(View.GONE);
            if (msg.what == 200) {
                String to_json_data = String.valueOf(msg.obj);
                try {
                    JSONObject result = new JSONObject(to_json_data).getJSONObject("result");
                    if (result.getBoolean("status")) {
                        // The local list changes only after the server reports success, so a
                        // failed delete leaves the rows in place.
                        if (delIndex < 0) {
                            Records.clear();
                        } else {
                            Records.remove(delIndex);
                        }
                        searchRecordAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Handles every ship search response. It switches the visible panels, manages the "view all
     * ships" footer, and either starts or extends the list; on page 1 it shows the no-data panel,
     * and on later pages it reports the end.
     */
    private Handler getRecommandListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // Re-enables the search button that was disabled when the search was sent.
                searchHeadTitle.getRightTextView().setEnabled(true);

                String to_json_data = String.valueOf(msg.obj);
                try {
                    JSONObject result = new JSONObject(to_json_data).getJSONObject("result");
                    if (result.getBoolean("status")) {
                        Object data = result.get("list");
                        // A "list" that is not a JSON array counts as no results and shows the
                        // no-data panel.
                        if (data instanceof JSONArray) {
                            showSearchReocrdLinearlayout.setVisibility(View.GONE);
                            showSearchKeyResultLinearlayout.setVisibility(View.GONE);
                            showShipListLinearlayout.setVisibility(View.VISIBLE);
                            showRelative.setVisibility(View.VISIBLE);
                            noDataLinearlayout.setVisibility(View.GONE);
                            noSearchDataLinearlayout.setVisibility(View.GONE);

                            JSONArray array = (JSONArray) data;
                            // A first page shorter than PAGESIZE means there is nothing more to
                            // page. For example, 7 rows on page 1 adds the footer, while 10 rows,
                            // or any later page, removes an attached footer.
                            if (pageIndex == 1 && array.length() < PAGESIZE) {
                                if (!addFooterView) {
                                    addFooterView = true;
                                    bottomView = LinearLayout.inflate(context, R.layout.search_bottom_view, null);
                                    TextView showInfoTextView = (TextView) bottomView.findViewById(R.id.showInfo);
                                    showInfoTextView.setText("查看全部船盘 >");
                                    showInfoTextView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showAllShip();

                                            // The footer removes itself after resetting, because
                                            // showAllShip clears addFooterView but does not detach
                                            // the view.
                                            goodListView.getRefreshableView().removeFooterView(bottomView);
                                        }
                                    });

                                    goodListView.getRefreshableView().addFooterView(bottomView);
                                }
                            } else {
                                if (addFooterView) {
                                    addFooterView = false;

                                    goodListView.getRefreshableView().removeFooterView(bottomView);

                                    goodListView.getRefreshableView().invalidate();
                                }
                            }

                            // goodData is null only after getSearchList(1), so page 1 binds a new
                            // adapter and later pages append to the adapter's list.
                            if (goodData == null) {
                                goodData = JsonHelper.fromJsonToJava(array, RecommandShipModel.class);
                                adapter = new ShowRecommandShipListViewAdapter(getApplicationContext(), goodData);
                                goodListView.setAdapter(adapter);
                            } else {
                                if (data instanceof JSONArray) {
                                    List<RecommandShipModel> temp = JsonHelper.fromJsonToJava(array, RecommandShipModel.class);
                                    if (temp != null && temp.size() > 0) {
                                        for (int i = 0; i < temp.size(); i++) {
                                            goodData.add(temp.get(i));
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showSearchReocrdLinearlayout.setVisibility(View.GONE);
                            showSearchKeyResultLinearlayout.setVisibility(View.GONE);
                            showShipListLinearlayout.setVisibility(View.VISIBLE);
                            showRelative.setVisibility(View.GONE);
                            noDataLinearlayout.setVisibility(View.VISIBLE);
                            noSearchDataLinearlayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A false status on page 1 means no matches. On a later page it means the
                        // end was passed.
                        if (pageIndex == 1) {
                            showSearchReocrdLinearlayout.setVisibility(View.GONE);
                            showSearchKeyResultLinearlayout.setVisibility(View.GONE);
                            showShipListLinearlayout.setVisibility(View.VISIBLE);
                            showRelative.setVisibility(View.GONE);
                            noDataLinearlayout.setVisibility(View.VISIBLE);
                            noSearchDataLinearlayout.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(getApplicationContext(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            // Closes the pull-up indicator after a 1000 ms delay, in addition to
                            // the finally block below.
                            goodListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (goodListView != null) goodListView.onRefreshComplete();
                                }
                            }, 1000);

                            if (!addFooterView) {
                                addFooterView = true;
                                bottomView = LinearLayout.inflate(context, R.layout.search_bottom_view, null);
                                TextView showInfoTextView = (TextView) bottomView.findViewById(R.id.showInfo);
                                showInfoTextView.setText("查看全部船盘 >");
                                showInfoTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showAllShip();

                                        goodListView.getRefreshableView().removeFooterView(bottomView);
                                    }
                                });

                                goodListView.getRefreshableView().addFooterView(bottomView);
                            }

                            // Steps back so the next pull-up asks for the same page again, for
                            // example a failed page 3 leaves pageIndex at 2.
                            pageIndex--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    searchHeadTitle.getRightTextView().setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();

                    searchHeadTitle.getRightTextView().setEnabled(true);
                } finally {
                    // Runs after both parsing success and failure, so the pull indicator and the
                    // spinner never stay on after a 200 response.
                    if (goodListView != null) {
                        goodListView.onRefreshComplete();
                        loadProcess.setVisibility(View.GONE);
                    }
                    if (getWindow().peekDecorView() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(goodListView.getWindowToken(), 0);
                    }
                }
            } else {
                // A non-200 message still re-enables the button and stops the indicators, then
                // shows the busy-network toast.
                searchHeadTitle.getRightTextView().setEnabled(true);
                goodListView.onRefreshComplete();
                loadProcess.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Builds the tonnage filter rows from each item's key (sent as weight) and desc (shown), then
     * puts an "all" row with an empty id at index 0 and selects it.
     */
    private Handler getWeightListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String to_json_data = String.valueOf(msg.obj);
                try {
                    JSONObject result = new JSONObject(to_json_data).getJSONObject("result");
                    if (result.getBoolean("status")) {
                        JSONArray list = result.getJSONArray("list");
                        if (list != null && list.length() > 0) {
                            weightData = JsonHelper.fromJsonToJava(list, WeightModel.class);
                            if (weightData != null && weightData.size() > 0) {
                                // Items are added to any list that already exists; init requests
                                // this once, so the list normally starts empty.
                                if (weightDialgItemModels == null) weightDialgItemModels = new ArrayList<>();
                                for (int i = 0; i < weightData.size(); i++) {
                                    DialgItemModel dialgItemModel = new DialgItemModel();
                                    WeightModel model = weightData.get(i);
                                    dialgItemModel.setItemId(model.getKey());
                                    dialgItemModel.setItemText(model.getDesc());
                                    weightDialgItemModels.add(dialgItemModel);
                                }
                                DialgItemModel allitem = new DialgItemModel();
                                allitem.setItemId("");
                                allitem.setItemText("全部");
                                allitem.setSelectedState(true);
                                weightDialgItemModels.add(0, allitem);
                                weightAdapter = new DialgListViewAdapterWhite(getApplicationContext(), weightDialgItemModels);
                                weightListView.setAdapter(weightAdapter);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Builds the province list once: later responses skip the build because oneLevelList is
     * already set. A "all" row is put at index 0, and index 0 is always reselected.
     */
    private Handler getProvinceListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String to_json_data = String.valueOf(msg.obj);
                try {
                    JSONObject result = new JSONObject(to_json_data).getJSONObject("result");
                    if (result.getBoolean("status")) {
                        JSONArray list = result.getJSONArray("list");
                        if (list != null && list.length() > 0) {
                            data = JsonHelper.fromJsonToJava(list, PortModel.class);
                            if (oneLevelList == null) {
                                oneLevelList = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    DialgItemModel dialgItemModel = new DialgItemModel();
                                    dialgItemModel.setItemId(data.get(i).getId());
                                    dialgItemModel.setItemText(data.get(i).getName());

                                    // provinceId is set only by a province tap; when it is set,
                                    // the matching row is also marked selected.
                                    if (provinceId != null) {
                                        if (data.get(i).getId().equalsIgnoreCase(provinceId)) {
                                            dialgItemModel.setSelectedState(true);

                                            provinceId = data.get(i).getId();
                                        }
                                    }

                                    oneLevelList.add(dialgItemModel);
                                }

                                DialgItemModel allitem = new DialgItemModel();
                                allitem.setItemId("");
                                allitem.setItemText("全部");
                                oneLevelList.add(0, allitem);
                            }
                            oneLevelList.get(0).setSelectedState(true);

                            // The adapter is created only once and reused; setAdapter rebinds it
                            // to the list view.
                            if (oneLevelAdapter == null) {
                                oneLevelAdapter = new SelectPosItemListViewAdapter1(getApplicationContext(), oneLevelList, true, false);
                            }
                            provinceListView.setAdapter(oneLevelAdapter);
                            progressBar2.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // progressBar1 is hidden in finally, so it goes away even when parsing fails;
                    // progressBar2 is hidden only when the list arrives.
                    progressBar1.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Handles the child ports of the tapped province. It replaces twoLevelList and its adapter
     * each time and preselects the first row's id as cityId; b_port is set only when a city is
     * tapped.
     */
    private Handler getCityListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String to_json_data = String.valueOf(msg.obj);
                try {
                    JSONObject result = new JSONObject(to_json_data).getJSONObject("result");
                    if (result.getBoolean("status")) {
                        JSONArray list = result.getJSONArray("list");
                        if (list != null && list.length() > 0) {
                            data = JsonHelper.fromJsonToJava(list, PortModel.class);
                            twoLevelList = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                DialgItemModel dialgItemModel = new DialgItemModel();
                                dialgItemModel.setItemId(data.get(i).getId());
                                dialgItemModel.setItemText(data.get(i).getName());

                                twoLevelList.add(dialgItemModel);
                            }
                            twoLevelList.get(0).setSelectedState(true);

                            cityId = twoLevelList.get(0).getItemId();

                            twoLevelAdapter = new SelectPosItemListViewAdapter1(getApplicationContext(), twoLevelList, false, true);
                            cityListView.setAdapter(twoLevelAdapter);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressBar2.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Page 1 clears searchKeyModels, so the handler replaces the suggestion adapter instead of
     * appending.
     */
    private void getSearchKeyList(int pageIndex) {
        searchPageIndex = pageIndex;
        if (searchPageIndex == 1) {
            searchKeyModels = null;
        }

        ArrayList<String> list = new ArrayList<>();
        list.add("type:" + "s");
        list.add("keyword:" + searchKey);
        list.add("page:" + searchPageIndex);
        list.add("limit:" + searchPageSize);
        list.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getSearchKeyListHandler, APIAdress.AddressClass, APIAdress.SearchCargoAddress, list));
    }

    /**
     * Resetting goodData on page 1 makes the handler bind a new adapter. Clearing showShipList
     * here means the next keystroke fetches suggestions again.
     */
    private void getSearchList(int pageIndex) {
        this.pageIndex = pageIndex;
        if (this.pageIndex == 1){
            goodData = null;
        }

        showShipList = false;
        showSearchReocrdLinearlayout.setVisibility(View.GONE);
        showSearchKeyResultLinearlayout.setVisibility(View.GONE);
        // The ship panel and loading spinner are shown before the response; the handler hides the
        // spinner or switches to the no-data panel.
        showShipListLinearlayout.setVisibility(View.VISIBLE);
        showRelative.setVisibility(View.VISIBLE);

        loadProcess.setVisibility(View.VISIBLE);
        List<String> list = new ArrayList<>();
        list.add("cargo_id:");
        list.add("max:" + String.valueOf(PAGESIZE));
        list.add("page:" + String.valueOf(this.pageIndex));
        list.add("start_max:" + String.valueOf(10));
        // Null filters are sent as empty strings, so the request always carries the same parameter
        // set.
        list.add("n_port:" + ((b_port == null) ? "":b_port));
        list.add("weight:" + ((weight == null) ? "":weight));
        list.add("has_cover:" + ((hasCover == null) ? "":hasCover));
        list.add("has_crane:" + ((hasCrane == null) ? "":hasCrane));
        list.add("has_monitor:" + ((hasMonitor == null) ? "":hasMonitor));
        list.add("order:" + ((order == null) ? "":order));
        list.add("access_token:" + getAccessToken());
        list.add("query_word:" + ((searchKey == null) ? "":searchKey));
        ThreadPoolUtils.execute(new HttpPostThread(getRecommandListHandler, APIAdress.CargoClass, APIAdress.GetRecommandedShippingWithCargo, list));

    }

    /**
     * Resets the keyword, every filter and every filter panel, then reloads page 1. addFooterView
     * is cleared so the footer can be added again; callers detach the view itself.
     */
    private void showAllShip() {
        addFooterView = false;

        searchKey = null;
        // setText("") fires the watcher, which shows the search record panel; getSearchList at the
        // end then switches back to the ship list.
        searchHeadTitle.getEditText().setText("");

        b_port = null;
        weight = null;
        order = null;
        hasCover = null;
        hasCrane = null;
        hasMonitor = null;

        if (oneLevelList != null){
            for (int i = 0;i < oneLevelList.size();i++){
                DialgItemModel mdel = oneLevelList.get(i);
                mdel.setSelectedState(false);
            }
            // Index 0 of the province, weight and order lists is their "all" row, which becomes
            // the selection.
            oneLevelList.get(0).setSelectedState(true);
            oneLevelAdapter.notifyDataSetChanged();
        }
        if (twoLevelList != null){
            for (int i = 0;i < twoLevelList.size();i++){
                DialgItemModel mdel = twoLevelList.get(i);
                mdel.setSelectedState(false);
            }
            twoLevelList.clear();
            twoLevelAdapter.notifyDataSetChanged();
        }
        if (weightDialgItemModels != null){
            for (int i = 0;i < weightDialgItemModels.size();i++){
                DialgItemModel mdel = weightDialgItemModels.get(i);
                mdel.setSelectedState(false);
            }
            weightDialgItemModels.get(0).setSelectedState(true);
            weightAdapter.notifyDataSetChanged();
        }
        if (orderModels != null){
            for (int i = 0;i < orderModels.size();i++){
                DialgItemModel mdel = orderModels.get(i);
                mdel.setSelectedState(false);
            }
            orderModels.get(0).setSelectedState(true);
            orderAdapter.notifyDataSetChanged();
        }

        txtCover.setTextColor(Color.parseColor("#666666"));
        coverImage.setVisibility(View.GONE);
        txtCover.setBackgroundResource(R.drawable.invoice_common_bg);

        txtCrane.setTextColor(Color.parseColor("#666666"));
        craneImage.setVisibility(View.GONE);
        txtCrane.setBackgroundResource(R.drawable.invoice_common_bg);

        txtCommenInvoice.setTextColor(Color.parseColor("#666666"));
        commentImage.setVisibility(View.GONE);
        txtCommenInvoice.setBackgroundResource(R.drawable.invoice_common_bg);

        getSearchList(1);
    }

    /**
     * Resets all four tab labels and arrows to the default look, then highlights one tab: 0 start
     * port, 1 tonnage, 2 devices, 3 order. Callers pass 110, 111, 113 or 211 when a panel closes;
     * those exceed the array length, so no tab is highlighted.
     */
    private void showSelectedText(int position){
        TextView[] txts = new TextView[]{txt1, txt2, txt3, txt4};
        ImageView[] imgs = new ImageView[]{img1, img2, img3, img4};
        for (int i = 0;i < 4;i++){
            txts[i].setTextColor(Color.parseColor("#333333"));
            imgs[i].setImageResource(R.drawable.ship_icon_jt2);
        }
        if (position <= txts.length) {
            txts[position].setTextColor(Color.parseColor("#4097e6"));
            imgs[position].setImageResource(R.drawable.ship_icon_jt3);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab toggles its own panel along with the conformRelative overlay and closes the
        // other panels; device chips only change flags, and submit_btn runs the search.
        switch (v.getId()){
            case R.id.conformRelative:
                hideDialog();
                break;
            case R.id.beginLinearlayout:
                if (showBeginLinearlayout.getVisibility() == View.GONE) {
                    conformRelative.setVisibility(View.VISIBLE);
                    showBeginLinearlayout.setVisibility(View.VISIBLE);
                    showSelectedText(0);
                } else{
                    conformRelative.setVisibility(View.GONE);
                    showBeginLinearlayout.setVisibility(View.GONE);
                    showSelectedText(110);
                }
                showDevidesLinearlayout.setVisibility(View.GONE);
                weightListView.setVisibility(View.GONE);
                sortListView.setVisibility(View.GONE);
                break;
            case R.id.weightLinearlayout:
                showBeginLinearlayout.setVisibility(View.GONE);
                if (weightListView.getVisibility() == View.GONE){
                    conformRelative.setVisibility(View.VISIBLE);
                    weightListView.setVisibility(View.VISIBLE);
                    showSelectedText(1);
                }else{
                    conformRelative.setVisibility(View.GONE);
                    weightListView.setVisibility(View.GONE);
                    showSelectedText(111);
                }
                showDevidesLinearlayout.setVisibility(View.GONE);
                sortListView.setVisibility(View.GONE);
                break;
            case R.id.orderLinearlayout:
                showBeginLinearlayout.setVisibility(View.GONE);
                showDevidesLinearlayout.setVisibility(View.GONE);
                weightListView.setVisibility(View.GONE);
                if (sortListView.getVisibility() == View.GONE){
                    conformRelative.setVisibility(View.VISIBLE);
                    sortListView.setVisibility(View.VISIBLE);
                    showSelectedText(3);
                }else{
                    conformRelative.setVisibility(View.GONE);
                    sortListView.setVisibility(View.GONE);
                    showSelectedText(113);
                }
                break;
            case R.id.deviceLinearlayout:
                if (showDevidesLinearlayout.getVisibility() == View.GONE) {
                    conformRelative.setVisibility(View.VISIBLE);
                    showDevidesLinearlayout.setVisibility(View.VISIBLE);
                    showSelectedText(2);
                } else{
                    conformRelative.setVisibility(View.GONE);
                    showDevidesLinearlayout.setVisibility(View.GONE);
                    showSelectedText(211);
                }
                showBeginLinearlayout.setVisibility(View.GONE);
                weightListView.setVisibility(View.GONE);
                sortListView.setVisibility(View.GONE);
                break;
            case R.id.monitorRelative:
                // The check image's visibility is the chip state: visible means selected, so a tap
                // flips it and sets hasMonitor to "1" or null.
                if (commentImage.getVisibility() == View.VISIBLE){
                    txtCommenInvoice.setTextColor(Color.parseColor("#666666"));
                    commentImage.setVisibility(View.GONE);
                    txtCommenInvoice.setBackgroundResource(R.drawable.invoice_common_bg);

                    hasMonitor = null;
                }else{
                    txtCommenInvoice.setTextColor(Color.parseColor("#4097e6"));
                    commentImage.setVisibility(View.VISIBLE);
                    txtCommenInvoice.setBackgroundResource(R.drawable.invoice_textview_select_bg);

                    hasMonitor = "1";
                }

                break;
            case R.id.craneRelative:
                if (craneImage.getVisibility() == View.VISIBLE){
                    txtCrane.setTextColor(Color.parseColor("#666666"));
                    craneImage.setVisibility(View.GONE);
                    txtCrane.setBackgroundResource(R.drawable.invoice_common_bg);

                    hasCrane = null;
                }else{
                    txtCrane.setTextColor(Color.parseColor("#4097e6"));
                    craneImage.setVisibility(View.VISIBLE);
                    txtCrane.setBackgroundResource(R.drawable.invoice_textview_select_bg);

                    hasCrane = "1";
                }
                break;
            case R.id.coverRelative:
                if (coverImage.getVisibility() == View.VISIBLE){
                    txtCover.setTextColor(Color.parseColor("#666666"));
                    coverImage.setVisibility(View.GONE);
                    txtCover.setBackgroundResource(R.drawable.invoice_common_bg);

                    hasCover = null;
                }else{
                    txtCover.setTextColor(Color.parseColor("#4097e6"));
                    coverImage.setVisibility(View.VISIBLE);
                    txtCover.setBackgroundResource(R.drawable.invoice_textview_select_bg);

                    hasCover = "1";
                }
                break;

            // Closes all panels and searches page 1 with the device flags chosen so far.
            case R.id.submit_btn:
                hideDialog();

                getSearchList(1);
                break;
        }
    }

    /**
     * Hides the overlay and all four filter panels without changing any filter value.
     */
    private void hideDialog(){
        conformRelative.setVisibility(View.GONE);
        showBeginLinearlayout.setVisibility(View.GONE);
        showDevidesLinearlayout.setVisibility(View.GONE);
        weightListView.setVisibility(View.GONE);
        sortListView.setVisibility(View.GONE);
    }

    private void initDialogEvent(){
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "all" row acts only after both lists exist, which requires an earlier
                // province tap to have loaded cities. It then clears the port filter to "" and
                // searches.
                if (position == 0) {
                    if (oneLevelList != null && twoLevelList != null ){
                        for (int i = 0;i < oneLevelList.size();i++){
                            DialgItemModel mdel = oneLevelList.get(i);
                            mdel.setSelectedState(false);
                        }
                        for (int i = 0;i < twoLevelList.size();i++){
                            DialgItemModel mdel = twoLevelList.get(i);
                            mdel.setSelectedState(false);
                        }
                        oneLevelList.get(0).setSelectedState(true);
                        twoLevelList.clear();
                        oneLevelAdapter.notifyDataSetChanged();
                        twoLevelAdapter.notifyDataSetChanged();

                        b_port = "";

                        hideDialog();

                        getSearchList(1);
                    }
                } else {
                    // A province tap only loads its child ports; the search waits until a city row
                    // is tapped.
                    cityId = null;
                    for (int i = 0;i < oneLevelList.size();i++){
                        DialgItemModel mdel = oneLevelList.get(i);
                        mdel.setSelectedState(false);
                    }
                    oneLevelList.get(position).setSelectedState(true);
                    oneLevelAdapter.notifyDataSetChanged();
                    provinceId = oneLevelList.get(position).getItemId();
                    cityListView.setVisibility(View.VISIBLE);

                    List<String> list = new ArrayList<>();
                    // The chosen province id is sent as port_id, and getCityListHandler fills the
                    // city list with the result.
                    list.add("port_id:" + provinceId);
                    ThreadPoolUtils.execute(new HttpPostThread(getCityListHandler, APIAdress.DataClass, APIAdress.GetNextPorts, list));
                }
            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes twoLevelList was filled by getCityListHandler, since the city list only
                // shows rows after a province tap.
                for (int i = 0;i < twoLevelList.size();i++){
                    DialgItemModel mdel = twoLevelList.get(i);
                    mdel.setSelectedState(false);
                }
                twoLevelList.get(position).setSelectedState(true);
                twoLevelAdapter.notifyDataSetChanged();

                cityId = twoLevelList.get(position).getItemId();
                b_port_name = twoLevelList.get(position).getItemText();
                tv_search.setVisibility(View.GONE);
                // The summary joins the three current filter names with spaces; the view is hidden
                // right after, and txt1 shows the chosen port on its tab.
                tv_search.setText(b_port_name + " " + weight_name + " " + order_name);
                txt1.setText(b_port_name);

                // The city id becomes the n_port parameter of the next ship search.
                b_port = cityId;

                hideDialog();

                getSearchList(1);
            }
        });

        weightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0;i < weightDialgItemModels.size();i++){
                    DialgItemModel mdel = weightDialgItemModels.get(i);
                    mdel.setSelectedState(false);
                }

                // The "all" row sends an empty weight; weight_name and the tab label keep whatever
                // was last chosen.
                if (position == 0){
                    weight = "";
                    weightDialgItemModels.get(0).setSelectedState(true);
                }else{
                    weightDialgItemModels.get(position).setSelectedState(true);
                    weight = weightDialgItemModels.get(position).getItemId();
                    weight_name = weightDialgItemModels.get(position).getItemText();

                    tv_search.setVisibility(View.GONE);
                    tv_search.setText(b_port_name + " " + weight_name + " " + order_name);
                    txt2.setText(weight_name);
                }
                weightAdapter.notifyDataSetChanged();

                hideDialog();

                getSearchList(1);
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0;i < orderModels.size();i++){
                    DialgItemModel mdel = orderModels.get(i);
                    mdel.setSelectedState(false);
                }

                // The "all" row sends an empty order; otherwise the row id, "review" or "u_time",
                // is sent and its text labels the tab.
                if (position == 0){
                    order = "";
                    orderModels.get(0).setSelectedState(true);
                }else{
                    orderModels.get(position).setSelectedState(true);
                    order = orderModels.get(position).getItemId();
                    order_name = orderModels.get(position).getItemText();

                    tv_search.setVisibility(View.GONE);
                    tv_search.setText(b_port_name + " " + weight_name + " " + order_name);
                    txt4.setText(order_name);
                }
                orderAdapter.notifyDataSetChanged();

                hideDialog();

                getSearchList(1);
            }
        });
    }

    /**
     * Prompts a user who is not logged in to log in before calling. "need_login" is passed to the
     * login screen, and both buttons close the dialog.
     */
    public void showInfo(final Context mcontent) {
        //定义弹窗
        BaseDialog dialog = BaseDialogManager.getInstance(mcontent);
        dialog.setMessage("请登录后拨打电话！");
        //设置正向逻辑按钮
        dialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mcontent, LoginActivity.class);
                intent.putExtra("need_login", true);
                mcontent.startActivity(intent);
                dialog.dismiss();
            }
        });

        //设置反向逻辑按钮
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //显示弹窗
        dialog.show();
    }
    /**
     * Shares its list with goodData, so rows appended by the ship handler appear after
     * notifyDataSetChanged.
     */
    public final class ShowRecommandShipListViewAdapter extends BaseAdapter {

        List<RecommandShipModel> boatModels;
        Context context;
        LayoutInflater inflater;

        public ShowRecommandShipListViewAdapter(Context context, List<RecommandShipModel> boatModels) {
            this.boatModels = boatModels;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return boatModels.size();
        }

        @Override
        public Object getItem(int i) {
            return boatModels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Standard holder pattern: a new row is inflated and its views looked up once, and
            // recycled rows reuse the tagged Holder.
            final Holder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.new_version_ship_item_style, null);
                holder = new Holder();
                holder.allLinearlayout = view.findViewById(R.id.allLinearlayout);
                holder.authImage = view.findViewById(R.id.authImage);
                holder.txtShipName = view.findViewById(R.id.txtShipName);
                holder.txtShipWeight = view.findViewById(R.id.txtShipWeight);
                holder.txtShowTime = view.findViewById(R.id.txtShowTime);
                holder.txtShipDate = view.findViewById(R.id.txtShipDate);
                holder.shipauthImage = view.findViewById(R.id.shipauthImage);
                holder.txtShipDateRange = view.findViewById(R.id.txtShipDateRange);
                holder.txtOrderCount = view.findViewById(R.id.txtOrderCount);
                holder.txtPosition = view.findViewById(R.id.txtPosition);
                holder.txtCover = view.findViewById(R.id.hasCover);
                holder.txtCrame = view.findViewById(R.id.hasCrame);
                holder.txtMonitor = view.findViewById(R.id.hasMonitor);
                holder.txtOperationState = view.findViewById(R.id.txtOperationState);
                holder.tvShow = view.findViewById(R.id.tvShow);
                holder.phonecall = view.findViewById(R.id.phonecall);

                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            final RecommandShipModel recommandShipModel = boatModels.get(i);

            // n_time is formatted as year-month-day, and the ± range shows day_num followed by the
            // day unit.
            holder.txtShipDate.setText(UnitTool.formatTime(recommandShipModel.getN_time(), "yyyy-MM-dd"));
            holder.txtShipDateRange.setText("±" + recommandShipModel.getDay_num() + "天");
            holder.tvShow.setText(recommandShipModel.getShow_type());

            holder.phonecall.setVisibility(View.VISIBLE);
            holder.phonecall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login state is read again at tap time, so logging in while the screen is
                    // open takes effect without a reload.
                    uid = new LocalData().GetStringData(context, "id");
                    UserInfoDatabase findUinfo = new UserInfoDatabase(context);
                    userInfoModel = findUinfo.Get(uid);
                    if (!StringHelper.IsEmpty(uid)) {
                        try {
                            // Records the row before the permission request so the dial callback
                            // can mark this row as contacted.
                            mPosition = i;
                            Object user = recommandShipModel.getUser();
                            // The mobile number is read from the row's user object; if that is not
                            // a JSONObject, the tap does nothing.
                            if (!(user instanceof JSONObject)) {
                                return;
                            }
                            String mobile = ((JSONObject) user).getString("mobile");
                            ShowCallInfo showCallInfo = new ShowCallInfo();
                            showCallInfo.showInfo(HighQualityShipActivity.this, mobile, getAccessToken(), AppLogEvent.SHIPPINGPHONE, recommandShipModel.getId());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showInfo(HighQualityShipActivity.this);
                    }
                }
            });


            // The operation-state label is hidden when is_deal is null or empty.
            if (recommandShipModel.getIs_deal() == null || recommandShipModel.getIs_deal().equalsIgnoreCase("")) {
                holder.txtOperationState.setVisibility(View.GONE);
            }

            // Parsing the ship object may throw (for example on a failed cast); boatModel then
            // stays null, and the name and tonnage show as empty.
            Object ship = recommandShipModel.getShip();
            BoatModel boatModel = null;
            try {
                boatModel = JsonHelper.fromJsonToJava((JSONObject) ship, BoatModel.class);
            } catch (Exception ex) { }
            holder.txtShipName.setText(boatModel != null ? boatModel.getName() : "");
            // A review value of "2" shows the ship verification badge.
            if (boatModel != null && boatModel.getReview().equalsIgnoreCase("2")) {
                holder.shipauthImage.setVisibility(View.VISIBLE);
            } else {
                holder.shipauthImage.setVisibility(View.GONE);
            }

            // The owner badge shows only when the user object parses and its review is "2"; any
            // exception hides it.
            try {
                Object user = recommandShipModel.getUser();
                UserInfoModel userInfoModel = JsonHelper.fromJsonToJava((JSONObject) user, UserInfoModel.class);
                if (userInfoModel != null) {
                    if (userInfoModel.getReview().equalsIgnoreCase("2")) {
                        holder.authImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.authImage.setVisibility(View.GONE);
                    }
                } else {
                    holder.authImage.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                holder.authImage.setVisibility(View.GONE);
            }

            // Each device label is shown only when the ship's flag equals "1".
            if (boatModel != null && boatModel.getHas_cover().equalsIgnoreCase("1")) {
                holder.txtCover.setVisibility(View.VISIBLE);
            } else {
                holder.txtCover.setVisibility(View.GONE);
            }
            if (boatModel != null && boatModel.getHas_crane().equalsIgnoreCase("1")) {
                holder.txtCrame.setVisibility(View.VISIBLE);
            } else {
                holder.txtCrame.setVisibility(View.GONE);
            }
            if (boatModel != null && boatModel.getHas_monitor().equalsIgnoreCase("1")) {
                holder.txtMonitor.setVisibility(View.VISIBLE);
            } else {
                holder.txtMonitor.setVisibility(View.GONE);
            }

            holder.txtShipWeight.setText(boatModel != null ? boatModel.getDeadweight() + "吨" : "");

            // Location text: n_port when present; otherwise the parent port name, a space and the
            // port name when a parent exists; otherwise just the port name.
            String n_port_root_name = recommandShipModel.getN_port();
            if (n_port_root_name != null) {
                holder.txtPosition.setText(n_port_root_name);
            } else {
                if (recommandShipModel.getParent_n_port_name() != null && !recommandShipModel.getParent_n_port_name().equalsIgnoreCase("")) {
                    holder.txtPosition.setText(recommandShipModel.getParent_n_port_name() + " " + recommandShipModel.getN_port_name());
                } else {
                    holder.txtPosition.setText(recommandShipModel.getN_port_name());
                }
            }

            // is_see "0" shows the listing time in grey, "1" shows the viewed label and "2" shows
            // the contacted label.
            if (recommandShipModel.getIs_see().equals("0")) {
                holder.txtShowTime.setText(recommandShipModel.getShow_time());
                holder.txtShowTime.setTextColor(Color.parseColor("#999999"));
            } else if (recommandShipModel.getIs_see().equals("1")) {
                holder.txtShowTime.setText("已看过");
                holder.txtShowTime.setTextColor(Color.parseColor("#2dabff"));
            } else if (recommandShipModel.getIs_see().equals("2")) {
                holder.txtShowTime.setText("已联系");
                holder.txtShowTime.setTextColor(Color.parseColor("#ffa145"));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentRecommandDetail = new Intent(context, SendPalletsActivity.class);
                    if (recommandShipModel != null) {
                        // The shipping id is passed to SendPalletsActivity to open the detail
                        // screen.
                        intentRecommandDetail.putExtra("shipping_id", recommandShipModel.getId());
                        startActivity(intentRecommandDetail);

                        // A logged-in user opening an unseen row marks it "1" locally and redraws,
                        // without a server call here.
                        if (!StringHelper.IsEmpty(uid) && recommandShipModel.getIs_see().equals("0")) {
                            recommandShipModel.setIs_see("1");
                            notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, "数据异常,请您重新刷新列表,更新数据!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return view;
        }

        private class Holder {
            TextView txtCover;
            TextView txtCrame;
            TextView txtMonitor;
            TextView txtPosition, txtShipDateRange;
            LinearLayout allLinearlayout;
            ImageView authImage;
            TextView txtShipName, txtShipWeight, txtOrderCount;
            TextView txtShowTime, tvShow;
            TextView txtShipDate;
            ImageView shipauthImage;
            TextView txtOperationState;
            ImageView phonecall;

        }
    }

    /**
     * Runs the call flow for one tap. showInfo asks the server for permission. On success it
     * confirms with a masked number, logs the call and opens the dialer; the log id returned then
     * drives a reason list, and the chosen reason is sent back. On refusal it offers membership or
     * verification.
     */
    public class ShowCallInfo{
        private Dialog mDialog;
        private Context mContent;
        private String mAccess_token, mMobile, toolId, mOjectId;
        private AppLogEvent mAppLogEvent;
        private Handler appForTelHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String to_json_data = String.valueOf(msg.obj);
                    try {
                        JSONObject result = new JSONObject(to_json_data).getJSONObject("result");
                        if (result.getBoolean("status")) {
                            BaseDialog dialog = BaseDialogManager.getInstance(mContent);
                            // Masks the middle of the number: the first four characters, "****",
                            // then everything from index 8. For an 11-digit number that keeps the
                            // last three; a number shorter than 8 characters throws and shows the
                            // parse-error toast.
                            dialog.setMessage("拨打电话" + mMobile.substring(0, 4) + "****" + mMobile.substring(8) + "吗?");
                            //设置正向逻辑按钮
                            dialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The call log is written before the dialer opens;
                                    // savePhoneInfoHandler receives its result and continues to
                                    // the feedback step.
                                    UnitTool.writeToLog(mContent, mAccess_token, mOjectId, mAppLogEvent.ordinal(), savePhoneInfoHandler);

                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // does not place the call itself.
                                    Intent iTel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMobile));
                                    mContent.startActivity(iTel);

                                    dialog.dismiss();
                                    // Only the row at mPosition is set to "2", the contacted
                                    // state, and then the list is redrawn.
                                    for (int i = 0; i < goodData.size(); i++) {
                                        if (i == mPosition) {
                                            goodData.get(i).setIs_see("2");
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });

                            //设置反向逻辑按钮
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            //显示弹窗
                            dialog.show();
                        } else {
                            //定义弹窗
                            BaseDialog dialog = BaseDialogManager.getInstance(mContent);
                            dialog.setMessage(result.getString("msg"));
                            // The button label and target depend on the locally stored user's
                            // U_review: "2" leads to the VIP center, and any other value leads to
                            // verification.
                            final UserInfoModel userInfoModel = new UserInfoDatabase(HighQualityShipActivity.this).Get(uid);
                            //设置正向逻辑按钮
                            dialog.setPositiveButton(("2".equals(userInfoModel.getU_review()) ? "开通会员" : "去认证"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if ("2".equals(userInfoModel.getU_review())) {
                                        Intent intent = new Intent(mContent, VipCenterActivity.class);
                                        mContent.startActivity(intent);
                                        dialog.dismiss();
                                    } else {
                                        Intent intent = new Intent(mContent, AuthenticationActivity.class);
                                        mContent.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                }
                            });
                            //设置反向逻辑按钮
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mContent, "网络异常!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mContent, "数据解析异常!", Toast.LENGTH_SHORT).show();
                    }
                }
                super.handleMessage(msg);
            }
        };

        Handler savePhoneInfoHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String to_json_data = String.valueOf(msg.obj);
                    try {
                        JSONObject json = new JSONObject(to_json_data);
                        JSONObject result = json.getJSONObject("result");
                        if (result.getBoolean("status")) {
                            // The log id is kept for the reason update, so a reason can only be
                            // sent after this response has arrived.
                            toolId = result.getString("id");

                            List<String> remark = new ArrayList<>();
                            // The event's ordinal selects which set of reasons the server returns.
                            remark.add("event:" + mAppLogEvent.ordinal());
                            ThreadPoolUtils.execute(new HttpPostThread(getAppLogRemarkHandler, APIAdress.LogClass, APIAdress.GetAppLogRemarkMethod, remark));
                        } else {
                            Log.d("SaveData", "Fail");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.handleMessage(msg);
            }
        };

        private Handler getAppLogRemarkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String to_json_data = String.valueOf(msg.obj);
                    try {
                        JSONObject result = new JSONObject(to_json_data).getJSONObject("result");
                        if (result.getBoolean("status")) {
                            //从服务器取原因列表
                            Object data = result.get("data");
                            // The reason dialog is built only when "data" is a JSON array; any
                            // other shape is ignored.
                            if (data instanceof JSONArray) {
                                List<AppLogRemarkModel> appLogRemarkModels = JsonHelper.fromJsonToJava((JSONArray) data, AppLogRemarkModel.class);

                                //处理从服务器取原因列表
                                builder(appLogRemarkModels);
                            }
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mContent, "网络异常!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mContent, "数据解析异常!", Toast.LENGTH_SHORT).show();
                    }
                }
                super.handleMessage(msg);
            }
        };

        private Handler updateAppLogRemarkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String to_json_data = String.valueOf(msg.obj);
                    try {
                        JSONObject result = new JSONObject(to_json_data).getJSONObject("result");
                        if (result.getBoolean("status")) {
                            Toast.makeText(mContent, "提交成功！", Toast.LENGTH_LONG).show();

                            // Closes the reason dialog that builder created once the reason is
                            // accepted.
                            mDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mContent, "网络异常!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mContent, "数据解析异常!", Toast.LENGTH_SHORT).show();
                    }
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Stores the number, token, event and object id that the later handlers read, then sends
         * the permission request with the token only.
         */
        public void showInfo(Context Content, String Mobile, String access_token, AppLogEvent appLogEvent, String ojectId) {
            mContent = Content;
            mAccess_token = access_token;
            mMobile = Mobile;
            mAppLogEvent = appLogEvent;
            mOjectId = ojectId;

            List<String> list = new ArrayList<>();
            list.add("access_token:" + mAccess_token);
            ThreadPoolUtils.execute(new HttpPostThread(appForTelHandler, APIAdress.LogClass, APIAdress.ApplyForTelMethod, list));
        }

        /**
         * Builds the reason dialog. Touches outside do not close it; only the close icon or a
         * successful submit does, and each tap on a reason sends an update with the stored log id.
         */
        public void builder(final List<AppLogRemarkModel> data) {
            LayoutInflater inflater = (LayoutInflater) mContent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 这里自定义对话框布局文件
            mDialog = new Dialog(mContent, R.style.Dialog);
            mDialog.setCanceledOnTouchOutside(false);

            View layout = inflater.inflate(R.layout.phone_feedback_dialog, null);

            ListView reasonListView = (ListView) layout.findViewById(R.id.reasonListView);
            ImageView closeImage = (ImageView) layout.findViewById(R.id.closeImage);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            reasonListView.setAdapter(new DialgListViewAdapter(mContent, data));
            reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String remark = data.get(position).getRemark();

                    List<String> list = new ArrayList<>();
                    list.add("access_token:" + mAccess_token);
                    list.add("log_id:" + toolId);
                    list.add("remark:" + remark);
                    ThreadPoolUtils.execute(new HttpPostThread(updateAppLogRemarkHandler, APIAdress.LogClass, APIAdress.UpdateAppLogRemarkMethod, list));
                }
            });

            mDialog.setContentView(layout);
            mDialog.show();
        }

        /**
         * Lists reason texts for the feedback dialog; every row gets the same unselected radio
         * background, and a tap submits at once instead of marking a choice.
         */
        public final class DialgListViewAdapter extends BaseAdapter {

            List<AppLogRemarkModel> data;
            Context context;
            LayoutInflater inflater;

            public DialgListViewAdapter(Context context, List<AppLogRemarkModel> data) {
                this.data = data;
                this.context = context;
                inflater = LayoutInflater.from(this.context);
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int i) {
                return data.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                final Holder holder;
                if (view == null) {
                    holder = new Holder();
                    view = inflater.inflate(R.layout.phone_feedback_item, null);
                    holder.txtReason = view.findViewById(R.id.txtReason);
                    holder.txtSelect = view.findViewById(R.id.txtSelect);

                    view.setTag(holder);
                } else {
                    holder = (Holder) view.getTag();
                }

                AppLogRemarkModel appLogRemarkModel = data.get(i);
                holder.txtReason.setText(appLogRemarkModel.getRemark());

                // The background is reset on every bind, so recycled rows never keep a different
                // look.
                holder.txtSelect.setBackgroundResource(R.drawable.like_radio_btn_normal_style);

                return view;
            }

            private class Holder {
                TextView txtReason, txtSelect;
            }
        }
    }

}
