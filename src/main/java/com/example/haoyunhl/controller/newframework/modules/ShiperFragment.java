/*
 * Shows a pull-to-refresh list of recommended cargo offers for a ship owner, ten per page, and
 * sends the screen's buttons to search, deal, footprint, VIP and ship screens after a login or
 * phone-permission check. Requests run through ThreadPoolUtils with HttpPostThread and answer on
 * Handler fields, whose JSON "result" object drives the UI; the requests that send "access_token"
 * build it with getAccessToken. The list handler shares goodData, adapter and pageIndex with
 * getSearchList, which sets them up before each page request. Tapping a row's phone icon walks
 * ShowCallInfo through a chain: apply for the call, confirm and dial, write a call log, fetch
 * feedback reasons, then submit the chosen reason.
 */
package com.example.haoyunhl.controller.newframework.modules;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.AuthenticationActivity;
import com.example.haoyunhl.controller.initui.FootprintActivity;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.initui.ShipAuthActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.DealListActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.HighQualityGoodActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.MyGoodBoartActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.NeedStowageActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.ShippingDetailActivity;
import com.example.haoyunhl.controller.newframework.modules.vipcenter.VipCenterActivity;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.AppLogRemarkModel;
import com.example.haoyunhl.model.GoodBoartModel;
import com.example.haoyunhl.model.GoodModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AppLogEvent;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.example.haoyunhl.utils.PermissionUtils;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.utils.UnitTool;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;
import com.mobile.develop.framework.receiver.NetWorkChangeReceiver;
import com.mobile.develop.framework.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the three header views wired in onCreateView, and it
 * registers with NetWorkChangeReceiver so that a returning connection reloads page one.
 */
public class ShiperFragment extends Fragment implements View.OnClickListener, NetWorkChangeReceiver.NetworkChangeInterface{
    private PullToRefreshListView cargoListView;
    /**
     * Loaded cargo rows in display order. Null means the next list response starts a new list and
     * a new adapter instead of appending to the old one.
     */
    private List<GoodModel> goodData;
    
    /**
     * Created by getRecommandListHandler on a first-page response; later pages only append to
     * goodData and call notifyDataSetChanged on it.
     */
    private ShowRecommandItemViewAdapter adapter;

    /**
     * Connectivity at view creation, then kept current by doNetworkChange.
     */
    private boolean networkIsAvailable;
    private ProgressBar progressBar;

    /**
     * Sent as both "max" and "start_max" in every list request.
     */
    private final int PAGESIZE = 10;
    /**
     * One-based page last requested. Pull-up increments it before the request, and a "no more
     * data" reply for a later page steps it back, so the next pull-up asks for the same page
     * again.
     */
    private int pageIndex = 1;

    /**
     * Starts the ship flow in onClick, which first fetches the user's ship list.
     */
    private Button addShipping;

    private RelativeLayout showSearchPortsLinearlayout,dealLinearlayout;

    /**
     * Application context set in onCreateView. The adapter, toasts, storage reads and several
     * intents use it, so it must be set before the first response can arrive.
     */
    private Context context;
    /**
     * Logged-in user's id from LocalData key "id". The login checks here treat an empty value as
     * logged out.
     */
    private String uid;

    /**
     * txtDealCount shows the count written by getUnDealCountHandler; hasReadMsg is the unread
     * marker driven by getNitifyInfoHandler.
     */
    private TextView txtDealCount,hasReadMsg;

    /**
     * Footprint entry, login-gated in its own listener.
     */
    private ImageView ivZJ;

    /**
     * Only READ_PHONE_STATE. The cargo search header, every row tap and every phone icon check it
     * first and ask for consent when it is missing.
     */
    String[] permission = new String[]{
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Passed to PermissionUtils.requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View parentView = inflater.inflate(R.layout.fragment_shiper, container, false);
        showSearchPortsLinearlayout = (RelativeLayout) parentView.findViewById(R.id.showSearchPortsLinearlayout);
        showSearchPortsLinearlayout.setOnClickListener(this);
        cargoListView = (PullToRefreshListView) parentView.findViewById(R.id.cargoListView);
        progressBar = (ProgressBar) parentView.findViewById(R.id.progressBar);
        addShipping = (Button) parentView.findViewById(R.id.addShipping);
        addShipping.setOnClickListener(this);
        dealLinearlayout = (RelativeLayout) parentView.findViewById(R.id.dealLinearlayout);
        dealLinearlayout.setOnClickListener(this);
        hasReadMsg = (TextView) parentView.findViewById(R.id.hasReadMsg);
        ivZJ = (ImageView) parentView.findViewById(R.id.ivZJ);
        // Footprint needs a login; uid holds whatever onResume or the latest tap that re-read it
        // stored.
        ivZJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringHelper.IsEmpty(uid)) {
                    Intent it = new Intent(getContext(), FootprintActivity.class);
                    startActivity(it);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
            }
        });
        txtDealCount = (TextView) parentView.findViewById(R.id.txtDealCount);
        // Set before the network check and the first getSearchList, because the adapter and the
        // handlers' toasts take this context.
        context = getActivity().getApplicationContext();
        networkIsAvailable = NetworkUtils.isNetworkAvailable(context);
        // Registered through a static setter; doNetworkChange below reacts to the receiver's
        // callback.
        NetWorkChangeReceiver.setNetworkChangeInterface(this);

        // BOTH enables pull-down at the header and pull-up at the footer; the two loading-layout
        // proxies below label each end separately.
        cargoListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout headerLayout = cargoListView.getLoadingLayoutProxy(true, false);
        headerLayout.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
        headerLayout.setRefreshingLabel("正在加载数据...");// 刷新时
        headerLayout.setReleaseLabel("放开刷新数据");// 下来达到一定距离时，显示的提示

        ILoadingLayout footLayout = cargoListView.getLoadingLayoutProxy(false, true);
        footLayout.setPullLabel("滑动加载下一页数据");// 刚上拉时，显示的提示
        footLayout.setRefreshingLabel("正在加载数据...");// 刷新时
        footLayout.setReleaseLabel("放开刷新数据");// 上拉达到一定距离时，显示的提示

        cargoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page one; getSearchList clears goodData so the response
                // replaces the list instead of appending to it.
                getSearchList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before requesting; getRecommandListHandler undoes the step when the
                // server reports no further data.
                pageIndex += 1;
                getSearchList(pageIndex);
            }
        });

        // Without a connection nothing is requested and the spinner is hidden; doNetworkChange
        // loads page one once the connection returns.
        if (!networkIsAvailable) {
            progressBar.setVisibility(View.GONE);
        } else {
            getSearchList(1);
        }
        return  parentView;
    }

    @Override
    public void onResume() {
        // Re-read on every resume so a login or logout made on another screen is reflected in the
        // click checks.
        uid = new LocalData().GetStringData(context, "id");

        //查询未读消息
        List<String> params = new ArrayList<>();
        params.add("access_token" + ":" + getAccessToken());

        // Queries the unread-notification state with only the token; the reply is handled by
        // getNitifyInfoHandler.
        ThreadPoolUtils.execute(new HttpPostThread(getNitifyInfoHandler, APIAdress.UserClass, APIAdress.GetNotifyInfoWithUser, params));

        super.onResume();
    }
    /**
     * 未读消息处理过程
     */
    private Handler getNitifyInfoHandler = new Handler() {
        // Shows the hasReadMsg marker when "browse_record_count" is non-zero and hides it when
        // zero. A missing "result" or count raises JSONException, which is only logged and leaves
        // the marker as it was. Replies other than 200 are ignored.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String responseStr = String.valueOf(msg.obj);
                try {
                    JSONObject jo = new JSONObject(responseStr);
                    JSONObject jsonObject = jo.getJSONObject("result");
                    if (jsonObject != null) {
                        Integer count=jsonObject.getInt("browse_record_count");
                        if (count!=0){
                            hasReadMsg.setVisibility(View.VISIBLE);
                        }else {
                            hasReadMsg.setVisibility(View.GONE);
                        }
                    } else {
                        hasReadMsg.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Called by NetWorkChangeReceiver. Losing the connection only clears the flag. Gaining it
     * reloads page one, which also discards the pages loaded so far.
     */
    @Override
    public void doNetworkChange() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            networkIsAvailable = false;
        } else {
            networkIsAvailable = true;
            getSearchList(1);
        }
    }
    
    /**
     * Sets txtDealCount to the server's "count" when "status" is true, otherwise to "0"; parse
     * errors show a toast. The finally block ends any pull-to-refresh and hides the spinner on
     * every 200 reply, whatever its content.
     */
    private Handler getUnDealCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String responseStr = String.valueOf(msg.obj);
                try {
                    JSONObject jo = new JSONObject(responseStr);
                    JSONObject jsonObject = jo.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        txtDealCount.setText(jsonObject.getString("count"));
                    } else {
                        txtDealCount.setText("0");
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    Toast.makeText(context, "数据解析异常!", Toast.LENGTH_SHORT).show();
                } finally {
                    if (cargoListView != null) {
                        cargoListView.onRefreshComplete();

                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };
    //获取查询列表
    private void getSearchList(int mPageIndex) {
        // Callers pass 1 for a reload or the already incremented page for pull-up; storing it here
        // keeps the handler's last-page rollback in step with what was requested.
        pageIndex = mPageIndex;

        if (pageIndex == 1) {
            // Null tells getRecommandListHandler to build a new list and adapter from the
            // response.
            goodData = null;
        }

        progressBar.setProgress(0);

        // Each parameter is one "name:value" string. The shipping, port, weight, order and query
        // fields are sent empty; only page, page size and token vary between requests.
        List<String> params = new ArrayList<>();
        params.add("shipping_id" + ":" + "");
        params.add("max" + ":" + PAGESIZE);
        params.add("page" + ":" + pageIndex);
        params.add("start_max" + ":" + PAGESIZE);
        params.add("b_port" + ":" + "");
        params.add("e_port" + ":" + "");
        params.add("weight" + ":" + "");
        params.add("order" + ":" + "");
        params.add("access_token" + ":" + getAccessToken());
        params.add("query_word" + ":" + "");
        ThreadPoolUtils.execute(new HttpPostThread(getRecommandListHandler, APIAdress.ShippingClass, APIAdress.GetRecommendedCargoList, params));
    }

    /**
     * Android6.0动态申请权限的结果，未全部授权时提示去设置
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any entry that is not granted opens the settings dialog. An empty grantResults array
        // leaves hasAllGranted true, so no dialog is shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean hasAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (!hasAllGranted) {
                showPermissionDialog();
            }
        }

    }

    /**
     * Explains that the phone permission is missing and offers to open this app's system settings
     * page, where it can be granted by hand.
     */
    private void showPermissionDialog() {
        BaseDialog baseDialog = BaseDialogManager.getInstance(getActivity());
        baseDialog
                .setMessage(getString(R.string.app_name) + getString(R.string.phone_state));
        baseDialog.setPositiveButton("去设置",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" URI selects this app's details page; NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep that settings page out of the back stack and the
                // recent-apps list.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        baseDialog.setNegativeButton("暂不设置",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        baseDialog.show();
    }

    /***
     *   获取推荐货盘
     */

    private Handler getRecommandListHandler = new Handler() {
        // Handles list pages. A true "status" with a "list" array either starts goodData and a new
        // adapter after a reset, or appends the rows and refreshes. A false status on page one
        // toasts that no cargo exists; on a later page it toasts the end of the list and rolls
        // pageIndex back by one, so a failed page 3 leaves pageIndex at 2 and the next pull-up
        // asks for page 3 again.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String responseStr = String.valueOf(msg.obj);
                try {
                    JSONObject jo = new JSONObject(responseStr);
                    JSONObject jsonObject = jo.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        // A "list" value of any other type leaves the rows unchanged; only the
                        // finally block runs.
                        Object data = jsonObject.get("list");
                        if (data instanceof JSONArray) {
                            JSONArray ja = (JSONArray) data;
                            if (goodData == null) {
                                // fromJsonToJava turns each array element into a GoodModel. The
                                // adapter keeps this same list object, so rows later appended to
                                // goodData appear after notifyDataSetChanged.
                                goodData = JsonHelper.fromJsonToJava(ja, GoodModel.class);
                                adapter = new ShowRecommandItemViewAdapter(context, goodData);
                                cargoListView.setAdapter(adapter);
                            } else{
                                if (data instanceof JSONArray) {
                                    List<GoodModel> goodModels = JsonHelper.fromJsonToJava(ja, GoodModel.class);
                                    // An empty or null page adds nothing but still refreshes the
                                    // adapter.
                                    if (goodModels != null && goodModels.size() > 0) {
                                        for (int i = 0; i < goodModels.size(); i++) {
                                            goodData.add(goodModels.get(i));
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        if (pageIndex == 1) {
                            Toast.makeText(context, "当前不存在货盘数据!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            // Ends the pull indicator after one second; the finally block below
                            // also ends it straight away.
                            cargoListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (cargoListView != null) {
                                        cargoListView.onRefreshComplete();
                                    }
                                }

                            }, 1000);
                            pageIndex = pageIndex - 1;
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    Toast.makeText(context, "数据解析异常!", Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs for every 200 reply, including parse errors, so the pull indicator and
                    // spinner stop in each case.
                    if (cargoListView != null) {
                        cargoListView.onRefreshComplete();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            } else if (cargoListView != null) {
                cargoListView.onRefreshComplete();
                progressBar.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 货盘显示适配器
     */
    public final class ShowRecommandItemViewAdapter extends BaseAdapter {
        /**
         * ShowRecommandItemViewAdapter binds each GoodModel to a new_version_cargo_item row and
         * wires its VIP badge, phone icon and row tap. As an inner class it reaches the fragment's
         * uid, permission, startActivity and getResources. data is the list given at construction;
         * setting goodData to null later does not change this reference.
         */
        List<GoodModel> data;
        Context context;
        LayoutInflater inflater;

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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // View-holder pattern: findViewById runs once per inflated row, and recycled rows
            // reuse the holder kept in the tag.
            if (convertView == null) {
                // Inflating with a null parent ignores the item layout's root layout params.
                convertView = this.inflater.inflate(R.layout.new_version_cargo_item, null);
                holder = new Holder();

                holder.allLinearlayout = (LinearLayout) convertView.findViewById(R.id.allLinearlayout);
               
                holder.llBottom = (LinearLayout) convertView.findViewById(R.id.llBottom);
                holder.llTop = (LinearLayout) convertView.findViewById(R.id.llTop);
                holder.ivVip = (ImageView) convertView.findViewById(R.id.ivVip);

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
                // The operation, bottom and operation-link sections and the operation state text
                // are hidden once at inflation. Nothing below shows them again, so recycled rows
                // keep them hidden.
                holder.operationLinearlayout.setVisibility(View.GONE);
                holder.bottomLinearLayout = (LinearLayout) convertView.findViewById(R.id.bottomLinearLayout);
                holder.operationLinkLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinkLinearlayout);
                holder.operationLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinearlayout);
                holder.txtOperationState.setVisibility(View.GONE);
                holder.phonecall = (ImageView) convertView.findViewById(R.id.phonecall);
                holder.ivPT = (ImageView) convertView.findViewById(R.id.ivPT);
                holder.bottomLinearLayout.setVisibility(View.GONE);
                holder.operationLinkLinearlayout.setVisibility(View.GONE);
                holder.operationLinearlayout.setVisibility(View.GONE);

                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }
            // The same GoodModel instance is captured by the listeners below, so their is_see
            // changes update the list in place.
            final GoodModel goodinfo = data.get(position);
            holder.txtGoodName.setText(goodinfo.getName());

            // "随船装" is shown as it is; any other weight gets a "吨" suffix, so "500" becomes
            // "500吨".
            if (goodinfo.getShow_weight().equalsIgnoreCase("随船装")) {
                holder.txtGoodCount.setText(goodinfo.getShow_weight());
            } else {
                holder.txtGoodCount.setText(goodinfo.getShow_weight() + "吨");
            }
            UnitTool.setLine(goodinfo, holder.txtBeginPlace, holder.txtEndPlace);

            // Captured as final for the row-tap listener. In the VIP branches below, "0" gives a
            // plain white card without a badge, and "1" to "6" each show their own badge icon on
            // the shared themed top and bottom backgrounds.
            final String cargo_id = goodinfo.getId();
            //区分vip颜色
            if (goodinfo.getVipident().equals("0")) {
                holder.ivVip.setVisibility(View.GONE);
                holder.llTop.setBackground(getResources().getDrawable(R.drawable.bg_white));
                holder.llBottom.setBackground(getResources().getDrawable(R.drawable.bg_white));
            } else if (goodinfo.getVipident().equals("1")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v1qingtong_icon));
                holder.llTop.setBackground(getResources().getDrawable(R.drawable.backgroud_pic1_home));
                holder.llBottom.setBackground(getResources().getDrawable(R.drawable.backgroud_pic2_home));
            } else if (goodinfo.getVipident().equals("2")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v2baiying_icon));
                holder.llTop.setBackground(getResources().getDrawable(R.drawable.backgroud_pic1_home));
                holder.llBottom.setBackground(getResources().getDrawable(R.drawable.backgroud_pic2_home));
            } else if (goodinfo.getVipident().equals("3")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v3huangjing_icon));
                holder.llTop.setBackground(getResources().getDrawable(R.drawable.backgroud_pic1_home));
                holder.llBottom.setBackground(getResources().getDrawable(R.drawable.backgroud_pic2_home));
            } else if (goodinfo.getVipident().equals("4")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v4baijing_icon));
                holder.llTop.setBackground(getResources().getDrawable(R.drawable.backgroud_pic1_home));
                holder.llBottom.setBackground(getResources().getDrawable(R.drawable.backgroud_pic2_home));
            } else if (goodinfo.getVipident().equals("5")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v5zhuanshi_icon));
                holder.llTop.setBackground(getResources().getDrawable(R.drawable.backgroud_pic1_home));
                holder.llBottom.setBackground(getResources().getDrawable(R.drawable.backgroud_pic2_home));
            } else if (goodinfo.getVipident().equals("6")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v6heijing_icon));
                holder.llTop.setBackground(getResources().getDrawable(R.drawable.backgroud_pic1_home));
                holder.llBottom.setBackground(getResources().getDrawable(R.drawable.backgroud_pic2_home));
            }
            //点击跳转到vip中心
            holder.ivVip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!StringHelper.IsEmpty(uid)) {
                        Intent it = new Intent(getActivity(), VipCenterActivity.class);
                        startActivity(it);
                    } else {
                        Intent intent = new Intent(ShowRecommandItemViewAdapter.this.context, LoginActivity.class);
                        intent.putExtra("need_login", true);
                        startActivity(intent);
                    }
                }
            });
            // Viewed state: "0" shows the post time in grey, "1" marks the row as seen and "2" as
            // contacted, each in its own colour. A row tap moves "0" to "1", and a confirmed call
            // sets "2".
            if(goodinfo.getIs_see().equals("0")){
                holder.txtDateFlag.setText(goodinfo.getShow_time());
                holder.txtDateFlag.setTextColor(Color.parseColor("#999999"));
            }else if (goodinfo.getIs_see().equals("1")){
                holder.txtDateFlag.setText("已看过");
                holder.txtDateFlag.setTextColor(Color.parseColor("#2dabff"));
            }else if(goodinfo.getIs_see().equals("2")){
                holder.txtDateFlag.setText("已联系");
                holder.txtDateFlag.setTextColor(Color.parseColor("#ffa145"));
            }

            // A price that parses to zero, such as "0" or "0.00", shows as negotiable and hides
            // the unit; any other price gets a "元" suffix and the unit is shown.
            if (Double.parseDouble(goodinfo.getPrice()) == 0) {
                holder.txtGoodPrice.setText("面议");
                holder.txtGoodUnit.setVisibility(View.GONE);
            } else {
                holder.txtGoodPrice.setText(goodinfo.getPrice() + "元");
                holder.txtGoodUnit.setVisibility(View.VISIBLE);
                holder.txtGoodUnit.setText(goodinfo.getPrice_unit());
            }

            // Start date formatted as yyyy-MM-dd, followed by the allowed spread in days shown as
            // "±N天".
            holder.txtGoodDate.setText(UnitTool.formatTime(goodinfo.getB_time(), "yyyy-MM-dd"));
            holder.txtGoodDateRange.setText("±" + goodinfo.getDay_num() + "天");
            holder.phonecall.setVisibility(View.VISIBLE);
            // Without READ_PHONE_STATE the tap only asks for consent and then requests the
            // permission, so another tap is needed after it is granted. With the permission, a
            // logged-in user starts ShowCallInfo and a logged-out user gets the login prompt from
            // showInfo.
            holder.phonecall.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!PermissionUtils.checkPermissionsGroup(context, permission)) {
                        BaseDialog baseDialog = BaseDialogManager.getInstance(getActivity());
                        baseDialog
                                .setMessage("“示例货运”需要访问电话，用于联系船东货主");
                        baseDialog.setPositiveButton("同意",new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestPermissions(getActivity(), permission, PERMISSION_REQUEST_CODE);
                                dialog.dismiss();
                            }
                        });
                        baseDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        baseDialog.show();
                    } else {
                        // Re-read at tap time so a login made since the last resume counts.
                        uid = new LocalData().GetStringData(ShowRecommandItemViewAdapter.this.context, "id");

                        UserInfoDatabase userInfoDatabase = new UserInfoDatabase(ShowRecommandItemViewAdapter.this.context);
                        // Stored in the fragment field userInfoModel.
                        userInfoModel = userInfoDatabase.Get(uid);

                        if (!StringHelper.IsEmpty(uid)) {
                            try {
                                // The cargo owner's mobile is preferred. When it is empty, the
                                // "mobile" of the attached user object is used, and a user value
                                // that is not a JSONObject ends the tap with no feedback.
                                String phoneNumber = goodinfo.getA_cargo_owner_mobile();
                                String telNum = "";
                                if (StringUtil.isEmpty(phoneNumber)) {
                                    Object objUser = goodinfo.getUser();
                                    if (!(objUser instanceof JSONObject)) {
                                        return;
                                    }
                                    phoneNumber = ((JSONObject) objUser).getString("mobile");
                                }
                                telNum = phoneNumber;
                                // Remembered so the confirmed call can mark this row as contacted.
                                mPosition = position;
                                ShowCallInfo showCallInfo = new ShowCallInfo();
                                // The ordinal of AppLogEvent.CARGOPHONE later serves as the event
                                // code for both the call log and the feedback-reason lookup.
                                showCallInfo.showInfo(getContext(), telNum, getAccessToken(), AppLogEvent.CARGOPHONE, goodinfo.getId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showInfo(getContext());
                        }
                    }
                }
            });

            //用户状态标识
            try {
                // The certification icon shows only when the attached user object's "review" is
                // "2". A missing user, a value of another type or a missing key hides it.
                Object objUser = goodinfo.getUser();
                if (objUser != null && objUser instanceof JSONObject) {
                    JSONObject user = (JSONObject) objUser;
                    String review = user.getString("review");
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

            // Same permission gate as the phone icon. Once granted, the tap opens the cargo detail
            // with its id and VIP level; for a logged-in user an unseen row is also marked seen
            // locally and the list is redrawn.
            holder.allLinearlayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!PermissionUtils.checkPermissionsGroup(context, permission)) {
                        BaseDialog baseDialog = BaseDialogManager.getInstance(getActivity());
                        baseDialog
                                .setMessage("“示例货运”需要访问电话，用于联系船东货主");
                        baseDialog.setPositiveButton("同意",new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestPermissions(getActivity(), permission, PERMISSION_REQUEST_CODE);
                                dialog.dismiss();
                            }
                        });
                        baseDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        baseDialog.show();
                    } else {
                        Intent intent = new Intent(ShowRecommandItemViewAdapter.this.context, NeedStowageActivity.class);
                        intent.putExtra("cargo_id", cargo_id);
                        intent.putExtra("VIP", goodinfo.getVipident());
                        startActivity(intent);

                        if ((!StringHelper.IsEmpty(uid)) && goodinfo.getIs_see().equals("0")) {
                                goodinfo.setIs_see("1");

                                notifyDataSetChanged();
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Cached child views for one recycled row; several are looked up only to be hidden.
         */
        private class Holder {
            ImageView ivPT, phonecall, authImage,ivVip;
            TextView txtGoodName, txtGoodDate, txtGoodDateRange,
                    txtGoodCount, txtBeginPlace, txtEndPlace, txtDateFlag, txtOrderState, txtGoodPrice, txtGoodUnit, txtOperationState;
            Button callGooder;
            LinearLayout bottomLinearLayout, allLinearlayout, operationLinkLinearlayout, operationLinearlayout,llTop,llBottom;
        }
    }

    /**
     * Set from UserInfoDatabase on each phone tap by a logged-in user.
     */
    private UserInfoModel userInfoModel;

    /**
     * Position of the row whose phone icon was tapped last; read when the call is confirmed, to
     * mark that row as contacted.
     */
    int mPosition;

    /**
     * Runs the call flow for one number. showInfo applies for the call; approval leads to a
     * confirm dialog that writes a call log and dials. The log's id, kept in toolId, is later sent
     * with the feedback reason the user picks in the dialog that builder creates. Each step starts
     * only from the previous step's successful reply, so every field is set before a later step
     * reads it.
     */
    public class ShowCallInfo {
        private AppLogEvent mAppLogEvent;
        private String mAccess_token;
        private Context mContent;
        private String mMobile;

        private Dialog mDialog;

        private String mOjectId;
        private String toolId;

        /**
         * Keeps the arguments for the later handlers and asks the server whether this user may
         * make the call; only the token is sent.
         */
        public void showInfo(Context content, String mobile, String access_token, AppLogEvent appLogEvent, String objectId) {
            mContent = content;
            mAccess_token = access_token;
            mMobile = mobile;
            mAppLogEvent = appLogEvent;
            mOjectId = objectId;

            //申请拨打电话
            List<String> params = new ArrayList<>();
            params.add("access_token" + ":" + access_token);

            ThreadPoolUtils.execute(new HttpPostThread(appForTelHandler, APIAdress.LogClass, APIAdress.ApplyForTelMethod, params));

        }

        /**
         * A true status opens a dial confirmation with the middle of the number masked as
         * substring(0,4), then "****", then substring(8), so "13812345678" shows as "1381****678".
         * A false status shows the server's "msg" with a button chosen by the stored user's
         * u_review: "2" offers VIP membership, and any other value offers certification.
         */
        private Handler appForTelHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String responseStr = String.valueOf(msg.obj);
                    try {
                        JSONObject jo = new JSONObject(responseStr);
                        JSONObject jsonObject = jo.getJSONObject("result");
                        if (jsonObject.getBoolean("status")) {
                            BaseDialog baseDialog = BaseDialogManager.getInstance(mContent);
                            baseDialog.setMessage("拨打电话" + mMobile.substring(0, 4) + "****" + mMobile.substring(8) + "吗?");
                            baseDialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The log write starts before the dialer opens; its reply goes
                                    // to savePhoneInfoHandler, which leads on to the feedback
                                    // dialog.
                                    UnitTool.writeToLog(mContent, mAccess_token, mOjectId, mAppLogEvent.ordinal(), savePhoneInfoHandler);
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // the user still places the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMobile));
                                    mContent.startActivity(intent);
                                    dialog.dismiss();
                                    // Sets the tapped row to contacted ("2") and redraws the list.
                                    for (int i=0;i<goodData.size();i++) {
                                        if(i==mPosition){
                                            goodData.get(i).setIs_see("2");
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            baseDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            baseDialog.show();
                        } else {
                            BaseDialog baseDialog = BaseDialogManager.getInstance(mContent);
                            baseDialog.setMessage(jsonObject.getString("msg"));

                            final UserInfoDatabase userInfoDatabase = new UserInfoDatabase(getContext());
                            // Looked up with the fragment's uid, which the phone tap refreshed
                            // just before this flow began.
                            final UserInfoModel userInfoModel = userInfoDatabase.Get(uid);
                            baseDialog.setPositiveButton("2".equals(userInfoModel.getU_review()) ? "开通会员" : "去认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if ("2".equals(userInfoModel.getU_review())) {
                                        Intent it = new Intent(mContent, VipCenterActivity.class);
                                        mContent.startActivity(it);
                                        dialog.dismiss();
                                    } else {
                                        Intent it = new Intent(mContent, AuthenticationActivity.class);
                                        mContent.startActivity(it);
                                        dialog.dismiss();
                                    }

                                }
                            });
                            baseDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            baseDialog.show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mContent, "网络异常!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        Toast.makeText(mContent, "数据解析异常!", Toast.LENGTH_SHORT).show();
                    }

                }
                super.handleMessage(msg);
            }

        };

        /**
         * On a true status keeps the new log's "id" in toolId, then fetches the feedback reasons
         * for the same event ordinal; a false status is only logged.
         */
        Handler savePhoneInfoHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String responseStr = String.valueOf(msg.obj);
                    try {
                        JSONObject jo = new JSONObject(responseStr);
                        JSONObject jsonObject = jo.getJSONObject("result");
                        if (jsonObject.getBoolean("status")) {
                            toolId = jsonObject.getString("id");

                            List<String> params = new ArrayList<>();
                            params.add("event" + ":" + mAppLogEvent.ordinal());
                            ThreadPoolUtils.execute(new HttpPostThread(getAppLogRemarkHandler, APIAdress.LogClass, APIAdress.GetAppLogRemarkMethod, params));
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

        /**
         * Builds the feedback dialog when "data" is a JSON array of reasons; any other shape shows
         * nothing.
         */
        private Handler getAppLogRemarkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String responseStr = String.valueOf(msg.obj);
                    try {
                        JSONObject jo = new JSONObject(responseStr);
                        JSONObject jsonObject = jo.getJSONObject("result");
                        if (jsonObject.getBoolean("status")) {
                            Object data = jsonObject.get("data");
                            if (data instanceof JSONArray) {
                                JSONArray ja = (JSONArray) data;
                                final List<AppLogRemarkModel> rInfoList = JsonHelper.fromJsonToJava(ja, AppLogRemarkModel.class);
                                builder(rInfoList);
                            }
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mContent, "网络异常!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        Toast.makeText(mContent, "数据解析异常!", Toast.LENGTH_SHORT).show();
                    }

                }
                super.handleMessage(msg);
            }
        };

        /**
         * Runs only after toolId is set, because each reason tap sends it as log_id. Outside
         * touches do not close the dialog; the close icon and a successful submit dismiss it.
         */
        public void builder(final List<AppLogRemarkModel> data) {

            LayoutInflater inflater = (LayoutInflater) mContent
                    .getSystemService(mContent.LAYOUT_INFLATER_SERVICE);

            mDialog = new Dialog(mContent, R.style.Dialog);
            mDialog.setCanceledOnTouchOutside(false);

            View v = inflater.inflate(R.layout.phone_feedback_dialog, null);
            //添加布局
            ListView reasonListView = (ListView) v.findViewById(R.id.reasonListView);
            //设置关闭事件
            ImageView closeImage = (ImageView) v.findViewById(R.id.closeImage);
            closeImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();

                }
            });

            DialgListViewAdapter dialgListViewAdapter = new DialgListViewAdapter(mContent, data);
            reasonListView.setAdapter(dialgListViewAdapter);
            reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped reason's remark text is sent with the token and the log id; each
                    // tap sends its own update.
                    String remark = data.get(i).getRemark();

                    List<String> params = new ArrayList<>();
                    params.add("access_token" + ":" + mAccess_token);
                    params.add("log_id" + ":" + toolId);
                    params.add("remark" + ":" + remark);
                    ThreadPoolUtils.execute(new HttpPostThread(updateAppLogRemarkHandler, APIAdress.LogClass, APIAdress.UpdateAppLogRemarkMethod, params));
                }
            });
            mDialog.setContentView(v);
            mDialog.show();
        }

        /**
         * A true status confirms with a toast and closes the feedback dialog; a false status
         * leaves the dialog open for another choice.
         */
        private Handler updateAppLogRemarkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String responseStr = String.valueOf(msg.obj);
                    try {
                        JSONObject jo = new JSONObject(responseStr);
                        JSONObject jsonObject = jo.getJSONObject("result");
                        if (jsonObject.getBoolean("status")) {
                            Toast.makeText(mContent, "提交成功！", Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mContent, "网络异常!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        Toast.makeText(mContent, "数据解析异常!", Toast.LENGTH_SHORT).show();
                    }
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Lists the feedback reasons. Every row shows its remark with the unselected radio
         * background, since no selection state is kept.
         */
        public final class DialgListViewAdapter extends BaseAdapter {
            List<AppLogRemarkModel> data;
            Context context;
            LayoutInflater inflater;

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
            public View getView(final int position, View convertView, ViewGroup parent) {
                Holder holder = null;
                if (convertView == null) {
                    convertView = this.inflater.inflate(R.layout.phone_feedback_item, null);
                    holder = new Holder();
                    holder.txtReason = (TextView) convertView.findViewById(R.id.txtReason);
                    holder.txtSelect = (TextView) convertView.findViewById(R.id.txtSelect);

                    convertView.setTag(holder);

                } else {
                    holder = (Holder) convertView.getTag();
                }
                final AppLogRemarkModel rInfo = data.get(position);

                holder.txtReason.setText(rInfo.getRemark());

                holder.txtSelect.setBackgroundResource(R.drawable.like_radio_btn_normal_style);

                return convertView;
            }

            private class Holder {
                TextView txtReason, txtSelect;
            }
        }

    }

    /**
     * Asks a logged-out user to log in before calling; the login button opens LoginActivity with
     * need_login true through the given context.
     */
    public void showInfo(Context mcontent) {
        BaseDialog baseDialog = BaseDialogManager.getInstance(mcontent);
        baseDialog
                .setMessage("请登录后拨打电话！");
        baseDialog.setPositiveButton("登录",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mcontent, LoginActivity.class);
                intent.putExtra("need_login", true);
                mcontent.startActivity(intent);
                dialog.dismiss();
            }
        });
        baseDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        baseDialog.show();
    }


    /**
     * Handles the cargo search header, the add-shipping button and the deal entry wired in
     * onCreateView.
     */
    @Override
    public void onClick(View v) {
        new UserInfoDatabase(context);

        switch (v.getId()) {
            case R.id.showSearchPortsLinearlayout:
                // Search needs READ_PHONE_STATE: without it a consent dialog requests the
                // permission, and with it the high-quality cargo screen opens.
                if (!PermissionUtils.checkPermissionsGroup(getActivity(), permission)) {
                    BaseDialog baseDialog = BaseDialogManager.getInstance(getActivity());
                    baseDialog
                            .setMessage("“示例货运”需要访问电话，用于联系船东货主");
                    baseDialog.setPositiveButton("同意",new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.requestPermissions(getActivity(), permission, PERMISSION_REQUEST_CODE);
                            dialog.dismiss();
                        }
                    });
                    baseDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    baseDialog.show();
                } else {
                    startActivity(new Intent(context, HighQualityGoodActivity.class));
                }
                break;
            case R.id.addShipping:
                // Read fresh so a login made since the last resume counts.
                uid = new LocalData().GetStringData(context, "id");
                if (!StringHelper.IsEmpty(uid)) {
                    //查询该船东的船只列表，并取出第一条船的状态
                    List<String> params;
                    params = new ArrayList<>();
                    params.add("access_token" + ":" + getAccessToken());
                    // Asks for up to 1000 ships on page one; getMyShipHandler uses only the first
                    // ship in the reply.
                    params.add("max" + ":" + 1000);
                    params.add("page" + ":" + 1);
                    ThreadPoolUtils.execute(new HttpPostThread(getMyShipHandler, APIAdress.ShipClass, APIAdress.GetShipingList, params));
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }

                break;
            case R.id.dealLinearlayout:

                uid = new LocalData().GetStringData(context, "id");

                if (!StringHelper.IsEmpty(uid)) {
                    // Logged-in users go to the deal list with "flag" false; others go to the
                    // login screen.
                    Intent intent = new Intent(getActivity().getApplicationContext(), DealListActivity.class);
                    intent.putExtra("flag",false);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Routes by the first ship. If its shipping has the "预约中" status name, that shipping's detail
     * opens; any other status opens the ship's own page with its equipment flags, review state,
     * dead weight and name. An empty list, a "list" that is not an array, or a false status sends
     * the user to ship registration in ShipAuthActivity with "where" set to "add".
     */
    Handler getMyShipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String responseStr = String.valueOf(msg.obj);
                try {
                    JSONObject jo = new JSONObject(responseStr);
                    JSONObject jsonObject = jo.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        Object data = jsonObject.get("list");
                        if (data instanceof JSONArray) {
                            JSONArray ja = (JSONArray) data;
                            List<GoodBoartModel> goodList = JsonHelper.fromJsonToJava(ja, GoodBoartModel.class);
                            if (goodList != null && goodList.size() > 0) {

                                // When the first ship's shipping is missing or not a JSONObject,
                                // no screen opens.
                                Object info = goodList.get(0).getShipping();

                                if (info != null && info instanceof JSONObject) {
                                    if (((JSONObject) info).getString("shipping_status_name").equalsIgnoreCase("预约中")) {

                                        String id = ((JSONObject) info).getString("id");
                                        Intent intent = new Intent(getActivity().getApplicationContext(), ShippingDetailActivity.class);
                                        intent.putExtra("shipping_id", id);
                                        startActivity(intent);
                                    } else {
//                                    跳转到“我的船东”船只页面,传递该船ID
                                        Intent intent = new Intent(getContext(), MyGoodBoartActivity.class);
                                        intent.putExtra("ship_id", goodList.get(0).getId());
                                        intent.putExtra("has_monitor", goodList.get(0).getHas_monitor());
                                        intent.putExtra("has_cover", goodList.get(0).getHas_cover());
                                        intent.putExtra("has_crane", goodList.get(0).getHas_crane());
                                        intent.putExtra("review", goodList.get(0).getReview());
                                        // Falls back to the shipping's "cargo_ton" when the ship
                                        // has no dead-weight value.
                                        intent.putExtra("dead_weight", goodList.get(0).getDeadweight() == null ? ((JSONObject) info).getString("cargo_ton") : goodList.get(0).getDeadweight());
                                        intent.putExtra("ship_name", goodList.get(0).getName());
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                Intent intent = new Intent(getContext(), ShipAuthActivity.class);
                                intent.putExtra("isBaokong", true);
                                intent.putExtra("where", "add");
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(getContext(), ShipAuthActivity.class);
                            intent.putExtra("isBaokong", true);
                            intent.putExtra("where", "add");
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getContext(), ShipAuthActivity.class);
                        intent.putExtra("isBaokong", true);
                        intent.putExtra("where", "add");
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };


    /***
     * 获取access_token
     * @return
     */
    protected String getAccessToken() {
        // Builds the request token from the stored user id and the current time in milliseconds:
        // the encrypted padded id, then the encrypted time, then the MD5 of the unpadded id, the
        // time and a fixed suffix, all joined together. The time part makes the token differ from
        // call to call.
        LocalData localData = new LocalData();
        String cur_time = System.currentTimeMillis() + "";
        String id = localData.GetStringData(getActivity(), "id");
        int length = id.length();
        // Ids shorter than ten characters are padded with "*" to ten and then get "456", so "123"
        // becomes "123*******456"; ids of ten or more characters are used unchanged.
        if (length < 10) {
            int subLen = 10 - length;
            for (int i = 0; i < subLen; i++) {
                id = id + "*";
            }
            id = id + "456";
        }

        Crypt crypt = new Crypt("CRYPT_KEY_PLACEHOLDER");
        // If an encryption throws, its part stays null, and string concatenation turns it into the
        // text "null" in the token.
        String id_crypt = null;
        String time_crypt = null;
        try {
            id_crypt = crypt.encrypt(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            time_crypt = crypt.encrypt(cur_time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MD5 md5 = new MD5();
        // Re-reads the stored id, so the hash covers the unpadded id: for "123" it hashes "123",
        // then the time, then the suffix.
        cur_time = localData.GetStringData(getActivity(), "id") + cur_time + "haoyunhl";
        String cur_time_md5 = md5.GetMD5Code(cur_time);

        return id_crypt + time_crypt + cur_time_md5;

    }
}
