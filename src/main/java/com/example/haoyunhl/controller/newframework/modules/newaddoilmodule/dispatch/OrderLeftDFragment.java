/*
 * Shows a paged list of customer orders for dispatch, with pull-down and pull-up refresh, and lets
 * the user reject an order with a typed reason or submit it onward. Each request runs on a thread
 * pool through HttpPostThread, and its reply comes back on one of three Handlers: list, reject or
 * submit. The handlers, the refresh listener and the row buttons all share mPage, mData and
 * orderId. A successful reject or submit clears mData and reloads page 1. initPop must run before
 * showPop, because showPop reuses the popup views that initPop inflated and wired up.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.dispatch;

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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.accountmanager.OrderDetailMActivity;
import com.example.haoyunhl.model.CustomOrderInfo;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderLeftDFragment extends Fragment {
    @BindView(R.id.lv)
    PullToRefreshListView lv;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tv_cover)
    TextView tvCover;
    @BindView(R.id.tvNo)
    TextView tvNo;
    /**
     * Set when views are bound in onCreateView and released in onDestroyView, which also nulls the
     * bound view fields.
     */
    Unbinder unbinder;
    /**
     * Inflated once in initPop; each PopupWindow that showPop creates reuses this same content
     * view.
     */
    View popView;//驳回
    TextView tvCancel;
    EditText etContent;
    TextView tvNext;
    private PopupWindow popupWindow;

    private String userId = "";
    /**
     * Read from local storage in onCreateView and sent as the siteid parameter of every list
     * request.
     */
    private String organid = "";
    /**
     * 1-based page of the latest list request; pull-up raises it before asking, and the list
     * handler lowers it again when that page fails or is past the end.
     */
    private int mPage = 1;
    /**
     * When null, the next list reply builds a new list and adapter; otherwise reply rows are
     * appended. The adapter holds this same list object, so appending then calling
     * notifyDataSetChanged updates the rows on screen.
     */
    private List<CustomOrderInfo> mData;
    private MyAdapter myAdapter;
    /**
     * Set by a row's reject or submit button; the popup's confirm button reads it later, so it
     * always names the last row tapped.
     */
    private String orderId = "";
    /**
     * Handles the reject reply; only what == 200 is parsed, expecting a JSON object whose "result"
     * holds a boolean "status".
     */
    private Handler bhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject j1 = jsonObject.getJSONObject("result");
                    if (j1.getBoolean("status")) {
                        Toast.makeText(getActivity(), "驳回成功", Toast.LENGTH_SHORT).show();
                        mPage = 1;
                        // Clearing mData before getList(1) makes the reply replace the list with a
                        // fresh adapter instead of appending to the old rows.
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
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Handles list replies for both first-page loads and later pages, then ends the
     * pull-to-refresh animation.
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("获取订单列表L===", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject j1 = jsonObject.getJSONObject("result");
                    if (j1.getBoolean("status")) {
                        Object data = j1.get("data");
                        // With status true but a data value that is not an array, the list is left
                        // unchanged and only the finally block runs.
                        if (data instanceof JSONArray) {
                            ivPic.setVisibility(View.GONE);
                            tvNo.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                            if (mData == null) {
                                mData = JsonHelper.fromJsonToJava((JSONArray) data, CustomOrderInfo.class);
                                myAdapter = new MyAdapter(getActivity(), mData);
                                lv.setAdapter(myAdapter);
                            } else {
                                if (data instanceof JSONArray) {
                                    // Appends the page's rows in order; an empty or null parsed
                                    // list adds nothing but still triggers a redraw.
                                    List<CustomOrderInfo> info = JsonHelper.fromJsonToJava((JSONArray) data, CustomOrderInfo.class);
                                    if (info != null && info.size() > 0) {
                                        for (int i = 0; i < info.size(); i++) {
                                            mData.add(info.get(i));
                                        }
                                    }
                                    myAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    } else {
                        // A false status on page 1 means there are no orders, so the empty image
                        // and text replace the list. On a later page it means past the end: mPage
                        // steps back, so with mPage 3 failing it returns to 2 and the next pull-up
                        // asks for 3 again.
                        if (mPage == 1) {
                            ivPic.setVisibility(View.VISIBLE);
                            tvNo.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            // Also ends the refresh a second later; the null check matters because
                            // unbinding nulls lv once the view is destroyed.
                            lv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (lv != null) {
                                        lv.onRefreshComplete();
                                    }
                                }
                            }, 1000);
                            mPage -= 1;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //此句无论如何都执行，从而保证刷新状态被重置
                    if (getUserVisibleHint()) {
                        if (lv != null) {
                            lv.onRefreshComplete();//重置刷新状态
                        }
                    }
                }
            } else {
                // Any non-200 reply undoes the pull-up increment but never drops below page 1, and
                // it still ends the refresh animation.
                if (mPage > 1) {
                    mPage--;
                }
                if (lv != null) {
                    lv.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Handles the submit reply; on failure it shows the server's own "msg" text, and on success it
     * reloads from page 1.
     */
    private Handler tjHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject j1 = jsonObject.getJSONObject("result");
                    if (j1.getBoolean("status")) {
                        Toast.makeText(getActivity(), "提交成功!", Toast.LENGTH_SHORT).show();
                        mPage = 1;
                        mData = null;
                        getList(1);
                    } else {
                        Toast.makeText(getActivity(), j1.getString("msg"), Toast.LENGTH_SHORT).show();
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.layout_custom_order, container, false);
        unbinder = ButterKnife.bind(this, convertView);
        userId = new LocalData().GetStringData(getActivity(), "id");
        organid = new LocalData().GetStringData(getActivity(), "identity_id");
        initView();
        refesh();
        initPop();
        return convertView;
    }

    /**
     * Reloads from page 1 on every resume, for example when returning from the order detail
     * screen, so any status changes show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "OrderLeftDFragment");
        mPage = 1;
        mData = null;
        getList(1);
        refesh();
    }

    /**
     * Mode.BOTH enables both the header (pull-down) and the footer (pull-up). The proxy flags
     * (true, false) select the header labels and (false, true) select the footer labels.
     */
    private void refesh() {
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels
                = lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        startLabels.setReleaseLabel("放开刷新数据");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = lv.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("滑动加载下一页数据");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        endLabels.setReleaseLabel("放开刷新数据");// 上拉达到一定距离时，显示的提示
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1 and drops the old rows.
                mPage = 1;
                mData = null;
                getList(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request; the list handler lowers it again if the
                // page fails or has no data.
                mPage++;
                getList(mPage);
            }
        });
    }

    /**
     * Wires the reject popup: cancel only closes it, and confirm sends the reject request through
     * bhHandler.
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
                // Only a fully empty reason is refused; a reason of spaces alone passes.
                if (etContent.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "请填写驳回原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                popupWindow.dismiss();

                // Each request parameter is passed as a "name:value" string.
                List<String> users = new ArrayList<>();
                users.add("access_token:" + getAccessToken());
                users.add("orderid:" + orderId);
                users.add("reject:" + etContent.getText().toString());
                // Cleared after being read, so the next popup opens empty.
                etContent.setText("");
                ThreadPoolUtils.execute(new HttpPostThread(bhHandler, APIAdress.Manager, APIAdress.Dispatch_Reject, users));
            }
        });
    }

    /**
     * Posts a list request with type 1, the stored site id and the page number; the reply arrives
     * at getListHandler.
     */
    private void getList(int pageNumber) {
        List<String> users = new ArrayList<>();
        users.add("access_token:" + getAccessToken());
        users.add("type:" + "1");
        users.add("siteid:" + organid);
        users.add("page:" + pageNumber);
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Manager, APIAdress.Dispatch_Customer_order, users));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Builds the token by joining three parts: the encrypted padded user id, the encrypted current
     * time in milliseconds, and the MD5 of id + time + fixed secret. The same time string feeds
     * both the second and third parts.
     */
    protected String getAccessToken() {
        // 从本地取出id
        String id = new LocalData().GetStringData(getContext(), "id");
        String userName = id;
        // 用户名少于10位补齐拼接盐
        int length = userName.length();
        String bitStr = "*";
        int extraLength = 10 - length;
        String saltStr = "456";
        String usernameRepair = "";
        // Ids shorter than 10 characters are padded with '*' up to 10, then "456" is appended. For
        // example, "1234" becomes "1234" + 6 stars + "456", 13 characters. Ids of 10 or more
        // characters are used unchanged, with no suffix.
        if (length < 10) {
            StringBuilder buffer = new StringBuilder(userName);
            for (int i = 0; i < extraLength; i++) {
                buffer.append(bitStr);
            }
            buffer.append(saltStr);
            usernameRepair = buffer.toString();
        } else {
            usernameRepair = userName;
        }
        String encryptResult = null;
        String encryptUserName = null;
        String encryptTimestamp = null;
        Long timestamp = null;
        String encryptMD5 = null;

        // 秘钥 与服务端一致 固定八位
        String key = "YOUR_KEY";
        Crypt desCrypt = new Crypt(key);
        // 加密用户名
        try {
            // If encryption throws, that part stays null, and the joined token holds the text
            // "null" in its place.
            encryptUserName = desCrypt.encrypt(usernameRepair);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("用户名加密前", usernameRepair);

        // 加密时间戳
        timestamp = System.currentTimeMillis();
        String step = timestamp + "";
        try {
            encryptTimestamp = desCrypt.encrypt(step);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("时间加密前", timestamp + "");

        // MD5 id + step + fixedSecret
        String fixedSecret = "YOUR_SALT";
        String MD5str = id + step + fixedSecret;
        new MD5();
        encryptMD5 = MD5.GetMD5Code(MD5str);
        encryptResult = encryptUserName + encryptTimestamp + encryptMD5;
        return encryptResult;
    }

    private void initView() {

    }

    /**
     * 驳回原因pop
     */
    private void showPop() {
        // A new PopupWindow is made on each call around the shared popView. It is focusable so the
        // reason field can take keyboard input, and it is not closed by outside touches.
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(popView);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置点击pop外面是否隐藏
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        //居中显示
        popupWindow.showAtLocation(tvCancel, Gravity.CENTER, 0, 0);
        //遮罩层
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.4f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Renders one row per order and holds the fragment's mData list itself, not a copy.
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
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are inflated only when there is no recycled view to reuse; the holder is
            // stored in the view's tag.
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
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Final, so the click listeners below capture this row's order. The listeners are set
            // again on each bind, so a recycled view always acts on its current item.
            final CustomOrderInfo mInfo = mList.get(position);
            holder.tvStatus.setText(mInfo.getView());
            // Only these two values set a color; any other value keeps the color the recycled view
            // last had.
            if (mInfo.getView().equals("已查看")) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.six));
            } else if (mInfo.getView().equals("未查看")) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.oilOrange));
            }
            // tvCDStatus shows only when urge is exactly "1".
            if (mInfo.getUrge().equals("1")) {
                holder.tvCDStatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvCDStatus.setVisibility(View.GONE);
            }
            holder.tvShipName.setText(mInfo.getShipname());
            holder.tvStationName.setText(mInfo.getSite_name());
            holder.tvZJDJ.setText("该笔资金已冻结");
            holder.tvWeightAndMoney.setText(mInfo.getAmount() + "吨  " + mInfo.getActualprice() + "元");
            holder.tvTime.setText("预订加油时间：" + mInfo.getOilingdate());
            holder.tvReject.setVisibility(View.VISIBLE);
            holder.tvSubmission.setVisibility(View.VISIBLE);
            // For the approver named "开票员" the button reads "下发至加油站"; otherwise it names the
            // approver. The same text is passed to the detail screen as "submit".
            if (mInfo.getApprovename().equals("开票员")) {
                holder.tvSubmission.setText("下发至加油站");
            } else {
                holder.tvSubmission.setText("提交至" + mInfo.getApprovename());
            }

            /**
             * 点击进入订单详情
             */
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the order id, the type "Dispatch" and the submit
                    // label.
                    Intent intent = new Intent(getActivity(), OrderDetailMActivity.class);
                    intent.putExtra("ID", mInfo.getId());
                    intent.putExtra("TYPE", "Dispatch");
                    if (mInfo.getApprovename().equals("开票员")) {
                        intent.putExtra("submit", "下发至加油站");
                    } else {
                        intent.putExtra("submit", "提交至" + mInfo.getApprovename());
                    }
                    startActivity(intent);

                }
            });
            holder.tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // orderId must be set before the popup opens, since the confirm button reads
                    // the field rather than this row.
                    orderId = mInfo.getId();
                    showPop();
                }
            });
            holder.tvSubmission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submits at once, with no confirmation step; tjHandler reloads the list on
                    // success.
                    orderId = mInfo.getId();
                    List<String> users = new ArrayList<>();
                    users.add("access_token:" + getAccessToken());
                    users.add("orderid:" + orderId);
                    ThreadPoolUtils.execute(new HttpPostThread(tjHandler, APIAdress.Manager, APIAdress.Manager_Submit_Site, users));
                }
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
            private TextView tvCDStatus;
            private TextView tvCD;
        }
    }
}
