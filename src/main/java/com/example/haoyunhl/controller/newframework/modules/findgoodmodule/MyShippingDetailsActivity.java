/*
 * Shows one of the user's own shipping entries and the cargo bookings tied to it. Each request is
 * an HttpPostThread run on ThreadPoolUtils, and its JSON reply comes back as a Message to one of
 * the Handler fields, which then updates the header control, the NVShipPartInfo panel or the
 * pull-to-refresh list. onCreate asks for the shipping info and the cargo list, and every onResume
 * asks for the request count. Tapping a row fetches its deal and may open ShipOrderGoodActivity
 * for a result, whose refresh and closePage extras decide whether the next resume reloads the list
 * and whether this screen closes. Pause, start, refresh and delete buttons post to the shipping
 * API and update the panel or finish on success.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.DealInfoModel;
import com.example.haoyunhl.model.DealModel;
import com.example.haoyunhl.model.GoodModel;
import com.example.haoyunhl.model.ShippingDetailModel;
import com.example.haoyunhl.model.ShippingModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.DateToDateNumber;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.utils.UnitTool;
import com.example.haoyunhl.widget.HeadTitle;
import com.example.haoyunhl.widget.partcontrol.NVShipHeadControl;
import com.example.haoyunhl.widget.partcontrol.NVShipPartInfo;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的其中一个船盘详情Activity
 */
public class MyShippingDetailsActivity extends BaseActivity implements View.OnClickListener {
    //上边的联系人资料控件
    private NVShipHeadControl userHeadControl;
    //中间的货物详情资料
    private NVShipPartInfo cargoInfoControl;
    //该船盘编号
    private String shipping_id;
    //上下文
    private Context context;

    /**
     * Shown, with noDataLinearlayout hidden, only when a cargo list reply maps to at least one
     * item; every other outcome of that reply swaps the two layouts the other way.
     */
    private RelativeLayout hasDataLinearlayout;
    //如果该船盘没有货源,并且没有订单的时候显示的布局
    private LinearLayout noDataLinearlayout;
    //在该list之下显示的货物数据
    private List<GoodModel> allData;
    /**
     * Pull-to-refresh list whose loading header occupies position 0, so the item click listener
     * indexes allData with position - 1 and the first cargo row arrives as position 1.
     */
    private PullToRefreshListView orderListView;
    /**
     * Made visible only when the user pulls down; getCargoListHandler hides it again whenever it
     * handles a message and orderListView is set, so an initial load never shows it.
     */
    private ProgressBar loadProcess;
    /**
     * Clears the activity stack through ScreenManager and opens HighQualityGoodActivity with the
     * current port name.
     */
    private Button findCargo;
    /**
     * Raw data string from the request-count reply; it is only compared with "0" and shown as
     * text, never parsed as a number.
     */
    private String reqCount;
    /**
     * Rebuilt from scratch on every successful shipping info reply from its shipping and ship
     * objects.
     */
    private ShippingDetailModel model;
    private HeadTitle headTitle;
    /**
     * Read from LocalData in every onResume; SetUserImage skips the avatar when it is null or
     * empty.
     */
    private String uid;
    /**
     * Copied from the location text after the shipping info reply fills it, and passed to
     * HighQualityGoodActivity; it stays null until such a reply succeeds.
     */
    private String shipPortName;
    //标识是否是从已开船盘中列表而点进来的
    private boolean list;

    /**
     * List position of the last tapped row, header offset included; -1 means no tap yet.
     * getCargoListHandler scrolls back to it only while refresh is true and only when it is above
     * 0.
     */
    private int selectedPos = -1;
    /**
     * Set from the refresh extra of ShipOrderGoodActivity's result and cleared on each row tap;
     * while true, every onResume reloads the cargo list and the list handler restores the
     * selection.
     */
    private boolean refresh;
    /**
     * Deal id of the last tapped row; the deal handlers read this field, not the reply, when they
     * open ShipOrderGoodActivity, so a second tap before the first reply arrives changes the id
     * the first reply passes on.
     */
    private String my_deal_id;
    /**
     * 获取我发起的预约详情
     */
    Handler getMyDealInfoHandler = new Handler() {
        // Handles the GetDeal reply for rows whose req_type is not "s". Only messages with what
        // 200 are parsed; any other what goes straight to super with nothing shown. Status "8" or
        // "9" stops with a toast; otherwise an e_time below DateToDateNumber.getDateNumber() shows
        // the expired toast. Statuses "2" and "11" only toast, and status "0" is the only one that
        // opens ShipOrderGoodActivity, as "my_order" with request code 0, which onActivityResult
        // checks.
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String msgs = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(msgs);
                    object = object.getJSONObject("result");
                    boolean isSuccess = object.getBoolean("status");
                    if (isSuccess) {
                        // The result object itself is mapped to DealInfoModel; its deal and cargo
                        // members are cast to JSONObject and mapped again, and a non-object member
                        // throws into the generic catch, so the tap ends silently.
                        DealInfoModel dealInfoModel = JsonHelper.fromJsonToJava(object, DealInfoModel.class);
                        if (dealInfoModel != null) {
                            DealModel dealModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getDeal(), DealModel.class);

                            //如果是已取消的预约那么不能再进入
                            if (dealModel.getDeal_status().equalsIgnoreCase("8") || dealModel.getDeal_status().equalsIgnoreCase("9")) {
                                Toast.makeText(getApplicationContext(), "运单已取消!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            GoodModel goodModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getCargo(), GoodModel.class);
                            long dt = DateToDateNumber.getDateNumber();
                            // A missing or non-numeric e_time throws NumberFormatException, which
                            // the generic catch prints, so nothing visible happens for that tap.
                            long et = Long.parseLong(goodModel.getE_time());
                            //当前时间大于该预约的过期时间,说明该预约已经过期
                            if (et < dt) {
                                Toast.makeText(getApplicationContext(), "该预约已过期!", Toast.LENGTH_SHORT).show();
                            } else {
                                // Parsed before the status checks, so a non-numeric deal_fee
                                // throws even for status "0" and no screen opens.
                                double dealFee = Double.parseDouble(dealModel.getDeal_fee());
                                //已取消或已过期的预约,提示信息费是否已退回
                                if (dealModel.getDeal_status().equalsIgnoreCase("2") || dealModel.getDeal_status().equalsIgnoreCase("11")) {
                                    String tip = "";
                                    if (dealModel.getDeal_status().equalsIgnoreCase("2")) {
                                        // With deal_fee 5 the cancelled tip carries the refund
                                        // clause; with 0 or a negative fee it ends at the plain
                                        // cancel text.
                                        tip = dealFee > 0 ? "预约已取消" + ",信息费已退回!" : "预约已取消" + "!";
                                    }
                                    if (dealModel.getDeal_status().equalsIgnoreCase("11")) {
                                        // Same choice as above for status "11": the refund clause
                                        // is added only when deal_fee parses above 0.
                                        tip = dealFee > 0 ? "预约已过期!" + ",信息费已退回!" : "预约已过期!" + "!";
                                    }
                                    Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
                                }
                                // Only reached when the booking is neither "8"/"9" nor expired;
                                // the deal id sent on comes from the field set at tap time.
                                if (dealModel.getDeal_status().equalsIgnoreCase("0")) {
                                    Intent intent = new Intent(getApplicationContext(), ShipOrderGoodActivity.class);
                                    intent.putExtra("order_type", "my_order");
                                    intent.putExtra("deal_id", my_deal_id);
                                    intent.putExtra("from_page", "order_page");
                                    startActivityForResult(intent, 0);
                                }
                            }
                        }
                    } else {
                        // A false status is always reported with the cancelled-booking toast,
                        // whatever the server's reason.
                        Toast.makeText(getApplicationContext(), "预约已取消!", Toast.LENGTH_SHORT).show();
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
     * 获取货主发起的预约详情
     */
    Handler getGooderDealInfoHandler = new Handler() {
        // Handles the GetDeal reply for rows whose req_type is "s". It applies the same "8"/"9"
        // stop and e_time expiry check as getMyDealInfoHandler, but reads no fee and checks no
        // other status: any unexpired deal outside "8"/"9" opens ShipOrderGoodActivity with
        // order_type "shipping_order" and request code 0.
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String msgs = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(msgs);
                    object = object.getJSONObject("result");
                    boolean isSuccess = object.getBoolean("status");
                    if (isSuccess) {
                        DealInfoModel dealInfoModel = JsonHelper.fromJsonToJava(object, DealInfoModel.class);
                        if (dealInfoModel != null) {
                            DealModel dealModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getDeal(), DealModel.class);
                            //如果是已取消的预约那么不能再进入
                            if (dealModel.getDeal_status().equalsIgnoreCase("8") || dealModel.getDeal_status().equalsIgnoreCase("9")) {
                                Toast.makeText(getApplicationContext(), "运单已取消!", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            GoodModel goodModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getCargo(), GoodModel.class);
                            long dt = DateToDateNumber.getDateNumber();
                            // As in the other deal handler, a bad e_time is thrown, printed by the
                            // catch and leaves the tap without effect.
                            long et = Long.parseLong(goodModel.getE_time());
                            //当前时间大于该预约的过期时间,说明该预约已经过期
                            if (et < dt) {
                                Toast.makeText(getApplicationContext(), "该预约已过期!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), ShipOrderGoodActivity.class);
                                intent.putExtra("order_type", "shipping_order");
                                intent.putExtra("deal_id", my_deal_id);
                                intent.putExtra("from_page", "order_page");
                                startActivityForResult(intent, 0);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "预约已取消!", Toast.LENGTH_SHORT).show();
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
    private Handler getShippingInfoHandler = new Handler() {
        // Fills the header and the panel from the info object of a successful reply; a false
        // status leaves both unchanged. It runs for the request posted in initView and again after
        // every successful refresh action. Any exception part way through stops the remaining view
        // updates, so the header can be left half filled.
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String msgs = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(msgs);
                    object = object.getJSONObject("result");

                    boolean isSuccess = object.getBoolean("status");
                    if (isSuccess) {
                        object = (JSONObject) object.get("info");

                        ShippingModel shippingModel = JsonHelper.fromJsonToJava((JSONObject) object.get("shipping"), ShippingModel.class);
                        BoatModel boatModel = JsonHelper.fromJsonToJava((JSONObject) object.get("ship"), BoatModel.class);
                        // model is replaced, not updated, on every reply, so it always reflects
                        // the last successful response.
                        model = new ShippingDetailModel();
                        model.setShipModel(boatModel);
                        model.setShippingModel(shippingModel);

                        userHeadControl.txtShipName.setText(boatModel.getName());
                        userHeadControl.txtShipWeight.setText(boatModel.getDeadweight() + "吨");
                        //设置联系人头像
                        SetUserImage(userHeadControl.userImage);
                        // The location prefers n_port; only when it is null does it fall back to
                        // the parent port name plus n_port_name, or to n_port_name alone when the
                        // parent name is null or empty. An empty but non-null n_port is still
                        // shown as-is.
                        String shipPort = shippingModel.getN_port();
                        if (shipPort != null) {
                            userHeadControl.txtLocation.setText(shipPort);
                        } else {
                            if (shippingModel.getParent_n_port_name() != null && !shippingModel.getParent_n_port_name().equalsIgnoreCase("")) {
                                userHeadControl.txtLocation.setText(shippingModel.getParent_n_port_name() + " " + shippingModel.getN_port_name());
                            } else {
                                userHeadControl.txtLocation.setText(shippingModel.getN_port_name());
                            }
                        }
                        // Read back from the view and trimmed, so it matches whichever branch
                        // above filled it; the find-cargo button sends this value.
                        shipPortName = userHeadControl.txtLocation.getText().toString().trim();
                        userHeadControl.txtLocationDetail.setText(shippingModel.getN_port_address());
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String shipTime = shippingModel.getN_time();
                        if (shipTime != null && !shipTime.equals("")) {
                            // n_time holds seconds and is multiplied by 1000 for the formatter;
                            // for example 86400 becomes 86400000 ms, which formats as 1970-01-02
                            // when the default time zone is UTC. A non-numeric value throws into
                            // the catch and skips every update below.
                            String time = formatter.format(Long.valueOf((Long.parseLong(shipTime)) * 1000));
                            userHeadControl.txtDate.setText(time);
                        }
                        // day_num is shown verbatim between the plus-minus sign and the day
                        // suffix; a null value prints as the text null.
                        userHeadControl.txtDateRange.setText("±" + shippingModel.getDay_num() + "天");
                        // The header's delete row is hidden on every successful reply; deletion on
                        // this screen is wired to the panel's txtDelete.
                        userHeadControl.deleteLinearlayout.setVisibility(View.GONE);
                        userHeadControl.txtDateFlag.setVisibility(View.VISIBLE);
                        userHeadControl.txtDateFlag.setText(shippingModel.getShow_time());

                        //设置底部的货物描述内容
                        if (shippingModel.getRemark() != null && !shippingModel.getRemark().equalsIgnoreCase("")) {
                            // The remark block and its separator line appear only when remark is
                            // non-null and non-empty; both are hidden together otherwise.
                            cargoInfoControl.bottomLine.setVisibility(View.VISIBLE);
                            cargoInfoControl.showRemarkLinearlayout.setVisibility(View.VISIBLE);
                            cargoInfoControl.txtSayCargo.setText(shippingModel.getRemark());
                        } else {
                            cargoInfoControl.bottomLine.setVisibility(View.GONE);
                            cargoInfoControl.showRemarkLinearlayout.setVisibility(View.GONE);
                        }
                        // is_stop "0" shows the pause action; any other value, null included,
                        // shows the start action, so exactly one of the two is visible after each
                        // reply.
                        if (shippingModel.getIs_stop() != null && shippingModel.getIs_stop().equalsIgnoreCase("0")) {
                            cargoInfoControl.txtStart.setVisibility(View.GONE);
                            cargoInfoControl.txtPause.setVisibility(View.VISIBLE);
                        } else {
                            cargoInfoControl.txtPause.setVisibility(View.GONE);
                            cargoInfoControl.txtStart.setVisibility(View.VISIBLE);
                        }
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
    private Handler getReqCountHandler = new Handler() {
        // Toggles the panel between the count row and the no-order text from the data string of a
        // successful reply. A value of "0" shows the no-order text; any other value, including
        // non-numeric text, is shown verbatim as the count. Failed replies and non-200 messages
        // leave the panel unchanged.
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String msgs = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(msgs);
                    object = object.getJSONObject("result");

                    boolean isSuccess = object.getBoolean("status");
                    if (isSuccess) {
                        reqCount = object.getString("data");
                        if (!reqCount.equalsIgnoreCase("0")) {
                            cargoInfoControl.hasOrderLinearlayout.setVisibility(View.VISIBLE);
                            cargoInfoControl.txtCount.setText(reqCount);
                            cargoInfoControl.txtNoOrder.setVisibility(View.GONE);
                        } else {
                            cargoInfoControl.hasOrderLinearlayout.setVisibility(View.GONE);
                            cargoInfoControl.txtNoOrder.setVisibility(View.VISIBLE);
                        }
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
    Handler getCargoListHandler = new Handler() {
        // Rebuilds the list from the data array of a reply. A non-array data member, an empty or
        // null mapped list, or a false status all show the no-data layout. A new adapter is
        // created on every successful reply, which resets the scroll position, hence the explicit
        // setSelection when refresh is set. Whatever the outcome, the pull-to-refresh state is
        // ended and the progress bar hidden.
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String msgs = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(msgs);
                    object = object.getJSONObject("result");
                    boolean isSuccess = object.getBoolean("status");
                    if (isSuccess) {
                        Object obj = object.get("data");
                        if (obj instanceof JSONArray) {
                            // allData is the list the item click listener indexes, so it is
                            // replaced together with the adapter built from it and the two stay in
                            // step.
                            allData = JsonHelper.fromJsonToJava((JSONArray) obj, GoodModel.class);
                            if (allData != null && allData.size() > 0) {
                                hasDataLinearlayout.setVisibility(View.VISIBLE);
                                noDataLinearlayout.setVisibility(View.GONE);
                                ShowOrderItemViewAdapter adapter = new ShowOrderItemViewAdapter(context, allData);
                                orderListView.setAdapter(adapter);
                                // selectedPos is in the same position space the click listener
                                // received, header included; a tap at position 3 is restored with
                                // setSelection(3) on the refreshable ListView. Position 0, the
                                // header, and -1, no tap, are skipped.
                                if (refresh && selectedPos > 0) {
                                    ListView listView = orderListView.getRefreshableView();
                                    listView.setSelection(selectedPos);
                                }
                            } else {
                                hasDataLinearlayout.setVisibility(View.GONE);
                                noDataLinearlayout.setVisibility(View.VISIBLE);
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
                    // The finally runs for every 200 reply, so a JSON or mapping failure still
                    // stops the spinner and the refresh animation.
                    if (orderListView != null) {
                        orderListView.onRefreshComplete();
                        loadProcess.setVisibility(View.GONE);
                    }
                }
            } else if (orderListView != null) {
                // Non-200 messages also end the refresh, so a failed pull-down does not leave the
                // list stuck in the refreshing state.
                orderListView.onRefreshComplete();
                loadProcess.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    //刷新船盘信息
    private Handler refreshShippingInfoHandler = new Handler() {
        // On success it toasts and immediately chains a GetShippingInfo request carrying only
        // shipping_id, so the header and panel are redrawn from the server's current values; a
        // failed status only toasts.
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String msgs = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(msgs);
                    object = object.getJSONObject("result");
                    boolean isSuccess = object.getBoolean("status");
                    if (isSuccess) {
                        Toast.makeText(context, "船盘信息刷新成功!", Toast.LENGTH_SHORT).show();
                        List<String> postData = new ArrayList<String>();
                        postData.add("shipping_id:" + shipping_id);
                        HttpPostThread httpPostThread = new HttpPostThread(getShippingInfoHandler, APIAdress.ShippingClass, APIAdress.GetShippingInfo, postData);
                        ThreadPoolUtils.execute(httpPostThread);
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
    //暂停船盘信息
    private Handler stopShippingInfoHandler = new Handler() {
        // On success the panel flips to the start action locally; the shipping info is not fetched
        // again, so the panel shows this local state until the next GetShippingInfo reply.
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String msgs = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(msgs);
                    object = object.getJSONObject("result");
                    boolean isSuccess = object.getBoolean("status");
                    if (isSuccess) {
                        //暂停成功
                        cargoInfoControl.txtPause.setVisibility(View.GONE);
                        cargoInfoControl.txtStart.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "该船盘已暂停!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "船盘暂停失败!", Toast.LENGTH_SHORT).show();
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
    //启动船盘信息
    private Handler startShippingInfoHandler = new Handler() {
        // Mirror of the pause handler: success shows the pause action and hides start, again
        // without refetching the shipping info.
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String msgs = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(msgs);
                    object = object.getJSONObject("result");
                    boolean isSuccess = object.getBoolean("status");
                    if (isSuccess) {
                        //启动成功
                        cargoInfoControl.txtPause.setVisibility(View.VISIBLE);
                        cargoInfoControl.txtStart.setVisibility(View.GONE);
                        Toast.makeText(context, "该船盘已开启!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "船盘开启失败!", Toast.LENGTH_SHORT).show();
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
    private Handler deleteShippingInfoHandler = new Handler() {
        // On success it toasts and closes this screen with finish(); unlike the back button it
        // does not open MyAllShipActivity even when list is set.
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String msgs = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(msgs);
                    object = object.getJSONObject("result");
                    boolean isSuccess = object.getBoolean("status");
                    if (isSuccess) {
                        Toast.makeText(context, "该船盘已删除!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, "船盘删除失败!", Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shipping_details);
        // All view lookups, listeners and the first requests happen in initView, so it has to run
        // after setContentView has inflated the layout.
        initView();
    }

    /**
     * Binds views, reads shipping_id and list from the intent, wires the click, item-click and
     * pull-down listeners, then posts the first shipping info and cargo list requests. The request
     * count is left to onResume, which always runs after this.
     */
    private void initView() {
        userHeadControl = (NVShipHeadControl) findViewById(R.id.userHeadControl);
        cargoInfoControl = (NVShipPartInfo) findViewById(R.id.cargoInfoControl);
        hasDataLinearlayout = (RelativeLayout) findViewById(R.id.hasDataLinearlayout);
        orderListView = (PullToRefreshListView) findViewById(R.id.orderListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        noDataLinearlayout = (LinearLayout) findViewById(R.id.noDataLinearlayout);
        findCargo = (Button) findViewById(R.id.findCargo);

        // context is assigned before any listener or request is registered; the handlers and the
        // adapter use it for toasts and dialogs.
        context = this;

        cargoInfoControl.txtRefresh.setOnClickListener(this);
        cargoInfoControl.txtPause.setOnClickListener(this);
        cargoInfoControl.txtDelete.setOnClickListener(this);
        cargoInfoControl.txtStart.setOnClickListener(this);

        findCargo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stack is cleared first, then HighQualityGoodActivity is opened with the port
                // name; shipPortName is still null if no shipping info reply has succeeded.
                ScreenManager.getScreenManager().popAllActivity();
                Intent intent = new Intent(getApplicationContext(), HighQualityGoodActivity.class);
                intent.putExtra("ship_port_name", shipPortName);
                startActivity(intent);
            }
        });
        Intent intent = getIntent();
        // shipping_id comes only from the launching intent and goes into every request; a missing
        // extra makes the payload the literal text "shipping_id:null".
        shipping_id = intent.getStringExtra("shipping_id");
        // list marks an entry opened from the full list of entries; both back paths then open
        // MyAllShipActivity before finishing.
        list = intent.getBooleanExtra("list", false);


        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        // clearBackEvent is called before the replacement listener is set, so the title's back
        // area behaves like the hardware back key handled in onKeyDown.
        headTitle.clearBackEvent();
        headTitle.getBackLinearLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list) {
                    Intent intent = new Intent(context, MyAllShipActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // The header takes position 0, so position 1 maps to allData index 0.
                GoodModel goodModel = allData.get(position - 1);
                selectedPos = position;
                // Clearing refresh means later resumes reload the list only if
                // ShipOrderGoodActivity returns refresh true.
                refresh = false;
                try {
                    // Any failure from here on, such as a deal member that is not a JSONObject or
                    // a null req_type, shows the invalid-booking toast and sends no request.
                    DealModel dealModel = JsonHelper.fromJsonToJava((JSONObject) goodModel.getDeal(), DealModel.class);
                    my_deal_id = dealModel.getId();
                    // req_type "s" routes the reply to getGooderDealInfoHandler; every other value
                    // routes it to getMyDealInfoHandler. Both branches call the same GetDeal
                    // endpoint with the same deal_id and access_token payload.
                    if (dealModel.getReq_type().equalsIgnoreCase("s")) {
                        List<String> postData = new ArrayList<String>();
                        postData.add("deal_id:" + my_deal_id);
                        postData.add("access_token:" + getAccessToken());
                        HttpPostThread httpPostThread = new HttpPostThread(getGooderDealInfoHandler, APIAdress.DealClass, APIAdress.GetDeal, postData);
                        ThreadPoolUtils.execute(httpPostThread);
                    } else {
                        List<String> postData = new ArrayList<String>();
                        postData.add("deal_id:" + my_deal_id);
                        postData.add("access_token:" + getAccessToken());
                        HttpPostThread httpPostThread = new HttpPostThread(getMyDealInfoHandler, APIAdress.DealClass, APIAdress.GetDeal, postData);
                        ThreadPoolUtils.execute(httpPostThread);
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "该预约信息有误,无法查看!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout orderHeadLayout = orderListView.getLoadingLayoutProxy(true, false);
        orderHeadLayout.setPullLabel("下拉刷新数据");
        orderHeadLayout.setRefreshingLabel("正在加载数据...");
        orderHeadLayout.setReleaseLabel("放开刷新数据");
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新的时候再显示，不是刚进去就显示
                loadProcess.setVisibility(View.VISIBLE);

                // A pull-down reloads the cargo list and the request count in parallel; the
                // shipping info itself is reloaded only by the refresh action.
                List<String> postData2 = new ArrayList<String>();
                postData2.add("shipping_id:" + shipping_id);
                postData2.add("access_token:" + getAccessToken());
                //获取所有::船盘所需要的运单
                HttpPostThread httpPostThread2 = new HttpPostThread(getCargoListHandler, APIAdress.CargoClass, APIAdress.GetCargoListByShippingId, postData2);
                ThreadPoolUtils.execute(httpPostThread2);
                List<String> postData = new ArrayList<String>();
                postData.add("shipping_id:" + shipping_id);
                //获取船盘下的预约数量
                HttpPostThread httpPostThread = new HttpPostThread(getReqCountHandler, APIAdress.ShippingClass, APIAdress.GetReqCountByShippingId, postData);
                ThreadPoolUtils.execute(httpPostThread);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });

        // GetShippingInfo is posted with shipping_id only, without access_token, unlike the cargo
        // list request below. The two first requests run in parallel on the pool, and their
        // handlers touch different views, so their reply order does not matter.
        List<String> shipPostData = new ArrayList<String>();
        shipPostData.add("shipping_id:" + shipping_id);
        //获取船盘信息
        HttpPostThread httpPostThread = new HttpPostThread(getShippingInfoHandler, APIAdress.ShippingClass, APIAdress.GetShippingInfo, shipPostData);
        ThreadPoolUtils.execute(httpPostThread);

        List<String> postData2 = new ArrayList<String>();
        postData2.add("shipping_id:" + shipping_id);
        postData2.add("access_token:" + getAccessToken());
        //获取所有::船盘所需要的运单
        HttpPostThread httpPostThread2 = new HttpPostThread(getCargoListHandler, APIAdress.CargoClass, APIAdress.GetCargoListByShippingId, postData2);
        ThreadPoolUtils.execute(httpPostThread2);

    }


    /**
     * Only the first BACK event of a press, with repeat count 0, is consumed; it mirrors the title
     * back button by opening MyAllShipActivity when list is set and then finishing. Other keys and
     * repeats go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK，同时没有重复
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (list) {
                Intent intent = new Intent(context, MyAllShipActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs after onCreate and on every return to this screen. It reloads uid, always refetches the
     * request count, and refetches the cargo list only while refresh is true. The same postData
     * list is cleared and refilled for the second request.
     */
    protected void onResume() {
        // uid is read here, before the shipping info reply normally arrives, and SetUserImage uses
        // the value from the last resume.
        uid = new LocalData().GetStringData(getApplicationContext(), "id");
        //初始化加载
        List<String> postData = new ArrayList<String>();
        postData.add("shipping_id:" + shipping_id);
        //获取船盘下的预约数量
        HttpPostThread httpPostThread = new HttpPostThread(getReqCountHandler, APIAdress.ShippingClass, APIAdress.GetReqCountByShippingId, postData);
        ThreadPoolUtils.execute(httpPostThread);
        // refresh stays true after this, so every later resume also reloads the list until a row
        // tap clears it.
        if (refresh) {
            postData.clear();
            postData.add("shipping_id:" + shipping_id);
            postData.add("access_token:" + getAccessToken());
            //获取所有::船盘所需要的运单
            HttpPostThread httpPostThread2 = new HttpPostThread(getCargoListHandler, APIAdress.CargoClass, APIAdress.GetCargoListByShippingId, postData);
            ThreadPoolUtils.execute(httpPostThread2);
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android calls this before onResume, so the refresh value set here decides whether the
        // following resume reloads the list. Only RESULT_OK for request code 0 with non-null data
        // is read; a result without the refresh extra sets refresh to false, and closePage true
        // finishes this screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (data != null) {
                    refresh = data.getBooleanExtra("refresh", false);
                    boolean closePage = data.getBooleanExtra("closePage", false);
                    if (closePage) {
                        finish();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches the four panel actions by view id. Pause, refresh and start post at once with
     * shipping_id and access_token; delete first asks for confirmation and builds its own payload
     * inside the dialog callback. Views with any other id do nothing.
     */
    @Override
    public void onClick(View v) {
        // One list shared by the immediate actions; each case clears it first so it starts from an
        // empty payload.
        List<String> postData = new ArrayList<String>();
        switch (v.getId()) {
            case R.id.txtDelete:
                BaseDialog dialog = BaseDialogManager.getInstance(context);
                dialog.setMessage("您确认要删除该船盘吗?");
                dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> postData = new ArrayList<String>();
                        postData.add("shipping_id:" + shipping_id);
                        postData.add("access_token:" + getAccessToken());
                        // The reply goes to deleteShippingInfoHandler, which finishes this screen
                        // only on a successful status; choosing the cancel button sends nothing.
                        HttpPostThread httpPostThread = new HttpPostThread(deleteShippingInfoHandler, APIAdress.ShippingClass, APIAdress.DeleteShipping, postData);
                        ThreadPoolUtils.execute(httpPostThread);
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
                break;
            case R.id.txtPause:
                postData.clear();
                postData.add("shipping_id:" + shipping_id);
                postData.add("access_token:" + getAccessToken());
                HttpPostThread httpPostThread = new HttpPostThread(stopShippingInfoHandler, APIAdress.ShippingClass, APIAdress.StopShipping, postData);
                ThreadPoolUtils.execute(httpPostThread);
                break;
            case R.id.txtRefresh:
                postData.clear();
                postData.add("shipping_id:" + shipping_id);
                postData.add("access_token:" + getAccessToken());
                HttpPostThread httpPostThread1 = new HttpPostThread(refreshShippingInfoHandler, APIAdress.ShippingClass, APIAdress.RefreshShipping, postData);
                ThreadPoolUtils.execute(httpPostThread1);
                break;
            case R.id.txtStart:
                postData.clear();
                postData.add("shipping_id:" + shipping_id);
                postData.add("access_token:" + getAccessToken());
                HttpPostThread httpPostThread2 = new HttpPostThread(startShippingInfoHandler, APIAdress.ShippingClass, APIAdress.StartShipping, postData);
                ThreadPoolUtils.execute(httpPostThread2);
                break;
        }


    }

    //设置联系人头像
    private void SetUserImage(CircleImageView imageView) {
        // Looks up the current user in UserInfoDatabase by uid; with no uid or no record the image
        // view keeps whatever it showed before. An image_url shorter than 2 characters counts as
        // absent and picks a local drawable by sex, where "2" selects girl_l and any other value
        // user; a longer value is loaded asynchronously with R.drawable.user passed as the
        // default.
        if (uid != null && !StringHelper.IsEmpty(uid)) {
            UserInfoDatabase userInfoDatabase = new UserInfoDatabase(
                    getApplicationContext());
            UserInfoModel userInfoModel = userInfoDatabase
                    .Get(uid);
            if (userInfoModel != null) {
                String imageFile = userInfoModel.getImage_url();
                int defaultDrawble = R.drawable.user;
                if (imageFile.length() < 2) {
                    if (userInfoModel.getSex().equals("2")) {
                        defaultDrawble = R.drawable.girl_l;
                    } else {
                        defaultDrawble = R.drawable.user;
                    }
                    imageView.setImageResource(defaultDrawble);
                } else {
                    AsynImageLoader asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(imageView,imageFile,R.drawable.user);
                }
            }
        }
    }

    /**
     * Adapter over the cargo list built fresh for each list reply; it keeps no state beyond the
     * list and inflater it was given, and getItemId returns the position itself.
     */
    public final class ShowOrderItemViewAdapter extends BaseAdapter {
        /**
         * The same list object as allData when the adapter was built, so its positions match the
         * click listener's position - 1 index.
         */
        List<GoodModel> data;
        LayoutInflater inflater;
        Context context;

        public ShowOrderItemViewAdapter(Context context, List<GoodModel> data) {
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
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


        /**
         * Reuses rows through the Holder stored as the view tag. Item-independent visibility and
         * button text are set once at inflation; per-item values are rebound on every call. An
         * exception inside the deal block is printed, and the row is returned without its state
         * label or call listener being set for this item.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            if (view == null) {
                // Inflated with a null parent, so any layout width or height set on the row's root
                // element is not applied.
                view = inflater.inflate(R.layout.new_version_cargo_item, null);
                holder = new Holder();
                holder.authImage = (ImageView) view.findViewById(R.id.authImage);
                holder.txtGoodName = (TextView) view.findViewById(R.id.txtGoodName);
                holder.txtGoodCount = (TextView) view.findViewById(R.id.txtGoodCount);
                holder.txtDateFlag = (TextView) view.findViewById(R.id.txtDateFlag);
                holder.txtBeginPlace = (TextView) view.findViewById(R.id.txtBeginPlace);
                holder.txtEndPlace = (TextView) view.findViewById(R.id.txtEndPlace);
                holder.txtOrderState = (TextView) view.findViewById(R.id.txtOrderState);
                holder.txtGoodPrice = (TextView) view.findViewById(R.id.txtGoodPrice);
                holder.txtGoodUnit = (TextView) view.findViewById(R.id.txtGoodUnit);
                holder.txtGoodDate = (TextView) view.findViewById(R.id.txtGoodDate);
                holder.txtGoodDateRange = (TextView) view.findViewById(R.id.txtGoodDateRange);
                holder.txtOperationState = (TextView) view.findViewById(R.id.txtOperationState);
                holder.callGooder = (Button) view.findViewById(R.id.callGooder);
                holder.hasOrderLinearlayout = (LinearLayout) view.findViewById(R.id.hasOrderLinearlayout);
                holder.txtNoOrder = (TextView) view.findViewById(R.id.txtNoOrder);
                holder.operationLinkLinearlayout = (LinearLayout) view.findViewById(R.id.operationLinkLinearlayout);
                holder.operationLinearlayout = (LinearLayout) view.findViewById(R.id.operationLinearlayout);
                // These settings never depend on the item, so applying them once per inflated row
                // is enough and they survive recycling.
                holder.hasOrderLinearlayout.setVisibility(View.GONE);
                holder.txtNoOrder.setVisibility(View.GONE);
                holder.operationLinkLinearlayout.setVisibility(View.GONE);
                holder.operationLinearlayout.setVisibility(View.VISIBLE);
                holder.callGooder.setText("致电货主");
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            final GoodModel model = data.get(i);
            holder.txtGoodName.setText(model.getName());


            // A show_weight equal to the fixed text in the condition is shown alone; any other
            // value gets the ton suffix, so 500 is shown as 500 followed by the ton unit.
            if (model.getShow_weight().equalsIgnoreCase("随船装")) {
                holder.txtGoodCount.setText(model.getShow_weight());
            } else {
                holder.txtGoodCount.setText(model.getShow_weight() + "吨");
            }
            Object deal_obj = model.getDeal();
            // txtDateFlag is set only when deal is a JSONObject holding req_time_fomation; a
            // missing key is caught and the view is left untouched.
            if (deal_obj != null && deal_obj instanceof JSONObject) {
                try {
                    JSONObject deal_object = (JSONObject) deal_obj;
                    holder.txtDateFlag.setText(deal_object.getString("req_time_fomation"));
                } catch (JSONException e) {
                }

            }
            // A price that parses to 0, such as "0.00", shows the negotiable text and hides the
            // unit; any other number shows the price in yuan with its price_unit. A non-numeric
            // price throws out of getView.
            if (Double.parseDouble(model.getPrice()) == 0) {
                holder.txtGoodPrice.setText("面议");
                holder.txtGoodUnit.setVisibility(View.GONE);
            } else {
                holder.txtGoodPrice.setText(model.getPrice() + "元");
                holder.txtGoodUnit.setVisibility(View.VISIBLE);
                holder.txtGoodUnit.setText(model.getPrice_unit());
            }
            holder.txtGoodDate.setText(UnitTool.formatTime(model.getB_time(), "yyyy-MM-dd"));
            holder.txtGoodDateRange.setText("±" + model.getDay_num() + "天");
            try {
                // The verified badge shows only when the user object's review is "2"; a null user,
                // a non-object user or a missing review key hides it.
                Object userObj = model.getUser();
                if (userObj != null && userObj instanceof JSONObject) {
                    JSONObject userObject = (JSONObject) userObj;
                    String review = userObject.getString("review");
                    if (review.equalsIgnoreCase("2")) {
                        // 认证货主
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
            // Parsed outside the try below, so a bad e_time throws out of getView instead of being
            // printed.
            long et = Long.parseLong(model.getE_time());
            UnitTool.setLine(model, holder.txtBeginPlace, holder.txtEndPlace);
            long dt = DateToDateNumber.getDateNumber();
            String state = "";

            // The label depends first on expiry and then on req_type and deal_status. For example,
            // an unexpired row with req_type "s" and status "0" reads as waiting for my
            // confirmation, while status "0" with any other req_type reads as waiting for the
            // other side.
            try {
                DealModel dealModel = JsonHelper.fromJsonToJava((JSONObject) model.getDeal(), DealModel.class);
                //先判断预约时间是否过期
                if (et < dt) {
                    // Expired rows skip the status tables and get no highlight colour; req_type
                    // "s" reads as cancelled by the other side, any other type as an expired
                    // booking.
                    if (dealModel.getReq_type().equalsIgnoreCase("s")) {
                        state = "对方已取消";
                    } else {
                        state = "预约已过期";
                    }
                    holder.txtOrderState.setText(state);
                } else {
                    if (dealModel != null) {
                        String dealState = dealModel.getDeal_status();
                        //获取状态
                        if (dealModel.getReq_type().equalsIgnoreCase("s")) {
                            // Statuses "2" and "11" share a label, as do "3" and "4"; any value
                            // not listed gets the abnormal-status text.
                            switch (dealState) {
                                case "0":
                                    state = "待我确认>";
                                    break;
                                case "1":
                                    state = "我已同意";
                                    break;
                                case "11":
                                case "2":
                                    state = "对方已取消";
                                    break;
                                case "4":
                                case "3":
                                    state = "交易已达成";
                                    break;
                                case "8":
                                    state = "我已取消";
                                    break;
                                case "9":
                                    state = "运单已取消";
                                    break;
                                default:
                                    state = "运单状态异常";
                                    break;
                            }

                        } else {
                            switch (dealState) {
                                case "0":
                                    state = "待他确认>";
                                    break;
                                case "1":
                                    state = "货主已同意";
                                    break;
                                case "2":
                                    // For status "2" the label depends on the cargo: is_delete "0"
                                    // together with is_deal "false" reads as cancelled by me,
                                    // anything else as cancelled by the other side.
                                    if (model.getIs_delete().equalsIgnoreCase("0") && model.getIs_deal().equalsIgnoreCase("false")) {
                                        state = "我已取消";
                                    } else {
                                        state = "对方已取消";
                                    }
                                    break;
                                case "11":
                                    state = "预约已过期";
                                    break;
                                case "4":
                                case "3":
                                    state = "交易已达成";
                                    break;
                                case "9":
                                case "8":
                                    state = "运单已取消";
                                    break;
                                default:
                                    state = "运单状态异常";
                                    break;
                            }
                        }


                        holder.txtOrderState.setText(state);
                        // The highlight colour is set only in this unexpired branch.
                        holder.txtOrderState.setTextColor(Color.parseColor("#ff8900"));
                    }

                }
                // A new listener is attached on every bind so it captures this row's model; it is
                // only attached when the code above it inside the try has succeeded.
                holder.callGooder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Object userObj = model.getUser();
                            if (userObj != null && userObj instanceof JSONObject) {
                                JSONObject userObject = (JSONObject) userObj;
                                // getString throws when the mobile key is absent, and the empty
                                // catch below then ends the tap with nothing shown.
                                String mobile = userObject.getString("mobile");
                                if (mobile == null || mobile.equalsIgnoreCase("")) {
                                    Toast.makeText(getApplicationContext(), "该货主没有预留联系方式!", Toast.LENGTH_SHORT).show();
                                } else {
                                    final String finalMobile = mobile;
                                    BaseDialog dialog = BaseDialogManager.getInstance(context);
                                    // When a_cargo_owner_name and a_cargo_owner_mobile are both
                                    // non-blank, the dialog shows and later dials that pair;
                                    // otherwise it shows and dials the user object's mobile. The
                                    // callback repeats the same test, so the number dialled is the
                                    // one displayed.
                                    if (model.getA_cargo_owner_name() != null && !model.getA_cargo_owner_name().trim().equalsIgnoreCase("")
                                            && model.getA_cargo_owner_mobile() != null && !model.getA_cargo_owner_mobile().trim().equalsIgnoreCase("")
                                            ) {
                                        dialog.setMessage("货主" + "  " + model.getA_cargo_owner_name() + "\n" + model.getA_cargo_owner_mobile());
                                    } else {
                                        dialog.setMessage(mobile);
                                    }
                                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent;
                                            if (model.getA_cargo_owner_name() != null && !model.getA_cargo_owner_name().trim().equalsIgnoreCase("")
                                                    && model.getA_cargo_owner_mobile() != null && !model.getA_cargo_owner_mobile().trim().equalsIgnoreCase("")
                                                    ) {
                                                // ACTION_DIAL only opens the dialer with the number
                                                // filled in; the user still has to place the call.
                                                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.getA_cargo_owner_mobile()));
                                            } else {
                                                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalMobile));
                                            }
                                            startActivity(intent);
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
                            } else {
                                Toast.makeText(getApplicationContext(), "该货主没有预留联系方式!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        /**
         * Per-row view cache stored as the row's tag, so recycled rows skip the findViewById
         * lookups on later binds.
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
            Button callGooder;
            LinearLayout hasOrderLinearlayout;
            TextView txtNoOrder;
            LinearLayout operationLinkLinearlayout;
            LinearLayout operationLinearlayout;
        }
    }
}
