/*
 * Shows a paged, pull-to-refresh list of recommended ships and gates each action behind login,
 * phone-state permission and real-name checks. getSearchList posts a page request, and
 * getRecommandListHandler either builds a fresh list and adapter for page 1 or appends later pages
 * to the same list. The adapter and the fragment share `data`, so changes made in handlers reach
 * the rows through notifyDataSetChanged. A phone tap goes through ShowCallInfo, whose handlers
 * chain in order: apply for the number, confirm and dial, write a log, fetch reasons, then submit
 * the chosen reason. Every request carries a token built by getAccessToken from the stored user id
 * and the current time.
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

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.AuthenticationActivity;
import com.example.haoyunhl.controller.initui.FootprintActivity;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.AddGoodActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.DealListActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.HighQualityShipActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.MyGoodListActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.SendPalletsActivity;
import com.example.haoyunhl.controller.newframework.modules.vipcenter.VipCenterActivity;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.AppLogRemarkModel;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.RecommandShipModel;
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
 * Listens to its own buttons and to network changes, reloading the first page when connectivity
 * comes back.
 */
public class CargoerFragment extends Fragment implements View.OnClickListener, NetWorkChangeReceiver.NetworkChangeInterface {

    private ImageView ivZJ;
    private TextView txtDealCount;
    private RelativeLayout showSearchPortsLinearlayout;
    private RelativeLayout dealLinearlayout;
    private PullToRefreshListView shipListView;
    /**
     * Built again on every page-1 response; later pages only call notifyDataSetChanged on it.
     */
    private ShowRecommandShipListViewAdapter adapter;
    /**
     * The same list object the adapter reads from, so appending here is enough to show new rows.
     * It is set to null before a page-1 request so the response handler knows to start a new list.
     */
    private List<RecommandShipModel> data;
    /**
     * Sent as both "max" and "start_max", so each request asks for 10 rows.
     */
    private final int PAGESIZE = 10;
    /**
     * The page last requested, starting at 1; a pull-up increments it and an empty later page
     * decrements it again.
     */
    private int pageIndex = 1;
    private String uid;
    private ProgressBar progressBar;
    private Button myCargo;
    private Button sendCargo;
    private boolean networkIsAvailable;
    private Context context;
    private UserInfoModel userInfoModel;
    private TextView hasReadMsg;
    /**
     * Row index of the most recent phone tap, read by the dial handler to mark that row as
     * contacted.
     */
    int mPosition;

    public static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * The single permission that every gated action in this fragment checks before doing anything
     * else.
     */
    String[] permission = new String[]{Manifest.permission.READ_PHONE_STATE};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cargoer, container, false);
        showSearchPortsLinearlayout = (RelativeLayout) view.findViewById(R.id.showSearchPortsLinearlayout);
        showSearchPortsLinearlayout.setOnClickListener(this);
        shipListView = (PullToRefreshListView) view.findViewById(R.id.shipListView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        myCargo = (Button) view.findViewById(R.id.myCargo);
        myCargo.setOnClickListener(this);
        sendCargo = (Button) view.findViewById(R.id.sendCargo);
        sendCargo.setOnClickListener(this);
        txtDealCount = (TextView) view.findViewById(R.id.txtDealCount);
        dealLinearlayout = (RelativeLayout) view.findViewById(R.id.dealLinearlayout);
        dealLinearlayout.setOnClickListener(this);

        // The application context is kept for toasts, intents and local storage, so it does not
        // tie these calls to the activity.
        context = this.getActivity().getApplicationContext();
        networkIsAvailable = NetworkUtils.isNetworkAvailable(context);
        // Registers this fragment as the callback for network changes, which then drives
        // doNetworkChange.
        NetWorkChangeReceiver.setNetworkChangeInterface(this);
        hasReadMsg = (TextView) view.findViewById(R.id.hasReadMsg);

        ivZJ = (ImageView) view.findViewById(R.id.ivZJ);
        ivZJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `uid` is only filled in by onResume or a phone tap, so an empty value here sends
                // the user to login instead.
                if (!StringHelper.IsEmpty(uid)) {
                    //检查电话权限
                    if (!PermissionUtils.checkPermissionsGroup(getContext(), permission)) {
                        final String[] permisssions = permission;
                        BaseDialog phoneStatePermissionDialog = BaseDialogManager.getInstance(getActivity());
                        phoneStatePermissionDialog.setMessage("“嘟嘟找船”需要访问电话，用于联系船东货主");
                        phoneStatePermissionDialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestPermissions(getActivity(), permisssions, PERMISSION_REQUEST_CODE);
                                dialog.dismiss();
                            }
                        });
                        phoneStatePermissionDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        phoneStatePermissionDialog.show();
                    } else {
                        Intent intent = new Intent(getContext(), FootprintActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
            }
        });

        // BOTH enables pull-down (reload page 1) and pull-up (next page) on the same list.
        shipListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = shipListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        startLabels.setReleaseLabel("放开刷新数据");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = shipListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("滑动加载下一页数据");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        endLabels.setReleaseLabel("放开刷新数据");// 上拉达到一定距离时，显示的提示
        // 设置下拉刷新监听
        shipListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Page 1 clears `data`, so the response replaces the list rather than appending to
                // it.
                getSearchList(1);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Advances first so getSearchList stores and requests the next page; if that page
                // comes back empty the handler steps back one.
                pageIndex++;
                getSearchList(pageIndex);
            }
        });
        // Without a network no request is sent and the spinner is hidden; doNetworkChange loads
        // page 1 once a connection appears.
        if (!networkIsAvailable) {
            progressBar.setVisibility(View.GONE);
        } else {
            getSearchList(1);
        }

        return view;
    }

    @Override
    public void onResume() {
        // Re-reads the stored user id on each resume so a login in another screen is picked up
        // here.
        uid = new LocalData().GetStringData(context, "id");
        List<String> params = new ArrayList<String>();
        params.add("access_token:" + getAccessToken());
        // Asks for the user's notification info; getNitifyInfoHandler toggles the unread badge
        // from the reply.
        ThreadPoolUtils.execute(new HttpPostThread(getNitifyInfoHandler, APIAdress.UserClass, APIAdress.GetNotifyInfoWithUser, params));
        super.onResume();
    }

    @Override
    public void doNetworkChange() {
        // Losing the network only records the flag; regaining it reloads page 1 from scratch.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            networkIsAvailable = false;
        } else {
            networkIsAvailable = true;
            getSearchList(1);
        }
    }

    //首页船盘列表
    private void getSearchList(int pageIndex) {
        // Stores the page so the response handler can tell page 1 from later pages and roll back
        // on an empty result.
        this.pageIndex = pageIndex;
        // Clearing `data` makes the handler build a new list and adapter instead of appending.
        if (pageIndex == 1) {
            data = null;
        }
        progressBar.setVisibility(View.VISIBLE);
        List<String> params = new ArrayList<String>();
        // Each parameter is a "name:value" string; filter fields are sent with empty values, so no
        // filter is applied.
        params.add("cargo_id:");
        params.add("max:" + PAGESIZE);
        params.add("page:" + this.pageIndex);
        params.add("start_max:" + PAGESIZE);
        params.add("n_port:");
        params.add("weight:");
        params.add("has_cover:");
        params.add("has_crane:");
        params.add("has_monitor:");
        params.add("order:");
        params.add("access_token:" + getAccessToken());
        params.add("query_word:");
        ThreadPoolUtils.execute(new HttpPostThread(getRecommandListHandler, APIAdress.CargoClass, APIAdress.GetRecommandedShippingWithCargo, params));
    }

    /**
     * Handles the notification-info reply on the thread that created the fragment, since a
     * no-argument Handler binds to that thread's looper.
     */
    private Handler getNitifyInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String data = String.valueOf(msg.obj);
                    try {
                        JSONObject json = new JSONObject(data);
                        JSONObject info = json.getJSONObject("result");
                        if (info != null) {
                            // A non-zero browse_record_count shows the hasReadMsg view; zero hides
                            // it.
                            if (Integer.valueOf(info.getInt("browse_record_count")) != 0) {
                                hasReadMsg.setVisibility(View.VISIBLE);
                            } else {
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

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sets txtDealCount from the reply's "count" when status is true and to "0" otherwise, and
     * always ends the refresh spinner.
     */
    private Handler getUnDealCountHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String data = String.valueOf(msg.obj);
                    try {
                        JSONObject json = new JSONObject(data);
                        JSONObject info = json.getJSONObject("result");
                        if (info.getBoolean("status")) {
                            txtDealCount.setText(info.getString("count"));
                        } else {
                            txtDealCount.setText("0");
                        }
                    } catch (JSONException e) {
                        Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        Toast.makeText(context, "数据解析异常!", Toast.LENGTH_SHORT).show();
                    } finally {
                        if (shipListView != null) {
                            shipListView.onRefreshComplete();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Parses a page of recommended ships and either starts or extends the shared list; every path
     * ends the pull-to-refresh state and hides the spinner.
     */
    private Handler getRecommandListHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only what == 200 is parsed; any other value falls to default, which just stops
                // the refresh indicator.
                case 200:
                    String response = String.valueOf(msg.obj);
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONObject info = json.getJSONObject("result");
                        if (info.getBoolean("status")) {
                            Object ships = info.get("list");
                            if (ships instanceof JSONArray) {
                                // `data` is null only after a page-1 request, so this branch binds
                                // a new adapter to the freshly parsed list.
                                if (data == null) {
                                    data = JsonHelper.fromJsonToJava((JSONArray) ships, RecommandShipModel.class);
                                    adapter = new ShowRecommandShipListViewAdapter(context, data);
                                    shipListView.setAdapter(adapter);
                                } else {
                                    if (ships instanceof JSONArray) {
                                        // Later pages are appended one by one into the list the
                                        // adapter already holds, then the adapter is told to
                                        // redraw.
                                        List<RecommandShipModel> newData = JsonHelper.fromJsonToJava((JSONArray) ships, RecommandShipModel.class);
                                        if (newData != null && newData.size() > 0) {
                                            for (int i = 0; i < newData.size(); i++) {
                                                data.add(newData.get(i));
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context, "数据已全部加载完成!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            // A false status on page 1 means there are no ships at all; on a later
                            // page it means the end was reached.
                            if (pageIndex == 1) {
                                Toast.makeText(context, "当前不存在船盘数据!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                shipListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (shipListView != null) {
                                            shipListView.onRefreshComplete();
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }
                                }, 1000);
                                // Steps back so the next pull-up asks for the same page again.
                                // Example: at page 3 a pull-up requests 4, the reply is empty,
                                // pageIndex returns to 3, and the next pull-up requests 4 again.
                                pageIndex--;
                            }
                        }
                    } catch (JSONException e) {
                        Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        Toast.makeText(context, "数据解析异常!", Toast.LENGTH_SHORT).show();
                    } finally {
                        if (shipListView != null) {
                            shipListView.onRefreshComplete();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Non-200 results still end the refresh so the list does not stay in its loading
                // state.
                default:
                    if (shipListView != null) {
                        shipListView.onRefreshComplete();
                        progressBar.setVisibility(View.GONE);
                    }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean isAllGranted = true;
                // Any denied entry marks the whole request as not granted; an empty result array
                // leaves isAllGranted true and shows nothing.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                // After a denial the user is offered the app's system settings page to grant the
                // permission by hand.
                if (!isAllGranted) {
                    showPermissionDialog();
                }
                break;
        }
    }

    /**
     * Opens the system app-details screen for this package as a new task that is excluded from
     * recents and kept out of history.
     */
    private void showPermissionDialog() {
        BaseDialog permissionDialog = BaseDialogManager.getInstance(getActivity());
        final String pName = getString(R.string.app_name);
        permissionDialog.setMessage("" + pName + getString(R.string.phone_state));
        permissionDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" scheme with this app's package name selects which app's settings
                // screen opens.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        permissionDialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        permissionDialog.show();
    }

    @Override
    public void onClick(View v) {
        UserInfoDatabase dbdata = new UserInfoDatabase(context);
        switch (v.getId()) {
            case R.id.showSearchPortsLinearlayout:
                // Until the permission is granted, the tap only shows the explanation dialog, and
                // the target screen opens on a later tap.
                if (!PermissionUtils.checkPermissionsGroup(getActivity(), permission)) {
                    final String[] permisssions = permission;
                    BaseDialog phoneStatePermissionDialog = BaseDialogManager.getInstance(getActivity());
                    phoneStatePermissionDialog.setMessage("“嘟嘟找船”需要访问电话，用于联系船东货主");
                    phoneStatePermissionDialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.requestPermissions(getActivity(), permisssions, PERMISSION_REQUEST_CODE);
                            dialog.dismiss();
                        }
                    });
                    phoneStatePermissionDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    phoneStatePermissionDialog.show();
                } else {
                    Intent intent = new Intent(context, HighQualityShipActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.dealLinearlayout:
                // The login state is read fresh from local storage here rather than from the `uid`
                // field.
                String ishavauid = new LocalData().GetStringData(context, "id");
                if (!StringHelper.IsEmpty(ishavauid)) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), DealListActivity.class);
                    intent.putExtra("flag", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            case R.id.myCargo:
                String ishavauid2 = new LocalData().GetStringData(context, "id");
                // The stored user record is looked up before the login check; it is only used once
                // the id is known to be non-empty.
                UserInfoModel userInfoModel2 = dbdata.Get(ishavauid2);
                if (!StringHelper.IsEmpty(ishavauid2)) {
                    //检查电话权限
                    if (!PermissionUtils.checkPermissionsGroup(getActivity(), permission)) {
                        final String[] permisssions = permission;
                        BaseDialog phoneStatePermissionDialog = BaseDialogManager.getInstance(getActivity());
                        phoneStatePermissionDialog.setMessage("“嘟嘟找船”需要访问电话，用于联系船东货主");
                        phoneStatePermissionDialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestPermissions(getActivity(), permisssions, PERMISSION_REQUEST_CODE);
                                dialog.dismiss();
                            }
                        });
                        phoneStatePermissionDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        phoneStatePermissionDialog.show();
                    } else {
                        if (userInfoModel2 != null) {
                            // A username that is null, empty or the text "null" counts as not
                            // verified and leads to the authentication prompt. If the user record
                            // itself is missing, the tap does nothing.
                            if (userInfoModel2.getUsername() == null || userInfoModel2.getUsername().equals("null") || userInfoModel2.getUsername().equals("")) {
                                BaseDialog showAuth = BaseDialogManager.getInstance(getContext());
                                showAuth.setMessage("为了维护真实诚信的交易环境，请进行实名认证。认证后可发布货盘。");
                                showAuth.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(getContext(), AuthenticationActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                                showAuth.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                showAuth.show();
                            } else {
                                Intent intent = new Intent(context, MyGoodListActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            case R.id.sendCargo:
                String ishavauid1 = new LocalData().GetStringData(context, "id");
                UserInfoModel userInfoModel1 = dbdata.Get(ishavauid1);
                if (!StringHelper.IsEmpty(ishavauid1)) {
                    //检查电话权限
                    if (!PermissionUtils.checkPermissionsGroup(getContext(), permission)) {
                        final String[] permisssions = permission;
                        BaseDialog phoneStatePermissionDialog = BaseDialogManager.getInstance(getActivity());
                        phoneStatePermissionDialog.setMessage("“嘟嘟找船”需要访问电话，用于联系船东货主");
                        phoneStatePermissionDialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestPermissions(getActivity(), permisssions, PERMISSION_REQUEST_CODE);
                                dialog.dismiss();
                            }
                        });
                        phoneStatePermissionDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        phoneStatePermissionDialog.show();
                    } else {
                        // The local "is_switch" value decides whether the verification check is
                        // needed before adding cargo.
                        String isSwitch = new LocalData().GetStringData(context, "is_switch");
                        if (isSwitch != null && !isSwitch.equals("null") && !isSwitch.equals("")) {
                            // "1" opens the add-cargo screen straight away; any other non-empty
                            // value requires a verified username first. A null, empty or "null"
                            // value makes the tap do nothing.
                            if (isSwitch.equals("1")) {
                                Intent sendCargoIntent = new Intent(context, AddGoodActivity.class);
                                startActivity(sendCargoIntent);
                            } else {
                                // Same verification rule as for my cargo: null, empty or "null"
                                // username prompts for authentication, and a missing user record
                                // ends the tap silently.
                                if (userInfoModel1 != null) {
                                    if (userInfoModel1.getUsername() == null || userInfoModel1.getUsername().equals("null") || userInfoModel1.getUsername().equals("")) {
                                        BaseDialog showAuth = BaseDialogManager.getInstance(getContext());
                                        showAuth.setMessage("为了维护真实诚信的交易环境，请进行实名认证。认证后可发布货盘。");
                                        showAuth.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(getContext(), AuthenticationActivity.class);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });
                                        showAuth.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        showAuth.show();
                                    } else {
                                        Intent sendCargoIntent2 = new Intent(context, AddGoodActivity.class);
                                        startActivity(sendCargoIntent2);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Binds recommended-ship rows from the shared list and wires each row's phone, VIP and row
     * taps back into the fragment's permission and login checks.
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
            return this.boatModels.size();
        }

        @Override
        public Object getItem(int position) {
            return this.boatModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views are recycled, so every visibility, text and listener is set on each bind to avoid
         * showing a previous row's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates and caches child views in a Holder only for new rows; recycled rows reuse
            // the cached Holder from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_version_ship_item_style, null);
                holder = new Holder();
                holder.allLinearlayout = (LinearLayout) convertView.findViewById(R.id.allLinearlayout);
                holder.rlBottom = (RelativeLayout) convertView.findViewById(R.id.rlBottom);
                holder.llTop = (LinearLayout) convertView.findViewById(R.id.llTop);
                holder.ivVip = (ImageView) convertView.findViewById(R.id.ivVip);
                holder.authImage = (ImageView) convertView.findViewById(R.id.authImage);
                holder.shipauthImage = (ImageView) convertView.findViewById(R.id.shipauthImage);
                holder.txtShipName = (TextView) convertView.findViewById(R.id.txtShipName);
                holder.txtShipWeight = (TextView) convertView.findViewById(R.id.txtShipWeight);
                holder.txtShowTime = (TextView) convertView.findViewById(R.id.txtShowTime);
                holder.txtShipDate = (TextView) convertView.findViewById(R.id.txtShipDate);
                holder.txtShipDateRange = (TextView) convertView.findViewById(R.id.txtShipDateRange);
                holder.txtOrderCount = (TextView) convertView.findViewById(R.id.txtOrderCount);
                holder.txtPosition = (TextView) convertView.findViewById(R.id.txtPosition);
                holder.txtCover = (TextView) convertView.findViewById(R.id.hasCover);
                holder.txtCrame = (TextView) convertView.findViewById(R.id.hasCrame);
                holder.txtMonitor = (TextView) convertView.findViewById(R.id.hasMonitor);
                holder.txtOperationState = (TextView) convertView.findViewById(R.id.txtOperationState);
                holder.phonecall = (ImageView) convertView.findViewById(R.id.phonecall);
                holder.ivPT = (ImageView) convertView.findViewById(R.id.ivPT);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Captured as final so the click listeners below act on this row's model even after
            // the view is recycled.
            final RecommandShipModel model = boatModels.get(position);
            holder.txtShipDate.setText(UnitTool.formatTime(model.getN_time(), "yyyy-MM-dd"));
            holder.txtShipDateRange.setText("±" + model.getDay_num() + "天");

            holder.phonecall.setVisibility(View.VISIBLE);
            holder.phonecall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the permission the tap only shows the explanation dialog; no call
                    // info is requested.
                    if (!PermissionUtils.checkPermissionsGroup(context, permission)) {
                        final String[] permisssions = permission;
                        BaseDialog phoneStatePermissionDialog = BaseDialogManager.getInstance(getActivity());
                        phoneStatePermissionDialog.setMessage("“嘟嘟找船”需要访问电话，用于联系船东货主");
                        phoneStatePermissionDialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestPermissions(getActivity(), permisssions, PERMISSION_REQUEST_CODE);
                                dialog.dismiss();
                            }
                        });
                        phoneStatePermissionDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        phoneStatePermissionDialog.show();
                    } else {
                        // Refreshes `uid` and the user record at tap time so a recent login is
                        // used.
                        uid = new LocalData().GetStringData(context, "id");
                        UserInfoDatabase dbdata = new UserInfoDatabase(context);
                        userInfoModel = dbdata.Get(uid);
                        if (!StringHelper.IsEmpty(uid)) {
                            try {
                                mPosition = position;
                                Object userObj = model.getUser();
                                // The user field must already be a JSON object holding "mobile";
                                // if it is not, the tap does nothing.
                                if (!(userObj instanceof JSONObject)) {
                                    return;
                                }
                                String mobile = ((JSONObject) userObj).getString("mobile");
                                ShowCallInfo showInfo = new ShowCallInfo();
                                // Starts the call flow: ShowCallInfo first asks the server whether
                                // this user may see the number, then shows the dial dialog.
                                showInfo.showInfo(CargoerFragment.this.getContext(), mobile, getAccessToken(), AppLogEvent.SHIPPINGPHONE, model.getId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // When nobody is logged in, a dialog offers to go to the login screen
                            // instead of calling.
                            showInfo(CargoerFragment.this.getContext());
                        }
                    }
                }
            });

            // A ship that is missing or fails to parse leaves boatModel null, and the name, badges
            // and weight then fall back to empty or hidden.
            BoatModel boatModel = null;
            Object ship = model.getShip();
            try {
                boatModel = JsonHelper.fromJsonToJava((JSONObject) ship, BoatModel.class);
            } catch (Exception e) {
            }
            holder.txtShipName.setText(boatModel != null ? boatModel.getName() : "");
            // The ship badge shows only when the ship's review value is "2".
            if (boatModel != null && boatModel.getReview().equalsIgnoreCase("2")) {
                holder.shipauthImage.setVisibility(View.VISIBLE);
            } else {
                holder.shipauthImage.setVisibility(View.GONE);
            }

            try {
                // The owner badge follows the same rule as the ship badge; any parse failure hides
                // it.
                UserInfoModel thisModel = JsonHelper.fromJsonToJava((JSONObject) model.getUser(), UserInfoModel.class);
                if (thisModel != null) {
                    if (thisModel.getReview().equalsIgnoreCase("2")) {
                        holder.authImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.authImage.setVisibility(View.GONE);
                    }
                } else {
                    holder.authImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.authImage.setVisibility(View.GONE);
            }

            // Each feature tag (cover, crane, monitor) is shown only when its flag is "1".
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
            String n_port = model.getN_port();
            // A non-null n_port is shown as is. Otherwise the parent port name and port name are
            // joined with a space, e.g. "A" and "B" give "A B", and without a parent name only the
            // port name is shown.
            if (n_port != null) {
                holder.txtPosition.setText(n_port);
            } else {
                if (model.getParent_n_port_name() != null && !model.getParent_n_port_name().equalsIgnoreCase("")) {
                    holder.txtPosition.setText(model.getParent_n_port_name() + " " + model.getN_port_name());
                } else {
                    holder.txtPosition.setText(model.getN_port_name());

                }
            }
            // "0" shows the row's show_time in grey, "1" shows a viewed label and "2" a contacted
            // label; other values leave the text as the recycled view had it.
            if (model.getIs_see().equals("0")) {
                holder.txtShowTime.setText(model.getShow_time());
                holder.txtShowTime.setTextColor(Color.parseColor("#999999"));
            } else if (model.getIs_see().equals("1")) {
                holder.txtShowTime.setText("已看过");
                holder.txtShowTime.setTextColor(Color.parseColor("#2dabff"));
            } else if (model.getIs_see().equals("2")) {
                holder.txtShowTime.setText("已联系");
                holder.txtShowTime.setTextColor(Color.parseColor("#ffa145"));
            }
            // "0" hides the VIP icon and uses white backgrounds; "1" to "6" each pick their own
            // icon and share the highlighted backgrounds.
            if (model.getVipident().equals("0")) {
                holder.ivVip.setVisibility(View.GONE);
                holder.llTop.setBackground(getResources().getDrawable(R.drawable.bg_white));
                holder.rlBottom.setBackground(getResources().getDrawable(R.drawable.bg_white));
            } else if (model.getVipident().equals("1")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v1qingtong_icon));
                holder.llTop.setBackground(getResources().getDrawable(R.drawable.backgroud_pic1_home));
                holder.rlBottom.setBackground(getResources().getDrawable(R.drawable.backgroud_pic2_home));
            } else if (model.getVipident().equals("2")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v2baiying_icon));
                holder.llTop.setBackground(getResources().getDrawable(R.drawable.backgroud_pic1_home));
                holder.rlBottom.setBackground(getResources().getDrawable(R.drawable.backgroud_pic2_home));
            } else if (model.getVipident().equals("3")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v3huangjing_icon));
                holder.llTop.setBackground(getResources().getDrawable(R.drawable.backgroud_pic1_home));
                holder.rlBottom.setBackground(getResources().getDrawable(R.drawable.backgroud_pic2_home));
            } else if (model.getVipident().equals("4")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v4baijing_icon));
                holder.llTop.setBackground(getResources().getDrawable(R.drawable.backgroud_pic1_home));
                holder.rlBottom.setBackground(getResources().getDrawable(R.drawable.backgroud_pic2_home));
            } else if (model.getVipident().equals("5")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v5zhuanshi_icon));
                holder.llTop.setBackground(getResources().getDrawable(R.drawable.backgroud_pic1_home));
                holder.rlBottom.setBackground(getResources().getDrawable(R.drawable.backgroud_pic2_home));
            } else if (model.getVipident().equals("6")) {
                holder.ivVip.setVisibility(View.VISIBLE);
                holder.ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v6heijing_icon));
                holder.llTop.setBackground(getResources().getDrawable(R.drawable.backgroud_pic1_home));
                holder.rlBottom.setBackground(getResources().getDrawable(R.drawable.backgroud_pic2_home));
            }

            // Reads the `uid` field as set by onResume or a phone tap to decide between the VIP
            // center and login.
            holder.ivVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringHelper.IsEmpty(uid)) {
                        Intent intent = new Intent(CargoerFragment.this.getActivity(), VipCenterActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("need_login", true);
                        startActivity(intent);
                    }
                }
            });

            // A row tap opens the detail screen with the shipping id, ship id and VIP level, once
            // the phone permission is granted.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!PermissionUtils.checkPermissionsGroup(context, permission)) {
                        final String[] permisssions = permission;
                        BaseDialog phoneStatePermissionDialog = BaseDialogManager.getInstance(getActivity());
                        phoneStatePermissionDialog.setMessage("“嘟嘟找船”需要访问电话，用于联系船东货主");
                        phoneStatePermissionDialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestPermissions(getActivity(), permisssions, PERMISSION_REQUEST_CODE);
                                dialog.dismiss();
                            }
                        });
                        phoneStatePermissionDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        phoneStatePermissionDialog.show();
                    } else {
                        Intent intent = new Intent(context, SendPalletsActivity.class);
                        if (model != null) {
                            intent.putExtra("shipping_id", model.getId());
                            intent.putExtra("ship_id", model.getShip_id());
                            intent.putExtra("VIP", model.getVipident());
                            startActivity(intent);
                            // For a logged-in user, an unseen row is marked "1" locally so it
                            // redraws as viewed without reloading the list.
                            if (!StringHelper.IsEmpty(uid)) {
                                if (model.getIs_see().equals("0")) {
                                    model.setIs_see("1");
                                    notifyDataSetChanged();
                                }
                            }
                        } else {
                            Toast.makeText(context, "数据异常,请您重新刷新列表,更新数据!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        private class Holder {
            TextView txtShipName;
            TextView txtOrderCount;
            TextView txtShipWeight;
            TextView txtPosition;
            TextView txtShipDate;
            TextView txtShowTime;
            TextView txtShipDateRange;
            ImageView authImage;
            ImageView shipauthImage;
            ImageView phonecall;
            ImageView ivVip;
            LinearLayout llTop;
            RelativeLayout rlBottom;
            LinearLayout allLinearlayout;
            TextView txtOperationState;
            ImageView ivPT;
            TextView txtCrame;
            TextView txtMonitor;
            TextView txtCover;
        }
    }


    /**
     * Builds the request token from three parts concatenated in order: the encrypted padded user
     * id, the encrypted timestamp and an MD5 of id, time and a fixed salt.
     */
    protected String getAccessToken() {
        String uid = new LocalData().GetStringData(getActivity(), "id");
        //加密 用户信息
        String mCryptString = uid;
        // Ids shorter than 10 characters are padded with '*' to 10 and then get "456" appended.
        // Example: "123" gives "123*******456"; ids of 10 or more are used unchanged.
        int length = mCryptString.length();
        if (length < 10) {
            int wei = 10 - length;
            for (int i = 0; i < wei; i++) {
                mCryptString += "*";
            }
            mCryptString += "456";
        }

        String enCrpt = null;
        String time = null;
        String timerypt = null;
        String userencry = null;
        // One cipher instance with a fixed key encrypts both the padded id and the timestamp.
        Crypt crypt = new Crypt("YOUR_KEY");
        try {
            enCrpt = crypt.encrypt(mCryptString);
        } catch (Exception e2) {
            e2.printStackTrace();
        }


        userencry = enCrpt;

        // Millisecond time makes each token differ between calls; the same string is used in both
        // the encrypted part and the MD5 input.
        time = System.currentTimeMillis() + "";
        try {
            timerypt = crypt.encrypt(time);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        //MD5加密
        String forMD5 = uid + time + "YOUR_SALT";
        MD5 md5 = new MD5();
        String md5Crypt = md5.GetMD5Code(forMD5);

        return userencry + timerypt + md5Crypt;
    }

    /**
     * Used when a phone tap happens without a login; the dialog's login button starts the login
     * screen with need_login set.
     */
    public void showInfo(final Context mcontent) {
        BaseDialog noInfo = BaseDialogManager.getInstance(mcontent);
        noInfo.setMessage("请登录后拨打电话！");
        noInfo.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mcontent, LoginActivity.class);
                intent.putExtra("need_login", true);
                mcontent.startActivity(intent);
                dialog.dismiss();
            }
        });
        noInfo.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        noInfo.show();
    }

    /**
     * Holds the state of one call attempt across a chain of asynchronous replies. The order is
     * fixed: showInfo, then appForTelHandler, then on dialing savePhoneInfoHandler,
     * getAppLogRemarkHandler, builder and finally updateAppLogRemarkHandler.
     */
    public class ShowCallInfo {

        private String mOjectId;
        private String mAccess_token;
        private String mMobile;
        private AppLogEvent mAppLogEvent;
        private String toolId;
        private Context mContent;
        private Dialog mDialog;

        /**
         * Stores the call details in fields because each later handler reads them when its reply
         * arrives.
         */
        public void showInfo(final Context mContent, final String mMobile, final String access_token, final AppLogEvent mAppLogEvent, final String objectId) {
            this.mContent = mContent;
            this.mAccess_token = access_token;
            this.mMobile = mMobile;
            this.mAppLogEvent = mAppLogEvent;
            this.mOjectId = objectId;
            List<String> params = new ArrayList<String>();
            params.add("access_token:" + access_token);
            ThreadPoolUtils.execute(new HttpPostThread(appForTelHandler, APIAdress.LogClass, APIAdress.ApplyForTelMethod, params));
        }

        /**
         * A true status allows the call and shows the masked-number dialog; a false status shows
         * the server's message with a follow-up action.
         */
        private Handler appForTelHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 200:
                        String response = String.valueOf(msg.obj);
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject info = json.getJSONObject("result");
                            if (info.getBoolean("status")) {
                                BaseDialog showTel = BaseDialogManager.getInstance(mContent);
                                // Keeps the first 4 and the tail from index 8 on. Example:
                                // "12345678901" is shown as "1234****901". A number shorter than 8
                                // characters throws here, and the exception catch shows the
                                // parse-error toast.
                                showTel.setMessage("拨打电话" + mMobile.substring(0, 4) + "****" + mMobile.substring(8) + "吗?");
                                showTel.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The log write comes first; its reply, through
                                        // savePhoneInfoHandler, leads to the feedback dialog after
                                        // the dialer opens.
                                        UnitTool.writeToLog(mContent, mAccess_token, mOjectId, mAppLogEvent.ordinal(), savePhoneInfoHandler);
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in; the user still places the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMobile));
                                        mContent.startActivity(intent);
                                        dialog.dismiss();
                                        // Marks the tapped row, found through mPosition, as
                                        // contacted ("2") and redraws the list.
                                        for (int i = 0; i < data.size(); i++) {
                                            if (i == mPosition) {
                                                data.get(i).setIs_see("2");
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                showTel.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                showTel.show();
                            } else {
                                BaseDialog showAuthendication = BaseDialogManager.getInstance(mContent);
                                showAuthendication.setMessage(info.getString("msg"));
                                final UserInfoDatabase dbdata = new UserInfoDatabase(getContext());
                                final UserInfoModel userInfoModel = dbdata.Get(uid);
                                // u_review "2" leads to the VIP center; any other value leads to
                                // authentication.
                                showAuthendication.setPositiveButton("2".equals(userInfoModel.getU_review()) ? "开通会员" : "去认证", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if ("2".equals(userInfoModel.getU_review())) {
                                            Intent intent = new Intent(mContent, VipCenterActivity.class);
                                            mContent.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(mContent, AuthenticationActivity.class);
                                            mContent.startActivity(intent);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                showAuthendication.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                showAuthendication.show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(mContent, "网络异常!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                            Toast.makeText(mContent, "数据解析异常!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * A true status stores the new log id, which the reason submission later needs, and then
         * asks for the reason list for this event.
         */
        Handler savePhoneInfoHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 200:
                        String data = String.valueOf(msg.obj);
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONObject info = json.getJSONObject("result");
                            if (info.getBoolean("status")) {
                                // Saved as a field so the item-click handler in builder can send
                                // it as log_id.
                                toolId = info.getString("id");
                                List<String> params = new ArrayList<String>();
                                params.add("event:" + mAppLogEvent.ordinal());
                                // The event is sent as the enum's ordinal, the same number used
                                // when writing the log.
                                ThreadPoolUtils.execute(new HttpPostThread(getAppLogRemarkHandler, APIAdress.LogClass, APIAdress.GetAppLogRemarkMethod, params));
                            } else {
                                Log.d("SaveData", "Fail");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Only a JSON array under "data" opens the reasons dialog; any other shape shows nothing.
         */
        private Handler getAppLogRemarkHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 200:
                        String data = String.valueOf(msg.obj);
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONObject info = json.getJSONObject("result");
                            if (info.getBoolean("status")) {
                                Object mdata = info.get("data");
                                if (mdata instanceof JSONArray) {
                                    List<AppLogRemarkModel> data1 = JsonHelper.fromJsonToJava((JSONArray) mdata, AppLogRemarkModel.class);
                                    builder(data1);
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(mContent, "网络异常!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                            Toast.makeText(mContent, "数据解析异常!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Shows a dialog listing feedback reasons; tapping one posts it against the saved log id,
         * and only the close icon or a successful submit dismisses it.
         */
        public void builder(final List<AppLogRemarkModel> data) {
            // get the layoutinflater
            LayoutInflater inflater = (LayoutInflater) mContent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDialog = new Dialog(mContent, R.style.Dialog);
            // Touching outside does not dismiss the dialog.
            mDialog.setCanceledOnTouchOutside(false);
            View view = inflater.inflate(R.layout.phone_feedback_dialog, null);
            ListView reasonListView = (ListView) view.findViewById(R.id.reasonListView);
            ImageView closeImage = (ImageView) view.findViewById(R.id.closeImage);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            reasonListView.setAdapter(new DialgListViewAdapter(mContent, data));
            reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String remark = data.get(position).getRemark();
                    List<String> params = new ArrayList<String>();
                    params.add("access_token:" + mAccess_token);
                    // toolId comes from savePhoneInfoHandler, which runs before this dialog is
                    // built, so it is set by the time a reason can be tapped.
                    params.add("log_id:" + toolId);
                    params.add("remark:" + remark);
                    ThreadPoolUtils.execute(new HttpPostThread(updateAppLogRemarkHandler, APIAdress.LogClass, APIAdress.UpdateAppLogRemarkMethod, params));
                }
            });
            mDialog.setContentView(view);
            mDialog.show();
        }

        /**
         * A simple adapter showing each reason's remark text next to a selector view.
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
                return this.data.size();
            }

            @Override
            public Object getItem(int position) {
                return this.data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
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
                final AppLogRemarkModel appLogRemarkModel = data.get(position);
                holder.txtReason.setText(appLogRemarkModel.getRemark());
                // Every row gets the same unselected background; tapping a row submits it right
                // away rather than marking it selected.
                holder.txtSelect.setBackgroundResource(R.drawable.like_radio_btn_normal_style);
                return convertView;
            }

            private class Holder {
                TextView txtReason;
                TextView txtSelect;
            }
        }

        /**
         * On a true status confirms with a toast and closes the reasons dialog; otherwise the
         * dialog stays open for another choice.
         */
        private Handler updateAppLogRemarkHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 200:
                        String data = String.valueOf(msg.obj);
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONObject info = json.getJSONObject("result");
                            if (info.getBoolean("status")) {
                                Toast.makeText(mContent, "提交成功！", Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(mContent, "网络异常!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                            Toast.makeText(mContent, "数据解析异常!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }
}
