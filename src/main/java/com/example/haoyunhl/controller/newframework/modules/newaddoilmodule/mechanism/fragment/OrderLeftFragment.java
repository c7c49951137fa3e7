/*
 * Shows one page at a time of type-1 customer orders for the signed-in organisation, and lets the
 * user reject an order with a reason or submit it with a chosen deduction type. onCreateView binds
 * the views, reads the user and organisation ids from LocalData, builds the deduction picker, the
 * pull-to-refresh listener and the reject popup, then asks the server for the deduction types;
 * onResume loads page 1. Every request runs an HttpPostThread on ThreadPoolUtils and reports back
 * through its own Handler, which handles only what == 200 and checks result.status. The handlers
 * and the list callbacks share mPage, mData and orderId, and each successful reject or submit
 * reloads the list from page 1.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.OrderDetailActivity;
import com.example.haoyunhl.model.CustomOrderInfo;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderLeftFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.lv)
    PullToRefreshListView lv;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tv_cover)
    TextView tvCover;
    @BindView(R.id.tvNo)
    TextView tvNo;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Filled from LocalData in onCreateView; organid goes into every list request.
     */
    private String userId = "";
    private String organid = "";
    /**
     * Page number of the last list request. Pull-up raises it before requesting, and
     * getListHandler lowers it again when that page is empty or the request fails, so it settles
     * on the last page that loaded.
     */
    private int mPage = 1;
    /**
     * null means the next list response starts a new list and adapter; non-null means that
     * response is appended. Every reload therefore sets this to null together with mPage = 1.
     */
    private List<CustomOrderInfo> mData;
    private MyAdapter myAdapter;
    /**
     * Id of the row whose reject or submit button was tapped last; the popup confirm and the
     * picker selection both send this id.
     */
    private String orderId = "";
    View popView;
    EditText etContent;
    TextView tvCancel;
    TextView tvNext;
    private PopupWindow popupWindow;
    OptionsPickerView pvOptions1;
    /**
     * These two lists run in parallel, so picker index i maps to the name and the id at i;
     * getListkcHandler clears and refills both together.
     */
    List<String> options1ItemsName = new ArrayList<>();//名字
    List<String> options1ItemsID = new ArrayList<>();//id
    private String payWayID = "";
    private String payWayName = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_custom_order, container, false);
        // Binding must come before initView and refesh, which use lv and progressBar.
        unbinder = ButterKnife.bind(this, view);
        userId = new LocalData().GetStringData(getActivity(), "id");
        organid = new LocalData().GetStringData(getActivity(), "identity_id");
        initView();
        refesh();
        initPop();
        //设置支付方式列表
        ArrayList<String> list = new ArrayList<>();
        // The request sends no parameters; getListkcHandler fills the picker options from the
        // reply.
        ThreadPoolUtils.execute(new HttpPostThread(getListkcHandler, APIAdress.Mechanism, APIAdress.TAKE_OFF, list));
        return view;
    }

    @SuppressLint("HandlerLeak")
    private Handler getListkcHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String infos = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonobject = new JSONObject(infos);
                        JSONObject json = jsonobject.getJSONObject("result");
                        boolean status = json.getBoolean("status");
                        if (status) {
                            //处理返回数据
                            Object o = json.get("data");
                            if (o instanceof JSONArray) {
                                String ss = String.valueOf(o);
                                JSONArray array = new JSONArray(ss);
                                // Clearing both lists before refilling keeps the indices aligned
                                // and stops a repeated reply from adding duplicates.
                                options1ItemsName.clear();
                                options1ItemsID.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = new JSONObject(String.valueOf(array.get(i)));
                                    String name = obj.getString("name");
                                    String id = obj.getString("id");
                                    options1ItemsName.add(name);
                                    options1ItemsID.add(id);
                                }
                            }

                        } else {
                            String msg2 = json.getString("msg");
                            Toast.makeText(getActivity(), msg2, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

            super.handleMessage(msg);
        }

        ;
    };

    @SuppressLint("HandlerLeak")
    private Handler bhHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String infos = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonobject = new JSONObject(infos);
                        JSONObject json = jsonobject.getJSONObject("result");
                        boolean status = json.getBoolean("status");
                        if (status) {
                            Toast.makeText(getActivity(), "驳回成功", Toast.LENGTH_SHORT).show();
                            mPage = 1;
                            mData = null;
                            getList(1);
                        } else {
                            Toast.makeText(getActivity(), "驳回失败,请重试!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

            super.handleMessage(msg);
        }

        ;
    };


    @SuppressLint("HandlerLeak")
    private Handler getListHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String infos = String.valueOf(msg.obj);
                    Log.e("获取订单列表A===", infos);
                    try {
                        JSONObject jsonobject = new JSONObject(infos);
                        JSONObject object = jsonobject.getJSONObject("result");
                        boolean status = object.getBoolean("status");
                        if (status) {
                            Object o = object.get("data");

                            if (o instanceof JSONArray) {
                                ivPic.setVisibility(View.GONE);
                                tvNo.setVisibility(View.GONE);
                                lv.setVisibility(View.VISIBLE);

                                if (mData == null) {
                                    // The adapter keeps this same list object, so the appends
                                    // below reach it and notifyDataSetChanged is enough to show
                                    // them.
                                    mData = JsonHelper.fromJsonToJava((JSONArray) o, CustomOrderInfo.class);
                                    myAdapter = new MyAdapter(getActivity(), mData);
                                    lv.setAdapter(myAdapter);
                                } else {
                                    if (o instanceof JSONArray) {
                                        List<CustomOrderInfo> urgentlist = JsonHelper.fromJsonToJava((JSONArray) o, CustomOrderInfo.class);
                                        if (urgentlist != null && urgentlist.size() > 0) {
                                            for (int i = 0; i < urgentlist.size(); i++) {
                                                mData.add(urgentlist.get(i));
                                            }
                                        }
                                        myAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        } else {
                            if (mPage == 1) {
                                ivPic.setVisibility(View.VISIBLE);
                                tvNo.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                // The delayed call checks lv for null because unbinding in
                                // onDestroyView may have cleared it by the time the second passes.
                                lv.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (lv != null) {
                                            lv.onRefreshComplete();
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
                        // Runs after every 200 reply, including parse failures, so the pull
                        // indicator does not stay spinning.
                        if (getUserVisibleHint()) {
                            if (lv != null) {
                                lv.onRefreshComplete();
                            }
                        }
                    }
                    break;
                // Any other what code counts as a failed request: it rolls back a pull-up
                // increment (never below 1) and stops the indicator.
                default:
                    if (mPage > 1) {
                        mPage--;
                    }
                    if (lv != null) {
                        lv.onRefreshComplete();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };


    /**
     * Turns on both pull directions and sets their labels. Pull-down resets to page 1 with mData
     * null so the reply replaces the list; pull-up asks for the next page, and the reply is
     * appended.
     */
    private void refesh() {
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        startLabels.setReleaseLabel("放开刷新数据");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("滑动加载下一页数据");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        endLabels.setReleaseLabel("放开刷新数据");// 上拉达到一定距离时，显示的提示

        lv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 下拉
                mPage = 1;
                mData = null;
                getList(mPage);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 上拉
                mPage++;
                getList(mPage);
            }
        });
    }

    /**
     * Builds the reject popup content once; showPop wraps it in a new PopupWindow on each use.
     * Confirm needs a non-empty reason, then posts access_token, orderid and reject to the reject
     * endpoint, with the result going to bhHandler. Both buttons use popupWindow, which showPop
     * creates before they can be seen.
     */
    private void initPop() {
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_bh, null);
        etContent = (EditText) popView.findViewById(R.id.etContent);
        tvCancel = (TextView) popView.findViewById(R.id.tvCancel);
        tvNext = (TextView) popView.findViewById(R.id.tvNext);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etContent.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "请填写驳回原因", Toast.LENGTH_SHORT).show();
                } else {
                    popupWindow.dismiss();
                    ArrayList<String> list = new ArrayList<>();
                    list.add("access_token:" + getAccessToken());
                    list.add("orderid:" + orderId);
                    list.add("reject:" + etContent.getText().toString());
                    ThreadPoolUtils.execute(new HttpPostThread(bhHandler, APIAdress.Mechanism, APIAdress.Mechanism_Reject, list));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mPage = 1;
        mData = null;
        getList(mPage);
    }

    /**
     * Builds the deduction-type picker. A selection outside the current option range is ignored,
     * which also covers an empty list. Otherwise it shows the progress bar, stores the chosen name
     * and id, and posts the submit request for orderId; tjHandler hides the bar again.
     */
    private void initView() {
        //拟支付方式对话框
        pvOptions1 = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (options1 < 0 || options1 >= options1ItemsName.size()) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                payWayName = options1ItemsName.get(options1);
                payWayID = options1ItemsID.get(options1);
                ArrayList<String> list = new ArrayList<>();
                list.add("access_token:" + getAccessToken());
                list.add("orderid:" + orderId);
                list.add("deduct_type:" + payWayID);
                ThreadPoolUtils.execute(new HttpPostThread(tjHandler, APIAdress.Mechanism, APIAdress.Mechanism_Submit_To_Manager, list));

            }
        }).setTitleText("选择扣减方式")//设置标题
                .build();
        pvOptions1.setPicker(options1ItemsName);//设置数据
    }

    /**
     * Every parameter is a "key:value" string. Each call creates a new access token, and type is
     * always 1.
     */
    private void getList(int page) {
        ArrayList<String> list = new ArrayList<>();
        list.add("access_token:" + getAccessToken());
        list.add("type:" + "1");
        list.add("organid:" + organid);
        list.add("page:" + page);
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Mechanism, APIAdress.Mechanism_CUSTOMER, list));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Builds the token from three parts joined in order: the encrypted padded user id, the
     * encrypted current time in milliseconds, and the MD5 of id + time + salt. An id shorter than
     * 10 characters is padded with '*' to 10 and then "456" is added; for example "1234" becomes
     * "1234******456". A longer id is used as it is. If an encryption throws, that part is null
     * and appears as the text "null".
     */
    protected String getAccessToken() {
        String id = new LocalData().GetStringData(getContext(), "id");

        String name = id;
        int length = name.length();
        if (length < 10) {
            int i = 10 - length;
            for (int j = 0; j < i; j++) {
                name = name + "*";
            }
            name = name + "456";
        }
        Crypt crypt = new Crypt("YOUR_CRYPT_KEY");
        String userName = null;
        try {
            userName = crypt.encrypt(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("用户名加密前", name);

        // The same timestamp goes into both the encrypted part and the MD5 input, so the two parts
        // match each other.
        String time = System.currentTimeMillis() + "";

        String currentTime = null;
        try {
            currentTime = crypt.encrypt(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("时间加密前", time);

        // MD5加密
        MD5 md5 = new MD5();
        String mdString = id + time + "YOUR_MD5_SALT";
        String md5Code = md5.GetMD5Code(mdString); // md5加密

        return userName + currentTime + md5Code;
    }

    private void showPop() {
        // A new window is made on each call, but popView is reused, so etContent still holds the
        // last reason typed.
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(popView);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口高度
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击其他地方不消失
        popupWindow.setOutsideTouchable(false);
        //获取焦点
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(tvCancel, Gravity.CENTER, 0, 0);
        // tvCover at 0.4 alpha dims the screen behind the popup; the dismiss listener hides it on
        // both the cancel path and the confirm path.
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.4f);
        //监听在其他地方点击后popWindow消失,让背景变亮
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Displays the shared mData list; because the list is held by reference, changes made by
     * getListHandler show up after notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<CustomOrderInfo> mList;

        public MyAdapter(Context context, List<CustomOrderInfo> mList) {
            this.context = context;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            if (mList != null) {
                return mList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mList == null) {
                return null;
            } else {
                return mList.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its tagged ViewHolder when one is available, and inflates
         * item_custom_order only when none is. The click listeners are set again on every call, so
         * they always point to the current position's info.
         */
        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_custom_order, null);
                holder.tvShipName = (TextView) convertView.findViewById(R.id.tvShipName);
                holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
                holder.tvStationName = (TextView) convertView.findViewById(R.id.tvStationName);
                holder.tvZJDJ = (TextView) convertView.findViewById(R.id.tvZJDJ);
                holder.tvWeightAndMoney = (TextView) convertView.findViewById(R.id.tvWeightAndMoney);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvReject = (TextView) convertView.findViewById(R.id.tvReject);
                holder.tvSubmission = (TextView) convertView.findViewById(R.id.tvSubmission);
                holder.tvCDStatus = (TextView) convertView.findViewById(R.id.tvCDStatus);

                // 将holder绑定到convertView
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CustomOrderInfo info = mList.get(position);
            holder.tvStatus.setText(info.getView());
            if (info.getView().equals("已查看")) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.six));
            } else if (info.getView().equals("未查看")) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.oilOrange));
            }
            // An urge value of "1" shows the urge badge; any other value hides it.
            if (info.getUrge().equals("1")) {
                holder.tvCDStatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvCDStatus.setVisibility(View.GONE);
            }
            holder.tvShipName.setText(info.getShipname());
            holder.tvStationName.setText(info.getSite_name());
            holder.tvZJDJ.setText("该笔订单已冻结");
            holder.tvWeightAndMoney.setText(info.getAmount() + "吨" + "  " + info.getActualprice() + "元");
            holder.tvTime.setText("预订加油时间：" + info.getOilingdate());
            holder.tvReject.setVisibility(View.VISIBLE);
            holder.tvSubmission.setVisibility(View.VISIBLE);
            // The approver name "开票员" gets the send-to-station label, and any other name gets
            // "提交至" plus that name. The row click passes the same label to the detail screen as
            // "submit".
            if (info.getApprovename().equals("开票员")) {
                holder.tvSubmission.setText("下发至加油站");
            } else {
                holder.tvSubmission.setText("提交至" + info.getApprovename());
            }

            //订单详情
            convertView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("ID", info.getId());
                if (info.getApprovename().equals("开票员")) {
                    intent.putExtra("submit", "下发至加油站");
                } else {
                    intent.putExtra("submit", "提交至" + info.getApprovename());
                }
                startActivity(intent);//详单
            });

            //驳回
            holder.tvReject.setOnClickListener(v -> {
                orderId = info.getId();
                showPop();
            });
            //提交
            holder.tvSubmission.setOnClickListener(v -> {
                orderId = info.getId();
                pvOptions1.show();//请选择支付方式
            });
            return convertView;
        }

        class ViewHolder {
            private TextView tvShipName;
            private TextView tvStatus;
            private TextView tvStationName;
            private TextView tvZJDJ;
            private TextView tvWeightAndMoney;
            private TextView tvTime;
            private TextView tvReject;
            private TextView tvSubmission;
            private TextView tvCD;
            private TextView tvCDStatus;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler tjHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String infos = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonobject = new JSONObject(infos);
                        JSONObject json = jsonobject.getJSONObject("result");
                        boolean status = json.getBoolean("status");
                        if (status) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "提交成功!", Toast.LENGTH_SHORT).show();
                            mPage = 1;
                            mData = null;
                            getList(mPage);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            String msg2 = json.getString("msg");
                            Toast.makeText(getActivity(), msg2, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };
}
