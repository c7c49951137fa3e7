/*
 * Shows the signed-in user's ships in a pull-to-refresh list and lets the user act on each ship's
 * attached shipping entry. The list is fetched by posting to the ship list endpoint on a thread
 * pool; getBoratHandler parses the JSON reply on the main thread into GoodBoartModel objects and
 * binds them through ShowShipListViewAdapter. Each row reads its model's shipping JSON to pick a
 * status label, decide which of its refresh/delete buttons are active, and decide where a tap
 * leads. Row actions post requests whose replies go to their own handlers; these read
 * selectedShipping, which the click code sets first, to patch that model's JSON in place and
 * redraw. Any click that opens another screen sets refresh (and often selectedPos), so onResume
 * reloads the list and scrolls back to the tapped row.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.AddBoatActivity;
import com.example.haoyunhl.controller.initui.MyBoatActivity;
import com.example.haoyunhl.model.GoodBoartModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DateToDateNumber;
import com.example.haoyunhl.utils.JsonHelper;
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

public class MyAllShipActivity extends BaseActivity {

    /**
     * The inner ListView is reached through getRefreshableView(), which is what the scroll-back
     * code uses for setSelection.
     */
    private PullToRefreshListView shipsListView;
    private ProgressBar loadProcess;
    private ShowShipListViewAdapter adapter;
    /**
     * Replaced as a whole on each successful load, and the adapter receives this same list
     * reference, so in-place edits to its models show up on the next redraw.
     */
    private List<GoodBoartModel> data;
    /**
     * Receives the reply to every list request: the one from onCreate, from pull-down and from
     * onResume. The reply is parsed only when msg.what is 200; any other value just hides the
     * spinner and ends the pull animation.
     */
    Handler getBoratHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    // The server wraps its payload in a "result" object whose boolean "status"
                    // gates everything else; a false status shows the empty-state layout.
                    JSONObject map = object.getJSONObject("result");
                    if (map.getBoolean("status")) {
                        Object listObject = map.get("list");
                        // When "list" holds anything other than a JSON array, the empty-state
                        // layout is shown instead of the list.
                        if (listObject instanceof JSONArray) {
                            hasDataLinearlayout.setVisibility(View.VISIBLE);
                            noDataLinearlayout.setVisibility(View.GONE);
                            data = JsonHelper.fromJsonToJava((JSONArray) listObject, GoodBoartModel.class);
                            // The adapter is replaced only for a non-empty list; an empty array
                            // shows the has-data layout and leaves the earlier adapter in place.
                            if (data != null && data.size() > 0) {
                                adapter = new ShowShipListViewAdapter(context, data);
                                shipsListView.setAdapter(adapter);
                            }
                            // After returning from a screen opened by a row tap, refresh is true
                            // and selectedPos holds that row, so the reloaded list jumps back to
                            // it; for example, tapping row 7 and coming back selects row 7. A
                            // value of -1 (no row) or 0 is skipped.
                            if (refresh && selectedPos > 0) {
                                shipsListView.getRefreshableView().setSelection(selectedPos);
                            }
                        } else {
                            hasDataLinearlayout.setVisibility(View.GONE);
                            noDataLinearlayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        hasDataLinearlayout.setVisibility(View.GONE);
                        noDataLinearlayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Done in finally so the spinner disappears and the pull header retracts even
                    // when parsing throws.
                    loadProcess.setVisibility(View.GONE);
                    if (shipsListView != null) {
                        shipsListView.onRefreshComplete();
                    }
                }

            } else if (shipsListView != null) {
                loadProcess.setVisibility(View.GONE);
                shipsListView.onRefreshComplete();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The row model whose refresh or delete request is in flight; click handlers set it before
     * posting, and the reply handlers read it to update that model without reloading. A second
     * action started before the first reply arrives overwrites it.
     */
    private GoodBoartModel selectedShipping;
    /**
     * Only shows the server's "msg" on success or a failure toast; it does not change any list
     * data.
     */
    private Handler refreshShippingInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    JSONObject shippingObject = object.getJSONObject("result");
                    if (shippingObject.getBoolean("status")) {
                        Toast.makeText(context,shippingObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "刷新船盘信息失败!", Toast.LENGTH_SHORT).show();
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
     * On success writes "is_stop" = "1" into the selected model's shipping JSON and calls
     * notifyDataSetChanged, so the change is drawn without a new list request.
     */
    private Handler stopShippingInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    JSONObject shippingObject = object.getJSONObject("result");
                    if (shippingObject.getBoolean("status")) {
                        Object shipping = selectedShipping.getShipping();
                        // The shipping field is typed Object, so a successful reply is still
                        // reported as a failure when the model holds no JSON object there.
                        if (shipping != null && shipping instanceof JSONObject) {
                            ((JSONObject) shipping).put("is_stop", "1");
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getApplicationContext(), "成功暂停船盘!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "暂停船盘失败!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "暂停船盘失败!", Toast.LENGTH_SHORT).show();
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
     * Mirror of the stop handler: on success it writes "is_stop" = "0" into the selected model's
     * shipping JSON and redraws.
     */
    private Handler startShippingInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    JSONObject shippingObject = object.getJSONObject("result");
                    if (shippingObject.getBoolean("status")) {
                        Object shipping = selectedShipping.getShipping();
                        if (shipping != null && shipping instanceof JSONObject) {
                            ((JSONObject) shipping).put("is_stop", "0");
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getApplicationContext(), "成功开启船盘!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "开启船盘失败!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "开启船盘失败!", Toast.LENGTH_SHORT).show();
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
    private Button shipManager;
    private Context context;
    private Button findShip;
    private RelativeLayout hasDataLinearlayout;
    private LinearLayout noDataLinearlayout;
    /**
     * On success sets the selected model's "shipping_status_name" to "空闲", which getView then
     * renders as the red "未报空>" state with delete disabled, without fetching the list again.
     */
    private Handler deleteShippingInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    JSONObject shippingObject = object.getJSONObject("result");
                    if (shippingObject.getBoolean("status")) {
                        Object shipping = selectedShipping.getShipping();
                        if (shipping != null && shipping instanceof JSONObject) {
                            ((JSONObject) shipping).put("shipping_status_name", "空闲");
                        }
                        // The redraw and success toast run even when the model holds no shipping
                        // JSON to update.
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), "删除船盘成功!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "删除船盘失败!", Toast.LENGTH_SHORT).show();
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
     * Set true by every click that leaves for another screen; onResume checks it to decide whether
     * to reload the list.
     */
    private boolean refresh;
    /**
     * Index of the row to scroll back to after a reload; -1 means none.
     */
    private int selectedPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_all_ship);
        shipsListView = (PullToRefreshListView) findViewById(R.id.shipsListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        shipManager = (Button) findViewById(R.id.shipManager);
        hasDataLinearlayout = (RelativeLayout) findViewById(R.id.hasDataLinearlayout);
        noDataLinearlayout = (LinearLayout) findViewById(R.id.noDataLinearlayout);
        findShip = (Button) findViewById(R.id.findShip);
        context = this;
        // Both buttons clear selectedPos, so the list reloaded on return starts at the top rather
        // than at an earlier tapped row.
        shipManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh = true;
                selectedPos = -1;
                Intent intent = new Intent(context, MyBoatActivity.class);
                intent.putExtra("selected", true);
                intent.putExtra("toMyShipManager", false);
                startActivity(intent);
            }
        });
        findShip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh = true;
                selectedPos = -1;
                Intent intent = new Intent(context, AddBoatActivity.class);
                intent.putExtra("selected", true);
                intent.putExtra("toMyShipManager", false);
                startActivity(intent);
            }
        });
        // Initial load. Parameters are "key:value" strings handed to HttpPostThread; max 1000 with
        // page 1 asks for up to 1000 ships in one page, and no later page is ever requested.
        loadProcess.setVisibility(View.VISIBLE);
        List<String> param = new ArrayList<String>();
        param.add("access_token:" + getAccessToken());
        param.add("max:1000");
        param.add("page:1");
        ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler, APIAdress.ShipClass, APIAdress.GetShipingList, param));
        // Only pulling from the top is enabled, which is why onPullUpToRefresh below has an empty
        // body.
        shipsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The arguments (true, false) target the header's loading layout only, so the labels apply
        // to the pull-down indicator.
        ILoadingLayout proxy = shipsListView.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新数据");
        proxy.setRefreshingLabel("正在加载数据...");
        proxy.setReleaseLabel("放开刷新数据");
        shipsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears selectedPos so a manual refresh does not jump back to an earlier tapped
                // row.
                selectedPos = -1;
                loadProcess.setVisibility(View.VISIBLE);
                List<String> param = new ArrayList<String>();
                param.add("access_token:" + getAccessToken());
                param.add("max:1000");
                param.add("page:1");
                ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler, APIAdress.ShipClass, APIAdress.GetShipingList, param));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    public void onResume() {
        // On the first resume after onCreate, refresh is still false, so the list is not requested
        // twice; once any click has set refresh, every later resume reloads the list.
        if (refresh) {
            loadProcess.setVisibility(View.VISIBLE);
            List<String> param1 = new ArrayList<String>();
            param1.add("access_token:" + getAccessToken());
            param1.add("max:1000");
            param1.add("page:1");
            ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler, APIAdress.ShipClass, APIAdress.GetShipingList, param1));

        }
        super.onResume();
    }

    /**
     * Binds the ship list to rows; positions are plain indices into boatModels, and each row's
     * buttons act on the model at their position.
     */
    public final class ShowShipListViewAdapter extends BaseAdapter {
        List<GoodBoartModel> boatModels;
        Context context;
        LayoutInflater inflater;

        public ShowShipListViewAdapter(Context context, List<GoodBoartModel> boatModels) {
            super();
            this.boatModels = boatModels;
            this.context = context;
            inflater = LayoutInflater.from(this.context);

        }

        @Override
        public int getCount() {
            return boatModels.size();
        }

        @Override
        public Object getItem(int position) {
            return boatModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the positions themselves.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // View-holder pattern: a newly inflated row stores its looked-up views in a Holder
            // tag, and a recycled row gets them back from the tag.
            Holder holder = null;
            // convertView为null的时候初始化convertView。
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.new_version_boart_item, null);

                holder.txtShipName = (TextView) convertView.findViewById(R.id.txtShipName);
                holder.txtShipWeight = (TextView) convertView.findViewById(R.id.txtShipWeight);
                holder.txtCover = (TextView) convertView.findViewById(R.id.hasCover);
                holder.txtCrame = (TextView) convertView.findViewById(R.id.hasCrame);
                holder.txtMonitor = (TextView) convertView.findViewById(R.id.hasMonitor);
                holder.txtShipType = (TextView) convertView.findViewById(R.id.txtShipType);
                holder.txtShipPortName = (TextView) convertView.findViewById(R.id.txtShipPortName);
                holder.txtShipStatus = (TextView) convertView.findViewById(R.id.txtShipStatus);
                holder.txtShipLenght = (TextView) convertView.findViewById(R.id.txtShipLenght);
                holder.txtShipWidth = (TextView) convertView.findViewById(R.id.txtShipWidth);
                holder.hasOrderLinearlayout = (LinearLayout) convertView.findViewById(R.id.hasOrderLinearlayout);
                holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
                holder.txtNoOrder = (TextView) convertView.findViewById(R.id.txtNoOrder);
                holder.txtRefresh = (TextView) convertView.findViewById(R.id.txtRefresh);
                holder.tvDF= (TextView) convertView.findViewById(R.id.tvDF);
                holder.txtDelete = (TextView) convertView.findViewById(R.id.txtDelete);
                holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
                holder.allLinearlayout = (LinearLayout) convertView.findViewById(R.id.allLinearlayout);
                // Set once at inflation, so every recycled row keeps this size.
                holder.txtShipStatus.setTextSize(15.0f);
                // 设置ConvertView中Views的Tag值
                convertView.setTag(holder);
            }
            // Holder是Views的管理器
            else {
                holder = (Holder) convertView.getTag();
            }

            // Declared final so the click listeners below can capture this row's model.
            final GoodBoartModel goodBoart = boatModels.get(position);
            holder.txtShipName.setText(goodBoart.getName());
            holder.txtShipWeight.setText(goodBoart.getDeadweight() + "吨");
            // A "1" in is_replace shows the tvDF marker and puts the row on a gray background; any
            // other value hides the marker and uses white.
            if (goodBoart.getIs_replace().equals("1")) {
                holder.tvDF.setVisibility(View.VISIBLE);
                holder.ll.setBackgroundResource(R.drawable.bg_gray);
            } else {
                holder.tvDF.setVisibility(View.GONE);
                holder.ll.setBackgroundResource(R.drawable.bg_white);
            }
            // Each of the cover, crane and monitor flags shows its label only for "1", compared
            // case-insensitively.
            if (goodBoart.getHas_cover().equalsIgnoreCase("1")) {
                holder.txtCover.setVisibility(View.VISIBLE);
            } else {
                holder.txtCover.setVisibility(View.GONE);
            }
            if (goodBoart.getHas_crane().equalsIgnoreCase("1")) {
                holder.txtCrame.setVisibility(View.VISIBLE);
            } else {
                holder.txtCrame.setVisibility(View.GONE);
            }
            if (goodBoart.getHas_monitor().equalsIgnoreCase("1")) {
                holder.txtMonitor.setVisibility(View.VISIBLE);
            } else {
                holder.txtMonitor.setVisibility(View.GONE);
            }
            holder.txtShipType.setText(goodBoart.getType_name());
            holder.txtShipPortName.setText(goodBoart.getRegistry());
            holder.txtShipLenght.setText(goodBoart.getLength() + "米");
            holder.txtShipWidth.setText(goodBoart.getWidth() + "米");

            // A recycled row may still carry the previous row's listeners, colours and enabled
            // buttons, so all are reset here first. A model without a shipping JSON object, or one
            // whose keys are missing, ends with this default state: no status text and inert gray
            // buttons.
            holder.allLinearlayout.setOnClickListener(null);
            holder.txtRefresh.setOnClickListener(null);
            holder.txtDelete.setOnClickListener(null);
            holder.txtRefresh.setTextColor(Color.parseColor("#999999"));
            holder.txtRefresh.setClickable(false);
            holder.txtDelete.setTextColor(Color.parseColor("#999999"));
            holder.txtDelete.setClickable(false);
            holder.txtShipStatus.setText("");
            holder.hasOrderLinearlayout.setVisibility(View.GONE);
            holder.txtNoOrder.setVisibility(View.GONE);
            try {
                // Everything below depends on the shipping JSON; getString throws when a key is
                // missing, which jumps to the catch at the end and skips the remaining setup for
                // this row.
                Object shippingObject = goodBoart.getShipping();
                if (shippingObject != null && shippingObject instanceof JSONObject) {
                    final JSONObject shipping = (JSONObject) goodBoart.getShipping();
                    final String shipStatus = shipping.getString("shipping_status_name");
                    final String shipping_status = shipping.getString("shipping_status");
                    // Row taps route by status name: "预约中" opens the shipping details unless its
                    // valid_time has passed, "待装货" or "待卸货" opens the deal status manager, "已过期"
                    // does nothing, and any other status opens MyGoodBoartActivity with the ship's
                    // fields.
                    holder.allLinearlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (shipStatus.equalsIgnoreCase("预约中")) {//预约已过有效期则不响应
                                    // valid_time is parsed as a long and compared with
                                    // DateToDateNumber.getDateNumber(), so both must use the same
                                    // encoding; a smaller valid_time means the booking has expired
                                    // and the tap is ignored. A non-numeric value throws and is
                                    // caught below.
                                    if (Long.parseLong(shipping.getString("valid_time")) < DateToDateNumber.getDateNumber()) {
                                        return;
                                    } else {
                                        // Set before leaving so onResume reloads the list and
                                        // scrolls back to this row.
                                        refresh = true;
                                        selectedPos = position;
                                        String shipping_id = shipping.getString("id");
                                        Intent intent = new Intent(getApplicationContext(), MyShippingDetailsActivity.class);
                                        intent.putExtra("shipping_id", shipping_id);
                                        startActivity(intent);
                                    }
                                } else if (shipStatus.equalsIgnoreCase("待装货")
                                        || shipStatus.equalsIgnoreCase("待卸货")) {
                                    refresh = true;
                                    selectedPos = position;
                                    String shipping_id = shipping.getString("id");
                                    Intent intent = new Intent(getApplicationContext(), ShippingDealStatusManagerActivity.class);
                                    intent.putExtra("shipping_id", shipping_id);
                                    startActivity(intent);
                                } else {
                                    if (shipStatus.equalsIgnoreCase("已过期")) {
                                        return;
                                    } else {

                                        refresh = true;
                                        selectedPos = position;
                                        Intent intent = new Intent(getApplicationContext(), MyGoodBoartActivity.class);
                                        intent.putExtra("ship_id", goodBoart.getId());
                                        intent.putExtra("has_monitor",goodBoart.getHas_monitor());
                                        intent.putExtra("has_cover",goodBoart.getHas_cover());
                                        intent.putExtra("has_crane",goodBoart.getHas_crane());
                                        intent.putExtra("review",goodBoart.getReview());
                                        // Falls back to the shipping JSON's "cargo_ton" when the
                                        // model has no deadweight.
                                        intent.putExtra("dead_weight",goodBoart.getDeadweight()==null?shipping.getString("cargo_ton"):goodBoart.getDeadweight());
                                        intent.putExtra("ship_name",goodBoart.getName());
                                        startActivity(intent);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Refresh posts the shipping id with the access token; the reply only produces
                    // a toast. The model is read by position at click time, and selectedShipping
                    // is set before the request.
                    holder.txtRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                selectedShipping = boatModels.get(position);
                                Object shippingObject = selectedShipping.getShipping();
                                if (shippingObject != null && shippingObject instanceof JSONObject) {
                                    JSONObject shipping = (JSONObject) shippingObject;
                                    List<String> param = new ArrayList<String>();
                                    param.add("shipping_id:" + shipping.getString("id"));
                                    param.add("access_token:" + getAccessToken());
                                    ThreadPoolUtils.execute(new HttpPostThread(refreshShippingInfoHandler, APIAdress.ShippingClass, APIAdress.RefreshShipping, param));
                                } else {
                                    // Shown when the model at this position has no shipping JSON
                                    // object, and below for any exception, including a missing
                                    // "id".
                                    Toast.makeText(context, "刷新该船盘失败!", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                Toast.makeText(context, "刷新该船盘失败!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Delete first asks for confirmation; the request is posted only from the
                    // positive button, and the dialog is dismissed in finally whether or not the
                    // request was built.
                    holder.txtDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                BaseDialog baseDialog = BaseDialogManager.getInstance(context);
                                baseDialog.setMessage("您确认要删除该船盘吗?");
                                baseDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            selectedShipping = boatModels.get(position);
                                            Object shippingObject = selectedShipping.getShipping();
                                            if (shippingObject != null && shippingObject instanceof JSONObject) {
                                                JSONObject shipping = (JSONObject) shippingObject;
                                                selectedShipping = boatModels.get(position);
                                                List<String> param = new ArrayList<String>();
                                                param.add("shipping_id:" + shipping.getString("id"));
                                                param.add("access_token:" + getAccessToken());
                                                // The reply goes to deleteShippingInfoHandler, which
                                                // updates this same model through selectedShipping.
                                                ThreadPoolUtils.execute(new HttpPostThread(deleteShippingInfoHandler, APIAdress.ShippingClass, APIAdress.DeleteShipping, param));
                                            }
                                        } catch (JSONException e) {
                                            Toast.makeText(context, "删除该船盘失败!", Toast.LENGTH_SHORT).show();
                                        } finally {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                baseDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                baseDialog.show();

                            } catch (Exception e) {
                                Toast.makeText(context, "删除该船盘失败!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Must come after the setOnClickListener calls above, because on Android
                    // setting a click listener makes the view clickable again; the branches below
                    // turn the buttons back on only where the status allows.
                    holder.txtRefresh.setTextColor(Color.parseColor("#999999"));
                    holder.txtRefresh.setClickable(false);
                    holder.txtDelete.setTextColor(Color.parseColor("#999999"));
                    holder.txtDelete.setClickable(false);
                    // A "预约中" entry whose valid_time has passed is shown locally as "已过期" in gray,
                    // with delete enabled and refresh disabled; this matches the tap handler,
                    // which ignores such rows.
                    if (shipStatus.equalsIgnoreCase("预约中")) {//预约已过有效期则显示为已过期
                        if (Long.parseLong(shipping.getString("valid_time")) < DateToDateNumber.getDateNumber()) {
                            holder.txtShipStatus.setText("已过期");
                            holder.txtShipStatus.setTextColor(Color.parseColor("#999999"));
                            holder.hasOrderLinearlayout.setVisibility(View.GONE);
                            holder.txtNoOrder.setVisibility(View.GONE);

                            holder.txtDelete.setTextColor(Color.parseColor("#2dabff"));
                            holder.txtDelete.setClickable(true);
                            holder.txtRefresh.setTextColor(Color.parseColor("#999999"));
                            holder.txtRefresh.setClickable(false);
                        } else {
                            // req_count is compared as a string, so only the exact text "0" hides
                            // the badge; for example "3" shows the badge with 3.
                            String count = shipping.getString("req_count");
                            if (!count.equalsIgnoreCase("0")) {
                                holder.hasOrderLinearlayout.setVisibility(View.VISIBLE);
                                holder.txtCount.setText(count);
                                holder.txtNoOrder.setVisibility(View.GONE);
                            } else {
                                holder.hasOrderLinearlayout.setVisibility(View.GONE);
                                holder.txtNoOrder.setVisibility(View.GONE);
                            }
                            // A still-valid booking is the one state in which both refresh and
                            // delete are enabled, with a blue "详情>" label.
                            holder.txtShipStatus.setText("详情>");
                            holder.txtShipStatus.setTextColor(Color.parseColor("#2dabff"));
                            holder.txtRefresh.setTextColor(Color.parseColor("#2dabff"));
                            holder.txtRefresh.setClickable(true);
                            holder.txtDelete.setTextColor(Color.parseColor("#2dabff"));
                            holder.txtDelete.setClickable(true);
                        }
                    } else {
                        // A finished entry, a shipping_status of "6" or an idle entry is shown as
                        // the red "未报空>" label; the later lines leave both the order badge and
                        // txtNoOrder hidden and keep delete disabled.
                        if (shipStatus.equalsIgnoreCase("已完成") || shipping_status.equalsIgnoreCase("6")||shipStatus.equalsIgnoreCase("空闲")) {
                            holder.hasOrderLinearlayout.setVisibility(View.GONE);
                            holder.txtNoOrder.setVisibility(View.VISIBLE);
                            holder.txtShipStatus.setText("未报空>");
                            holder.txtShipStatus.setTextColor(Color.parseColor("#fe5558"));

                            holder.hasOrderLinearlayout.setVisibility(View.GONE);
                            holder.txtNoOrder.setVisibility(View.GONE);
                            holder.txtDelete.setTextColor(Color.parseColor("#999999"));
                            holder.txtDelete.setClickable(false);
                        } else if (shipStatus.equalsIgnoreCase("已过期")) {
                            holder.txtShipStatus.setText(shipStatus);
                            holder.txtShipStatus.setTextColor(Color.parseColor("#999999"));
                            holder.hasOrderLinearlayout.setVisibility(View.GONE);
                            holder.txtNoOrder.setVisibility(View.GONE);

                            holder.txtDelete.setTextColor(Color.parseColor("#2dabff"));
                            holder.txtDelete.setClickable(true);
                        } else {
                            holder.txtShipStatus.setText("详情>");
                            holder.txtShipStatus.setTextColor(Color.parseColor("#2dabff"));
                            holder.hasOrderLinearlayout.setVisibility(View.GONE);
                            holder.txtNoOrder.setVisibility(View.GONE);
                        }
                        // Every non-booking status ends with refresh disabled, so refresh is
                        // available only for a "预约中" entry that has not yet expired.
                        holder.txtRefresh.setTextColor(Color.parseColor("#999999"));
                        holder.txtRefresh.setClickable(false);

                    }
                }
            } catch (Exception e) {
                // Catches missing JSON keys and a non-numeric valid_time; the row keeps whatever
                // state was set before the failure.
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Caches one inflated row's child views so getView finds them without a new findViewById
         * on each bind.
         */
        private class Holder {

            TextView txtShipName;
            TextView txtShipWeight;
            TextView txtCover;
            TextView txtCrame;
            TextView txtMonitor;
            TextView txtShipType;
            TextView txtShipPortName;
            TextView txtShipStatus;
            TextView txtShipLenght;
            TextView txtShipWidth;
            TextView txtCount;
            LinearLayout hasOrderLinearlayout;
            TextView txtNoOrder;
            TextView txtRefresh;
            TextView txtDelete;
            TextView tvDF;
            LinearLayout ll;
            LinearLayout allLinearlayout;
        }
    }
}
