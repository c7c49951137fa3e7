/*
 * Shows one page-by-page list of oil orders for a single status channel and lets the user act on
 * each order. newInstance stores the channel title, and requestMessage turns that title into a
 * status code for the order-list request. Results come back on getListHandler, which either starts
 * a new list and adapter or appends to the shared mData list. Row buttons in MyAdapter post
 * cancel, reminder, activation and detail requests; the success handlers reset paging to page 1
 * and reload. The share flow fills the QR popup from the row, fetches order details into the share
 * fields, and then opens the share popup.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.CreatAddOilMsgActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.MyOilOrderJGDeatilActivity;
import com.example.haoyunhl.model.OilOrderInfo;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.DateTimeHelper;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.example.haoyunhl.utils.ShareConfig;
import com.example.haoyunhl.utils.SharePlatform;
import com.example.haoyunhl.widget.SelectDateViewDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel title must reach this fragment through newInstance, because onCreateView reads it
 * from the arguments and requestMessage compares it on every load. Paging state lives in mPage and
 * mData and is changed by the refresh callbacks, onResume and the response handlers.
 */
public class OilOrderJgFragment extends Fragment {

    /**
     * ButterKnife fills this view only at the end of onCreateView, after the list is set up and
     * the first request has been sent.
     */
    @BindView(R.id.rlrootView)
    RelativeLayout rlrootView;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.tvCover)
    TextView tvCover;

    /**
     * Created once, on the first onCreateView, and reused by both share targets in the share
     * popup.
     */
    private SharePlatform sharePlatform;
    /**
     * The order id picked by the activation button; the date picker callback reads it later, so it
     * must be set before the picker is shown.
     */
    private String orderid0;
    private String mChannelTitle;
    PullToRefreshListView lv;
    /**
     * The pull-to-refresh list found in initView; most later steps use it, including the refresh
     * setup, completion calls and popup anchoring.
     */
    private PullToRefreshListView listView;
    private MyAdapter adapter;
    /**
     * The same list object is handed to MyAdapter, so appending here and then calling
     * notifyDataSetChanged shows new rows. Setting it to null makes the next successful response
     * build a new list and a new adapter.
     */
    private List<OilOrderInfo> mData;
    /**
     * Page sent with the next list request. It starts at 1, pull-up raises it, and a failed or
     * empty page above 1 lowers it again.
     */
    private int mPage = 1;
    /**
     * When set, a page-1 response with a false status shows the "no orders" toast and clears the
     * flag.
     */
    private boolean isRefesh = false;
    private SelectDateViewDialog selectDateViewDialog;
    /**
     * Built once in initStartTimePicker; each activation click shows it again.
     */
    private TimePickerView mStartDatePickerView;
    private String siteid;
    /**
     * Last date chosen in the activation picker, in yyyy-MM-dd form. initStartTimePicker has a
     * local Calendar with the same name, so the callback reaches this field through
     * OilOrderJgFragment.this.
     */
    private String selectedDate;

    /**
     * QR popup content, inflated once in initPop and placed into a new PopupWindow on each
     * showPopPic.
     */
    View popViewQr;
    private PopupWindow popupWindowQr;
    OilOrderInfo tyfaInfo;

    /**
     * Views inside the QR popup. The share button of a row fills tvNum and ivPic before the popup
     * is shown.
     */
    private TextView tvNum;
    private TextView tvShare;
    private TextView tvCancel;
    private ImageView ivPic;
    //分享弹窗
    View popViewShare;
    private PopupWindow popupWindowShare;
    private LinearLayout llWeChat;
    private LinearLayout llWeChatFriend;
    private TextView tvCancelShare;
    /**
     * Filled by getDetailHandler from the order detail response and used as the link in both share
     * targets.
     */
    private String shareUrl;
    /**
     * QR image address taken from the row when its share button is pressed; passed to the share
     * call as the picture.
     */
    private String sharePic;
    private String shareCode;
    /**
     * Date, weekday and ship name come from the detail response and go into the share title and
     * text. They hold whatever the last detail response stored when a share target is tapped.
     */
    private String oilingDate;
    private String oilingWeek;
    private String shipName;

    /**
     * Order matters here: initView must find listView before refesh configures it, and initPop
     * must inflate both popups before any row button can open them. refesh() only sets labels and
     * the refresh listener; the first load comes from onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_1, container, false);
        if (getArguments() != null) {
            mChannelTitle = getArguments().getString("title");
        }

        if (sharePlatform == null) {
            sharePlatform = new SharePlatform(getContext());
        }
        initView(view);
        initStartTimePicker();
        initPop();

        refesh();

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Both popups are inflated once here, and their buttons are wired now. Each PopupWindow object
     * is created later, in showPopPic or showPopShare. The QR popup's share button dismisses the
     * QR popup first and then opens the share popup. Each share target builds its title and text
     * at click time from shipName, oilingDate and oilingWeek.
     */
    private void initPop() {
        //二维码弹窗
        popViewQr = LayoutInflater.from(getActivity()).inflate(R.layout.pop_share_qr, null);
        tvNum = popViewQr.findViewById(R.id.tvNum);
        tvShare = popViewQr.findViewById(R.id.tvShare);
        tvCancel = popViewQr.findViewById(R.id.tvCancel);
        ivPic = popViewQr.findViewById(R.id.ivPic);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowQr.dismiss();
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowQr.dismiss();
                showPopShare();
            }
        });
        //分享弹窗
        popViewShare = LayoutInflater.from(getActivity()).inflate(R.layout.share_dialg_style, null);

        //初始化是分享控件
        llWeChat = popViewShare.findViewById(R.id.mWeChatShare);
        llWeChatFriend = popViewShare.findViewById(R.id.mWeChatFriendShare);
        tvCancelShare = popViewShare.findViewById(R.id.txtCancle);
        tvCancelShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShare.dismiss();
            }
        });
        llWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShare.dismiss();
                sharePlatform.share(ShareConfig.WeChatShare, shipName + "加油二维码", "请在" + oilingDate + oilingWeek + "将二维码出示给开票员加油", sharePic, shareUrl);
            }
        });
        llWeChatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShare.dismiss();
                sharePlatform.share(ShareConfig.WeChatMomentsShare, shipName + "加油二维码", "请在" + oilingDate + oilingWeek + "将二维码出示给开票员加油", sharePic, shareUrl);
            }
        });
    }

    /**
     * Only the list is looked up by hand; rlrootView and tvCover are bound by ButterKnife.
     */
    private void initView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.lv);
    }

    /**
     * 填充数据
     */

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads from the first page. Clearing mData makes
        // getListHandler replace the adapter instead of appending to the old rows.
        mPage = 1;
        mData = null;
        requestMessage(mPage);
    }

    /**
     * Maps the channel title to the type parameter: "全部" gives "all", then "审核中" through "被驳回"
     * give "1" to "5" in order. Any other title leaves the type empty. The parameters use
     * "name:value" strings for HttpPostThread, and the response arrives on getListHandler on the
     * main thread.
     */
    private void requestMessage(int page) {
        String state = "";
        if (mChannelTitle.equals("全部")) {
            state = "all";
        } else if (mChannelTitle.equals("审核中")) {
            state = "1";
        } else if (mChannelTitle.equals("已审核")) {
            state = "2";
        } else if (mChannelTitle.equals("已完成")) {
            state = "3";
        } else if (mChannelTitle.equals("退款/售后")) {
            state = "4";
        } else if (mChannelTitle.equals("被驳回")) {
            state = "5";
        }

        List<String> maps = new ArrayList<>();
        maps.add("access_token:" + this.getAccessToken());
        maps.add("type:" + state);
        maps.add("page:" + page);
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.OIL, APIAdress.MY_ORDER, maps));
    }

    /**
     * A message with what 200 carries the response body in obj; any other code counts as a failed
     * request. In the body, result.status says whether result.data holds orders. With mData null,
     * a new list and adapter are built; otherwise the parsed orders are appended in order. The
     * refresh spinner is stopped on every path.
     */
    private Handler getListHandler = new Handler() {
        @SuppressLint("LongLogTag")
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("获取我的订单列表---机构", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject obj = jsonObject.getJSONObject("result");
                    boolean b = obj.getBoolean("status");
                    if (b) {
                        Object data = obj.get("data");
                        if (data instanceof JSONArray) {
                            // mData is null after onResume, pull-down or a successful action, so
                            // page 1 always starts a new adapter.
                            if (mData == null) {
                                mData = JsonHelper.fromJsonToJava((JSONArray) data, OilOrderInfo.class);
                                adapter = new MyAdapter(OilOrderJgFragment.this.getActivity(), mData);
                                listView.setAdapter(adapter);
                            } else {
                                if (data instanceof JSONArray) {
                                    List<OilOrderInfo> tyfaInfos = JsonHelper.fromJsonToJava((JSONArray) data, OilOrderInfo.class);
                                    if (tyfaInfos == null || tyfaInfos.size() <= 0) {
                                    } else {
                                        // New orders are added one at a time to the list the
                                        // adapter already holds. An empty or null parse adds
                                        // nothing, but the adapter is still notified.
                                        for (int i = 0; i < tyfaInfos.size(); i++) {
                                            mData.add(tyfaInfos.get(i));
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // A false status on page 1 means no orders for this channel. On a later
                        // page it means the end of the list: a toast is shown, a delayed
                        // completion call is posted, and mPage steps back so the next pull-up asks
                        // for the same page again. For example, a failed page 3 resets mPage to 2,
                        // and the next pull-up asks for 3 again.
                        if (mPage == 1) {
                            if (isRefesh) {
                                Toast.makeText(getActivity(), "当前不存在订单数据!", Toast.LENGTH_SHORT).show();
                                isRefesh = false;
                            }
                        } else {
                            Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            // Posted one second later, as well as the immediate call in finally,
                            // so the footer closes even if it is still animating.
                            listView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (listView != null) {
                                        listView.onRefreshComplete();
                                    }
                                }
                            }, 1000);
                            mPage--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after both a successful parse and a caught exception, so a bad body
                    // never leaves the list stuck in the refreshing state.
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                }
            } else {
                // On a failed request, a page above 1 is rolled back so the next pull-up retries
                // it. Page 1 stays at 1.
                if (mPage > 1) {
                    mPage--;
                }
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Returns the channel title given to newInstance, or null when the view has not been created
     * or had no arguments.
     */
    public String getTitle() {
        return mChannelTitle;
    }


    /**
     * The title stored here is the only source of mChannelTitle and must match one of the titles
     * in requestMessage to get a non-empty type.
     */
    public static OilOrderJgFragment newInstance(String title) {
        OilOrderJgFragment fragment = new OilOrderJgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Releases the ButterKnife bindings made at the end of onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Builds a picker that shows only year, month and day, with no unit labels. The range runs
     * from now to a fixed parsed end date. If that end date is already past, the range becomes now
     * plus one year. Choosing a date posts an activation request for orderid0, and jhHandler
     * handles the reply. If parsing fails, endDate keeps the time it was created, which is not
     * before startDate, so the range covers only the present.
     */
    private void initStartTimePicker() {

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        try {
            endDate.setTime(DateTimeHelper.parseStringToDate("2025-12-31"));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Example: when the fixed date is already past, the end becomes today one year later, so
        // the picker never has an empty range.
        if (endDate.before(startDate)) {
            endDate = (Calendar) startDate.clone();
            endDate.add(Calendar.YEAR, 1);
        }

        mStartDatePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //开始时间被更改后
                OilOrderJgFragment.this.selectedDate = DateTimeHelper.formatToString(date, "yyyy-MM-dd");
                // The picked date is formatted as yyyy-MM-dd, stored in the field, and sent as
                // oilingdate with the order id chosen by the activation button.
                List<String> maps = new ArrayList<>();
                maps.add("access_token:" + getAccessToken());
                maps.add("orderid:" + orderid0);
                maps.add("oilingdate:" + OilOrderJgFragment.this.selectedDate);
                ThreadPoolUtils.execute(new HttpPostThread(jhHandler, APIAdress.OIL, APIAdress.ACTIVATION_ORDER, maps));

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setTitleText("开始日期")
                .setTitleSize(20)
                .setTitleColor(getResources().getColor(R.color.black))
                .setCancelText("取消")
                .setCancelColor(getResources().getColor(R.color.black))
                .setSubmitText("确定")
                .setSubmitColor(getResources().getColor(R.color.pickerview_title_text_color))
                .setContentTextSize(20)
                .setTextColorCenter(getResources().getColor(R.color.pickerview_center_text_color))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build();
    }

    //弹出二维码分享
    private void showPopPic() {
        // A new PopupWindow is made on each call around the shared popViewQr. The popup is centred
        // over the list, and the half-transparent tvCover dims the screen behind it until the
        // popup closes.
        popupWindowQr = new PopupWindow(getActivity());
        popupWindowQr.setContentView(popViewQr);
        // An empty ColorDrawable gives the popup a transparent background.
        popupWindowQr.setBackgroundDrawable(new ColorDrawable());
        popupWindowQr.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindowQr.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindowQr.setOutsideTouchable(false);
        // Being focusable lets the popup take key and touch input. Outside touches do not close
        // it, so only its own buttons do.
        popupWindowQr.setFocusable(true);
        popupWindowQr.showAtLocation(listView, Gravity.CENTER, 0, 0);
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.5f);

        // Hiding the cover on dismiss covers both the cancel button and the share button, which
        // dismisses this popup before opening the share popup.
        popupWindowQr.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });
    }

    //弹出分享窗口
    private void showPopShare() {
        // Same pattern as showPopPic, but the popup spans the full width at the bottom of the
        // screen. It shows the cover again, because dismissing the QR popup has just hidden it.
        popupWindowShare = new PopupWindow(getActivity());
        popupWindowShare.setContentView(popViewShare);
        popupWindowShare.setBackgroundDrawable(new ColorDrawable());
        popupWindowShare.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowShare.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowShare.setOutsideTouchable(false);
        popupWindowShare.setFocusable(true);
        popupWindowShare.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.5f);

        popupWindowShare.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });
    }

    //获取加密用户名以及动态口令
    //AccessToken: 加密用户名+加密时间戳+Md5
    protected String getAccessToken() {
        // Builds the token sent with every request from three parts joined in order: the encrypted
        // padded login id, the encrypted current time in milliseconds, and an MD5 hash. The login
        // id is read from LocalData under "id". A new timestamp is taken on each call, so two
        // calls give different tokens.
        LocalData logindata = new LocalData();
        String loginId = logindata.GetStringData(getContext(), "id");
        String userName = loginId;
        //用户名长度小于10位时用*补足10位,再拼接456
        int leNum = userName.length();
        // Example: an id of length 6 gets 4 asterisks and then "456", 13 characters in all. An id
        // of 10 or more characters is used unchanged, without the suffix.
        if (leNum < 10) {
            int moreNum = 10 - leNum;
            for (int i = 0; i < moreNum; i++) {
                userName = userName + "*";
            }
            userName = userName + "456";
        }
        String userName_ID = userName;
        String key = "YOUR_CRYPT_KEY";
        Crypt crypt = new Crypt(key);
        String access_token_ = null;
        String access_token_time = null;
        try {
            access_token_ = crypt.encrypt(userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("用户名加密前", userName_ID);

        // The same millisecond value is used in the encrypted middle part and in the hash input,
        // so both parts describe one moment.
        long timeStemp = System.currentTimeMillis();
        String timeStemp_ID = timeStemp + "";
        try {
            access_token_time = crypt.encrypt(timeStemp_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("时间加密前", timeStemp_ID);

        String md5_ = null;
        MD5 md5 = new MD5();
        // MD5 is computed from the unpadded login id
        md5_ = MD5.GetMD5Code(loginId + timeStemp + "haoyunhl");

        // Plain concatenation with no separator, so the receiver must split it by the lengths of
        // the parts.
        String ACCESS_TOKEN = access_token_ + access_token_time + md5_;
        return ACCESS_TOKEN;
    }

    /**
     * Sets both pull directions, their labels and the listener. It is called from onCreateView and
     * again after a cancel confirmation; calling it again resets the same settings and sends no
     * request.
     */
    private void refesh() {
        // 设置支持上拉下拉刷新
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The two flags choose which loading layout the labels apply to: (true, false) is the
        // pull-down header and (false, true) is the pull-up footer.
        ILoadingLayout startLabels = listView
                .getLoadingLayoutProxy(true, false);// 设置下拉刷新
        startLabels.setPullLabel("下拉刷新数据");
        startLabels.setRefreshingLabel("正在加载数据...");
        startLabels.setReleaseLabel("放开刷新数据");

        // 上拉
        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("滑动加载下一页数据");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        endLabels.setReleaseLabel("放开刷新数据");// 下来达到一定距离时，显示的提示

        // 刷新的事件
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down starts over from page 1. Clearing mData makes the response replace the
            // list instead of adding to it.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                mData = null;
                requestMessage(mPage);
            }

            // Pull-up asks for the next page. If that request fails, getListHandler rolls mPage
            // back.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage++;
                requestMessage(mPage);
            }
        });
    }

    /**
     * Inner class so its row listeners can reach the fragment's state: the token builder, popups,
     * picker and shared share fields. The handlers at the end of the class reload the fragment's
     * list after a successful action.
     */
    public class MyAdapter extends BaseAdapter {
        private List<OilOrderInfo> mList;
        private Context context;
        /**
         * Keeps the list reference it is given. getListHandler passes mData here, so later appends
         * to mData show up after notifyDataSetChanged.
         */
        public MyAdapter(Context context, List<OilOrderInfo> mList)
        {
            this.mList = mList;
            this.context = context;
        }
        /**
         * Swaps in another list reference without notifying the list view; nothing changes on
         * screen until notifyDataSetChanged is called.
         */
        public void add(List<OilOrderInfo> mList)
        {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null list shows no rows instead of failing.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids change when the list is rebuilt.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Uses the view-holder pattern: a new row view is inflated only when none is recycled,
            // and its child views are looked up once and kept in the tag. All listeners are set
            // again on each call so they act on this position's order, not on the order the
            // recycled view showed before.
            ViewHolder holdr;
            if (convertView == null) {
                holdr = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_oil_order_jg, null);
                holdr.tvCancelOrderReady = convertView.findViewById(R.id.tvCancelOrderReady);
                holdr.llOther = convertView.findViewById(R.id.llOther);
                holdr.tvOrderNumWaitPay = convertView.findViewById(R.id.tvOrderNumWaitPay);
                holdr.tvStatus = convertView.findViewById(R.id.tvStatus);
                holdr.ivPic = convertView.findViewById(R.id.ivPic);
                holdr.tvBoatName = convertView.findViewById(R.id.tvBoatName);
                holdr.tvNameAndWeight = convertView.findViewById(R.id.tvNameAndWeight);
                holdr.tvAddOilTime = convertView.findViewById(R.id.tvAddOilTime);
                holdr.tvCheckOrder = convertView.findViewById(R.id.tvCheckOrder);
                holdr.tvShare = convertView.findViewById(R.id.tvShare);
                holdr.tvActivation = convertView.findViewById(R.id.tvActivation);
                holdr.tvAgain = convertView.findViewById(R.id.tvAgain);
                holdr.tvSubmit = convertView.findViewById(R.id.tvSubmit);
                holdr.tvCD = convertView.findViewById(R.id.tvCD);
                convertView.setTag(holdr);
            } else {
                holdr = (ViewHolder) convertView.getTag();
            }
            // mInfo is final so the click listeners below capture this row's order.
            final OilOrderInfo mInfo = mList.get(position);
            holdr.tvOrderNumWaitPay.setText("加油船名：" + mInfo.getShipname());
            holdr.tvBoatName.setText(mInfo.getShipname());
            holdr.tvNameAndWeight.setText(mInfo.getSite_name() + "  " + mInfo.getAmount() + "吨");
            holdr.tvAddOilTime.setText("预定加油时间：" + mInfo.getOilingdate());
            //判断getActivity()是否已经销毁
            if (getActivity() != null && !getActivity().isFinishing()) {
                // The image load is skipped once the activity is gone or finishing, because Glide
                // cannot start a request for it.
                Glide.with(getActivity()).load(String.valueOf(mInfo.getSite_aspect())).into(holdr.ivPic);
            }
            // The status string chooses the label, its colour and which action buttons show. "1"
            // is under review, "2" reviewed, "3" completed, "4" refunded and "5" rejected,
            // matching the channel types in requestMessage. Because views are recycled, each
            // branch hides or shows buttons explicitly.
            if(mInfo.getStatus().equals("0")){
            }else if (mInfo.getStatus().equals("1")) {
                holdr.tvStatus.setText("审核中");
                holdr.tvStatus.setTextColor(getResources().getColor(R.color.oilOrange));
                holdr.tvAgain.setVisibility(View.GONE);
                holdr.tvShare.setVisibility(View.GONE);
                holdr.tvActivation.setVisibility(View.GONE);
                holdr.tvSubmit.setVisibility(View.GONE);
            } else if (mInfo.getStatus().equals("2")) {
                holdr.tvStatus.setText("已审核");
                holdr.tvStatus.setTextColor(getResources().getColor(R.color.oilGreen));
                holdr.tvAgain.setVisibility(View.GONE);
                holdr.tvSubmit.setVisibility(View.GONE);
                holdr.tvCD.setVisibility(View.GONE);
                holdr.tvCancelOrderReady.setVisibility(View.VISIBLE);
                // For a reviewed order, is_miss "1" shows the activation button instead of
                // sharing, and "0" shows sharing instead of activation.
                if (mInfo.getIs_miss().equals("1")) {
                    holdr.tvActivation.setVisibility(View.VISIBLE);
                    holdr.tvShare.setVisibility(View.GONE);
                } else if (mInfo.getIs_miss().equals("0")) {
                    holdr.tvActivation.setVisibility(View.GONE);
                    holdr.tvShare.setVisibility(View.VISIBLE);
                }
            } else if (mInfo.getStatus().equals("3")) {
                holdr.tvStatus.setText("已完成");
                holdr.tvCancelOrderReady.setVisibility(View.GONE);
                holdr.tvStatus.setTextColor(getResources().getColor(R.color.six));
                holdr.tvAgain.setVisibility(View.VISIBLE);
                holdr.tvShare.setVisibility(View.GONE);
                holdr.tvActivation.setVisibility(View.GONE);
                holdr.tvSubmit.setVisibility(View.GONE);
                holdr.tvCD.setVisibility(View.GONE);
            } else if (mInfo.getStatus().equals("4")) {
                holdr.tvStatus.setText("已退款");
                holdr.tvCancelOrderReady.setVisibility(View.GONE);
                holdr.tvStatus.setTextColor(getResources().getColor(R.color.six));
                holdr.tvShare.setVisibility(View.GONE);
                holdr.tvAgain.setVisibility(View.GONE);
                holdr.tvActivation.setVisibility(View.GONE);
                holdr.tvSubmit.setVisibility(View.GONE);
                holdr.tvCD.setVisibility(View.GONE);
            } else if (mInfo.getStatus().equals("5")) {
                holdr.tvStatus.setText("已驳回");
                holdr.tvCancelOrderReady.setVisibility(View.GONE);
                holdr.tvStatus.setTextColor(getResources().getColor(R.color.six));
                holdr.tvSubmit.setVisibility(View.VISIBLE);
                holdr.tvShare.setVisibility(View.GONE);
                holdr.tvAgain.setVisibility(View.GONE);
                holdr.tvActivation.setVisibility(View.GONE);
                holdr.tvCD.setVisibility(View.GONE);
            }

            // The reminder request goes to cdHandler, which shows a toast and reloads from page 1
            // on success.
            holdr.tvCD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //催单
                    List<String> maps = new ArrayList<>();
                    maps.add("access_token:" + getAccessToken());
                    // Looks up the order again by the captured position when clicked, so it reads
                    // whatever mList holds at that index at click time.
                    maps.add("orderid:" + mList.get(position).getId());
                    ThreadPoolUtils.execute(new HttpPostThread(cdHandler, APIAdress.OIL, APIAdress.REMINDER_ORDER, maps));
                }
            });
            // Cancelling needs confirmation. Only the positive button posts the cancel request;
            // cdHandler1 reloads the list when the server confirms.
            holdr.tvCancelOrderReady.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //取消订单
                    BaseDialog dialog = BaseDialogManager.getInstance(OilOrderJgFragment.this.getActivity());
                    dialog.setMessage("确定取消该订单吗?");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //调接口
                            List<String> maps = new ArrayList<>();
                            maps.add("access_token:" + getAccessToken());
                            maps.add("orderid:" + mInfo.getId());
                            ThreadPoolUtils.execute(new HttpPostThread(cdHandler1, APIAdress.OIL, APIAdress.CANCEL_ORDER, maps));
                            // Reapplies the pull-to-refresh setup only; the list is reloaded by
                            // cdHandler1 after a successful cancel.
                            refesh();
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            holdr.tvActivation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //激活
                    orderid0 = mList.get(position).getId();
                    // orderid0 is set just before the picker opens, because the picker's callback
                    // sends that id with the chosen date.
                    mStartDatePickerView.show();

                }
            });
            // Opens the order form for the same station with WHERE empty, the value this screen
            // passes for buying again; the station name, id and price fields come from this order.
            holdr.tvAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //再次购买
                    Intent intent = new Intent(getActivity(), CreatAddOilMsgActivity.class);
                    intent.putExtra("stationName", mInfo.getSite_name());
                    intent.putExtra("ID", mInfo.getSite_id());
                    intent.putExtra("STOCK", mInfo.getStock());
                    intent.putExtra("PRICE", mInfo.getListing_price());
                    intent.putExtra("BALANCE", mInfo.getBalance());
                    intent.putExtra("ALLOWANCE", mInfo.getAllowance());
                    intent.putExtra("CREDIT", mInfo.getCredit());
                    intent.putExtra("WHERE","");
                    startActivity(intent);
                }
            });

            // Fills the QR popup from the row at once, asks for the order details so
            // getDetailHandler can store the share link, date, weekday and ship name, and then
            // shows the popup. The detail reply comes later, so the share fields hold the last
            // stored values until it arrives.
            holdr.tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //分享
                    sharePic = mInfo.getQrcode();
                    shareCode = mInfo.getSpecial_code();
                    // ivPic here is the fragment's QR popup image, not the row's holder image.
                    Glide.with(getActivity()).load(mInfo.getQrcode()).into(ivPic);
                    tvNum.setText(mInfo.getSpecial_code());

                    List<String> maps = new ArrayList<>();
                    maps.add("access_token:" + getAccessToken());
                    maps.add("orderid:" + mInfo.getId());
                    ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.OIL, APIAdress.ORDER_INFO, maps));

                    showPopPic();
                }
            });

            holdr.tvCheckOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看订单
                    Intent intent = new Intent(getActivity(), MyOilOrderJGDeatilActivity.class);
                    intent.putExtra("ID", mInfo.getId());
                    intent.putExtra("STOCK", mInfo.getStock());
                    intent.putExtra("PRICE", mInfo.getListing_price());
                    intent.putExtra("BALANCE", mInfo.getBalance());
                    intent.putExtra("ALLOWANCE", mInfo.getAllowance());
                    intent.putExtra("CREDIT", mInfo.getCredit());
                    Log.e("机构余额===",mInfo.getBalance()
                            +"\n"+mInfo.getId()
                            +"\n"+mInfo.getStock()
                            +"\n"+mInfo.getListing_price()
                            +"\n"+mInfo.getBalance()
                            +"\n"+mInfo.getCredit()
                    );
                    startActivity(intent);
                }
            });

            // Tapping anywhere on the row opens the same detail screen as the check-order button,
            // with the same extras.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看订单
                    Intent intent = new Intent(getActivity(), MyOilOrderJGDeatilActivity.class);
                    intent.putExtra("ID", mInfo.getId());
                    intent.putExtra("STOCK", mInfo.getStock());
                    intent.putExtra("PRICE", mInfo.getListing_price());
                    intent.putExtra("BALANCE", mInfo.getBalance());
                    intent.putExtra("ALLOWANCE", mInfo.getAllowance());
                    intent.putExtra("CREDIT", mInfo.getCredit());
                    siteid = mInfo.getId();
                    startActivity(intent);
                }
            });

            // Opens the order form with WHERE set to "CHANGE" and the existing order's fields, so
            // the form can load this rejected order for editing.
            holdr.tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //修改订单
                    Intent intent = new Intent(getActivity(), CreatAddOilMsgActivity.class);
                    intent.putExtra("stationName", mInfo.getSite_name());
                    intent.putExtra("ID", mInfo.getSite_id());
                    intent.putExtra("STOCK", mInfo.getStock());
                    intent.putExtra("PRICE", mInfo.getListing_price());
                    intent.putExtra("BALANCE", mInfo.getBalance());
                    intent.putExtra("ALLOWANCE", mInfo.getAllowance());
                    intent.putExtra("CREDIT", mInfo.getCredit());
                    intent.putExtra("WHERE","CHANGE");
                    intent.putExtra("deduct_type",mInfo.getDeduct_type());
                    intent.putExtra("ordernumber",mInfo.getOrdernumber());
                    intent.putExtra("shipName",mInfo.getShipname());
                    intent.putExtra("CODE",mInfo.getCode());
                    intent.putExtra("date",mInfo.getOilingdate());
                    intent.putExtra("amount",mInfo.getAmount());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views so a recycled row skips the lookups.
         */
        class ViewHolder {
            TextView tvOrderNumWaitPay;
            TextView tvStatus;
            ImageView ivPic;
            TextView tvBoatName;
            TextView tvNameAndWeight;
            TextView tvAddOilTime;
            TextView tvCheckOrder;
            TextView tvShare;
            TextView tvActivation;
            TextView tvAgain;
            TextView tvSubmit;
            TextView tvCD;
            TextView tvCancelOrderReady;
            LinearLayout llOther;
        }
        /**
         * Handles the cancel reply. Only a 200 message is read; a true status shows a toast and
         * reloads page 1, and a false status shows the server's msg.
         */
        private Handler cdHandler1 = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject obj = jsonObject.getJSONObject("result");
                        boolean b = obj.getBoolean("status");
                        if (b) {
                            Toast.makeText(getActivity(), "已为您取消该订单!", Toast.LENGTH_SHORT).show();
                            mPage = 1;
                            mData = null;
                            requestMessage(mPage);
                        } else {
                            Toast.makeText(getActivity(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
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
         * Handles the reminder reply the same way as the cancel reply, with its own success toast
         * and a reload of page 1.
         */
        private Handler cdHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject obj = jsonObject.getJSONObject("result");
                        boolean b = obj.getBoolean("status");
                        if (b) {
                            Toast.makeText(getActivity(), "已为您成功催单!", Toast.LENGTH_SHORT).show();
                            mPage = 1;
                            mData = null;
                            requestMessage(mPage);
                        } else {
                            Toast.makeText(getActivity(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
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
         * Handles a submit reply in the same way: a success toast and a reload of page 1, or the
         * server's msg on a false status.
         */
        private Handler tjHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject obj = jsonObject.getJSONObject("result");
                        boolean b = obj.getBoolean("status");
                        if (b) {
                            Toast.makeText(getActivity(), "提交成功!", Toast.LENGTH_SHORT).show();
                            mPage = 1;
                            mData = null;
                            requestMessage(mPage);
                        } else {
                            Toast.makeText(getActivity(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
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



    }
    /**
     * Handles the activation reply started from the date picker. Both outcomes show the server's
     * msg, using optString so a missing msg does not throw. Only a true status reloads from page
     * 1, so the activated order shows its new buttons.
     */
    private Handler jhHandler = new Handler() {
        @SuppressLint("LongLogTag")
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject obj = jsonObject.getJSONObject("result");
                    boolean b = obj.getBoolean("status");
                    if (b) {
                        Toast.makeText(getActivity(), obj.optString("msg"), Toast.LENGTH_SHORT).show();
                        mPage = 1;
                        mData = null;
                        requestMessage(mPage);

                    } else {
                        Toast.makeText(getActivity(), obj.optString("msg"), Toast.LENGTH_SHORT).show();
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
     * Handles the order detail reply from the share button. Of the fields it parses, only
     * share_url, oilingdate, week and shipname are stored in fragment fields, and only when
     * result.status is true. These stored values feed the share title and text built in initPop.
     */
    private Handler getDetailHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("订单详情JG===",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject obj = jsonObject.getJSONObject("result");

                    boolean b = obj.getBoolean("status");
                    if (b) {
                        // The data value is read as a string and parsed again, so this works when
                        // data is a JSON object.
                        JSONObject dataObj = new JSONObject(obj.getString("data"));
                        String orderId = dataObj.optString("ordernumber");
                        String site_name = dataObj.optString("site_name");
                        String site_id = dataObj.optString("site_id");
                        String site_aspect = dataObj.optString("aspect");
                        String site_address = dataObj.optString("site_address");
                        String site_tel = dataObj.optString("site_phone");
                        String organ_name = dataObj.optString("organ_name");
                        String organ_number = dataObj.optString("organ_number");
                        String organ_tel = dataObj.optString("organ_tel");
                        String status = dataObj.optString("status");
                        String oilingDate  = dataObj.optString("oilingdate");
                        String shipName  = dataObj.optString("shipname");

                        String amount = dataObj.optString("amount");
                        String oilPrice = dataObj.optString("cost_price");
                        String listingPrice = dataObj.optString("listing_price");
                        String actualPrice = dataObj.optString("actualprice");
                        String price = dataObj.optString("price");
                        String discountid = dataObj.optString("discountid");
                        String username = dataObj.optString("username");
                        String usermobile = dataObj.optString("usermobile");

                        String createTime = dataObj.optString("create_time");
                        String specialCode = dataObj.optString("special_code");
                        String qrcode = dataObj.optString("qrcode");
                        String completeTime = dataObj.optString("complete_time");
                        String isReflow = dataObj.optString("is_reflow");
                        String reflowNode = dataObj.optString("reflow_node");
                        String reflowPrice = dataObj.optString("reflow_price");
                        String isAppraise = dataObj.optString("is_appraise");
                        String reject = dataObj.optString("reject");

                        String week = dataObj.optString("week");
                        String unitprice = dataObj.optString("unitprice");
                        String share_url = dataObj.optString("share_url");
                        shareUrl = share_url;

                        // The qualified names are needed because local variables with the same
                        // names hide the fragment fields.
                        OilOrderJgFragment.this.oilingDate = oilingDate;
                        oilingWeek = week;
                        OilOrderJgFragment.this.shipName = shipName;
                    } else {
                        Toast.makeText(getContext(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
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

}
