/*
 * Builds the fueling home screen as a support Fragment whose content depends on the stored
 * is_identity role. Individual customers get a banner and a paged station list, and role 1 gets a
 * paged station list under a header of shortcuts. Roles 2 and 3 get a three-tab ViewPager of child
 * fragments plus a notice ticker, and role 4 gets an order list filtered through a popup.
 * onCreateView binds views and wires the lists and headers, and onResume picks the layout and
 * sends the role's first request through ThreadPoolUtils as an HttpPostThread. Each request
 * reports back to one of the Handler fields, which parse the result/status/data JSON and then
 * rebuild or extend an adapter. Shared fields such as pageSK, pageJG, skData, jgData, kpyData and
 * type carry paging and filter state from the request sites to those handlers.
 */
package com.example.haoyunhl.controller.newframework.modules;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.Adapter.AppFragmentPageAdapter;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.accountmanager.MyCustomerActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.accountmanager.fragment.OrderLeftMFragment;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.accountmanager.fragment.OrderMindMFragment;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.accountmanager.fragment.OrderRightMFragment;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.dispatch.OrderLeftDFragment;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.dispatch.OrderMindDFragment;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.dispatch.OrderRightDFragment;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.drawer.DetailActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.drawer.ScanActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.drawer.ScanOrderDetailActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.drawer.UploadDocumentActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers.BannerDetailActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers.GasStationDetailActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers.MyOilOrderActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers.MyVoucherActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.CouponActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.CreatAddOilMsgActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.CustomerOrderActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.FundPoolActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.MyOilOrderJGActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.SettlementPriceActivity;
import com.example.haoyunhl.controller.newframework.modules.vipcenter.VipCenterActivity;
import com.example.haoyunhl.model.OilOrderInfo;
import com.example.haoyunhl.model.OilStationModel;
import com.example.haoyunhl.myview.VerticalTextview;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.example.haoyunhl.utils.PermissionUtils;
import com.example.haoyunhl.utils.SmartPopupWindow;
import com.example.haoyunhl.utils.StringHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;
import com.mobile.develop.framework.receiver.NetWorkChangeReceiver;
import com.mobile.develop.framework.utils.NetworkUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetworkChangeInterface so that doNetworkChange can reload the current role's first
 * page when connectivity comes back. The registration happens in onCreateView.
 */
@SuppressLint("NewApi")
public class AddOilNewFragment extends Fragment implements NetWorkChangeReceiver.NetworkChangeInterface {

    /**
     * These five fields are injected by ButterKnife and then reassigned in initViewHead to the
     * widgets inside the lvSK header view. The header copies are therefore the ones that
     * initBanner, dos and the shortcut listeners actually drive.
     */
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.llClinicalResearch)
    LinearLayout llClinicalResearch;
    @BindView(R.id.llRehabilitationProgramme)
    LinearLayout llRehabilitationProgramme;
    @BindView(R.id.llReservationService)
    LinearLayout llReservationService;
    @BindView(R.id.llVIP)
    LinearLayout llVIP;
    /**
     * Rotating notice line filled by ggHandler for roles 2 and 3. Its window token is also used in
     * onViewClicked to hide the soft keyboard.
     */
    @BindView(R.id.tvGG)
    VerticalTextview tvGG;
    @BindView(R.id.llGG)
    LinearLayout llGG;
    /**
     * Station list for individual customers and station list for role 1. onResume shows at most
     * one of them, depending on mySF.
     */
    @BindView(R.id.lvSK)
    PullToRefreshListView lvSK;
    @BindView(R.id.lvJG)
    PullToRefreshListView lvJG;
    /**
     * Order list for role 4. getKpyListHandler fills it, and refesh allows it to refresh only by
     * pulling from the top.
     */
    PullToRefreshListView lvKPY;

    /**
     * Seeded in onCreateView and kept current by doNetworkChange. onResume sends no request while
     * it is false, and taps on an individual customer's station row only show a toast.
     */
    private boolean networkIsAvailable;
    /**
     * Header views that onCreateView inflates and adds to the two inner ListViews. initViewHead
     * looks up the header widgets inside them, so they must exist before it runs.
     */
    View view1, view2;
    ListView listViewSK, listViewJG;
    /**
     * A null list means the next successful reply starts a fresh list and adapter. A non-null list
     * means the reply is another page to append. Every first-page request sets the list to null
     * first.
     */
    private List<OilStationModel> skData, jgData;
    /**
     * Each adapter keeps a reference to the same list object as the matching data field. A handler
     * can therefore append to skData or jgData and call notifyDataSetChanged without building a
     * new adapter.
     */
    private MyAdapterSK adapterSK;
    private MyAdapter adapter;
    private MyAdapterKPY adapterKPY;
    private Context context;
    private AsynImageLoader imageLoader = null;
    /**
     * Page numbers start at 1. A pull-up increments the page before sending, and a failed or empty
     * later-page reply decrements it again, so the next pull-up asks for the same page.
     */
    private int pageSK = 1, pageJG = 1;
    /**
     * Search boxes whose text is sent as "search" or "shipname". etSearch and etSearchJg are
     * looked up inside the two header views rather than bound by ButterKnife.
     */
    EditText etSearch, etSearchJg, etSearchKPY;
    LinearLayout llJgOrder, llJgSetV, llJgZJC, llJgJs, llMind, llLeft, llRight,llType, ll;
    RelativeLayout llJgSkOrder, rlKPY, rlManage;
    ViewPager viewPageManage, viewPageDD;
    AppFragmentPageAdapter appFragmentPageAdapterM, appFragmentPageAdapterD;
    ProgressBar loadProcessBar;
    TextView tvNum, tvLeft, tvMind, tvRight, tvMine,tvType;
    View viewLeft, viewMind, viewRight;
    /**
     * A new SmartPopupWindow is built on every llType click. The filter choices dismiss whichever
     * one was built last.
     */
    SmartPopupWindow popupWindow;
    /**
     * Inflated once in onCreateView and reused as the content of every popup. Its three labels
     * keep the click listeners set there.
     */
    private View mPopupContentView;
    private TextView tvAll,tvHad,tvNo;
    ImageView i;
    LinearLayout llScan;
    /**
     * Replaced wholesale by getKpyListHandler on every successful reply. The order list has no
     * paging.
     */
    private List<OilOrderInfo> kpyData;

    Unbinder unbinder;
    /**
     * mImages, urls, types and ids are parallel lists. Banner item i uses index i in all four, so
     * they are always cleared together and filled together.
     */
    private List<String> mImages = new ArrayList<>();
    /**
     * siteid is overwritten for every banner item whose type is "1", so after a reply it holds the
     * site_id of the last such item.
     */
    private String uid, siteid;
    String organid;
    /**
     * Copy of is_identity read in onResume. It selects the layout, the requests, and which pager a
     * tab click moves. It is "" until the first onResume.
     */
    private String mySF = "", clickTab;
    /**
     * Filter sent as "type" with the order-list request. The popup sets it to "all", "1" or "2",
     * and a keyboard search resets it to "all". onResume and pull-down reuse the last value.
     */
    private String type="all";
    /**
     * Recreated in onResume so that notices from ggHandler do not pile up across visits.
     */
    ArrayList<String> titleList = new ArrayList<>();
    /**
     * Final references that are only cleared and refilled, never reassigned. This lets the banner
     * click listener keep reading them by index.
     */
    final ArrayList<String> urls = new ArrayList<>();
    final ArrayList<String> types = new ArrayList<>();
    final ArrayList<String> ids = new ArrayList<>();
    /**
     * Selected tab index, 0 to 2, for each pager. These are fragment fields, so they outlive a
     * destroyed view, and initManage or initDispatch use them to restore the selection.
     */
    private int whichM = 0, whichD = 0;
    /**
     * Make the pager adapter and page listener get created once per view. onDestroyView sets both
     * back to true so the next inflated pager is set up again.
     */
    private boolean isFirstM = true, isFirstD = true;
    /**
     * Camera and storage permissions that must all be granted before the scan screen opens.
     */
    String[] permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Child pages for the role 2 pager and the role 3 pager, three each, in left, middle, right
     * order to match the tab strip.
     */
    private List<Fragment> fragmentListM, fragmentListD;


    /**
     * Matched in onActivityResult to recognise the reply from ScanActivity.
     */
    public static final int REQUEST_CODE_SCAN = 1;
    /**
     * Matched in onRequestPermissionsResult to recognise the reply to the scan permission request.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    // is_identity: 1 机构 2 客户经理 3 调度 4 开票员, 其余为散客

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order here matters. The ButterKnife bind must come before refesh and the header
        // setup, because both touch bound lists. The header views must be added to the lists
        // before initViewHead looks up widgets inside them.
        View view = inflater.inflate(R.layout.fragment_add_oil_new, container, false);
        Log.e("lifecycle====", "onCreateView");
        context = getActivity();
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
        // Snapshot of connectivity at creation time. onResume relies on it to decide whether to
        // send any request.
        networkIsAvailable = NetworkUtils.isNetworkAvailable(context);

        // Registers this fragment so that connectivity changes reach doNetworkChange.
        NetWorkChangeReceiver.setNetworkChangeInterface(this);
        uid = new LocalData().GetStringData(getActivity(), "id");
        // Sets up the loading labels and pull listeners on the three pull-to-refresh lists before
        // they get any data.
        refesh();

        listViewSK = lvSK.getRefreshableView();
        view1 = inflater.inflate(R.layout.head_view_sk, null, false);
        // addHeaderView makes the header the first row of the inner ListView, so it scrolls
        // together with the station rows.
        listViewSK.addHeaderView(view1);

        listViewJG = lvJG.getRefreshableView();
        view2 = inflater.inflate(R.layout.head_view_jg, null, false);
        listViewJG.addHeaderView(view2);
        initViewHead();

        // The popup's filter labels are wired here once. Each llType click then only needs to wrap
        // this view in a new window.
        mPopupContentView = getLayoutInflater()
                .inflate(R.layout.popup_kpy_type, null);

        tvAll = (TextView) mPopupContentView.findViewById(R.id.tvAll);
        tvHad = (TextView) mPopupContentView.findViewById(R.id.tvHad);
        tvNo = (TextView) mPopupContentView.findViewById(R.id.tvNo);
        // Each of the three filter choices rereads identity_id, sets type and the tvType label,
        // and clears kpyData. It then dismisses the popup and requests the order list with a fresh
        // access token and the current ship-name text. lng and lat are sent with empty values.
        tvAll.setOnClickListener(v -> {
            tvType.setText("全部订单");
            organid = new LocalData().GetStringData(getActivity(), "identity_id");
            type = "all";
            ArrayList<String> params = new ArrayList<String>();
            params.add("siteid:" + organid);
            params.add("access_token:" + getAccessToken());
            params.add("shipname:" + etSearchKPY.getText().toString());
            params.add("lng:");
            params.add("lat:");
            params.add("type:" + type);
            kpyData = null;
            popupWindow.dismiss();
            ThreadPoolUtils.execute(new HttpPostThread(getKpyListHandler, APIAdress.Drawer, APIAdress.Drawer_OrderList, params));
        });
        // Same request as the "all" choice, with type "1".
        tvHad.setOnClickListener(v -> {
            organid = new LocalData().GetStringData(getActivity(), "identity_id");
            tvType.setText("已加油");
            type = "1";
            ArrayList<String> params = new ArrayList<String>();
            params.add("siteid:" + organid);
            params.add("access_token:" + getAccessToken());
            params.add("shipname:" + etSearchKPY.getText().toString());
            params.add("lng:");
            params.add("lat:");
            params.add("type:" + type);
            kpyData = null;
            popupWindow.dismiss();
            ThreadPoolUtils.execute(new HttpPostThread(getKpyListHandler, APIAdress.Drawer, APIAdress.Drawer_OrderList, params));
        });
        // Same request as the "all" choice, with type "2".
        tvNo.setOnClickListener(v -> {
            organid = new LocalData().GetStringData(getActivity(), "identity_id");
            tvType.setText("未加油");
            type = "2";
            ArrayList<String> params = new ArrayList<String>();
            params.add("siteid:" + organid);
            params.add("access_token:" + getAccessToken());
            params.add("shipname:" + etSearchKPY.getText().toString());
            params.add("lng:");
            params.add("lat:");
            params.add("type:" + type);
            kpyData = null;
            popupWindow.dismiss();
            ThreadPoolUtils.execute(new HttpPostThread(getKpyListHandler, APIAdress.Drawer, APIAdress.Drawer_OrderList, params));
        });
        // A keyboard search on the order list sets type back to "all" and sends the ship-name
        // text. It hides the keyboard before posting.
        etSearchKPY.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                organid = new LocalData().GetStringData(getActivity(), "identity_id");
                type = "all";
                ArrayList<String> params = new ArrayList<String>();
                params.add("siteid:" + organid);
                params.add("access_token:" + getAccessToken());
                params.add("shipname:" + etSearchKPY.getText().toString());
                params.add("lng:");
                params.add("lat:");
                params.add("type:" + type);
                kpyData = null;
                // peekDecorView returns null until the window has a decor view. The keyboard is
                // only hidden once a window exists to hide it from.
                if (getActivity().getWindow().peekDecorView() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearchKPY.getWindowToken(), 0);  //强制隐藏键盘
                }
                ThreadPoolUtils.execute(new HttpPostThread(getKpyListHandler, APIAdress.Drawer, APIAdress.Drawer_OrderList, params));
                // Returning false leaves the editor action to the default handling after the
                // request has been sent.
                return false;
            }
            return false;
        });




        return view;
    }

    /**
     * Runs on every return to the fragment. It rereads the user id, identity_id and is_identity
     * from LocalData, shows the matching section, and then requests the first page or the notices
     * for that role.
     */
    @Override
    public void onResume() {
        Log.e("lifecycle====", "onResume");
        Log.e("onResume", "AddOilNewFragment");
        // A fresh list each visit, because ggHandler only appends to titleList.
        titleList = new ArrayList<String>();
        uid = new LocalData().GetStringData(getActivity(), "id");
        organid = new LocalData().GetStringData(getActivity(), "identity_id");
        mySF = new LocalData().GetStringData(getContext(), "is_identity");
        Log.e("onResume --- sf", mySF);
        // An empty value, the text "null", and "0" all count as an individual customer. A value
        // that matches none of these and none of 1 to 4 takes no branch and leaves visibility as
        // it was.
        if (mySF == null || mySF.equals("") || mySF.equals("null") || mySF.equals("0")) {
            initBanner();
            lvSK.setVisibility(View.VISIBLE);
            lvJG.setVisibility(View.GONE);
            rlManage.setVisibility(View.GONE);
            rlKPY.setVisibility(View.GONE);
        } else {
            if (mySF.equals("1")) {
                lvJG.setVisibility(View.VISIBLE);
                lvSK.setVisibility(View.GONE);
                rlManage.setVisibility(View.GONE);
                rlKPY.setVisibility(View.GONE);
            } else if (mySF.equals("2")) {
                lvSK.setVisibility(View.GONE);
                lvJG.setVisibility(View.GONE);
                // initManage runs before the container is shown, so the pager has its adapter and
                // the tab strip has its highlight when it appears.
                initManage();
                rlManage.setVisibility(View.VISIBLE);
                rlKPY.setVisibility(View.GONE);
                viewPageManage.setVisibility(View.VISIBLE);
                viewPageDD.setVisibility(View.GONE);
            } else if (mySF.equals("3")) {
                lvSK.setVisibility(View.GONE);
                lvJG.setVisibility(View.GONE);
                // Roles 2 and 3 share rlManage and its tab strip and differ only in which pager is
                // visible.
                initDispatch();
                rlManage.setVisibility(View.VISIBLE);
                rlKPY.setVisibility(View.GONE);
                viewPageDD.setVisibility(View.VISIBLE);
                viewPageManage.setVisibility(View.GONE);
            } else if (mySF.equals("4")) {
                lvSK.setVisibility(View.GONE);
                lvJG.setVisibility(View.GONE);
                rlKPY.setVisibility(View.VISIBLE);
                rlManage.setVisibility(View.GONE);
            }
        }

        // Offline, the fragment only hides the progress bar. doNetworkChange reloads once
        // connectivity returns.
        if (!networkIsAvailable) {
            loadProcessBar.setVisibility(View.GONE);
        } else {
            if (mySF == null || mySF.equals("") || mySF.equals("null") || mySF.equals("0")) {
                Log.e("身份===", "散客");
                // The four parallel banner lists are cleared before the request so that the
                // reply's indices line up again from 0.
                mImages.clear();
                types.clear();
                urls.clear();
                ids.clear();
                ThreadPoolUtils.execute(new HttpPostThread(getBannerListHandler, APIAdress.OIL, APIAdress.OIL_BANNER, null));
                ArrayList<String> params = new ArrayList<String>();
                // Resetting the page to 1 and skData to null makes getStationListNewHandler build
                // a new adapter instead of appending to the old list.
                pageSK = 1;
                params.add("page:1");
                params.add("search:" + etSearch.getText().toString());
                skData=null;
                ThreadPoolUtils.execute(new HttpPostThread(getStationListNewHandler, APIAdress.OIL, APIAdress.OIL_SITE_LIST, params));
            } else if (mySF.equals("1")) {
                Log.e("身份===", "机构");
                ArrayList<String> params = new ArrayList<String>();
                pageJG = 1;
                params.add("page:1");
                params.add("organid:" + organid);
                params.add("search:" + etSearchJg.getText().toString());
                jgData=null;
                ThreadPoolUtils.execute(new HttpPostThread(getStationListJGHandler, APIAdress.Mechanism, APIAdress.Mechanism_OrganList, params));
            } else if (mySF.equals("2")) {
                Log.e("身份===", "客户经理");
                ArrayList<String> params = new ArrayList<String>();
                // Roles 2 and 3 only fetch notices here. The content of their tabs comes from the
                // child fragments.
                ThreadPoolUtils.execute(new HttpPostThread(ggHandler, APIAdress.Drawer, APIAdress.Drawer_Notice, params));
            } else if (mySF.equals("3")) {
                Log.e("身份===", "调度");
                ArrayList<String> params = new ArrayList<String>();
                ThreadPoolUtils.execute(new HttpPostThread(ggHandler, APIAdress.Drawer, APIAdress.Drawer_Notice, params));
            } else if (mySF.equals("4")) {
                // The search text is cleared before the params are built, so shipname goes out
                // empty. type keeps the last popup choice.
                etSearchKPY.setText("");
                Log.e("身份===", "开票员");
                ArrayList<String> params = new ArrayList<String>();
                params.add("siteid:" + organid);
                params.add("access_token:" + getAccessToken());
                params.add("shipname:" + etSearchKPY.getText().toString());
                params.add("lng:");
                params.add("lat:");
                params.add("type:" + type);
                kpyData = null;
                ThreadPoolUtils.execute(new HttpPostThread(getKpyListHandler, APIAdress.Drawer, APIAdress.Drawer_OrderList, params));
            }
        }
        // super.onResume runs after the role-specific loading.
        super.onResume();
    }


    /**
     * Acts only when connectivity comes back, and only for the individual-customer role and roles
     * 1 and 4. Here only a null or empty mySF counts as an individual customer. A value of "null"
     * or "0" falls into the else branch and matches neither 1 nor 4, so nothing is reloaded.
     */
    @Override
    public void doNetworkChange() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            networkIsAvailable = false;
        } else {
            networkIsAvailable = true;
            // Same first-page reload as in onResume: clear the banner lists, request banners, then
            // request station page 1 with a null list.
            if (mySF == null || mySF.equals("")) {
                mImages.clear();
                types.clear();
                urls.clear();
                ids.clear();
                ThreadPoolUtils.execute(new HttpPostThread(getBannerListHandler, APIAdress.OIL, APIAdress.OIL_BANNER, null));
                ArrayList<String> params = new ArrayList<String>();
                pageSK = 1;
                params.add("page:1");
                params.add("search:" + etSearch.getText().toString());
                skData=null;
                ThreadPoolUtils.execute(new HttpPostThread(getStationListNewHandler, APIAdress.OIL, APIAdress.OIL_SITE_LIST, params));
            } else {
                if (mySF.equals("1")) {
                    pageJG = 1;
                    ArrayList<String> params = new ArrayList<String>();
                    params.add("page:1");
                    params.add("organid:" + organid);
                    params.add("search:" + etSearchJg.getText().toString());
                    jgData=null;
                    ThreadPoolUtils.execute(new HttpPostThread(getStationListJGHandler, APIAdress.Mechanism, APIAdress.Mechanism_OrganList, params));
                } else if (mySF.equals("4")) {
                    ArrayList<String> params = new ArrayList<String>();
                    params.add("siteid:" + organid);
                    params.add("access_token:" + getAccessToken());
                    params.add("shipname:" + etSearchKPY.getText().toString());
                    params.add("lng:");
                    params.add("lat:");
                    params.add("type:" + type);
                    kpyData = null;
                    ThreadPoolUtils.execute(new HttpPostThread(getKpyListHandler, APIAdress.Drawer, APIAdress.Drawer_OrderList, params));
                }
            }

        }

    }

    @Override
    public void onDestroyView() {
        //view被销毁时销毁Binding
        Log.e("lifecycle====", "onDestroyView");
        // The flags are reset so that the next onCreateView, which has a new ViewPager, gets its
        // adapter and listener again.
        super.onDestroyView();
        isFirstM = true;
        isFirstD = true;
        // unbind clears the ButterKnife-bound fields. That is why the late handler callbacks check
        // lvJG and lvSK for null.
        unbinder.unbind();
    }


    /**
     * Restores the saved role 2 tab and paints the shared tab strip: the selected tab shows its
     * indicator and an oilBlue label, and the others show a hidden indicator and the "three"
     * colour. The first call for each view also creates the pager's three child fragments and a
     * listener that keeps whichM in step with swipes.
     */
    private void initManage() {
        // smoothScroll false moves straight to the saved page without animating through the pages
        // in between.
        viewPageManage.setCurrentItem(whichM, false);
        if (whichM == 0) {
            viewLeft.setVisibility(View.VISIBLE);
            viewMind.setVisibility(View.INVISIBLE);
            viewRight.setVisibility(View.INVISIBLE);
            tvLeft.setTextColor(getResources().getColor(R.color.oilBlue));
            tvMind.setTextColor(getResources().getColor(R.color.three));
            tvRight.setTextColor(getResources().getColor(R.color.three));
        } else if (whichM == 1) {
            viewLeft.setVisibility(View.INVISIBLE);
            viewMind.setVisibility(View.VISIBLE);
            viewRight.setVisibility(View.INVISIBLE);
            tvLeft.setTextColor(getResources().getColor(R.color.three));
            tvMind.setTextColor(getResources().getColor(R.color.oilBlue));
            tvRight.setTextColor(getResources().getColor(R.color.three));
        } else if (whichM == 2) {
            viewLeft.setVisibility(View.INVISIBLE);
            viewMind.setVisibility(View.INVISIBLE);
            viewRight.setVisibility(View.VISIBLE);
            tvLeft.setTextColor(getResources().getColor(R.color.three));
            tvMind.setTextColor(getResources().getColor(R.color.three));
            tvRight.setTextColor(getResources().getColor(R.color.oilBlue));
        }

        if (isFirstM) {
            isFirstM = false;

            // New child fragment instances for each view. They are paired with
            // getChildFragmentManager so they live inside this fragment.
            fragmentListM = new ArrayList<>();
            fragmentListM.add(new OrderLeftMFragment());
            fragmentListM.add(new OrderMindMFragment());
            fragmentListM.add(new OrderRightMFragment());


            appFragmentPageAdapterM = new AppFragmentPageAdapter(getChildFragmentManager(), fragmentListM);
            viewPageManage.setAdapter(appFragmentPageAdapterM);
            // Keeps whichM and the tab strip in step with swipes. For example, swiping to page 2
            // sets whichM to 2, shows viewRight, and colours tvRight oilBlue.
            viewPageManage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Log.e("whichM===", whichM + "\t" + position);

                    switch (position) {
                        case 0:
                            whichM = 0;
                            viewLeft.setVisibility(View.VISIBLE);
                            viewMind.setVisibility(View.INVISIBLE);
                            viewRight.setVisibility(View.INVISIBLE);
                            tvLeft.setTextColor(getResources().getColor(R.color.oilBlue));
                            tvMind.setTextColor(getResources().getColor(R.color.three));
                            tvRight.setTextColor(getResources().getColor(R.color.three));
                            // The page is already current here, so this call only reasserts the
                            // position.
                            viewPageManage.setCurrentItem(0, false);
                            break;
                        case 1:
                            whichM = 1;
                            viewLeft.setVisibility(View.INVISIBLE);
                            viewMind.setVisibility(View.VISIBLE);
                            viewRight.setVisibility(View.INVISIBLE);
                            tvLeft.setTextColor(getResources().getColor(R.color.three));
                            tvMind.setTextColor(getResources().getColor(R.color.oilBlue));
                            tvRight.setTextColor(getResources().getColor(R.color.three));
                            viewPageManage.setCurrentItem(1, false);
                            break;
                        case 2:
                            whichM = 2;
                            viewLeft.setVisibility(View.INVISIBLE);
                            viewMind.setVisibility(View.INVISIBLE);
                            viewRight.setVisibility(View.VISIBLE);
                            tvLeft.setTextColor(getResources().getColor(R.color.three));
                            tvMind.setTextColor(getResources().getColor(R.color.three));
                            tvRight.setTextColor(getResources().getColor(R.color.oilBlue));
                            viewPageManage.setCurrentItem(2, false);
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Same procedure as initManage for role 3, using viewPageDD, whichD and isFirstD. Both pagers
     * paint the same viewLeft, viewMind, viewRight and tv* views, since only one pager is visible
     * for a given role.
     */
    private void initDispatch() {
        viewPageDD.setCurrentItem(whichD, false);
        if (whichD == 0) {
            viewLeft.setVisibility(View.VISIBLE);
            viewMind.setVisibility(View.INVISIBLE);
            viewRight.setVisibility(View.INVISIBLE);
            tvLeft.setTextColor(getResources().getColor(R.color.oilBlue));
            tvMind.setTextColor(getResources().getColor(R.color.three));
            tvRight.setTextColor(getResources().getColor(R.color.three));

        } else if (whichD == 1) {
            viewLeft.setVisibility(View.INVISIBLE);
            viewMind.setVisibility(View.VISIBLE);
            viewRight.setVisibility(View.INVISIBLE);
            tvLeft.setTextColor(getResources().getColor(R.color.three));
            tvMind.setTextColor(getResources().getColor(R.color.oilBlue));
            tvRight.setTextColor(getResources().getColor(R.color.three));

        } else if (whichD == 2) {
            viewLeft.setVisibility(View.INVISIBLE);
            viewMind.setVisibility(View.INVISIBLE);
            viewRight.setVisibility(View.VISIBLE);
            tvLeft.setTextColor(getResources().getColor(R.color.three));
            tvMind.setTextColor(getResources().getColor(R.color.three));
            tvRight.setTextColor(getResources().getColor(R.color.oilBlue));
        }

        // Dispatch child pages and their listener are created once per view, just like the
        // management pager.
        if (isFirstD) {
            isFirstD = false;

            fragmentListD = new ArrayList<>();
            fragmentListD.add(new OrderLeftDFragment());
            fragmentListD.add(new OrderMindDFragment());
            fragmentListD.add(new OrderRightDFragment());

            appFragmentPageAdapterD = new AppFragmentPageAdapter(getChildFragmentManager(), fragmentListD);
            viewPageDD.setAdapter(appFragmentPageAdapterD);
            viewPageDD.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Swipes update whichD and the shared tab strip in the same way as the
                    // management listener.
                    switch (position) {
                        case 0:
                            Log.e("whichD====", "position" + position);
                            whichD = 0;
                            viewLeft.setVisibility(View.VISIBLE);
                            viewMind.setVisibility(View.INVISIBLE);
                            viewRight.setVisibility(View.INVISIBLE);
                            tvLeft.setTextColor(getResources().getColor(R.color.oilBlue));
                            tvMind.setTextColor(getResources().getColor(R.color.three));
                            tvRight.setTextColor(getResources().getColor(R.color.three));
                            viewPageDD.setCurrentItem(0, false);
                            break;
                        case 1:
                            Log.e("whichD====", "position" + position);
                            whichD = 1;
                            viewLeft.setVisibility(View.INVISIBLE);
                            viewMind.setVisibility(View.VISIBLE);
                            viewRight.setVisibility(View.INVISIBLE);
                            tvLeft.setTextColor(getResources().getColor(R.color.three));
                            tvMind.setTextColor(getResources().getColor(R.color.oilBlue));
                            tvRight.setTextColor(getResources().getColor(R.color.three));
                            viewPageDD.setCurrentItem(1, false);
                            break;
                        case 2:
                            Log.e("whichD====", "position" + position);
                            whichD = 2;
                            viewLeft.setVisibility(View.INVISIBLE);
                            viewMind.setVisibility(View.INVISIBLE);
                            viewRight.setVisibility(View.VISIBLE);
                            tvLeft.setTextColor(getResources().getColor(R.color.three));
                            tvMind.setTextColor(getResources().getColor(R.color.three));
                            tvRight.setTextColor(getResources().getColor(R.color.oilBlue));
                            viewPageDD.setCurrentItem(2, false);
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @OnClick({R.id.llLeft, R.id.llMind, R.id.llRight, R.id.llScan,R.id.llType,R.id.tvMine})
    public void onViewClicked(View view) {
        if (getActivity().getWindow().peekDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tvGG.getWindowToken(), 0);  //强制隐藏键盘
        }
        switch (view.getId()) {
            case R.id.llLeft:
                // A tab click moves whichever pager belongs to the current role. When the page
                // actually changes, the pager listener repaints the tab strip. Other roles ignore
                // tab clicks.
                if (mySF.equals("2")) {
                    whichM = 0;
                    viewPageManage.setCurrentItem(0, false);
                } else if (mySF.equals("3")) {
                    whichD = 0;
                    viewPageDD.setCurrentItem(0, false);
                }
                break;
            case R.id.llMind:
                if (mySF.equals("2")) {
                    whichM = 1;
                    viewPageManage.setCurrentItem(1, false);
                } else if (mySF.equals("3")) {
                    whichD = 1;
                    viewPageDD.setCurrentItem(1, false);
                }
                break;
            case R.id.llRight:
                if (mySF.equals("2")) {
                    whichM = 2;
                    viewPageManage.setCurrentItem(2, false);
                } else if (mySF.equals("3")) {
                    whichD = 2;
                    viewPageDD.setCurrentItem(2, false);
                }
                break;
            case R.id.llScan:
                // The scan screen opens only when every permission in permission is granted.
                // Otherwise a request goes out through PermissionUtils, and a denial is handled in
                // onRequestPermissionsResult.
                if(!PermissionUtils.checkPermissionsGroup(getActivity(),permission)){
                    PermissionUtils.requestPermissions(getActivity(),permission,PERMISSION_REQUEST_CODE);
                }else {
                    // A stored user id is required. Without it the user is sent to LoginActivity
                    // with need_login set.
                    uid = new LocalData().GetStringData(getActivity(), "id");
                    if (!StringHelper.IsEmpty(uid)) {
                        Intent intent=new Intent(getActivity(),ScanActivity.class);
                        // Started for a result, so the scanned text comes back to onActivityResult
                        // under REQUEST_CODE_SCAN.
                        startActivityForResult(intent,REQUEST_CODE_SCAN);
                    } else {
                        Intent i = new Intent(context, LoginActivity.class);
                        i.putExtra("need_login", true);
                        startActivity(i);
                    }
                }

                break;
            case R.id.llType:
                // Wraps the shared popup content in a new window that closes on an outside touch,
                // with a width of 450 and a height that fits the content, anchored to the clicked
                // llType view.
                popupWindow = SmartPopupWindow.Builder
                        .build(getActivity(), mPopupContentView)
                        .setOutsideTouchDismiss(true)
                        .setSize(450, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .createPopupWindow();
                popupWindow.showAtAnchorView(view, 2, 0);
                break;
            case R.id.tvMine:
                // Opens MyCustomerActivity for a logged-in user, and LoginActivity otherwise.
                uid = new LocalData().GetStringData(getActivity(), "id");
                if (!StringHelper.IsEmpty(uid)) {
                    Intent i = new Intent(getActivity(), MyCustomerActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("need_login", true);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * Sets up the pull-to-refresh behaviour for the three lists. lvJG and lvSK refresh in both
     * directions: pulling down restarts at page 1 with a null list, and pulling up asks for the
     * next page while keeping the list, so the handler appends. lvKPY refreshes only from the top.
     */
    private void refesh() {
        // getLoadingLayoutProxy(true, false) addresses the header loader and (false, true) the
        // footer loader, so each direction gets its own labels.
        lvJG.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = lvJG
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新数据");
        startLabels.setRefreshingLabel("正在加载数据...");
        startLabels.setReleaseLabel("放开刷新数据");

        ILoadingLayout endLabels = lvJG
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("滑动加载下一页数据");
        endLabels.setRefreshingLabel("正在加载数据...");
        endLabels.setReleaseLabel("放开刷新数据");
        lvJG.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down discards jgData so that getStationListJGHandler replaces the adapter
                // instead of appending.
                pageJG = 1;
                ArrayList<String> params = new ArrayList<String>();
                params.add("page:" + pageJG);
                params.add("organid:" + organid);
                params.add("search:" + etSearchJg.getText().toString());
                jgData=null;
                ThreadPoolUtils.execute(new HttpPostThread(getStationListJGHandler, APIAdress.Mechanism, APIAdress.Mechanism_OrganList, params));

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is incremented before sending. For example, page 2 becomes 3 here; if
                // the reply then reports status false, the handler sets it back to 2.
                pageJG++;
                ArrayList<String> params = new ArrayList<String>();
                params.add("page:" + pageJG);
                params.add("organid:" + organid);
                params.add("search:" + etSearchJg.getText().toString());
                ThreadPoolUtils.execute(new HttpPostThread(getStationListJGHandler, APIAdress.Mechanism, APIAdress.Mechanism_OrganList, params));
            }
        });

        lvSK.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels1 = lvSK
                .getLoadingLayoutProxy(true, false);
        startLabels1.setPullLabel("下拉刷新数据");
        startLabels1.setRefreshingLabel("正在加载数据...");
        startLabels1.setReleaseLabel("放开刷新数据");

        ILoadingLayout endLabels1 = lvSK
                .getLoadingLayoutProxy(false, true);
        endLabels1.setPullLabel("滑动加载下一页数据");
        endLabels1.setRefreshingLabel("正在加载数据...");
        endLabels1.setReleaseLabel("放开刷新数据");
        // Same two-way paging for the individual customer list, using pageSK and skData.
        lvSK.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageSK = 1;
                ArrayList<String> params = new ArrayList<String>();
                params.add("page:" + pageSK);
                params.add("search:" + etSearch.getText().toString());
                skData=null;
                ThreadPoolUtils.execute(new HttpPostThread(getStationListNewHandler, APIAdress.OIL, APIAdress.OIL_SITE_LIST, params));

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // skData stays non-null, so getStationListNewHandler appends the rows of this page
                // to the existing list.
                pageSK++;
                ArrayList<String> params = new ArrayList<String>();
                params.add("page:" + pageSK);
                params.add("search:" + etSearch.getText().toString());
                ThreadPoolUtils.execute(new HttpPostThread(getStationListNewHandler, APIAdress.OIL, APIAdress.OIL_SITE_LIST, params));
            }
        });

        // Only a pull from the top refreshes the order list. Its footer labels are set even though
        // this mode never uses the footer.
        lvKPY.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout startLabels2 = lvKPY
                .getLoadingLayoutProxy(true, false);
        startLabels2.setPullLabel("下拉刷新数据");
        startLabels2.setRefreshingLabel("正在加载数据...");
        startLabels2.setReleaseLabel("放开刷新数据");

        ILoadingLayout endLabels2 = lvKPY
                .getLoadingLayoutProxy(false, true);
        endLabels2.setPullLabel("滑动加载下一页数据");
        endLabels2.setRefreshingLabel("正在加载数据...");
        endLabels2.setReleaseLabel("放开刷新数据");
        lvKPY.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down clears the ship-name search but keeps type. kpyData is cleared, and
                // the reply replaces the whole list.
                etSearchKPY.setText("");
                Log.e("身份===", "开票员");
                ArrayList<String> params = new ArrayList<String>();
                params.add("siteid:" + organid);
                params.add("access_token:" + getAccessToken());
                params.add("shipname:" + etSearchKPY.getText().toString());
                params.add("lng:");
                params.add("lat:");
                params.add("type:" + type);
                kpyData = null;
                ThreadPoolUtils.execute(new HttpPostThread(getKpyListHandler, APIAdress.Drawer, APIAdress.Drawer_OrderList, params));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });


    }

    /**
     * Handles replies for the role 1 station list. The Handler is created when the fragment is
     * constructed, so it runs on that thread's looper, normally the main thread, where touching
     * views is allowed. what 200 carries a JSON string with result.status, result.data and
     * result.exdata.
     */
    @SuppressLint("HandlerLeak")
    private Handler getStationListJGHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("qwaszx", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Every field used below sits under the top-level "result" object.
                    jsonObject = jsonObject.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        Log.e("qwaszx", "11111");
                        Object dataObject = jsonObject.get("data");
                        // exdata drives the tvNum badge in the header. It is hidden when exdata is
                        // empty, "null" or "0". For example, an exdata of "3" shows the badge with
                        // 3.
                        String extra = jsonObject.optString("exdata");
                        if(extra==null||extra.equals("null")||extra.equals("")|| extra.equals("0")){
                            tvNum.setVisibility(View.GONE);
                        }else {
                            tvNum.setVisibility(View.VISIBLE);
                            tvNum.setText(extra);
                        }

                        // A data value that is not a JSON array changes no list or adapter.
                        if (dataObject instanceof JSONArray) {
                            // A null jgData means a first page: convert the rows and bind a new
                            // adapter. Otherwise the rows are appended to the list the adapter
                            // already holds, and the adapter is told to redraw.
                            if (jgData == null) {
                                Log.e("qwaszx", "22222");
                                jgData = com.example.haoyunhl.utils.JsonHelper.fromJsonToJava(((JSONArray) dataObject), OilStationModel.class);
                                adapter = new MyAdapter(context, jgData);
                                lvJG.setAdapter(adapter);
                            } else {
                                Log.e("qwaszx", "33333");
                                if (dataObject instanceof JSONArray) {
                                    List<OilStationModel> extraData = com.example.haoyunhl.utils.JsonHelper.fromJsonToJava(((JSONArray) dataObject), OilStationModel.class);
                                    if (extraData != null && extraData.size() > 0) {
                                        for (int i = 0; i < extraData.size(); i++)
                                            jgData.add(extraData.get(i));
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Log.e("qwaszx", "44444");
                        }

                    } else {
                        // status false on page 1 means there are no stations: whatever adapter
                        // exists is bound again and a toast is shown. On a later page it means the
                        // end of the data: a toast, then pageJG is stepped back so the failed page
                        // can be requested again.
                        if (pageJG == 1) {
                            lvJG.setAdapter(adapter);
                            lvJG.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "当前不存在加油站数据!", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("qwaszx", "55555");
                            Toast.makeText(context, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            // A second completion call one second later, guarded against the field
                            // having been cleared by unbind in the meantime.
                            lvJG.postDelayed(new Runnable() {
                                public void run() {
                                    if (lvJG != null) {
                                        lvJG.onRefreshComplete();
                                    }
                                }
                            }, 1000);
                            pageJG--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not parsing failed, so the pull animation always stops after
                    // a 200 reply.
                    if (lvJG != null) {
                        lvJG.onRefreshComplete();
                    }
                }

            } else {
                // Any other what value counts as a failed request. The page number is rolled back
                // unless it is already 1, so it never drops below 1.
                if (pageJG > 1) {
                    pageJG--;
                }
                if (lvJG != null) {
                    lvJG.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Same flow as getStationListJGHandler for the individual customer list, with skData,
     * adapterSK and pageSK and without the exdata badge.
     */
    @SuppressLint("HandlerLeak")
    private Handler getStationListNewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        Object dataObject = jsonObject.get("data");
                        if (dataObject instanceof JSONArray) {
                            // A null skData means a first page, so a new adapter is built.
                            // Otherwise the rows are appended to the list shared with adapterSK.
                            if (skData == null) {
                                skData = com.example.haoyunhl.utils.JsonHelper.fromJsonToJava(((JSONArray) dataObject), OilStationModel.class);
                                adapterSK = new MyAdapterSK(context, skData);
                                lvSK.setAdapter(adapterSK);
                                lvSK.setVisibility(View.VISIBLE);
                                Log.e("qwaszx", "wqaszx");
                            } else {
                                if (dataObject instanceof JSONArray) {
                                    List<OilStationModel> extraData = com.example.haoyunhl.utils.JsonHelper.fromJsonToJava(((JSONArray) dataObject), OilStationModel.class);
                                    if (extraData != null && extraData.size() > 0) {
                                        for (int i = 0; i < extraData.size(); i++)
                                            skData.add(extraData.get(i));
                                    }
                                    adapterSK.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                }
                                lvSK.setVisibility(View.VISIBLE);
                                Log.e("qwaszx", "wqaszx");
                            }
                        }

                    } else {
                        // status false on page 1 rebinds adapterSK and shows the no-stations
                        // toast. On later pages it shows the last-page toast and steps pageSK
                        // back, for example from 4 to 3.
                        if (pageSK == 1) {
                            lvSK.setAdapter(adapterSK);
                            lvSK.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "当前不存在加油站数据!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            lvSK.postDelayed(new Runnable() {
                                public void run() {
                                    if (lvSK != null) {
                                        lvSK.onRefreshComplete();
                                    }
                                }
                            }, 1000);
                            pageSK--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (lvSK != null) {
                        lvSK.onRefreshComplete();
                    }
                }

            } else {
                // Failed request: the page is rolled back, but never below 1, and the refresh
                // animation is stopped.
                if (pageSK > 1) {
                    pageSK--;
                }
                if (lvSK != null) {
                    lvSK.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Handles the notice reply for roles 2 and 3. status true shows llGG and feeds every item's
     * "content" into the rotating tvGG. status false hides the notice bar. Non-200 replies are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler ggHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("公告===", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        llGG.setVisibility(View.VISIBLE);
                        // data is read as a string and parsed again as an array. Each element is
                        // likewise turned into a string and reparsed as an object before "content"
                        // is read.
                        JSONArray jsonArray = new JSONArray(jsonObject.optString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = new JSONObject(String.valueOf(jsonArray.get(i)));
                            String string = jsonObject1.optString("content");
                            titleList.add(string);
                        }
                        // The ticker gets the collected titles, then its text style, hold and
                        // animation timings, and then starts scrolling on its own.
                        tvGG.setTextList(titleList);
                        tvGG.setText(14, 5, getResources().getColor(R.color.oilBlue));
                        tvGG.setTextStillTime(6000);
                        tvGG.setAnimTime(300);
                        tvGG.startAutoScroll();
                    } else {
                        llGG.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block also stops any lvJG refresh in progress, guarded against a
                    // cleared field.
                    if (lvJG != null) {
                        lvJG.onRefreshComplete();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Adapter for the individual customer station list. It holds the same list object as skData,
     * so appends made in getStationListNewHandler show up after notifyDataSetChanged.
     */
    public final class MyAdapterSK extends BaseAdapter {

        Context context;
        List<OilStationModel> data;
        LayoutInflater inflater;

        public MyAdapterSK(Context context, List<OilStationModel> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public boolean isEmpty() {
            return super.isEmpty();
        }

        @Override
        public int getCount() {
            // Every row comes from the shared list, so the count grows as handler appends arrive.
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyAdapterSK.Holder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.oil_station_item_new, null);
                viewHolder = new MyAdapterSK.Holder();

                viewHolder.tvRZ = (TextView) view.findViewById(R.id.tvRZ);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.stationImage);
                viewHolder.addOilStationName = (TextView) view.findViewById(R.id.addOilStationName);
                viewHolder.addOilStationPosition = (TextView) view.findViewById(R.id.addOilStationPosition);
                viewHolder.txtQhPrice = (TextView) view.findViewById(R.id.txtQhPrice);
                viewHolder.tvGpPrice = (TextView) view.findViewById(R.id.tvGpPrice);
                viewHolder.tvHadYD = (TextView) view.findViewById(R.id.tvHadYD);

                view.setTag(viewHolder);
            } else {
                viewHolder = (MyAdapterSK.Holder) view.getTag();
            }
            // Every field and the click listener are set again on each call, because a reused row
            // still shows the previous station.
            OilStationModel bean = data.get(i);


            viewHolder.addOilStationName.setText(bean.getGas_name());
            viewHolder.addOilStationPosition.setText(bean.getAddress());

            // The listing price gets a currency sign and a strike-through paint flag. txtQhPrice
            // shows getPost_coupon.
            viewHolder.tvGpPrice.setText("¥"+bean.getListing_price());
            viewHolder.tvGpPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            viewHolder.txtQhPrice.setText(bean.getPost_coupon());
            viewHolder.tvHadYD.setText(bean.getBookman() + "人已预订");

            // The tag label is shown only for a non-empty identify value. The else branch hides
            // it, so a reused row does not keep an old tag.
            if (bean.getIdentify() != null && !bean.getIdentify().equals("")) {
                viewHolder.tvRZ.setVisibility(View.VISIBLE);
                viewHolder.tvRZ.setText(bean.getIdentify());
            } else {
                viewHolder.tvRZ.setVisibility(View.GONE);
            }


            String imageUrl = bean.getAspect();

            // Glide.with does not accept an activity that is being destroyed, so images load only
            // while the host activity is alive.
            if (getActivity() != null && !getActivity().isFinishing()) {
                Glide.with(getActivity())
                        .load(imageUrl)
                        .into(viewHolder.imageView);
            }

            // Copied into final locals so the click listener created below captures this row's
            // station rather than reading a reused holder later.
            final String latitude = bean.getLat();
            final String longtitude = bean.getLng();
            final String stationName = bean.getGas_name();
            final String stationId = bean.getId();

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A tap while offline shows a toast. Online, a logged-in user opens the
                    // station detail with its id, name, coordinates, image URL and identify value,
                    // and anyone else goes to login.
                    if (!networkIsAvailable) {
                        Toast.makeText(context, "网络连接不可用,请检查网络设置!", Toast.LENGTH_LONG).show();
                    } else {
                        String uid = new LocalData().GetStringData(context, "id");
                        if (!StringHelper.IsEmpty(uid)) {
                            Intent intent = new Intent(getActivity().getApplicationContext(), GasStationDetailActivity.class);
                            intent.putExtra("site_id", stationId);
                            intent.putExtra("stationName", stationName);
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("longitude", longtitude);
                            intent.putExtra("pj", "");
                            intent.putExtra("imageUrl", imageUrl);
                            intent.putExtra("Identify", bean.getIdentify());
                            startActivity(intent);
                        } else {
                            Intent i = new Intent(context, LoginActivity.class);
                            i.putExtra("need_login", true);
                            startActivity(i);
                        }
                    }
                }
            });


            return view;
        }

        /**
         * Caches the child views of one inflated row so that getView avoids repeated findViewById
         * calls.
         */
        private class Holder {
            TextView addOilStationName, addOilStationPosition, txtQhPrice, tvGpPrice, tvHadYD, tvRZ;
            ImageView imageView;
        }
    }

    /**
     * Adapter for the role 1 station list over the same list object as jgData. It uses the jg row
     * layout, which shows getPost_coupon in txtJsPrice.
     */
    public final class MyAdapter extends BaseAdapter {

        Context context;
        List<OilStationModel> data;
        LayoutInflater inflater;

        public MyAdapter(Context context, List<OilStationModel> data) {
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Same view-holder reuse as MyAdapterSK, with an extra mainLinearLayout that receives
            // the clicks.
            Holder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.oil_station_item_jg, null);
                viewHolder = new Holder();
                viewHolder.mainLinearLayout = (LinearLayout) view.findViewById(R.id.mainLinearLayout);
                viewHolder.tvRZ = (TextView) view.findViewById(R.id.tvRZ);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.stationImage);
                viewHolder.addOilStationName = (TextView) view.findViewById(R.id.addOilStationName);
                viewHolder.addOilStationPosition = (TextView) view.findViewById(R.id.addOilStationPosition);
                viewHolder.txtJsPrice = (TextView) view.findViewById(R.id.txtJsPrice);
                viewHolder.tvGpPrice = (TextView) view.findViewById(R.id.tvGpPrice);

                viewHolder.tvXD = (TextView) view.findViewById(R.id.tvXD);

                view.setTag(viewHolder);
            } else {
                viewHolder = (Holder) view.getTag();
            }
            // final so the click listener below captures this row's station.
            final OilStationModel bean = data.get(i);

            viewHolder.addOilStationName.setText(bean.getGas_name());
            viewHolder.addOilStationPosition.setText(bean.getAddress());
            viewHolder.tvGpPrice.setText("¥"+bean.getListing_price());
            viewHolder.tvGpPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.txtJsPrice.setText(bean.getPost_coupon());


            // Shows or hides the tag label every time, so reused rows never keep a stale value.
            if (bean.getIdentify() != null && !bean.getIdentify().equals("")) {
                viewHolder.tvRZ.setVisibility(View.VISIBLE);
                viewHolder.tvRZ.setText(bean.getIdentify());
            } else {
                viewHolder.tvRZ.setVisibility(View.GONE);
            }
            String imageUrl = bean.getAspect();
            Glide.with(getActivity())
                    .load(imageUrl)
                    .into(viewHolder.imageView);


            // A logged-in user opens CreatAddOilMsgActivity with this station's name, id, stock,
            // listing price, balance, allowance and credit, and WHERE set to empty. Anyone else
            // goes to login.
            viewHolder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uid = new LocalData().GetStringData(getActivity(), "id");
                    if (!StringHelper.IsEmpty(uid)) {
                        Intent intent = new Intent(getActivity(), CreatAddOilMsgActivity.class);
                        intent.putExtra("stationName", bean.getGas_name());
                        intent.putExtra("ID", bean.getId());
                        intent.putExtra("STOCK", bean.getStock());
                        intent.putExtra("PRICE", bean.getListing_price());
                        intent.putExtra("BALANCE", bean.getBalance());
                        intent.putExtra("ALLOWANCE", bean.getAllowance());
                        intent.putExtra("CREDIT", bean.getCredit());
                        intent.putExtra("WHERE", "");
                        Log.e("balancexxxxx", bean.getListing_price());
                        startActivity(intent);
                    } else {
                        Intent i = new Intent(context, LoginActivity.class);
                        i.putExtra("need_login", true);
                        startActivity(i);
                    }
                }
            });

            return view;
        }

        /**
         * Row child views kept in the view tag for reuse.
         */
        private class Holder {

            LinearLayout mainLinearLayout;
            TextView addOilStationName, addOilStationPosition, txtJsPrice, tvGpPrice, tvXD, tvRZ;
            ImageView imageView;
        }


    }

    /**
     * Handles order-list replies for role 4. A successful array replaces kpyData and binds a new
     * adapter. status false toasts that there are no orders and hides the list.
     */
    @SuppressLint("HandlerLeak")
    private Handler getKpyListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("qwaszx", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        Log.e("qwaszx", "11111");
                        Object dataObject = jsonObject.get("data");
                        // The order list has no paging, so every reply builds a new list and
                        // adapter rather than appending.
                        if (dataObject instanceof JSONArray) {
                            kpyData = com.example.haoyunhl.utils.JsonHelper.fromJsonToJava(((JSONArray) dataObject), OilOrderInfo.class);
                            adapterKPY = new MyAdapterKPY(context, kpyData);
                            lvKPY.setAdapter(adapterKPY);
                            lvKPY.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Toast.makeText(context, "暂无订单", Toast.LENGTH_SHORT).show();
                        lvKPY.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both the success path and the failure path below stop the pull animation,
                    // guarded against a cleared field.
                    if (lvKPY != null) {
                        lvKPY.onRefreshComplete();
                    }

                }

            } else {
                if (lvKPY != null) {
                    lvKPY.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Banner taps need a stored user id, otherwise they open login. The tapped index i reads
     * types, ids and urls at the same index. For example, with types ["2","1"], a tap on item 1
     * opens GasStationDetailActivity with ids[1]. Type "2" opens BannerDetailActivity with
     * urls[i], type "3" opens VipCenterActivity, and other types do nothing.
     */
    private void initBanner() {
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                uid = new LocalData().GetStringData(getActivity(), "id");
                if (!StringHelper.IsEmpty(uid)) {
                    if (types.get(i).equals("1")) {
                        Intent intent = new Intent(getContext(), GasStationDetailActivity.class);
                        intent.putExtra("pj", "");
                        intent.putExtra("site_id", ids.get(i));
                        startActivity(intent);
                    } else if (types.get(i).equals("2")) {
                        Intent intent = new Intent(getContext(), BannerDetailActivity.class);
                        intent.putExtra("url", urls.get(i));
                        startActivity(intent);
                    } else if (types.get(i).equals("3")) {
                        Intent intent = new Intent(getContext(), VipCenterActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent i2 = new Intent(context, LoginActivity.class);
                    i2.putExtra("need_login", true);
                    startActivity(i2);
                }
            }
        });
    }

    /**
     * Handles banner replies. Each data item appends its image, url, type and site_id to the four
     * parallel lists in the same order, so one index describes one slide across all four. The
     * banner then starts through dos.
     */
    @SuppressLint("HandlerLeak")
    private Handler getBannerListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("banner===", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultObject = jsonObject.getJSONObject("result");
                    if (resultObject.getBoolean("status")) {
                        JSONArray jsonArray = resultObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            String image = jsonObject1.optString("image");
                            String url = jsonObject1.optString("url");
                            String type = jsonObject1.optString("type");
                            String banner_id = jsonObject1.optString("site_id");
                            Log.e("siteID====", banner_id);
                            // The four appends must stay together. Leaving one out would misalign
                            // every later index used by the click listener.
                            mImages.add(image);
                            urls.add(url);
                            types.add(type);
                            ids.add(banner_id);
                            if (type.equals("1")) {
                                siteid = banner_id;
                            }

                        }

                        // The banner starts only after every item is in mImages.
                        dos();

                    } else {
                        // On status false, the toast text is read from "error" on the top-level
                        // object, not from the result object.
                        Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Configures the banner to load each slide's URL with Glide, guarded against a finishing
     * activity. It then sets the style, indicator position and a 4500 ms interval and starts it
     * with the shared mImages list.
     */
    private void dos() {
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Glide.with(getActivity())
                            .load(String.valueOf(path))
                            .into(imageView);
                }
            }
        });
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setDelayTime(4500);
        //设置图片集合
        banner.setImages(mImages);
        banner.start();
    }


    /**
     * Handles the lookup of a scanned code. On success it reads the order fields from data, which
     * is itself a JSON string, and opens ScanOrderDetailActivity with them. On failure it shows
     * the "msg" text.
     */
    @SuppressLint("HandlerLeak")
    private Handler jyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("erwsdsdd", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        Toast.makeText(getActivity(), "识别成功", Toast.LENGTH_SHORT).show();
                        String data = jsonObject.getString("data");
                        // data is parsed again from its string form, and optString gives "" for
                        // any field that is missing.
                        JSONObject object = new JSONObject(data);
                        String ordernumber = object.optString("ordernumber");
                        String shipname = object.optString("shipname");
                        String code = object.optString("code");
                        String oilingdate = object.optString("oilingdate");
                        String amount = object.optString("amount");
                        String site_name = object.optString("site_name");
                        String is_direct = object.optString("is_direct");
                        Intent intent = new Intent(getActivity(), ScanOrderDetailActivity.class);
                        intent.putExtra("ordernumber", ordernumber);
                        intent.putExtra("shipname", shipname);
                        intent.putExtra("code", code);
                        intent.putExtra("oilingdate", oilingdate);
                        intent.putExtra("amount", amount);
                        intent.putExtra("site_name", site_name);
                        intent.putExtra("is_direct", is_direct);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Only a RESULT_OK reply with data for REQUEST_CODE_SCAN goes on. The SCAN_RESULT extra is
     * sent as qrcode, together with organid as siteid and type 1, and jyHandler handles the reply.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && null != data && requestCode == REQUEST_CODE_SCAN) {
            String result = data.getStringExtra("SCAN_RESULT");
            ArrayList<String> params = new ArrayList<String>();
            params.add("qrcode:" + result);
            params.add("siteid:" + organid);
            params.add("type:1");
            Log.e("输入专属码加油===", String.valueOf(params));
            ThreadPoolUtils.execute(new HttpPostThread(jyHandler, APIAdress.OIL, APIAdress.CODE_GET_INFO, params));

        }
    }

    /**
     * Builds a token from three parts joined with no separator: the encrypted padded user id, the
     * encrypted current time in milliseconds, and an MD5 of the raw id, the time and a fixed salt.
     * The time is read on every call, so every request carries a different token.
     */
    protected String getAccessToken() {
        LocalData localData = new LocalData();
        String uid = localData.GetStringData(getContext(), "id");
        String paddedUid = uid;
        // A stored user id is a precondition, because length is read from it directly.
        int length = uid.length();
        // 不足10位时补"*"再追加"456"
        if (length < 10) {
            // Ids shorter than ten characters are padded to ten with asterisks and then get "456"
            // appended. For example, "12345" becomes "12345*****456". An id of ten or more
            // characters is encrypted unchanged.
            int chazhi = 10 - length;
            for (int i = 0; i < chazhi; i++) {
                paddedUid = paddedUid + "*";
            }
            paddedUid = paddedUid + "456";
        }
        Crypt crypt = new Crypt("CRYPT_KEY");

        String novalue1 = null;
        try {
            // If encryption throws, novalue1 stays null, and the string concatenation below writes
            // it as "null".
            novalue1 = crypt.encrypt(paddedUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("用户名加密前", paddedUid);

        // Epoch milliseconds as a decimal string. The same text is both encrypted and hashed, so
        // the two parts refer to the same instant.
        long timestap = System.currentTimeMillis();
        String text2 = timestap + "";
        String novalue2 = null;
        try {
            novalue2 = crypt.encrypt(text2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("时间加密前", text2);

        MD5 mD5 = new MD5();
        // The hash uses the raw uid, not the padded one, together with the same time text and the
        // fixed salt.
        String md5 = MD5.GetMD5Code(uid + text2 + "SIGN_SALT");
        // The local uid is reused to hold the finished token. The field of the same name is not
        // touched.
        uid = novalue1 + novalue2 + md5;
        return uid;
    }

    /**
     * Reassigns the banner and shortcut fields to the widgets inside the view1 header and wires
     * them. It then looks up and wires the role 1 shortcuts in the view2 header. Each shortcut
     * opens its screen only when a user id is stored, and otherwise opens LoginActivity with
     * need_login.
     */
    private void initViewHead() {
        banner = (Banner) view1.findViewById(R.id.banner);
        llClinicalResearch = (LinearLayout) view1.findViewById(R.id.llClinicalResearch);
        llRehabilitationProgramme = (LinearLayout) view1.findViewById(R.id.llRehabilitationProgramme);
        llReservationService = (LinearLayout) view1.findViewById(R.id.llReservationService);
        llVIP = (LinearLayout) view1.findViewById(R.id.llVIP);
        etSearch = (EditText) view1.findViewById(R.id.etSearch);
        // A tap toggles focus: a focused box loses it, and an unfocused box is made focusable and
        // takes it.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etSearch.isFocused()) {
                    etSearch.clearFocus();
                } else {
                    etSearch.setFocusable(true);
                    etSearch.setFocusableInTouchMode(true);
                    etSearch.requestFocus();
                    etSearch.requestFocus();
                }
            }
        });
        // A keyboard search restarts the customer list at page 1 with a null list, so the reply
        // replaces the rows. Returning false keeps the default editor handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    etSearch.setFocusable(true);
                    etSearch.setFocusableInTouchMode(true);
                    etSearch.requestFocus();
                    etSearch.clearFocus();
                    etSearch.requestFocus();
                    pageSK = 1;
                    ArrayList<String> params = new ArrayList<String>();
                    params.add("page:1");
                    params.add("search:" + etSearch.getText().toString());
                    skData=null;
                    ThreadPoolUtils.execute(new HttpPostThread(getStationListNewHandler, APIAdress.OIL, APIAdress.OIL_SITE_LIST, params));
                    return false;
                }
                return false;
            }
        });

        // The order, voucher and VIP shortcuts open their screens for a logged-in user and the
        // login screen otherwise.
        llClinicalResearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uid = new LocalData().GetStringData(getActivity(), "id");
                if (!StringHelper.IsEmpty(uid)) {
                    Intent i = new Intent(getActivity(), MyOilOrderActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("need_login", true);
                    startActivity(i);
                }
            }
        });

        llRehabilitationProgramme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uid = new LocalData().GetStringData(getActivity(), "id");
                if (!StringHelper.IsEmpty(uid)) {
                    Intent i = new Intent(getActivity(), MyVoucherActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("need_login", true);
                    startActivity(i);
                }
            }
        });

        llReservationService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        llVIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uid = new LocalData().GetStringData(getActivity(), "id");
                if (!StringHelper.IsEmpty(uid)) {
                    Intent i = new Intent(getActivity(), VipCenterActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("need_login", true);
                    startActivity(i);
                }
            }
        });

        // The lookup is scoped to view2, so this finds the search box in the jg header even though
        // the view1 header uses the same id.
        etSearchJg = (EditText) view2.findViewById(R.id.etSearch);
        llJgOrder = (LinearLayout) view2.findViewById(R.id.llJgOrder);
        llJgSetV = (LinearLayout) view2.findViewById(R.id.llJgSetV);
        llJgSkOrder = (RelativeLayout) view2.findViewById(R.id.llJgSkOrder);
        tvNum = (TextView) view2.findViewById(R.id.tvNum);
        llJgZJC = (LinearLayout) view2.findViewById(R.id.llJgZJC);
        llJgJs = (LinearLayout) view2.findViewById(R.id.llJgJs);
        // Every editor action returns false. Only the search action restarts the role 1 list at
        // page 1 with a null jgData.
        etSearchJg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageJG = 1;
                    ArrayList<String> params = new ArrayList<String>();
                    params.add("page:1");
                    params.add("organid:" + organid);
                    params.add("search:" + etSearchJg.getText().toString());
                    jgData=null;
                    ThreadPoolUtils.execute(new HttpPostThread(getStationListJGHandler, APIAdress.Mechanism, APIAdress.Mechanism_OrganList, params));
                }
                return false;
            }
        });
        // The role 1 shortcuts each open one screen, and each is gated on a stored user id.
        llJgOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uid = new LocalData().GetStringData(getActivity(), "id");
                if (!StringHelper.IsEmpty(uid)) {
                    Intent i = new Intent(getActivity(), MyOilOrderJGActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("need_login", true);
                    startActivity(i);
                }
            }
        });

        llJgSetV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uid = new LocalData().GetStringData(getActivity(), "id");
                if (!StringHelper.IsEmpty(uid)) {
                    Intent i = new Intent(getActivity(), CouponActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("need_login", true);
                    startActivity(i);
                }
            }
        });

        llJgSkOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uid = new LocalData().GetStringData(getActivity(), "id");
                if (!StringHelper.IsEmpty(uid)) {
                    Intent i = new Intent(getActivity(), CustomerOrderActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("need_login", true);
                    startActivity(i);
                }
            }
        });

        llJgZJC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uid = new LocalData().GetStringData(getActivity(), "id");
                if (!StringHelper.IsEmpty(uid)) {
                    Intent i = new Intent(getActivity(), FundPoolActivity.class);
                    // WHERE "JG" is the only extra passed to FundPoolActivity.
                    i.putExtra("WHERE", "JG");
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("need_login", true);
                    startActivity(i);
                }
            }
        });

        llJgJs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uid = new LocalData().GetStringData(getActivity(), "id");
                if (!StringHelper.IsEmpty(uid)) {
                    Intent i = new Intent(getActivity(), SettlementPriceActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("need_login", true);
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (!isAllGranted) {
                // 弹出对话框引导用户去设置
                showPermissionDialog();
            }
        }
    }

    private void showPermissionDialog() {
        // The dialog message joins the app name and the camera permission string. Its positive
        // button opens this app's system details page, where permissions can be changed.
        BaseDialog dialog=BaseDialogManager.getInstance(getActivity());
        dialog.setMessage(getString(R.string.app_name)+getString(R.string.camera_qx));
        dialog.setPositiveButton("去设置", (dialog1, which) -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
            // The settings screen opens in its own task and is kept out of history and out of the
            // recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
            dialog1.dismiss();
        });
        dialog.setNegativeButton("暂不设置", (dialog12, which) -> dialog12.dismiss());
        dialog.show();
    }

    /**
     * Adapter for the role 4 order list over kpyData. A row's status text, button style and tap
     * target all come from the oilstatus and billstatus pair.
     */
    public final class MyAdapterKPY extends BaseAdapter {

        Context context;
        List<OilOrderInfo> data;
        LayoutInflater inflater;

        public MyAdapterKPY(Context context, List<OilOrderInfo> data) {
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Same view-holder reuse as the station adapters.
            Holder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_order_kpy, null);
                viewHolder = new Holder();
                viewHolder.tvCheckorSubmit = (TextView) view.findViewById(R.id.tvCheckorSubmit);
                viewHolder.tvShipName = (TextView) view.findViewById(R.id.tvShipName);
                viewHolder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                viewHolder.tvWeight = (TextView) view.findViewById(R.id.tvWeight);
                viewHolder.tvTime = (TextView) view.findViewById(R.id.tvTime);
                view.setTag(viewHolder);
            } else {
                viewHolder = (Holder) view.getTag();
            }
            final OilOrderInfo bean = data.get(i);

            // oilstatus "0" shows the distance in KM and a grey "查看详情" button. oilstatus "1" with
            // billstatus "0" shows "已加油" and a blue "上传单据" button. oilstatus "1" with billstatus
            // "1" shows "已上传单据" and a grey "查看详情" button. Other pairs leave the status text and
            // button unchanged.
            if (bean.getOilstatus().equals("0")) {
                viewHolder.tvStatus.setText("距离加油站" + bean.getDistance() + "KM");
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.oilOrange));
                viewHolder.tvCheckorSubmit.setText("查看详情");
                viewHolder.tvCheckorSubmit.setTextColor(getResources().getColor(R.color.six));
                viewHolder.tvCheckorSubmit.setBackground(getResources().getDrawable(R.drawable.bg_oil_gray_kuang));

            } else if (bean.getOilstatus().equals("1")) {
                if (bean.getBillstatus().equals("0")) {
                    viewHolder.tvStatus.setText("已加油");
                    viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.oilOrange));
                    viewHolder.tvCheckorSubmit.setText("上传单据");
                    viewHolder.tvCheckorSubmit.setTextColor(getResources().getColor(R.color.white));
                    viewHolder.tvCheckorSubmit.setBackground(getResources().getDrawable(R.drawable.bg_oil_blue_2));
                } else if (bean.getBillstatus().equals("1")) {
                    viewHolder.tvStatus.setText("已上传单据");
                    viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.six));
                    viewHolder.tvCheckorSubmit.setText("查看详情");
                    viewHolder.tvCheckorSubmit.setTextColor(getResources().getColor(R.color.six));
                    viewHolder.tvCheckorSubmit.setBackground(getResources().getDrawable(R.drawable.bg_oil_gray_kuang));


                }

            }
            // Ship name, amount in tons and planned fueling time are set for every row, whatever
            // its status.
            viewHolder.tvShipName.setText(bean.getShipname());
            viewHolder.tvWeight.setText("加油量:" + bean.getAmount() + "吨");
            viewHolder.tvTime.setText("预定加油时间:" + bean.getOilingdate());

            // Tapping the row and tapping the button lead to the same place. Status "0", or status
            // "1" with bill "1", opens DetailActivity. Status "1" with bill "0" opens
            // UploadDocumentActivity. Both pass the order id as ID.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uid = new LocalData().GetStringData(getActivity(), "id");
                    if (!StringHelper.IsEmpty(uid)) {
                        if (bean.getOilstatus().equals("0")) {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("ID", bean.getId());
                            startActivity(intent);
                        } else if (bean.getOilstatus().equals("1")) {
                            if (bean.getBillstatus().equals("0")) {
                                Intent intent = new Intent(getActivity(), UploadDocumentActivity.class);
                                intent.putExtra("ID", bean.getId());
                                startActivity(intent);
                            } else if (bean.getBillstatus().equals("1")) {
                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                intent.putExtra("ID", bean.getId());
                                startActivity(intent);
                            }
                        }
                    } else {
                        Intent i2 = new Intent(context, LoginActivity.class);
                        i2.putExtra("need_login", true);
                        startActivity(i2);
                    }
                }
            });

            // The button repeats the row's routing, so either tap target gives the same result. It
            // also requires a stored user id.
            viewHolder.tvCheckorSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uid = new LocalData().GetStringData(getActivity(), "id");
                    if (!StringHelper.IsEmpty(uid)) {
                        if (bean.getOilstatus().equals("0")) {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("ID", bean.getId());
                            startActivity(intent);
                        } else if (bean.getOilstatus().equals("1")) {
                            if (bean.getBillstatus().equals("0")) {
                                Intent intent = new Intent(getActivity(), UploadDocumentActivity.class);
                                intent.putExtra("ID", bean.getId());
                                startActivity(intent);
                            } else if (bean.getBillstatus().equals("1")) {
                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                intent.putExtra("ID", bean.getId());
                                startActivity(intent);

                            }

                        }
                    } else {
                        Intent i2 = new Intent(context, LoginActivity.class);
                        i2.putExtra("need_login", true);
                        startActivity(i2);
                    }
                }
            });

            return view;
        }

        private class Holder {

            TextView tvShipName, tvStatus, tvWeight, tvTime, tvCheckorSubmit;

        }

    }

}
