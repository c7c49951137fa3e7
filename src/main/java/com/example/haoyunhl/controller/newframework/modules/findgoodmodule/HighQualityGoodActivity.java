/*
 * Runs a cargo search screen. Typing fetches paged address suggestions. Submitting, or picking a
 * suggestion, hot address or recent record, runs a paged cargo query, and four header dropdowns
 * (origin port, destination port, weight, sort order) narrow it. Each request is posted to
 * ThreadPoolUtils as an HttpPostThread with "name:value" string parameters, and its reply reaches
 * a dedicated Handler that parses the result object, checks status and chooses which panel is
 * visible. Filters live in b_port, e_port, weight, order and searchKey, which getSearchList reads
 * when it builds each query, so they must be set before it is called. Cargo rows come from the
 * inner adapter, whose phone icon starts the ShowCallInfo chain of permission check, dial
 * confirmation, call log and feedback dialog.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import com.alibaba.sdk.android.ams.common.util.StringUtil;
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
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.model.GoodModel;
import com.example.haoyunhl.model.NewAddressModel;
import com.example.haoyunhl.model.PortModel;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the search screen, and the OnClickListener for its four header toggles and
 * backdrop, dispatched by view id in onClick. Each Handler field is built with the no-argument
 * Handler constructor while the activity object is being constructed, so its handleMessage runs on
 * that same thread and may update views directly.
 */
public class HighQualityGoodActivity extends BaseActivity implements OnClickListener {
    private LinearLayout beginLinearlayout;
    private LinearLayout endLinearlayout;
    private LinearLayout goodNumberLinearlayout;
    private LinearLayout orderLinearlayout;
    private RelativeLayout conformRelative;
    private LinearLayout showBeginLinearlayout;
    private LinearLayout showEndLinearlayout;
    private ListView weightListView;
    private ListView sortListView;
    private RelativeLayout showRelative;
    private Button findCargo;

    private RelativeLayout showSearchReocrdLinearlayout;
    private RelativeLayout showSearchRelative;
    private LinearLayout noSearchDataLinearlayout;
    private GridView hotSearchListView;
    private ListView searchRecordListView;

    private LinearLayout showSearchKeyResultLinearlayout;
    private ListView searchKeyListView;

    private LinearLayout showCargoListLinearlayout;
    private LinearLayout noDataLinearlayout;

    private TextView txt1;
    private TextView txt2;
    private TextView txt3;
    private TextView txt4;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;

    private ListView provinceListView, provinceListView1;
    private ListView cityListView, cityListView1;
    private ProgressBar progressBar1, progressBar2;

    /**
     * Locally stored user id; an empty value is treated as not logged in. onResume and the phone
     * icon reload it, and the call flow reads it again to fetch the stored user record.
     */
    private String uid;
    /**
     * One-shot switch read by the text watcher. When true, the next text change runs getSearchList
     * instead of getSearchKeyList. Callers set it just before setText, and getSearchList sets it
     * back to false.
     */
    private boolean showCargoList;
    /**
     * Assigned only after init returns. The handlers and adapters that read it run later, when a
     * reply is dispatched, so by then it is set.
     */
    private Context context;
    /**
     * Origin port filter. It takes the id of a second-level entry, so a first-level pick alone
     * does not change it; null or empty sends an empty b_port value.
     */
    private String b_port;
    private String e_port;
    /**
     * Weight key and sort id of the chosen filters. The index 0 rows set them to empty and the
     * reset paths set them to null, and both are sent as empty values.
     */
    private String weight;
    private String order;
    /**
     * Ids of the highlighted second-level and first-level entries. The unsuffixed pair belongs to
     * the origin panel and the suffix-1 pair to the destination panel.
     */
    private String cityId, cityId1;
    private String provinceId, provinceId1;

    private SearchHeadTitle searchHeadTitle;
    private PullToRefreshListView goodListView;
    private ProgressBar loadProcess;
    /**
     * Adapter over goodData. It is replaced when a reply arrives with goodData null and only
     * notified when a later page is appended.
     */
    private ShowRecommandItemViewAdapter adapter;
    /**
     * Page size, sent as both max and start_max in cargo queries. The reply handler compares
     * page-one lengths against the literal 10, which matches this value.
     */
    private final int PAGESIZE = 10;
    /**
     * Current cargo page, starting at 1. Pull-up increments it before the request, and the reply
     * handler decrements it again when a later page comes back with a false status, so a retry
     * asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Row index of the cargo whose phone icon was tapped last. The dial confirmation uses it to
     * mark that row in goodData as contacted.
     */
    int mPosition;
    /**
     * Backing list of the cargo adapter. Null means the next successful reply builds a fresh list
     * and adapter; non-null means that reply appends its rows here.
     */
    private List<GoodModel> goodData;

    /**
     * Display names of the chosen origin, destination, weight and order filters, joined with
     * spaces into tv_search whenever one of them changes.
     */
    private String b_port_name = "";
    private String e_port_name = "";
    private String weight_name = "";
    private String order_name = "";

    /**
     * Current query text. The text watcher trims it, a picked record or suggestion replaces it,
     * suggestion lookups send it as keyword, and cargo queries send it as query_word, empty when
     * null.
     */
    private String searchKey;
    /**
     * Suggestion adapter. It is rebuilt for page one and notified after later pages are appended
     * to searchKeyModels.
     */
    private SearchKeyAdapter searchKeyAdapter;
    /**
     * Suggestion page size, sent as limit and used to turn the reported count into
     * searchTotalPage.
     */
    private final int searchPageSize = 20;
    /**
     * Current suggestion page. getSearchKeyList stores it, and the scroll listener advances it
     * while it stays below searchTotalPage.
     */
    private int searchPageIndex = 1;
    /**
     * Suggestions shown in searchKeyListView. Clicks index it by row position, so it must match
     * the adapter's list.
     */
    private List<SearchKeyModel> searchKeyModels;
    /**
     * Number of suggestion pages: count rounded up to whole pages of searchPageSize. Paging stops
     * once searchPageIndex reaches it.
     */
    private int searchTotalPage;

    /**
     * search_value strings from the recent-records reply. searchRecordListView shows them, and a
     * row click indexes them by position.
     */
    private List<String> records;
    /**
     * Hot address models from the hot-address reply. A tap on the grid indexes them by position.
     */
    private List<NewAddressModel> searchRecords;
    private NewAddressAdapter addressAdapter;
    /**
     * Footer row that links back to the unfiltered listing. It is inflated fresh each time it is
     * added.
     */
    private View bottomView;
    /**
     * True while bottomView is attached as the cargo list footer. It keeps the footer from being
     * added twice and tells the reply handler whether there is one to remove.
     */
    private boolean addFooterView = false;
    /**
     * Hidden label that receives the joined filter names after each pick.
     */
    private TextView tv_search;

    /**
     * Search text passed in the launching intent under custom. When present, it is put in the
     * search box and a cargo query runs at once.
     */
    private String custom = "";
    /**
     * Intent extra whose part after the first dash becomes the initial query when init runs.
     */
    private String ship_port_name;
    /**
     * User record loaded from UserInfoDatabase when the phone icon is tapped.
     */
    private UserInfoModel userInfoModel;
    /**
     * Adapter and rows for the weight panel. Both stay null until the weight reply succeeds, so
     * the reset paths check the row list first.
     */
    private DialgListViewAdapterWhite weightAdapter;
    private List<WeightModel> weightData;

    private DialgListViewAdapterWhite orderAdapter;
    /**
     * Adapters for the first- and second-level port lists of the origin panel (unsuffixed) and
     * destination panel (suffix 1).
     */
    private SelectPosItemListViewAdapter1 oneLevelAdapter, oneLevelAdapter1;
    private SelectPosItemListViewAdapter1 twoLevelAdapter, twoLevelAdapter1;

    /**
     * Rows for the two port panels. The first-level lists hold an entry with an empty id at index
     * 0 meaning no port filter, which the reset paths rely on when they select get(0).
     */
    private List<DialgItemModel> oneLevelList, oneLevelList1;
    private List<DialgItemModel> twoLevelList, twoLevelList1;
    /**
     * Weight and sort rows. Each also has an empty-id entry at index 0 that stands for no filter.
     */
    private List<DialgItemModel> weightDialgItemModels;
    /**
     * Sort rows. Unlike the other lists, these are filled locally in init, with no request.
     */
    private List<DialgItemModel> orderModels;
    /**
     * Parsed PortModel lists. data is written by both origin handlers and data1 by both
     * destination handlers, so each holds whichever reply came last.
     */
    private List<PortModel> data, data1;
    private TextView tv_delete;
    /**
     * Progress bar shown while the clear-records request runs. deleteListHandler hides it.
     */
    private ProgressBar loadProcessDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_quality_good);
        // Null when the intent has no such extra. init has already run, so the search box exists
        // before the text is set.
        custom = getIntent().getStringExtra("custom");
        init();
        // Handlers that read context run only when a reply is dispatched, after onCreate has
        // returned.
        context = this;
        // For non-blank text, setText fires the watcher with showCargoList false at this point,
        // which starts a suggestion lookup; getSearchList(1) then starts the cargo query. Both
        // replies change which panel is visible, so the one that arrives last decides what the
        // user sees.
        if (custom != null && custom != "") {
            searchHeadTitle.getEditText().setText(custom);
            getSearchList(1);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Binds views and registers listeners, starts the hot-address, two province and weight
        // requests, and fills the fixed sort list. Several listeners touch lists that stay null
        // until their reply arrives, so they read those fields at click time.
        beginLinearlayout = (LinearLayout) findViewById(R.id.beginLinearlayout);
        endLinearlayout = (LinearLayout) findViewById(R.id.endLinearlayout);
        goodNumberLinearlayout = (LinearLayout) findViewById(R.id.goodNumberLinearlayout);
        orderLinearlayout = (LinearLayout) findViewById(R.id.orderLinearlayout);
        conformRelative = (RelativeLayout) findViewById(R.id.conformRelative);
        showBeginLinearlayout = (LinearLayout) findViewById(R.id.showBeginLinearlayout);
        showEndLinearlayout = (LinearLayout) findViewById(R.id.showEndLinearlayout);
        weightListView = (ListView) findViewById(R.id.weightListView);
        sortListView = (ListView) findViewById(R.id.sortListView);
        showRelative = (RelativeLayout) findViewById(R.id.showRelative);
        findCargo = (Button) findViewById(R.id.findCargo);
        // The find-cargo button resets the query and every filter, reloads page one, and then
        // detaches the footer.
        findCargo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddGoods();
                // showAddGoods has already cleared addFooterView, so the next short first page can
                // attach the footer again.
                goodListView.getRefreshableView().removeFooterView(bottomView);
            }
        });

        showSearchReocrdLinearlayout = (RelativeLayout) findViewById(R.id.showSearchReocrdLinearlayout);
        noSearchDataLinearlayout = (LinearLayout) findViewById(R.id.noSearchDataLinearlayout);
        hotSearchListView = (GridView) findViewById(R.id.hotSearchListView);
        showSearchRelative = (RelativeLayout) findViewById(R.id.showSearchRelative);
        searchRecordListView = (ListView) findViewById(R.id.searchRecordListView);

        showSearchKeyResultLinearlayout = (LinearLayout) findViewById(R.id.showSearchKeyResultLinearlayout);

        searchKeyListView = (ListView) findViewById(R.id.searchKeyListView);

        showCargoListLinearlayout = (LinearLayout) findViewById(R.id.showCargoListLinearlayout);
        noDataLinearlayout = (LinearLayout) findViewById(R.id.noDataLinearlayout);

        // Start in the idle state, where only the hot-address and recent-record panel is visible.
        showSearchReocrdLinearlayout.setVisibility(View.VISIBLE);
        showSearchKeyResultLinearlayout.setVisibility(View.GONE);
        showCargoListLinearlayout.setVisibility(View.GONE);
        noDataLinearlayout.setVisibility(View.GONE);
        noSearchDataLinearlayout.setVisibility(View.GONE);

        // The header labels write the joined filter names here and then keep it hidden.
        tv_search = (TextView) findViewById(R.id.tv_search);

        searchHeadTitle = (SearchHeadTitle) findViewById(R.id.searchHeadTitle);
        // Runs on every edit, including programmatic setText calls made by the pickers, the intent
        // extras and showAddGoods.
        searchHeadTitle.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text after trimming goes back to the idle panel without a request.
                // Otherwise the flag chooses the query. Example: a picked record sets
                // showCargoList, its setText lands here and calls getSearchList(1), and that call
                // clears the flag, so later typing goes back to suggestions.
                searchKey = s.toString().trim();
                if (searchKey.equalsIgnoreCase("")) {
                    showSearchReocrdLinearlayout.setVisibility(View.VISIBLE);
                    showSearchKeyResultLinearlayout.setVisibility(View.GONE);
                    showCargoListLinearlayout.setVisibility(View.GONE);
                    noDataLinearlayout.setVisibility(View.GONE);
                    noSearchDataLinearlayout.setVisibility(View.GONE);
                } else {
                    // Typing without the flag fetches the first page of suggestions for the new
                    // text.
                    if (!showCargoList) {
                        getSearchKeyList(1);
                    } else {
                        getSearchList(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchHeadTitle.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action or an Enter key event. event can be null for
                // IME actions, so it is checked before its key code is read.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Submitting clears every filter and searches the typed text. The flag is set
                    // here, but getSearchList clears it again straight away.
                    showCargoList = true;
                    // Disabled until the cargo reply handler re-enables it, so the right-hand
                    // button cannot submit again while this request is pending.
                    searchHeadTitle.getRightTextView().setEnabled(false);
                    // getSearchList sends null filters as empty values.
                    b_port = null;
                    e_port = null;
                    weight = null;
                    order = null;

                    // Each block below returns one panel to its default: it clears every
                    // selection, then selects index 0, the empty-id entry. Each list is still null
                    // until its reply has arrived, so each block checks for null first.
                    if (oneLevelList != null) {
                        for (int i = 0; i < oneLevelList.size(); i++) {
                            oneLevelList.get(i).setSelectedState(false);
                        }
                        oneLevelList.get(0).setSelectedState(true);
                        oneLevelAdapter.notifyDataSetChanged();
                    }
                    // Second-level lists are emptied rather than reset, since their content
                    // depends on a first-level choice; the next first-level pick rebuilds them.
                    if (twoLevelList != null) {
                        for (int i = 0; i < twoLevelList.size(); i++) {
                            twoLevelList.get(i).setSelectedState(false);
                        }
                        twoLevelList.clear();
                        twoLevelAdapter.notifyDataSetChanged();
                    }
                    if (oneLevelList1 != null) {
                        for (int i = 0; i < oneLevelList1.size(); i++) {
                            oneLevelList1.get(i).setSelectedState(false);
                        }
                        oneLevelList1.get(0).setSelectedState(true);
                        oneLevelAdapter1.notifyDataSetChanged();
                    }
                    if (twoLevelList1 != null) {
                        for (int i = 0; i < twoLevelList1.size(); i++) {
                            twoLevelList1.get(i).setSelectedState(false);
                        }
                        twoLevelList1.clear();
                        twoLevelAdapter1.notifyDataSetChanged();
                    }
                    // The weight and sort panels go back to their index 0 entries, which send no
                    // filter.
                    if (weightDialgItemModels != null) {
                        for (int i = 0; i < weightDialgItemModels.size(); i++) {
                            weightDialgItemModels.get(i).setSelectedState(false);
                        }
                        weightDialgItemModels.get(0).setSelectedState(true);
                        weightAdapter.notifyDataSetChanged();
                    }
                    if (orderModels != null) {
                        for (int i = 0; i < orderModels.size(); i++) {
                            orderModels.get(i).setSelectedState(false);
                        }
                        orderModels.get(0).setSelectedState(true);
                        orderAdapter.notifyDataSetChanged();
                    }

                    // Runs the cargo query with the cleared filters; getSearchList also resets
                    // showCargoList to false.
                    getSearchList(1);
                    // peekDecorView is non-null once the window has a decor view, and the keyboard
                    // is hidden only then.
                    if (getWindow().peekDecorView() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchHeadTitle.getWindowToken(), 0);
                    }
                    // Returning true consumes the action, so the default IME handling does not
                    // run.
                    return true;
                }
                // Other editor actions pass through unhandled.
                return false;
            }
        });

        // Pull-to-refresh list for cargo rows; its adapter is set by the cargo reply handler.
        goodListView = (PullToRefreshListView) findViewById(R.id.goodListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt3 = (TextView) findViewById(R.id.txt3);
        txt4 = (TextView) findViewById(R.id.txt4);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);

        // 通过代码为控件设置点击事件
        beginLinearlayout.setOnClickListener(this);
        endLinearlayout.setOnClickListener(this);
        goodNumberLinearlayout.setOnClickListener(this);
        orderLinearlayout.setOnClickListener(this);
        conformRelative.setOnClickListener(this);

        provinceListView = (ListView) findViewById(R.id.provinceListView);
        cityListView = (ListView) findViewById(R.id.cityListView);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        provinceListView1 = (ListView) findViewById(R.id.provinceListView1);
        cityListView1 = (ListView) findViewById(R.id.cityListView1);


        // Hot addresses are requested with type c and no access token; the reply fills
        // hotSearchListView.
        List<String> params = new ArrayList<String>();
        params.add("type:c");
        ThreadPoolUtils.execute(new HttpPostThread(getHotSearchListHandler, APIAdress.AddressClass, APIAdress.GetAddressList, params));

        // 获取省份的列表数据
        ThreadPoolUtils.execute(new HttpPostThread(getProvinceListHandler, APIAdress.DataClass, APIAdress.GetProvincePorts, null));
        // The province request is sent a second time with a different handler, so the origin and
        // destination panels each build their own list and adapter from separate replies.
        ThreadPoolUtils.execute(new HttpPostThread(getProvinceListHandler1, APIAdress.DataClass, APIAdress.GetProvincePorts, null));
        // The weight options come from the server, so the weight panel stays empty until this
        // reply succeeds.
        ThreadPoolUtils.execute(new HttpPostThread(getWeightListHandler, APIAdress.DataClass, APIAdress.GetWeightList, null));

        // Sort rows are built here: index 0 has an empty id and starts selected, and each later
        // row's id (b_time, price, review, u_time) is what getSearchList sends as order.
        if (orderModels == null) {
            orderModels = new ArrayList<DialgItemModel>();
        }
        DialgItemModel all = new DialgItemModel();
        all.setItemId("");
        all.setItemText("\u5168\u90e8");
        all.setSelectedState(true);
        orderModels.add(all);

        DialgItemModel single1 = new DialgItemModel();
        single1.setItemId("b_time");
        single1.setItemText("\u88c5\u8f7d\u65e5\u671f\u6700\u8fd1");
        orderModels.add(single1);

        DialgItemModel single2 = new DialgItemModel();
        single2.setItemId("price");
        single2.setItemText("\u8fd0\u4ef7\u6700\u9ad8");
        orderModels.add(single2);

        DialgItemModel single3 = new DialgItemModel();
        single3.setItemId("review");
        single3.setItemText("\u8ba4\u8bc1\u8d27\u4e3b\u4f18\u5148");
        orderModels.add(single3);

        DialgItemModel single4 = new DialgItemModel();
        single4.setItemId("u_time");
        single4.setItemText("\u53d1\u5e03\u65f6\u95f4\u6700\u65b0");
        orderModels.add(single4);

        // The sort adapter exists from the start, unlike the weight and port adapters.
        orderAdapter = new DialgListViewAdapterWhite(getApplicationContext(), orderModels);
        sortListView.setAdapter(orderAdapter);
        // Both setups register listeners now; those listeners read the list and adapter fields
        // only when an item is tapped.
        initDialogEvent();
        initDialogEvent1();

        //搜索列表滑动自动加载
        searchKeyListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next suggestion page when scrolling stops with the last row visible.
                // Example: count 45 gives searchTotalPage 3; idle scrolls to the bottom on pages 1
                // and 2 request pages 2 and 3, and on page 3 only the last-page toast appears.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (searchPageIndex < searchTotalPage) {
                        searchPageIndex += 1;
                        getSearchKeyList(searchPageIndex);
                    } else {
                        Toast.makeText(getApplicationContext(), "\u5df2\u52a0\u8f7d\u5230\u6700\u540e\u4e00\u9875!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The right-hand action in the search header submits exactly as the keyboard action does:
        // it clears the filters, resets every panel and requests page one.
        searchHeadTitle.getRightTextView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showCargoList = true;
                searchHeadTitle.getRightTextView().setEnabled(false);
                b_port = null;
                e_port = null;
                weight = null;
                order = null;

                if (oneLevelList != null) {
                    for (int i = 0; i < oneLevelList.size(); i++) {
                        oneLevelList.get(i).setSelectedState(false);
                    }
                    oneLevelList.get(0).setSelectedState(true);
                    oneLevelAdapter.notifyDataSetChanged();
                }
                if (twoLevelList != null) {
                    for (int i = 0; i < twoLevelList.size(); i++) {
                        twoLevelList.get(i).setSelectedState(false);
                    }
                    twoLevelList.clear();
                    twoLevelAdapter.notifyDataSetChanged();
                }
                if (oneLevelList1 != null) {
                    for (int i = 0; i < oneLevelList1.size(); i++) {
                        oneLevelList1.get(i).setSelectedState(false);
                    }
                    oneLevelList1.get(0).setSelectedState(true);
                    oneLevelAdapter1.notifyDataSetChanged();
                }
                if (twoLevelList1 != null) {
                    for (int i = 0; i < twoLevelList1.size(); i++) {
                        twoLevelList1.get(i).setSelectedState(false);
                    }
                    twoLevelList1.clear();
                    twoLevelAdapter1.notifyDataSetChanged();
                }
                if (weightDialgItemModels != null) {
                    for (int i = 0; i < weightDialgItemModels.size(); i++) {
                        weightDialgItemModels.get(i).setSelectedState(false);
                    }
                    weightDialgItemModels.get(0).setSelectedState(true);
                    weightAdapter.notifyDataSetChanged();
                }
                if (orderModels != null) {
                    for (int i = 0; i < orderModels.size(); i++) {
                        orderModels.get(i).setSelectedState(false);

                    }
                    orderModels.get(0).setSelectedState(true);
                    orderAdapter.notifyDataSetChanged();
                }

                // Runs after the resets, so the query goes out with all filters empty.
                getSearchList(1);
                if (getWindow().peekDecorView() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchHeadTitle.getWindowToken(), 0);
                }
            }
        });

        // A tap on a hot address searches its name as a cargo query through the text watcher.
        hotSearchListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A hot address name with exactly one dash is reduced to the part after it; names
                // with no dash, or with more than one, are used whole. Example: a name split into
                // two parts on the dash keeps the second part.
                searchKey = searchRecords.get(position).getAddress_name();
                if (searchKey.contains("-")) {
                    String[] strs = searchKey.split("-");
                    if (strs != null && strs.length == 2) {
                        if (strs.length == 2) {
                            searchKey = strs[1];
                        } else {
                            searchKey = strs[0];
                        }
                    }
                }
                // Blank keys are ignored: no flag is set and no search runs.
                if (searchKey == null || searchKey.trim().equalsIgnoreCase("")) {
                    return;
                }
                // Setting the flag before setText makes the text watcher run getSearchList(1) for
                // this key instead of a suggestion lookup.
                showCargoList = true;
                searchHeadTitle.getEditText().setText(searchKey);
                // Focus is cleared and the keyboard hidden, since the list that follows replaces
                // the typing context.
                searchHeadTitle.getEditText().clearFocus();
                if (getWindow().peekDecorView() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchHeadTitle.getWindowToken(), 0);
                }
            }
        });

        // Recent records get the same dash handling and the same flag-then-setText sequence as hot
        // addresses.
        searchRecordListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // records and the record list adapter share the same list object, so the position
                // maps directly to a string.
                searchKey = records.get(position);
                if (searchKey.contains("-")) {
                    String[] strs = searchKey.split("-");
                    if (strs != null && strs.length == 2) {
                        if (strs.length == 2) {
                            searchKey = strs[1];
                        } else {
                            searchKey = strs[0];
                        }
                    }
                }
                if (searchKey == null || searchKey.trim().equalsIgnoreCase("")) {
                    return;
                }
                showCargoList = true;
                searchHeadTitle.getEditText().setText(searchKey);
                searchHeadTitle.getEditText().clearFocus();
                if (getWindow().peekDecorView() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchHeadTitle.getWindowToken(), 0);
                }
            }
        });

        // A tap on a suggestion turns it into a cargo query for that place.
        searchKeyListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // port_address is preferred; port_name is used when the address is null or empty.
                SearchKeyModel searchKeyModel = searchKeyModels.get(position);
                if (searchKeyModel.getPort_address() != null && !searchKeyModel.getPort_address().equalsIgnoreCase("")) {
                    searchKey = searchKeyModel.getPort_address();
                } else {
                    searchKey = searchKeyModel.getPort_name();
                }
                if (searchKey == null || searchKey.trim().equalsIgnoreCase("")) {
                    return;
                }
                // Unlike the other pickers, this one does not hide the keyboard itself; the cargo
                // reply handler hides it in its finally block.
                showCargoList = true;
                searchHeadTitle.getEditText().setText(searchKey);
                searchHeadTitle.getEditText().clearFocus();
            }
        });

        // Mode.BOTH turns on both gestures: pull down reloads page one and pull up loads the next
        // page.
        goodListView.setMode(Mode.BOTH);
        // The proxies set the hint texts shown at the top and bottom of the list during each
        // gesture.
        ILoadingLayout startLabels = goodListView.getLoadingLayoutProxy(true, false);// 设置下拉刷新文本
        startLabels.setPullLabel("\u4e0b\u62c9\u5237\u65b0\u6570\u636e");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");// 刷新时
        startLabels.setReleaseLabel("\u653e\u5f00\u5237\u65b0\u6570\u636e");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = goodListView.getLoadingLayoutProxy(false, true);// 设置上拉加载文本
        endLabels.setPullLabel("\u6ed1\u52a8\u52a0\u8f7d\u4e0b\u4e00\u9875\u6570\u636e");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");// 刷新时
        endLabels.setReleaseLabel("\u653e\u5f00\u5237\u65b0\u6570\u636e");// 上拉达到一定距离时，显示的提示
        goodListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down resets to page one, which also clears goodData, so the reply
                // replaces the list.
                getSearchList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex is advanced before the request; the reply handler undoes this when the
                // server reports no more data.
                pageIndex += 1;
                getSearchList(pageIndex);
            }
        });

        // A ship_port_name extra containing a dash preselects the part after the first dash as the
        // query. setText then fires the watcher, which runs the cargo query because the flag is
        // set. Example: X-Y gives Y.
        ship_port_name = getIntent().getStringExtra("ship_port_name");
        if (ship_port_name != null) {
            if (ship_port_name.contains("-")) {
                searchKey = ship_port_name.split("-")[1];
                pageIndex = 1;
                showCargoList = true;
                searchHeadTitle.getEditText().setText(searchKey);
                searchHeadTitle.getEditText().clearFocus();
            }
        }

        tv_delete = (TextView) findViewById(R.id.tv_delete);
        // Clears the user's recent records on the server; the progress bar stays visible until
        // deleteListHandler hides it.
        tv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> params = new ArrayList<String>();
                params.add("type:c");
                // The record delete carries the access token and the same type c used when the
                // records were loaded.
                params.add("access_token:" + getAccessToken());
                loadProcessDelete.setVisibility(View.VISIBLE);
                ThreadPoolUtils.execute(new HttpPostThread(deleteListHandler, APIAdress.AddressClass, APIAdress.DeleteRecentAddress, params));
            }
        });
        // Looked up after the listener is registered. That is enough, because the listener reads
        // this field only when tapped.
        loadProcessDelete = (ProgressBar) findViewById(R.id.loadProcessDelete);
    }

    /**
     * 加载搜索记录
     */
    @Override
    public void onResume() {
        // Reloads recent records on each resume, but only when a user id is stored locally. With
        // no id, no request is made and the record panel keeps its last state.
        uid = new LocalData().GetStringData(this.getApplicationContext(), "id");
        if (!StringHelper.IsEmpty(uid)) {
            List<String> params = new ArrayList<String>();
            params.add("type:c");
            // Asks for up to 30 records of type c.
            params.add("num:30");
            params.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(getSearchRecordListHandler, APIAdress.AddressClass, APIAdress.GetRecentAddress, params));
        }
        // The request is only queued here; its reply is handled after resume completes.
        super.onResume();
    }

    /**
     * 搜索列表
     */
    private void getSearchList(int pageIndex) {
        // Stores the page, shows the cargo panel with the progress bar, and posts the query with
        // every filter. A page of 1 drops goodData so that the reply replaces the list rather than
        // appending to it.
        this.pageIndex = pageIndex;
        if (this.pageIndex == 1) {
            goodData = null;
        }
        // Consumes the one-shot flag so later typing goes back to suggestions.
        showCargoList = false;
        showSearchReocrdLinearlayout.setVisibility(View.GONE);
        showSearchKeyResultLinearlayout.setVisibility(View.GONE);
        // Switches to the cargo panel before the request, so the progress bar shows there while
        // the query runs.
        showCargoListLinearlayout.setVisibility(View.VISIBLE);
        showRelative.setVisibility(View.VISIBLE);
        loadProcess.setVisibility(View.VISIBLE);
        List<String> params = new ArrayList<String>();
        // shipping_id is sent empty from this screen.
        params.add("shipping_id:");
        // max and start_max both carry PAGESIZE.
        params.add("max:" + PAGESIZE);
        params.add("page:" + this.pageIndex);
        params.add("start_max:" + PAGESIZE);
        // Null filters become empty values, so null and empty strings reach the server the same
        // way.
        params.add("b_port:" + ((b_port == null) ? "" : b_port));
        params.add("e_port:" + ((e_port == null) ? "" : e_port));
        params.add("weight:" + ((weight == null) ? "" : weight));
        params.add("order:" + ((order == null) ? "" : order));
        params.add("access_token:" + getAccessToken());
        // query_word carries the trimmed text or the picked key; it is empty after showAddGoods.
        params.add("query_word:" + ((searchKey == null) ? "" : searchKey));
        // The reply goes to getRecommandListHandler, which reads pageIndex and goodData as they
        // are when it arrives.
        ThreadPoolUtils.execute(new HttpPostThread(getRecommandListHandler, APIAdress.ShippingClass, APIAdress.GetRecommendedCargoList, params));
    }

    /*
     * 搜索为空时，显示全部货源
     */
    private void showAddGoods() {
        // Resets the screen to the unfiltered listing. It clears addFooterView so the next short
        // page can attach the footer again, sets the key and every filter to null, returns each
        // panel to its default and loads page one.
        addFooterView = false;
        searchKey = null;
        // This setText fires the watcher, which shows the idle panel for the blank text. The
        // getSearchList(1) at the end then switches back to the cargo panel, so that call must
        // stay last.
        searchHeadTitle.getEditText().setText("");
        b_port = null;
        e_port = null;
        weight = null;
        order = null;
        // Same panel resets as the submit paths, guarded by null checks because the port and
        // weight lists may not have arrived yet.
        if (oneLevelList != null) {
            for (int i = 0; i < oneLevelList.size(); i++) {
                oneLevelList.get(i).setSelectedState(false);
            }
            oneLevelList.get(0).setSelectedState(true);
            oneLevelAdapter.notifyDataSetChanged();
        }
        if (twoLevelList != null) {
            for (int i = 0; i < twoLevelList.size(); i++) {
                twoLevelList.get(i).setSelectedState(false);
            }
            twoLevelList.clear();
            twoLevelAdapter.notifyDataSetChanged();
        }
        if (oneLevelList1 != null) {
            for (int i = 0; i < oneLevelList1.size(); i++) {
                oneLevelList1.get(i).setSelectedState(false);
            }
            oneLevelList1.get(0).setSelectedState(true);
            oneLevelAdapter1.notifyDataSetChanged();
        }
        if (twoLevelList1 != null) {
            for (int i = 0; i < twoLevelList1.size(); i++) {
                twoLevelList1.get(i).setSelectedState(false);
            }
            twoLevelList1.clear();
            twoLevelAdapter1.notifyDataSetChanged();
        }
        if (weightDialgItemModels != null) {
            for (int i = 0; i < weightDialgItemModels.size(); i++) {
                weightDialgItemModels.get(i).setSelectedState(false);
            }
            weightDialgItemModels.get(0).setSelectedState(true);
            weightAdapter.notifyDataSetChanged();
        }
        if (orderModels != null) {
            for (int i = 0; i < orderModels.size(); i++) {
                orderModels.get(i).setSelectedState(false);
            }
            orderModels.get(0).setSelectedState(true);
            orderAdapter.notifyDataSetChanged();
        }

        // Queries page one with no key and no filters.
        getSearchList(1);
    }

    /**
     * 加载关键字数据
     */
    private void getSearchKeyList(int searchPageIndex) {
        // Page 1 drops the old suggestions, so the reply builds a new adapter; later pages append
        // to the list.
        this.searchPageIndex = searchPageIndex;
        if (this.searchPageIndex == 1) {
            searchKeyModels = null;
        }
        //耗时操作，开启线程操作
        List<String> params = new ArrayList<String>();
        // Suggestions use the same type c as the hot-address and record requests.
        params.add("type:c");
        // searchKey is sent as it is; a null key becomes the text null through string
        // concatenation.
        params.add("keyword:" + searchKey);
        params.add("page:" + this.searchPageIndex);
        params.add("limit:" + searchPageSize);
        Log.e("sdsdsdsdds", String.valueOf(params));
        // The reply goes to getSearchKeyListHandler, which compares searchPageIndex with 1 to
        // choose between replacing and appending.
        ThreadPoolUtils.execute(new HttpPostThread(getSearchKeyListHandler, APIAdress.AddressClass, APIAdress.SearchCargoAddress, params));
    }

    /**
     * 选中上方的文字变更颜色
     *
     * @param index
     */
    private void showSelectedText(int index) {
        // Resets all four header labels and arrows to the unselected look, then highlights the one
        // at index. An index of 4 or more highlights none, and onClick passes 100 and 111 for
        // that. Example: showSelectedText(2) highlights txt3, the label that the weight pick
        // writes to.
        TextView[] textViews = {txt1, txt2, txt3, txt4};
        ImageView[] imageViews = {img1, img2, img3, img4};
        for (int i = 0; i < 4; i++) {
            textViews[i].setTextColor(Color.parseColor("#333333"));
            imageViews[i].setImageResource(R.drawable.ship_icon_jt2);
        }
        // Guarding on the array length lets out-of-range values act as clear-all without an
        // exception.
        if (index < textViews.length) {
            textViews[index].setTextColor(Color.parseColor("#4097e6"));
            imageViews[index].setImageResource(R.drawable.ship_icon_jt3);
        }
    }

    /**
     * Each header toggles its own panel and closes the other three, so at most one panel is open
     * through this path. conformRelative is the backdrop shown while a panel is open; tapping it
     * closes everything through hideDialog.
     */
    @Override
    public void onClick(View v) {
        // 执行点击事件操作
        switch (v.getId()) {
            case R.id.beginLinearlayout:
                // A second tap on the origin header closes its panel and clears the highlight.
                if (showBeginLinearlayout.getVisibility() == View.GONE) {
                    conformRelative.setVisibility(View.VISIBLE);
                    showBeginLinearlayout.setVisibility(View.VISIBLE);
                    showSelectedText(0);
                } else {
                    conformRelative.setVisibility(View.GONE);
                    showBeginLinearlayout.setVisibility(View.GONE);
                    // Any value of 4 or more clears every highlight.
                    showSelectedText(100);
                }
                showEndLinearlayout.setVisibility(View.GONE);
                weightListView.setVisibility(View.GONE);
                sortListView.setVisibility(View.GONE);
                break;

            // The destination header closes the origin panel first, then toggles its own.
            case R.id.endLinearlayout:
                showBeginLinearlayout.setVisibility(View.GONE);
                if (showEndLinearlayout.getVisibility() == View.GONE) {
                    conformRelative.setVisibility(View.VISIBLE);
                    showEndLinearlayout.setVisibility(View.VISIBLE);
                    showSelectedText(1);
                } else {
                    conformRelative.setVisibility(View.GONE);
                    showEndLinearlayout.setVisibility(View.GONE);
                    showSelectedText(100);
                }
                weightListView.setVisibility(View.GONE);
                sortListView.setVisibility(View.GONE);
                break;

            // The weight header toggles weightListView, which stays empty until the weight reply
            // has set its adapter.
            case R.id.goodNumberLinearlayout:
                showBeginLinearlayout.setVisibility(View.GONE);
                showEndLinearlayout.setVisibility(View.GONE);
                if (weightListView.getVisibility() == View.GONE) {
                    conformRelative.setVisibility(View.VISIBLE);
                    weightListView.setVisibility(View.VISIBLE);
                    showSelectedText(2);
                } else {
                    conformRelative.setVisibility(View.GONE);
                    weightListView.setVisibility(View.GONE);
                    showSelectedText(100);
                }
                sortListView.setVisibility(View.GONE);
                break;

            // The sort header toggles sortListView, whose rows exist from init onward.
            case R.id.orderLinearlayout:
                showBeginLinearlayout.setVisibility(View.GONE);
                showEndLinearlayout.setVisibility(View.GONE);
                weightListView.setVisibility(View.GONE);
                if (sortListView.getVisibility() == View.GONE) {
                    conformRelative.setVisibility(View.VISIBLE);
                    sortListView.setVisibility(View.VISIBLE);
                    showSelectedText(3);
                } else {
                    conformRelative.setVisibility(View.GONE);
                    sortListView.setVisibility(View.GONE);
                    // Like 100, 111 is out of range and only clears the highlights.
                    showSelectedText(111);
                }
                break;

            // A tap on the backdrop closes every panel.
            case R.id.conformRelative:
                hideDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 隐藏弹出框
     */
    private void hideDialog() {
        // Closes the backdrop and all four panels. Header colours are not touched here.
        conformRelative.setVisibility(View.GONE);
        showBeginLinearlayout.setVisibility(View.GONE);
        showEndLinearlayout.setVisibility(View.GONE);
        weightListView.setVisibility(View.GONE);
        sortListView.setVisibility(View.GONE);
    }

    /**
     * 列表Item的事件
     */
    private void initDialogEvent() {
        // Wires the origin panel's two lists and the weight and sort lists. Each pick updates the
        // filter fields and then closes the panels and reloads page one, except a first-level pick
        // other than index 0, which only loads the second level.
        provinceListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the no-filter entry. It takes effect only once a second-level list
                // exists; before the first first-level pick, twoLevelList is null and this tap
                // does nothing.
                if (position == 0) {
                    if (oneLevelList != null && twoLevelList != null) {
                        for (int i = 0; i < oneLevelList.size(); i++) {
                            oneLevelList.get(i).setSelectedState(false);
                        }
                        for (int i = 0; i < twoLevelList.size(); i++) {
                            twoLevelList.get(i).setSelectedState(false);
                        }

                        // 选中布局点中的那个Item控件
                        oneLevelList.get(0).setSelectedState(true);
                        twoLevelList.clear();
                        oneLevelAdapter.notifyDataSetChanged();
                        twoLevelAdapter.notifyDataSetChanged();

                        // An empty b_port sends no origin filter, the same as null. b_port_name
                        // and txt1 keep their earlier values.
                        b_port = "";
                        hideDialog();
                        getSearchList(1);
                    }
                } else {
                    // A first-level pick clears cityId, shows the second-level list and requests
                    // its ports with port_id. The filter itself changes only when a second-level
                    // entry is tapped.
                    cityId = null;
                    // 清除选中状态
                    for (int i = 0; i < oneLevelList.size(); i++) {
                        oneLevelList.get(i).setSelectedState(false);
                    }
                    // 选中布局点中的那个Item控件
                    oneLevelList.get(position).setSelectedState(true);
                    // Only the tapped first-level row stays selected, so the adapter redraws a
                    // single highlight.
                    oneLevelAdapter.notifyDataSetChanged();

                    // 显示第2个列表
                    cityListView.setVisibility(View.VISIBLE);

                    // The id of the tapped row becomes the parent for the second-level request.
                    provinceId = oneLevelList.get(position).getItemId();

                    // 获取第2个列表数据
                    List<String> params = new ArrayList<>();
                    // getCityListHandler replaces the second level and preselects its first entry.
                    params.add("port_id:" + provinceId);
                    ThreadPoolUtils.execute(new HttpPostThread(getCityListHandler, APIAdress.DataClass, APIAdress.GetNextPorts, params));
                }

            }
        });

        // A second-level pick sets b_port to the tapped id and shows the name in txt1, then closes
        // the panels and reloads page one.
        cityListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < twoLevelList.size(); i++) {
                    twoLevelList.get(i).setSelectedState(false);
                }
                twoLevelList.get(position).setSelectedState(true);
                twoLevelAdapter.notifyDataSetChanged();
                cityId = twoLevelList.get(position).getItemId();
                // b_port_name feeds the joined label used by every later pick.
                b_port_name = twoLevelList.get(position).getItemText();

                // b_port takes the port id, so the next cargo query filters on it.
                b_port = cityId;
                // tv_search is refreshed but kept hidden; txt1 is the visible result.
                tv_search.setVisibility(View.GONE);
                tv_search.setText(b_port_name + " " + e_port_name + " " + weight_name + " " + order_name);
                txt1.setText(b_port_name);
                hideDialog();
                getSearchList(1);
            }
        });

        // Index 0 clears the weight filter but leaves weight_name and txt3 as they were. Any other
        // index sends its key as weight and shows its description.
        weightListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < weightDialgItemModels.size(); i++) {
                    weightDialgItemModels.get(i).setSelectedState(false);
                }
                // Selection is cleared first, so exactly one row is highlighted after this block.
                if (position == 0) {
                    // An empty weight sends no filter.
                    weight = "";
                    weightDialgItemModels.get(0).setSelectedState(true);
                } else {
                    weightDialgItemModels.get(position).setSelectedState(true);
                    weight = weightDialgItemModels.get(position).getItemId();
                    weight_name = weightDialgItemModels.get(position).getItemText();
                    tv_search.setVisibility(View.GONE);
                    tv_search.setText(b_port_name + " " + e_port_name + " " + weight_name + " " + order_name);
                    txt3.setText(weight_name);
                }
                weightAdapter.notifyDataSetChanged();
                hideDialog();
                getSearchList(1);
            }
        });

        // Same pattern as the weight list: index 0 sends an empty order, and any other index sends
        // the fixed id set in init, for example price.
        sortListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < orderModels.size(); i++) {
                    orderModels.get(i).setSelectedState(false);
                }
                // Index 0 leaves order_name and txt4 unchanged.
                if (position == 0) {
                    order = "";
                    orderModels.get(0).setSelectedState(true);
                } else {
                    orderModels.get(position).setSelectedState(true);
                    order = orderModels.get(position).getItemId();
                    order_name = orderModels.get(position).getItemText();
                    tv_search.setVisibility(View.GONE);
                    tv_search.setText(b_port_name + " " + e_port_name + " " + weight_name + " " + order_name);
                    txt4.setText(order_name);
                }
                orderAdapter.notifyDataSetChanged();
                hideDialog();
                getSearchList(1);
            }
        });
    }

    /**
     * 列表Item的事件
     */
    private void initDialogEvent1() {
        // Mirror of initDialogEvent for the destination panel. It uses the suffix-1 lists and
        // adapters, provinceId1 and cityId1, and sets e_port and txt2.
        provinceListView1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (oneLevelList1 != null && twoLevelList1 != null) {
                        for (int i = 0; i < oneLevelList1.size(); i++) {
                            oneLevelList1.get(i).setSelectedState(false);
                        }
                        for (int i = 0; i < twoLevelList1.size(); i++) {
                            twoLevelList1.get(i).setSelectedState(false);
                        }
                        // 选中布局点中的那个Item控件
                        oneLevelList1.get(0).setSelectedState(true);
                        twoLevelList1.clear();
                        oneLevelAdapter1.notifyDataSetChanged();
                        twoLevelAdapter1.notifyDataSetChanged();

                        // An empty e_port sends no destination filter; e_port_name and txt2 are
                        // left as they were.
                        e_port = "";
                        hideDialog();
                        getSearchList(1);
                    }
                } else {
                    // Clears the earlier destination id before the new second level arrives.
                    cityId1 = null;
                    // 清除选中状态
                    for (int i = 0; i < oneLevelList1.size(); i++) {
                        oneLevelList1.get(i).setSelectedState(false);
                    }
                    oneLevelList1.get(position).setSelectedState(true);
                    oneLevelAdapter1.notifyDataSetChanged();

                    // The tapped row's id becomes port_id for the destination second-level
                    // request.
                    provinceId1 = oneLevelList1.get(position).getItemId();

                    // 显示第2个列表
                    cityListView1.setVisibility(View.VISIBLE);

                    // 获取第2个列表数据
                    List<String> params = new ArrayList<>();
                    params.add("port_id:" + provinceId1);
                    ThreadPoolUtils.execute(new HttpPostThread(getCityListHandler1, APIAdress.DataClass, APIAdress.GetNextPorts, params));
                }

            }
        });

        // Same as the origin second level, except that e_port takes the id and txt2 shows the
        // name.
        cityListView1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < twoLevelList1.size(); i++) {
                    twoLevelList1.get(i).setSelectedState(false);
                }
                twoLevelList1.get(position).setSelectedState(true);
                twoLevelAdapter1.notifyDataSetChanged();
                cityId1 = twoLevelList1.get(position).getItemId();

                // e_port takes the destination port id for the next cargo query.
                e_port = cityId1;
                e_port_name = twoLevelList1.get(position).getItemText();
                tv_search.setVisibility(View.GONE);
                tv_search.setText(b_port_name + " " + e_port_name + " " + weight_name + " " + order_name);
                txt2.setText(e_port_name);
                hideDialog();
                getSearchList(1);
            }
        });
    }

    /**
     * Handles the clear-records reply. The progress bar is hidden first, whatever the outcome. On
     * status true the records list is emptied and a new adapter is set, so the list shows no rows.
     */
    private Handler deleteListHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Hidden before any parsing, so a failed parse cannot leave it spinning.
            loadProcessDelete.setVisibility(View.GONE);
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                try {
                    JSONObject json = new JSONObject(data);
                    JSONObject result = json.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    // With status false, nothing changes and no message is shown.
                    if (status) {
                        records.clear();
                        searchRecordListView.setAdapter(new SearchRecordAdapter(context, records, "c"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(context, "\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
            }
        }
    };


    // 获取关键字联想列表数据
    private Handler getSearchKeyListHandler = new Handler() {
        // Handles suggestion replies for the first and later pages.
        @Override
        public void handleMessage(Message msg) {
            // A what of 200 means msg.obj holds the response text. Any other value shows the busy
            // toast, the same as in the other handlers.
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                try {
                    JSONObject body = new JSONObject(data);
                    JSONObject result = body.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        // count is the total number of suggestions across all pages; a missing
                        // count throws JSONException, which is printed, and nothing changes.
                        int total = result.getInt("count");
                        // Rounds up to whole pages: count 45 with page size 20 gives 2 remainder
                        // 5, so 3 pages, while count 40 gives exactly 2.
                        searchTotalPage = total % searchPageSize == 0 ? total / searchPageSize : total / searchPageSize + 1;
                        JSONArray searchKeyArray = result.getJSONArray("list");
                        // A non-empty page shows the suggestion panel and hides the others.
                        if (searchKeyArray != null && searchKeyArray.length() > 0) {
                            showSearchReocrdLinearlayout.setVisibility(View.GONE);
                            showSearchKeyResultLinearlayout.setVisibility(View.VISIBLE);
                            showCargoListLinearlayout.setVisibility(View.GONE);
                            noSearchDataLinearlayout.setVisibility(View.GONE);
                            // The first page, or any reply while no list exists yet, replaces the
                            // adapter, which is handed searchKey along with the rows. Later pages
                            // are appended to searchKeyModels and the existing adapter is
                            // notified.
                            if (searchKeyModels == null || searchPageIndex == 1) {
                                searchKeyModels = JsonHelper.fromJsonToJava(searchKeyArray, SearchKeyModel.class);
                                searchKeyAdapter = new SearchKeyAdapter(context, searchKeyModels, searchKey);
                                searchKeyListView.setAdapter(searchKeyAdapter);
                            } else {
                                // Appending to the same list the adapter holds is what lets
                                // notifyDataSetChanged show the new rows.
                                List<SearchKeyModel> morSearchKeyModels = JsonHelper.fromJsonToJava(searchKeyArray, SearchKeyModel.class);
                                if (morSearchKeyModels != null && morSearchKeyModels.size() > 0) {
                                    searchKeyModels.addAll(morSearchKeyModels);
                                }
                                searchKeyAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page, even a later one, switches to the no-suggestion
                            // panel.
                            showSearchReocrdLinearlayout.setVisibility(View.GONE);
                            showSearchKeyResultLinearlayout.setVisibility(View.GONE);
                            showCargoListLinearlayout.setVisibility(View.GONE);
                            noSearchDataLinearlayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A false status also shows the no-suggestion panel.
                        showSearchReocrdLinearlayout.setVisibility(View.GONE);
                        showSearchKeyResultLinearlayout.setVisibility(View.GONE);
                        showCargoListLinearlayout.setVisibility(View.GONE);
                        noSearchDataLinearlayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Uses the application context, so the toast does not depend on context having
                // been assigned.
                Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
            }
        }
    };

    // 获取热门地址列表数据
    private Handler getHotSearchListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles the hot-address reply sent from init.
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                try {
                    JSONObject body = new JSONObject(data);
                    JSONObject result = body.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        // A non-empty list shows the record panel and sets a new
                        // NewAddressAdapter; an empty list hides the whole panel. A false status
                        // leaves the panel as it is.
                        JSONArray searchKeyArray = result.getJSONArray("list");
                        if (searchKeyArray != null && searchKeyArray.length() > 0) {
                            showSearchReocrdLinearlayout.setVisibility(View.VISIBLE);
                            // searchRecords is the list the grid click indexes, so it is replaced
                            // together with the adapter.
                            searchRecords = JsonHelper.fromJsonToJava(searchKeyArray, NewAddressModel.class);

                            if (searchRecords != null && searchRecords.size() > 0) {
                                addressAdapter = new NewAddressAdapter(context, searchRecords);
                                hotSearchListView.setAdapter(addressAdapter);
                            }
                        } else {
                            // With no hot addresses, the hot-address and record panel is hidden,
                            // including its record area.
                            showSearchReocrdLinearlayout.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
            }
        }
    };

    // 获取搜索记录列表数据
    private Handler getSearchRecordListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                try {
                    JSONObject body = new JSONObject(data);
                    JSONObject result = body.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    // Status false leaves the current records on screen.
                    if (status) {
                        JSONArray searchKeyArray = result.getJSONArray("list");
                        if (searchKeyArray != null && searchKeyArray.length() > 0) {
                            showSearchRelative.setVisibility(View.VISIBLE);
                            // Rebuilds records from each entry's search_value and sets a fresh
                            // adapter. An entry without search_value throws JSONException, which
                            // is printed and leaves the old adapter in place.
                            records = new ArrayList<String>();
                            for (int i = 0; i < searchKeyArray.length(); i++) {
                                // Only search_value is kept; the row click later splits it on the
                                // dash.
                                records.add(searchKeyArray.getJSONObject(i).getString("search_value"));
                            }
                            SearchRecordAdapter searchRecordAdapter = new SearchRecordAdapter(context, records, "c");
                            searchRecordListView.setAdapter(searchRecordAdapter);
                        } else {
                            // With no entries, only the record area is hidden; the hot-address
                            // grid stays.
                            showSearchRelative.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
            }
        }
    };

    // 获取货源列表数据
    private Handler getRecommandListHandler = new Handler() {
        // Handles every cargo reply, for page one and later pages alike. It reads pageIndex and
        // goodData as they are when the reply arrives, not as they were when the request was sent.
        @Override
        public void handleMessage(Message msg) {
            // The non-200 branch at the end restores the UI without a message.
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                // The submit button is re-enabled on any 200 reply, before parsing, so a parse
                // error cannot leave it disabled.
                searchHeadTitle.getRightTextView().setEnabled(true);
                try {
                    JSONObject body = new JSONObject(data);
                    JSONObject result = body.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        // list is read as a plain object. Only a JSONArray counts as results;
                        // anything else shows the no-data panel.
                        Object listObject = result.get("list");
                        // An array reply shows the cargo list and hides the record, suggestion and
                        // empty panels.
                        if (listObject instanceof JSONArray) {
                            showSearchReocrdLinearlayout.setVisibility(View.GONE);
                            showSearchKeyResultLinearlayout.setVisibility(View.GONE);
                            showCargoListLinearlayout.setVisibility(View.VISIBLE);
                            showRelative.setVisibility(View.VISIBLE);
                            noDataLinearlayout.setVisibility(View.GONE);
                            noSearchDataLinearlayout.setVisibility(View.GONE);
                            JSONArray listArray = (JSONArray) listObject;

                            // A first page shorter than 10 rows gets a footer that links to the
                            // unfiltered listing, attached once while addFooterView is false; any
                            // other page removes it. Example: page 1 with 4 rows attaches the
                            // footer, and a later page 1 with 10 rows, or any page 2, removes it.
                            if (pageIndex == 1 && listArray.length() < 10) {
                                if (!addFooterView) {
                                    addFooterView = true;
                                    // A new footer view is inflated each time, so bottomView
                                    // refers to the one currently attached.
                                    bottomView = LinearLayout.inflate(context, R.layout.search_bottom_view, null);
                                    TextView showInfo = (TextView) bottomView.findViewById(R.id.showInfo);
                                    showInfo.setText("\u67e5\u770b\u5168\u90e8\u8d27\u76d8 >");
                                    showInfo.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The footer's link runs showAddGoods, which clears
                                            // addFooterView, and then detaches this footer.
                                            showAddGoods();
                                            goodListView.getRefreshableView().removeFooterView(bottomView);
                                        }
                                    });
                                    // Added after setAdapter has already run on earlier replies;
                                    // the footer shows below the current rows.
                                    goodListView.getRefreshableView().addFooterView(bottomView);
                                }
                            } else {
                                // Removing only when addFooterView is true keeps removeFooterView
                                // from running with no footer attached.
                                if (addFooterView) {
                                    addFooterView = false;
                                    goodListView.getRefreshableView().removeFooterView(bottomView);
                                    // Redraws the list after the footer is removed.
                                    goodListView.getRefreshableView().invalidate();
                                }
                            }

                            // A null goodData, set by getSearchList for page 1, means a fresh list
                            // and adapter; otherwise the page's rows are appended and the adapter
                            // notified.
                            if (goodData == null) {
                                goodData = JsonHelper.fromJsonToJava((JSONArray) listObject, GoodModel.class);
                                adapter = new ShowRecommandItemViewAdapter(getApplicationContext(), goodData);
                                goodListView.setAdapter(adapter);
                            } else if (listObject instanceof JSONArray) {
                                // An empty or unparsed page adds no rows, but the adapter is still
                                // notified.
                                List<GoodModel> pageDatas = JsonHelper.fromJsonToJava((JSONArray) listObject, GoodModel.class);
                                if (pageDatas != null && pageDatas.size() > 0) {
                                    for (int i = 0; i < pageDatas.size(); i++) {
                                        goodData.add(pageDatas.get(i));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Status true with a non-array list shows the cargo panel in its
                            // no-data state.
                            showSearchReocrdLinearlayout.setVisibility(View.GONE);
                            showSearchKeyResultLinearlayout.setVisibility(View.GONE);
                            showCargoListLinearlayout.setVisibility(View.VISIBLE);
                            showRelative.setVisibility(View.GONE);
                            noDataLinearlayout.setVisibility(View.VISIBLE);
                            noSearchDataLinearlayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A false status on page 1 means no results. On a later page it means the
                        // end of the list was reached.
                        if (pageIndex == 1) {
                            showSearchReocrdLinearlayout.setVisibility(View.GONE);
                            showSearchKeyResultLinearlayout.setVisibility(View.GONE);
                            showCargoListLinearlayout.setVisibility(View.VISIBLE);
                            showRelative.setVisibility(View.GONE);
                            noDataLinearlayout.setVisibility(View.VISIBLE);
                            noSearchDataLinearlayout.setVisibility(View.GONE);
                        } else {
                            // The last-page toast uses the application context, like the other
                            // toasts here.
                            Toast.makeText(getApplicationContext(), "\u5df2\u52a0\u8f7d\u5230\u6700\u540e\u4e00\u9875!", Toast.LENGTH_SHORT).show();
                            // Calls onRefreshComplete again one second later, after the finally
                            // block below has already called it once.
                            goodListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (goodListView != null) {
                                        goodListView.onRefreshComplete();
                                    }
                                }
                            }, 1000);
                            // At the end of the list the same footer is attached, if one is not
                            // attached already.
                            if (!addFooterView) {
                                addFooterView = true;
                                bottomView = LinearLayout.inflate(context, R.layout.search_bottom_view, null);
                                TextView showInfo = (TextView) bottomView.findViewById(R.id.showInfo);
                                showInfo.setText("\u67e5\u770b\u5168\u90e8\u8d27\u76d8 >");
                                showInfo.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showAddGoods();
                                        goodListView.getRefreshableView().removeFooterView(bottomView);
                                    }
                                });
                                goodListView.getRefreshableView().addFooterView(bottomView);
                            }
                            // Undoes the pull-up increment so the next pull-up asks for this page
                            // again. Example: on page 3 a pull-up requests page 4, and a false
                            // status sets pageIndex back to 3.
                            pageIndex -= 1;
                        }
                    }
                } catch (JSONException e) {
                    // On a parse failure the button is re-enabled again, and the panels keep their
                    // state from before the reply.
                    e.printStackTrace();
                    searchHeadTitle.getRightTextView().setEnabled(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    searchHeadTitle.getRightTextView().setEnabled(true);
                } finally {
                    loadProcess.setVisibility(View.GONE);
                    if (goodListView != null) {
                        goodListView.onRefreshComplete();
                    }
                    // The keyboard is hidden only once the window has a decor view, as in the
                    // submit paths.
                    if (getWindow().peekDecorView() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchHeadTitle.getWindowToken(), 0);
                    }
                }
            } else {
                // On a network failure there is no toast; the button, progress bar and pull
                // gesture are restored.
                searchHeadTitle.getRightTextView().setEnabled(true);
                loadProcess.setVisibility(View.GONE);
                goodListView.onRefreshComplete();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Turns the weight list into dialog rows, with key as the id and desc as the text, then
     * inserts a preselected empty-id entry at index 0. If weightDialgItemModels already exists,
     * the rows are appended to it.
     */
    private Handler getWeightListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                try {
                    JSONObject body = new JSONObject(data);
                    JSONObject result = body.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        JSONArray dataArray = result.getJSONArray("list");
                        if (dataArray != null && dataArray.length() > 0) {
                            // weightData is only the parsed source; the panel shows
                            // weightDialgItemModels.
                            weightData = JsonHelper.fromJsonToJava(dataArray, WeightModel.class);

                            if (weightData != null && weightData.size() > 0) {
                                // The list is created on first use and then reused.
                                if (weightDialgItemModels == null) {
                                    weightDialgItemModels = new ArrayList<DialgItemModel>();
                                }
                                for (int i = 0; i < weightData.size(); i++) {
                                    DialgItemModel single = new DialgItemModel();
                                    WeightModel singleWeightModel = weightData.get(i);
                                    // The key is what the weight pick later sends as weight.
                                    single.setItemId(singleWeightModel.getKey());
                                    single.setItemText(singleWeightModel.getDesc());
                                    weightDialgItemModels.add(single);
                                }
                                // The empty-id entry is inserted after the loop, so it sits at
                                // index 0 above the server rows.
                                DialgItemModel all = new DialgItemModel();
                                all.setItemId("");
                                all.setItemText("\u5168\u90e8");
                                all.setSelectedState(true);
                                weightDialgItemModels.add(0, all);
                                // The adapter is replaced on each successful reply, and the reset
                                // paths notify whichever one is current.
                                weightAdapter = new DialgListViewAdapterWhite(getApplicationContext(), weightDialgItemModels);
                                weightListView.setAdapter(weightAdapter);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Builds the origin first-level list only once; later replies reuse the existing oneLevelList
     * and adapter and just reselect index 0. progressBar1 is hidden in finally on any 200 reply,
     * and progressBar2 only on success.
     */
    private Handler getProvinceListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String response = String.valueOf(msg.obj);
                try {
                    JSONObject body = new JSONObject(response);
                    JSONObject result = body.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        JSONArray dataArray = result.getJSONArray("list");
                        if (dataArray != null && dataArray.length() > 0) {
                            // data is shared with getCityListHandler, so it holds whichever origin
                            // reply came last.
                            data = JsonHelper.fromJsonToJava(dataArray, PortModel.class);

                            // The null check keeps a repeat reply from adding the same rows again.
                            if (oneLevelList == null) {
                                oneLevelList = new ArrayList<DialgItemModel>();

                                for (int i = 0; i < data.size(); i++) {
                                    DialgItemModel single = new DialgItemModel();
                                    single.setItemId(data.get(i).getId());
                                    single.setItemText(data.get(i).getName());

                                    // An entry whose id matches an earlier provinceId is marked
                                    // selected. Reassigning provinceId to the same id leaves its
                                    // value unchanged.
                                    if (provinceId != null && data.get(i).getId().equalsIgnoreCase(provinceId)) {
                                        single.setSelectedState(true);
                                        provinceId = data.get(i).getId();
                                    }

                                    oneLevelList.add(single);
                                }

                                // The empty-id entry is inserted at index 0, ahead of the server
                                // rows.
                                DialgItemModel all = new DialgItemModel();
                                all.setItemId("");
                                all.setItemText("\u5168\u90e8");
                                oneLevelList.add(0, all);
                            }
                            // Index 0 is selected even when another entry was matched above.
                            oneLevelList.get(0).setSelectedState(true);
                            // The adapter is created once and wraps oneLevelList, so later resets
                            // only need notifyDataSetChanged.
                            if (oneLevelAdapter == null) {
                                oneLevelAdapter = new SelectPosItemListViewAdapter1(getApplicationContext(), oneLevelList, true, false);
                            }
                            // setAdapter runs on each successful reply, even when the adapter is
                            // reused.
                            provinceListView.setAdapter(oneLevelAdapter);
                            // Hidden here on success; getCityListHandler also hides it.
                            progressBar2.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs for every 200 reply, whether or not parsing succeeds.
                    progressBar1.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Same as getProvinceListHandler, but for the destination panel, with data1, oneLevelList1,
     * provinceId1 and oneLevelAdapter1. This handler leaves both progress bars alone.
     */
    private Handler getProvinceListHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                try {
                    JSONObject body = new JSONObject(data);
                    JSONObject result = body.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        JSONArray dataArray = result.getJSONArray("list");
                        if (dataArray != null && dataArray.length() > 0) {
                            data1 = JsonHelper.fromJsonToJava(dataArray, PortModel.class);
                            // The list is built once; later replies only reselect index 0 and set
                            // the adapter again.
                            if (oneLevelList1 == null) {
                                oneLevelList1 = new ArrayList<DialgItemModel>();

                                for (int i = 0; i < data1.size(); i++) {
                                    DialgItemModel single = new DialgItemModel();
                                    single.setItemId(data1.get(i).getId());
                                    single.setItemText(data1.get(i).getName());

                                    if (provinceId1 != null && data1.get(i).getId().equalsIgnoreCase(provinceId1)) {
                                        single.setSelectedState(true);
                                        provinceId1 = data1.get(i).getId();
                                    }

                                    oneLevelList1.add(single);
                                }

                                DialgItemModel all = new DialgItemModel();
                                all.setItemId("");
                                all.setItemText("\u5168\u90e8");
                                oneLevelList1.add(0, all);
                            }
                            // Index 0 is the no-filter entry the reset paths select.
                            oneLevelList1.get(0).setSelectedState(true);
                            if (oneLevelAdapter1 == null) {
                                oneLevelAdapter1 = new SelectPosItemListViewAdapter1(getApplicationContext(), oneLevelList1, true, false);
                            }
                            provinceListView1.setAdapter(oneLevelAdapter1);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
            }
        }
    };


    // 起运港第二级列表
    private Handler getCityListHandler = new Handler() {
        // Handles origin second-level replies.
        @Override
        public void handleMessage(Message msg) {
            // Rebuilds the origin second level from scratch on each reply, replacing twoLevelList
            // and its adapter. An empty list leaves the previous second level in place.
            if (msg.what == 200) {
                String response = String.valueOf(msg.obj);
                try {
                    JSONObject body = new JSONObject(response);
                    JSONObject result = body.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        JSONArray dataArray = result.getJSONArray("list");
                        if (dataArray != null && dataArray.length() > 0) {
                            // Overwrites the shared data list that the province handler also
                            // writes.
                            data = JsonHelper.fromJsonToJava(dataArray, PortModel.class);

                            // A new list, so the earlier second level and its selection are
                            // dropped.
                            twoLevelList = new ArrayList<DialgItemModel>();

                            for (int i = 0; i < data.size(); i++) {
                                DialgItemModel single = new DialgItemModel();
                                single.setItemId(data.get(i).getId());
                                single.setItemText(data.get(i).getName());

                                twoLevelList.add(single);
                            }
                            // The first port is preselected and cityId set to its id, but b_port
                            // changes only when the user taps an entry.
                            twoLevelList.get(0).setSelectedState(true);
                            cityId = twoLevelList.get(0).getItemId();
                            // The flags passed differ from the first-level adapter's (true,
                            // false); their meaning lives in SelectPosItemListViewAdapter1.
                            twoLevelAdapter = new SelectPosItemListViewAdapter1(getApplicationContext(), twoLevelList, false, true);
                            cityListView.setAdapter(twoLevelAdapter);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Hidden on any 200 reply, including parse failures.
                    progressBar2.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
            }
        }
    };

    // 目的港第二级列表
    private Handler getCityListHandler1 = new Handler() {
        // Handles destination second-level replies.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                try {
                    JSONObject body = new JSONObject(data);
                    JSONObject result = body.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        JSONArray dataArray = result.getJSONArray("list");
                        if (dataArray != null && dataArray.length() > 0) {
                            data1 = JsonHelper.fromJsonToJava(dataArray, PortModel.class);

                            // Same rebuild for the destination panel, replacing twoLevelList1 and
                            // its adapter.
                            twoLevelList1 = new ArrayList<DialgItemModel>();

                            for (int i = 0; i < data1.size(); i++) {
                                DialgItemModel single = new DialgItemModel();
                                single.setItemId(data1.get(i).getId());
                                single.setItemText(data1.get(i).getName());

                                // An entry matching the current cityId1 is marked selected before
                                // the first entry is chosen below.
                                if (cityId1 != null && data1.get(i).getId().equalsIgnoreCase(cityId1)) {
                                    single.setSelectedState(true);
                                    cityId1 = data1.get(i).getId();
                                }

                                twoLevelList1.add(single);
                            }
                            // The first entry is then selected and its id stored in cityId1;
                            // e_port changes only when an entry is tapped.
                            twoLevelList1.get(0).setSelectedState(true);
                            cityId1 = twoLevelList1.get(0).getItemId();
                            twoLevelAdapter1 = new SelectPosItemListViewAdapter1(getApplicationContext(), twoLevelList1, false, true);
                            cityListView1.setAdapter(twoLevelAdapter1);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Renders goodData rows for the cargo list. It holds the same list object as goodData, so the
     * reply handler appends to goodData and only notifies. Row clicks and the phone icon read the
     * GoodModel at the row's position.
     */
    public final class ShowRecommandItemViewAdapter extends BaseAdapter {
        /**
         * Same list object as goodData; getCount is its size, so it must not be null.
         */
        List<GoodModel> data;
        LayoutInflater inflater;
        Context context;


        /**
         * The reply handler passes the application context, which is used only for inflating rows.
         */
        public ShowRecommandItemViewAdapter(Context context, List<GoodModel> data) {
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change when the list is replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            // Child views are looked up once per inflated row and cached in a Holder tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_version_cargo_item, null);
                holder = new Holder();
                holder.authImage = (ImageView) convertView.findViewById(R.id.authImage);
                holder.txtGoodName = (TextView) convertView.findViewById(R.id.txtGoodName);
                holder.txtGoodCount = (TextView) convertView.findViewById(R.id.txtGoodCount);
                holder.txtDateFlag = (TextView) convertView.findViewById(R.id.txtDateFlag);
                holder.txtBeginPlace = (TextView) convertView.findViewById(R.id.txtBeginPlace);
                holder.txtEndPlace = (TextView) convertView.findViewById(R.id.txtEndPlace);
                holder.txtOrderState = (TextView) convertView.findViewById(R.id.txtOrderState);
                holder.txtGoodPrice = (TextView) convertView.findViewById(R.id.txtGoodPrice);
                holder.txtGoodUnit = (TextView) convertView.findViewById(R.id.txtGoodUnit);
                holder.txtGoodDate = (TextView) convertView.findViewById(R.id.txtGoodDate);
                holder.txtGoodDateRange = (TextView) convertView.findViewById(R.id.txtGoodDateRange);
                holder.txtOperationState = (TextView) convertView.findViewById(R.id.txtOperationState);
                holder.callGooder = (Button) convertView.findViewById(R.id.callGooder);
                holder.operationLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinearlayout);
                holder.tvShow = (TextView) convertView.findViewById(R.id.tvShow);

                // The operation, bottom and link sections and the state text are hidden when a row
                // is inflated, and nothing in this adapter shows them again.
                holder.operationLinearlayout.setVisibility(View.GONE);
                holder.bottomLinearLayout = (LinearLayout) convertView.findViewById(R.id.bottomLinearLayout);
                holder.operationLinkLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinkLinearlayout);
                holder.operationLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinearlayout);
                holder.txtOperationState.setVisibility(View.GONE);
                holder.phonecall = (ImageView) convertView.findViewById(R.id.phonecall);
                holder.bottomLinearLayout.setVisibility(View.GONE);
                holder.operationLinkLinearlayout.setVisibility(View.GONE);
                holder.operationLinearlayout.setVisibility(View.GONE);
                // The tag carries the Holder to recycled rows, which skip the lookups.
                convertView.setTag(holder);
            } else {
                // A recycled row keeps its earlier Holder, so each field below is overwritten for
                // the new item.
                holder = (Holder) convertView.getTag();
            }

            // final, so the click listeners below use this row's model even after the row view is
            // recycled.
            final GoodModel model = data.get(position);

            // Name and show type are copied as they are.
            holder.txtGoodName.setText(model.getName());

            holder.tvShow.setText(model.getShow_type());

            // A show_weight equal to the fixed label is shown unchanged; any other value gets a
            // unit suffix appended. getShow_weight must not be null here.
            if (model.getShow_weight().equalsIgnoreCase("\u968f\u8239\u88c5")) {
                holder.txtGoodCount.setText(model.getShow_weight());
            } else {
                holder.txtGoodCount.setText(model.getShow_weight() + "\u5428");
            }
            // UnitTool.setLine fills the origin and destination text views from the model.
            UnitTool.setLine(model, holder.txtBeginPlace, holder.txtEndPlace);
            // 设置是否已读状态
            if (model.getIs_see().equals("0")) {
                // is_see chooses the flag: 0 shows show_time in grey, while 1 and 2 show fixed
                // labels in blue and orange. Any other value leaves the text from the row's
                // previous use.
                holder.txtDateFlag.setText(model.getShow_time());
                holder.txtDateFlag.setTextColor(Color.parseColor("#999999"));
            } else if (model.getIs_see().equals("1")) {
                holder.txtDateFlag.setText("\u5df2\u770b\u8fc7");
                holder.txtDateFlag.setTextColor(Color.parseColor("#2dabff"));
            } else if (model.getIs_see().equals("2")) {
                holder.txtDateFlag.setText("\u5df2\u8054\u7cfb");
                holder.txtDateFlag.setTextColor(Color.parseColor("#ffa145"));
            }

            // Opens NeedStowageActivity for this cargo id. For a logged-in user an is_see of 0
            // becomes 1 locally and the list is redrawn, so the row shows the seen label without a
            // reload.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cargo id travels as the cargo_id extra.
                    Intent intent = new Intent(getApplicationContext(), NeedStowageActivity.class);
                    intent.putExtra("cargo_id", model.getId());
                    startActivity(intent);
                    // uid here is the activity field as last loaded, not reread on this tap.
                    if (!StringHelper.IsEmpty(uid)) {
                        if (model.getIs_see().equals("0")) {
                            model.setIs_see("1");
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            // 运价
            if (Double.parseDouble(model.getPrice()) == 0) {
                // getPrice must parse as a double. A value of zero shows a fixed label and hides
                // the unit; otherwise the price gets a suffix and price_unit is shown.
                holder.txtGoodPrice.setText("\u9762\u8bae");
                holder.txtGoodUnit.setVisibility(View.GONE);
            } else {
                holder.txtGoodPrice.setText(model.getPrice() + "\u5143");
                holder.txtGoodUnit.setVisibility(View.VISIBLE);
                holder.txtGoodUnit.setText(model.getPrice_unit());
            }
            // b_time is passed through UnitTool.formatTime with the pattern yyyy-MM-dd.
            holder.txtGoodDate.setText(UnitTool.formatTime(model.getB_time(),
                    "yyyy-MM-dd"));

            // day_num is shown between a prefix symbol and a suffix.
            holder.txtGoodDateRange.setText("\u00b1" + model.getDay_num() + "\u5929");
            // The phone icon is visible on every row.
            holder.phonecall.setVisibility(View.VISIBLE);
            // The phone icon rereads the stored user id on each tap. With an id it finds a mobile
            // number and starts ShowCallInfo; without one it shows the login prompt.
            holder.phonecall.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity-wide uid is updated, so later code, including ShowCallInfo's
                    // reply handler, sees this value.
                    uid = new LocalData().GetStringData(context, "id");
                    UserInfoDatabase uDB = new UserInfoDatabase(context);
                    // userInfoModel is loaded before the login check and stays in the field for
                    // later use.
                    userInfoModel = uDB.Get(uid);
                    if (!StringHelper.IsEmpty(uid)) {
                        JSONObject jsonObject = null;
                        try {
                            String mobile = model.getA_cargo_owner_mobile();
                            // a_cargo_owner_mobile is used first. When it is empty, the mobile
                            // field of the user JSON is used instead.
                            if (StringUtil.isEmpty(mobile)) {
                                // If user is not a JSONObject and there is no owner mobile, the
                                // tap does nothing: no dialog and no toast.
                                if (!(model.getUser() instanceof JSONObject)) {
                                    return;
                                }
                                jsonObject = (JSONObject) model.getUser();
                                mobile = jsonObject.getString("mobile");
                            }
                            // mPosition is stored before the permission request, so the later dial
                            // click knows which row to mark as contacted.
                            mPosition = position;
                            // A new ShowCallInfo is created per tap, so its fields describe only
                            // this call attempt.
                            new ShowCallInfo().showInfo(HighQualityGoodActivity.this, mobile, getAccessToken(), AppLogEvent.CARGOPHONE, model.getId());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Anonymous users get the login prompt instead of a number.
                        showInfo(HighQualityGoodActivity.this);
                    }
                }
            });
            // The certified badge shows only when the user JSON has review equal to 2. A null or
            // non-JSON user, or a missing review field, hides it.
            try {
                Object userObject = model.getUser();
                if (userObject != null && userObject instanceof JSONObject) {
                    String review = ((JSONObject) userObject).getString("review");
                    // review is compared as text, so the string 2 is needed.
                    if (review.equalsIgnoreCase("2")) {
                        holder.authImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.authImage.setVisibility(View.GONE);
                    }
                } else {
                    holder.authImage.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                holder.authImage.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Views of one cargo row, cached per inflated view.
         */
        private class Holder {
            ImageView authImage;
            TextView txtGoodName;
            TextView txtGoodCount;
            TextView txtDateFlag;
            TextView txtBeginPlace;
            TextView txtEndPlace;
            TextView txtOrderState;
            TextView txtGoodPrice;
            TextView txtGoodUnit;
            TextView txtGoodDate;
            TextView txtGoodDateRange;
            TextView txtOperationState;

            ImageView phonecall;
            LinearLayout operationLinearlayout;
            LinearLayout bottomLinearLayout;
            LinearLayout operationLinkLinearlayout;
            Button callGooder;
            TextView tvShow;
        }

    }

    /**
     * Login prompt for callers with no stored user id. The dialog comes from
     * BaseDialogManager.getInstance for the given context.
     */
    public void showInfo(final Context mcontent) {

        // 建立提示框
        BaseDialog dialog = BaseDialogManager.getInstance(mcontent);
        // The message and button labels are fixed text.
        dialog.setMessage("\u8bf7\u767b\u5f55\u540e\u62e8\u6253\u7535\u8bdd\uff01");
        dialog.setPositiveButton("\u767b\u5f55",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens LoginActivity with need_login set to true and
                        // then dismisses; the negative one only dismisses.
                        Intent intent = new Intent(mcontent, LoginActivity.class);
                        intent.putExtra("need_login", true);
                        mcontent.startActivity(intent);
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The dialog is shown at once; this method returns before the user answers.
        dialog.show();
    }


    /**
     * 货源联系电话提示类
     */
    public class ShowCallInfo {
        /**
         * Id returned by the call-log write. It becomes log_id when a feedback reason is
         * submitted. It is set before builder runs, since builder is reached only through the
         * reply chain that stores it.
         */
        private String toolId;
        /**
         * Context and number saved by showInfo for the handlers, which run later when replies
         * arrive.
         */
        private Context mContent;
        private String mMobile;
        private Dialog mDialog;
        private AppLogEvent mAppLogEvent;
        /**
         * Cargo id and token kept for the call log and the feedback update.
         */
        private String mOjectId, mAccess_token;

        /**
         * Stores the call details and asks the server whether this user may call the number. The
         * reply goes to appForTelHandler, which decides between the dial confirmation and the
         * upgrade prompt.
         */
        public void showInfo(final Context mContent, final String mMobile, String mAccess_token, AppLogEvent mAppLogEvent, String mOjectId) {
            this.mContent = mContent;
            this.mAccess_token = mAccess_token;
            this.mMobile = mMobile;
            this.mAppLogEvent = mAppLogEvent;
            this.mOjectId = mOjectId;
            // Only the access token is sent; the cargo id is used later, for the log.
            List<String> params = new ArrayList<>();
            params.add("access_token:" + mAccess_token);
            // LogClass with ApplyForTelMethod is the permission check.
            ThreadPoolUtils.execute(new HttpPostThread(appForTelHandler, APIAdress.LogClass, APIAdress.ApplyForTelMethod, params));
        }

        /**
         * Handles the permission reply. Non-200 replies are ignored here without a message.
         */
        private Handler appForTelHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only a 200 reply is parsed; super.handleMessage runs in every case.
                if (msg.what == 200) {
                    String data = String.valueOf(msg.obj);
                    try {
                        JSONObject body = new JSONObject(data);
                        JSONObject result = body.getJSONObject("result");
                        boolean status = result.getBoolean("status");
                        // Status true allows the call and shows a confirm dialog with a masked
                        // number. Status false shows the server's msg with a button that leads to
                        // membership or verification.
                        if (status) {
                            // 建立提示框
                            BaseDialog dialog = BaseDialogManager.getInstance(mContent);
                            // Keeps the first four characters and those from index 8 on, masking
                            // the middle. Example: 01234567890 shows as 0123****890. A number
                            // shorter than eight characters makes substring throw, and the generic
                            // catch then shows a toast.
                            dialog.setMessage("\u62e8\u6253\u7535\u8bdd" + mMobile.substring(0, 4) + "****" + mMobile.substring(8) + "\u5417?");
                            dialog.setPositiveButton("\u62e8\u6253",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Writes the call log with the event's ordinal and
                                            // passes savePhoneInfoHandler for its reply, then
                                            // opens the dialer with the number filled in;
                                            // ACTION_DIAL does not place the call itself.
                                            UnitTool.writeToLog(mContent, mAccess_token, mOjectId, mAppLogEvent.ordinal(), savePhoneInfoHandler);
                                            // The tel URI carries the full, unmasked number.
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMobile));
                                            mContent.startActivity(intent);
                                            dialog.dismiss();

                                            // Marks the row at mPosition as contacted (2) and
                                            // redraws. An index beyond the current goodData
                                            // matches no row.
                                            for (int i = 0; i < goodData.size(); i++) {
                                                if (i == mPosition) {
                                                    goodData.get(i).setIs_see("2");
                                                }
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                            // Cancel only dismisses; no log is written.
                            dialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        } else {
                            // 建立提示框
                            BaseDialog dialog = BaseDialogManager.getInstance(mContent);
                            // The server's msg explains why the call is refused.
                            dialog.setMessage(result.getString("msg"));
                            // uid is the activity field reloaded by the phone icon tap, so it
                            // names the user who tapped.
                            UserInfoDatabase uDB = new UserInfoDatabase(HighQualityGoodActivity.this);
                            final UserInfoModel userInfoModel = uDB.Get(uid);
                            // u_review 2 leads to the membership screen; any other value leads to
                            // verification. The same value picks both the label and the action.
                            dialog.setPositiveButton(("2".equals(userInfoModel.getU_review()) ? "\u5f00\u901a\u4f1a\u5458" : "\u53bb\u8ba4\u8bc1"),
                                    new DialogInterface.OnClickListener() {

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
                            dialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        // JSON errors and other errors get different toasts.
                        Toast.makeText(mContent, "\u7f51\u7edc\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mContent, "\u6570\u636e\u89e3\u6790\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
                    }
                }
                // super.handleMessage runs whether or not parsing succeeded.
                super.handleMessage(msg);
            }
        };

        /**
         * Receives the call-log write reply. Status true stores the returned id in toolId and
         * requests the feedback reasons for the same event ordinal; status false is only logged.
         */
        Handler savePhoneInfoHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String data = String.valueOf(msg.obj);
                    try {
                        JSONObject body = new JSONObject(data);
                        JSONObject result = body.getJSONObject("result");
                        boolean status = result.getBoolean("status");
                        if (status) {
                            // toolId must be set before builder's list can submit a remark, and
                            // this order guarantees it.
                            toolId = result.getString("id");
                            List<String> params = new ArrayList<>();
                            // Reasons are requested per event, using the ordinal of the event
                            // passed to showInfo.
                            params.add("event:" + mAppLogEvent.ordinal());
                            ThreadPoolUtils.execute(new HttpPostThread(getAppLogRemarkHandler, APIAdress.LogClass, APIAdress.GetAppLogRemarkMethod, params));
                        } else {
                            // A failed log write ends the chain; no feedback dialog appears.
                            Log.d("SaveData", "Fail");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                super.handleMessage(msg);
            }
        };

        /**
         * Handles the reasons reply. Reasons arrive under data, not list, and only an array opens
         * the dialog.
         */
        private Handler getAppLogRemarkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String data = String.valueOf(msg.obj);
                    try {
                        JSONObject body = new JSONObject(data);
                        JSONObject result = body.getJSONObject("result");
                        boolean status = result.getBoolean("status");
                        if (status) {
                            // A non-array data value is ignored without a message.
                            Object listObject = result.get("data");
                            if (listObject instanceof JSONArray) {
                                List<AppLogRemarkModel> remarks = JsonHelper.fromJsonToJava((JSONArray) listObject, AppLogRemarkModel.class);
                                // Runs on the handler's thread, which is the one the activity was
                                // built on, so creating the dialog here is allowed.
                                builder(remarks);
                            }
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mContent, "\u7f51\u7edc\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mContent, "\u6570\u636e\u89e3\u6790\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
                    }
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Shows a custom dialog listing the reasons. Tapping a reason posts its remark with toolId
         * as log_id, and the dialog stays open until updateAppLogRemarkHandler sees status true.
         */
        public void builder(final List<AppLogRemarkModel> data) {
            // The inflater comes from mContent, the same context the dialog is built on.
            LayoutInflater inflater = (LayoutInflater) mContent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 建立Dialog并设置它的样式
            mDialog = new Dialog(mContent, R.style.Dialog);
            // 点击对话框外部不可取消
            mDialog.setCanceledOnTouchOutside(false);
            // 加载布局
            View view = inflater.inflate(R.layout.phone_feedback_dialog, null);
            // The reason list and close image come from the inflated feedback layout.
            ListView reasonListView = (ListView) view.findViewById(R.id.reasonListView);
            ImageView closeImage = (ImageView) view.findViewById(R.id.closeImage);
            // The close image is the manual way out, since outside touches do not cancel the
            // dialog.
            closeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            // Rows show each remark's text; selection is not tracked.
            reasonListView.setAdapter(new DialgListViewAdapter(mContent, data));

            // Each tap sends a request, so several taps submit several remarks until one succeeds
            // and closes the dialog.
            reasonListView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The remark text is sent as it is, as the remark value.
                    String remark = data.get(position).getRemark();
                    List<String> params = new ArrayList<String>();
                    params.add("access_token:" + mAccess_token);
                    // toolId links the remark to the call log written by the dial click.
                    params.add("log_id:" + toolId);
                    params.add("remark:" + remark);
                    ThreadPoolUtils.execute(new HttpPostThread(updateAppLogRemarkHandler, APIAdress.LogClass, APIAdress.UpdateAppLogRemarkMethod, params));
                }
            });

            // mDialog holds the dialog so the close image and the update handler can dismiss it.
            mDialog.setContentView(view);
            mDialog.show();
        }

        /**
         * Status true shows a success toast and closes the feedback dialog. Status false leaves it
         * open, so another reason can be chosen.
         */
        private Handler updateAppLogRemarkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String data = String.valueOf(msg.obj);
                    try {
                        JSONObject body = new JSONObject(data);
                        JSONObject result = body.getJSONObject("result");
                        boolean status = result.getBoolean("status");
                        // The toast uses mContent, the context given to showInfo.
                        if (status) {
                            Toast.makeText(mContent, "\u63d0\u4ea4\u6210\u529f\uff01", Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mContent, "\u7f51\u7edc\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mContent, "\u6570\u636e\u89e3\u6790\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
                    }
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Adapter over the remark texts for the feedback dialog. Each row gets the same unselected
         * radio background, and no selection state is kept.
         */
        public final class DialgListViewAdapter extends BaseAdapter {
            List<AppLogRemarkModel> data;
            LayoutInflater inflater;
            Context context;

            public DialgListViewAdapter(Context context, List<AppLogRemarkModel> data) {
                this.data = data;
                this.context = context;
                this.inflater = LayoutInflater.from(this.context);
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled through a Holder tag, as in the cargo adapter.
                Holder holder;
                if (convertView == null) {
                    holder = new Holder();
                    convertView = inflater.inflate(R.layout.phone_feedback_item, null);
                    holder.txtReason = (TextView) convertView.findViewById(R.id.txtReason);
                    holder.txtSelect = (TextView) convertView.findViewById(R.id.txtSelect);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }

                AppLogRemarkModel singleData = data.get(position);
                holder.txtReason.setText(singleData.getRemark());
                // The background is reset on each bind, so a recycled row shows the same
                // unselected look.
                holder.txtSelect.setBackgroundResource(R.drawable.like_radio_btn_normal_style);
                return convertView;
            }

            /**
             * Views of one reason row.
             */
            private class Holder {
                TextView txtReason;
                TextView txtSelect;
            }
        }
    }
}
