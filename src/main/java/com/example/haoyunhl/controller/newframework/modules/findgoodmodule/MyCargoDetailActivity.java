/*
 * Shows one cargo listing that belongs to the current user, together with the ship bookings made
 * against it, and lets the user refresh, pause, resume or delete the listing or open a booking.
 * initView reads cargo_id from the launching Intent, wires all clicks and sends the first
 * booking-list request, while onResume fetches the cargo details on every visit. Each server call
 * runs an HttpPostThread on ThreadPoolUtils and answers to one of the Handler fields, which parses
 * a JSON reply holding a "result" object with a boolean "status" and then updates the views. The
 * handlers share state through fields: getCargoInfoHandler sets model, which the refresh, pause
 * and start buttons need; getBoratHandler sets allData, which item clicks index into; and item
 * clicks plus onActivityResult set my_deal_id, selectedPos and refresh, which later list reloads
 * read.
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
import com.example.haoyunhl.model.RecommandShipModel;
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
import com.example.haoyunhl.widget.CustomDialog;
import com.example.haoyunhl.widget.HeadTitle;
import com.example.haoyunhl.widget.partcontrol.NVCargoHeadControl;
import com.example.haoyunhl.widget.partcontrol.NVCargoPartInfo;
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
 * One onClick method serves the refresh, pause, start, delete and find-ship buttons and tells them
 * apart by view id; list rows, the header back button and the dialogs use their own anonymous
 * listeners.
 */
public class MyCargoDetailActivity extends BaseActivity implements
        View.OnClickListener{

    /**
     * Shown when the filtered booking list has at least one entry; getBoratHandler always toggles
     * it opposite to noDataLinearlayout.
     */
    private RelativeLayout hasDataLinearlayout;
    private LinearLayout noDataLinearlayout;
    private Button findShip;
    /**
     * A pull-to-refresh list whose click positions run one ahead of allData indexes, so
     * onItemClick reads allData.get(position - 1).
     */
    private PullToRefreshListView orderListView;
    /**
     * Made visible when a pull-down starts and hidden in getBoratHandler, on both the 200 path (in
     * its finally block) and the non-200 path.
     */
    private ProgressBar loadProcess;

    /**
     * Header control filled by getCargoInfoHandler: name, weight, ports, date, price and the
     * user's avatar.
     */
    private NVCargoHeadControl cargoHeadControl;
    /**
     * Lower info panel; its txtPause and txtStart pair is switched by the stop, start and
     * cargo-info handlers so that exactly one of them shows.
     */
    private NVCargoPartInfo cargoPartInfo;

    /**
     * @Fields uid : 用户id
     */
    private String uid;
    /**
     * @Fields cargo_id : 货盘id
     */
    private String cargo_id;
    /**
     * @Fields headTitle : 头部控件
     */
    private HeadTitle headTitle;

    /**
     * @Fields model : 货盘
     */
    private GoodModel model;
    /**
     * @Fields beginPortName : 起运港
     */
    private String beginPortName;

    /**
     * @Fields reqCount : 货盘的预约数
     */
    private String reqCount;

    /**
     * @Fields open_list : 是否打开列表页
     */
    private boolean open_list;

    /**
     * @Fields context : 上下文env
     */
    private Context context;

    /**
     * @Fields refresh : 是否刷新当前页面
     */
    private boolean refresh;

    /**
     * @Fields allData : 所有船舶信息
     */
    private List<RecommandShipModel> allData;
    /**
     * @Fields selectedPos : 列表项选中项
     */
    private int selectedPos = -1;
    /**
     * @Fields my_deal_id : 预约id
     */
    private String my_deal_id;

    /**
     * @Description: 刷新货盘信息处理
     */
    private Handler refreshCargoInfoHandler = new Handler() {
        // Handles the reply to RefreshCargo; on success it does not patch the views itself but
        // chains a GetCargoInfo request, whose reply redraws everything through
        // getCargoInfoHandler.
        @Override
        public void handleMessage(final Message message) {
            // Only what code 200 is parsed; any other code goes straight to super.handleMessage
            // with no toast, so the user sees no feedback.
            if (message.what == 200) {
                final String resultString = String.valueOf(message.obj);
                try {
                    // getJSONObject throws when "result" is missing, and getBoolean throws when
                    // "status" is missing; either exception is only printed, so the page stays as
                    // it was.
                    JSONObject result = new JSONObject(resultString)
                            .getJSONObject("result");
                    if (result.getBoolean("status")) {
                        List<String> pa = new ArrayList<String>();
                        pa.add("cargo_id:" + cargo_id);
                        // Sent with cargo_id only and no access_token, the same parameters
                        // onResume uses for this endpoint.
                        ThreadPoolUtils.execute(new HttpPostThread(
                                getCargoInfoHandler, APIAdress.CargoClass,
                                APIAdress.GetCargoInfo, pa));
                        // The success toast appears before the chained GetCargoInfo reply arrives;
                        // it reports the refresh call, not the reload.
                        Toast.makeText(context, "货盘信息刷新成功!",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "刷新货盘信息失败!",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(message);
        }
    };

    /**
     * @Description: 删除货盘处理
     */
    private Handler deleteCargoInfoHandler = new Handler() {
        // Handles the DeleteCargo reply sent from the confirm button of the delete dialog in
        // onClick.
        @Override
        public void handleMessage(final Message message) {
            if (message.what == 200) {
                final String resultString = String.valueOf(message.obj);
                try {
                    JSONObject result = new JSONObject(resultString)
                            .getJSONObject("result");
                    if (result.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(), "删除货盘成功!",
                                Toast.LENGTH_SHORT).show();
                        // On success the activity closes right away; open_list is not consulted
                        // here, unlike the back paths.
                        MyCargoDetailActivity.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "删除货盘失败!",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(message);
        }
    };

    /**
     * @Description: 暂停处理
     */
    private Handler stopCargoInfoHandler = new Handler() {
        // Handles the StopCargo reply; on success it swaps the buttons so the panel now offers
        // Start, matching what getCargoInfoHandler shows when is_stop is not "0".
        @Override
        public void handleMessage(final Message message) {
            if (message.what == 200) {
                final String resultString = String.valueOf(message.obj);
                try {
                    JSONObject result = new JSONObject(resultString)
                            .getJSONObject("result");
                    if (result.getBoolean("status")) {
                        // Both visibilities are set so the pair never shows both buttons or
                        // neither.
                        cargoPartInfo.txtPause.setVisibility(View.GONE);
                        cargoPartInfo.txtStart.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "暂停货盘成功!",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "暂停货盘失败!",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(message);
        }
    };

    /**
     * @Description: 开启货盘处理
     */
    private Handler startCargoInfoHandler = new Handler() {
        // The mirror of stopCargoInfoHandler: after a successful StartCargo, Pause is offered and
        // Start is hidden.
        @Override
        public void handleMessage(final Message message) {
            if (message.what == 200) {
                final String resultString = String.valueOf(message.obj);
                try {
                    JSONObject result = new JSONObject(resultString)
                            .getJSONObject("result");
                    if (result.getBoolean("status")) {
                        cargoPartInfo.txtPause.setVisibility(View.VISIBLE);
                        cargoPartInfo.txtStart.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "开启货盘成功!",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "开启货盘失败!",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(message);
        }
    };

    /**
     * @Fields getShipDealInfoHandler : 获取船东的交易信息
     */
    Handler getShipDealInfoHandler = new Handler() {
        // Reply handler for GetDeal when the tapped booking's req_type is anything other than "s".
        // It nests three conversions, result to DealInfoModel, its deal to DealModel and its
        // shipping to ShippingModel, then runs two checks in order: a cancelled status stops here,
        // then an expired valid_time stops with a toast. Only a booking that passes both opens
        // GoodOrderShipActivity in "shipping_order" mode.
        @Override
        public void handleMessage(final Message message) {
            if (message.what == 200) {
                String resultString = String.valueOf(message.obj);
                try {
                    JSONObject temp = new JSONObject(resultString);
                    JSONObject result = temp.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        DealInfoModel dealInfoModel = JsonHelper
                                .fromJsonToJava(result, DealInfoModel.class);
                        if (dealInfoModel != null) {
                            // getDeal returns an Object that is cast to JSONObject; any other type
                            // throws ClassCastException, which the generic catch only prints.
                            Object deal = dealInfoModel.getDeal();
                            DealModel dealModel = JsonHelper
                                    .fromJsonToJava((JSONObject) deal,
                                            DealModel.class);

                            // 运单是否已取消
                            if (dealModel.getDeal_status()
                                    .equalsIgnoreCase("8")
                                    || dealModel.getDeal_status()
                                    .equalsIgnoreCase("9")) {
                                Toast.makeText(getApplicationContext(),
                                        "运单已取消!", Toast.LENGTH_SHORT).show();
                                // Deal status "8" or "9" counts as cancelled, matching the filter
                                // in getBoratHandler; this return also skips the
                                // super.handleMessage call at the end of the method.
                                return;
                            }
                            Object recommand_json = dealInfoModel
                                    .getShipping();
                            ShippingModel recommand_ship_model = JsonHelper
                                    .fromJsonToJava(
                                            (JSONObject) recommand_json,
                                            ShippingModel.class);
                            //检查预约是否过期
                            long currentTime = DateToDateNumber
                                    .getDateNumber();
                            // valid_time must be a numeric string on the same scale as
                            // DateToDateNumber.getDateNumber(); a non-numeric value throws
                            // NumberFormatException, which is only printed. For example,
                            // valid_time 100 against a current value of 150 counts as expired.
                            long valid_time = Long
                                    .parseLong(recommand_ship_model
                                            .getValid_time());
                            if (valid_time < currentTime) {
                                Toast.makeText(getApplicationContext(),
                                        "该预约已过期!", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // The booking detail screen reads deal_id from the field
                                // my_deal_id, which onItemClick set just before sending the
                                // request.
                                Intent intent = new Intent(
                                        getApplicationContext(),
                                        GoodOrderShipActivity.class);
                                intent.putExtra("order_type", "shipping_order");
                                intent.putExtra("deal_id", my_deal_id);
                                intent.putExtra("local_page", "good_order_page");
                                // Request code 0 is the only one onActivityResult acts on, so the
                                // refresh and closePage extras returned by this screen are
                                // honoured.
                                startActivityForResult(intent, 0);
                            }
                        }
                    } else {
                        // A false status from GetDeal is reported to the user as a cancelled
                        // booking, not as a server error.
                        Toast.makeText(getApplicationContext(), "预约已取消!",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Only a JSON parse failure gets a toast here; other exceptions fall to the
                    // next catch and are only printed.
                    Toast.makeText(getApplicationContext(), "获取运单信息失败!",
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.handleMessage(message);
        }
    };

    /**
     * @Fields getMyDealInfoHandler : 获取自己的交易信息
     */
    Handler getMyDealInfoHandler = new Handler() {
        // Reply handler for GetDeal when the tapped booking's req_type is "s". It applies the same
        // cancelled and expired checks as getShipDealInfoHandler, then branches on deal_status:
        // "2" and "11" show a toast, "0" opens GoodOrderShipActivity in "my_order" mode, and every
        // other status does nothing visible.
        @Override
        public void handleMessage(final Message message) {
            if (message.what == 200) {
                String resultString = String.valueOf(message.obj);
                try {
                    JSONObject temp = new JSONObject(resultString);
                    JSONObject result = temp.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {

                        DealInfoModel dealInfoModel = JsonHelper
                                .fromJsonToJava(result, DealInfoModel.class);
                        if (dealInfoModel != null) {
                            Object deal = dealInfoModel.getDeal();
                            DealModel dealModel = JsonHelper
                                    .fromJsonToJava((JSONObject) deal,
                                            DealModel.class);

                            // 运单是否已取消
                            if (dealModel.getDeal_status()
                                    .equalsIgnoreCase("8")
                                    || dealModel.getDeal_status()
                                    .equalsIgnoreCase("9")) {
                                Toast.makeText(getApplicationContext(),
                                        "运单已取消!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Object recommand_json = dealInfoModel
                                    .getShipping();
                            ShippingModel recommand_ship_model = JsonHelper
                                    .fromJsonToJava(
                                            (JSONObject) recommand_json,
                                            ShippingModel.class);
                            //检查预约是否过期
                            long currentTime = DateToDateNumber
                                    .getDateNumber();
                            long valid_time = Long
                                    .parseLong(recommand_ship_model
                                            .getValid_time());
                            if (valid_time < currentTime) {
                                Toast.makeText(getApplicationContext(),
                                        "该预约已过期!", Toast.LENGTH_SHORT).show();
                            } else {
                                // deal_fee is parsed before the status branch, so a non-numeric
                                // fee throws and the single catch below swallows it, with neither
                                // a toast nor navigation.
                                double fee = Double.parseDouble(dealModel
                                        .getDeal_fee());
                                String toastText = "";
                                // The fee decides the refund wording; for example, status "2" with
                                // fee 5.0 gives "预约已取消,信息费已退回!", and status "2" with fee 0 gives
                                // "预约已取消!".
                                if (dealModel.getDeal_status()
                                        .equalsIgnoreCase("2")
                                        || dealModel.getDeal_status()
                                        .equalsIgnoreCase("11")) {
                                    if (dealModel.getDeal_status()
                                            .equalsIgnoreCase("2")) {
                                        if (fee > 0)
                                            toastText = "预约已取消" + ",信息费已退回!";
                                        else
                                            toastText = "预约已取消" + "!";

                                    }
                                    // Status "11" takes the same fee split with expired wording;
                                    // "2" and "11" cannot both match, so only one text is built.
                                    if (dealModel.getDeal_status()
                                            .equalsIgnoreCase("11")) {
                                        if (fee > 0)
                                            toastText = "预约已过期!" + ",信息费已退回!";
                                        else
                                            toastText = "预约已过期!" + "!";
                                    }
                                    Toast.makeText(getApplicationContext(),
                                            toastText, Toast.LENGTH_SHORT).show();
                                }
                                // Only status "0" navigates; statuses such as "1", "3" or "4" pass
                                // both checks and leave the screen unchanged.
                                if (dealModel.getDeal_status().equalsIgnoreCase(
                                        "0")) {
                                    Intent intent = new Intent(
                                            getApplicationContext(),
                                            GoodOrderShipActivity.class);
                                    intent.putExtra("order_type", "my_order");
                                    intent.putExtra("deal_id", my_deal_id);
                                    intent.putExtra("local_page", "good_order_page");
                                    startActivityForResult(intent, 0);
                                }
                            }
                        }
                    } else {
                        // A false status is reported as a cancelled booking, the same as in the
                        // other deal handler.
                        Toast.makeText(getApplicationContext(), "预约已取消!",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // A single catch covers every failure here, JSON errors included, so no
                    // failure toast is shown on this path.
                    ex.printStackTrace();
                }
            }
            super.handleMessage(message);
        }
    };

    /**
     * @Fields getBoratHandler : 获取货盘对应的船舶列表
     */
    Handler getBoratHandler = new Handler() {
        // Loads the bookings for this cargo, replaces allData as a whole, drops cancelled entries
        // and rebinds the list, or shows the empty layout when nothing is left or the reply
        // carries no array.
        @Override
        public void handleMessage(final Message message) {
            if (message.what == 200) {
                String resultString = String.valueOf(message.obj);
                try {
                    JSONObject temp = new JSONObject(resultString);
                    JSONObject result = temp.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        Object obj = result.get("data");
                        // A "data" value that is not a JSONArray, such as null or an object, is
                        // treated as an empty list.
                        if (obj instanceof JSONArray) {
                            JSONArray ship_list_json = (JSONArray) obj;
                            allData = JsonHelper.fromJsonToJava(
                                    ship_list_json, RecommandShipModel.class);
                            String deal_status;
                            // The loop walks backwards so each removal cannot shift an index still
                            // to be visited. For example, with three items where index 1 has
                            // status "8": i=2 is kept, i=1 is removed, i=0 is kept, and two
                            // remain.
                            for (int i = allData.size() - 1; i >= 0; i--) {
                                RecommandShipModel m = allData.get(i);
                                Object deal = m.getDeal();
                                // Each item's deal must be a JSONObject with a deal_status key;
                                // otherwise the exception ends the whole loop, and the generic
                                // catch leaves the views as they were before this reply.
                                JSONObject deal_json = (JSONObject) deal;
                                deal_status = deal_json.getString("deal_status");
                                boolean is_remove = deal_status
                                        .equalsIgnoreCase("8")
                                        || deal_status.equalsIgnoreCase("9");
                                if (is_remove) {
                                    allData.remove(i);
                                }
                            }

                            if (allData.size() > 0) {
                                hasDataLinearlayout.setVisibility(View.VISIBLE);
                                noDataLinearlayout.setVisibility(View.GONE);
                                // A new adapter is built on each load around the same list object
                                // as allData, so adapter rows and allData indexes stay in step for
                                // onItemClick.
                                ShowRecommandShipListViewAdapter showShipListViewAdapter = new ShowRecommandShipListViewAdapter(
                                        context, allData);
                                orderListView.setAdapter(showShipListViewAdapter);
                                // The scroll position is restored only after a return that set
                                // refresh and only when selectedPos, the raw click position
                                // recorded in onItemClick, is above 0.
                                if (refresh && selectedPos > 0) {
                                    orderListView
                                            .getRefreshableView()
                                            .setSelection(selectedPos);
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The finally block ends the refresh animation and hides loadProcess whatever
                    // branch ran or whatever was thrown, so the list does not stay stuck in its
                    // refreshing state.
                    if (orderListView != null) {
                        orderListView.onRefreshComplete();
                        loadProcess.setVisibility(View.GONE);
                    }
                }
            } else if (orderListView != null) {
                orderListView.onRefreshComplete();
                loadProcess.setVisibility(View.GONE);
            }
            super.handleMessage(message);
        }
    };

    /**
     * @ClassName: ShowRecommandShipListViewAdapter
     * @Description: 本内部类用于显示货盘对应的船舶列表
     */
    public final class ShowRecommandShipListViewAdapter extends BaseAdapter {
        /**
         * The list handed in by getBoratHandler, stored without copying, so it is the same object
         * as allData.
         */
        List<RecommandShipModel> boatModels;
        Context context;
        LayoutInflater inflater;

        /**
         * The inflater is created once per adapter and reused for every row.
         */
        public ShowRecommandShipListViewAdapter(Context cxt,
                                                List<RecommandShipModel> boatModels) {
            super();
            this.boatModels = boatModels;
            context = cxt;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Row count equals the filtered booking count.
         */
        @Override
        public int getCount() {
            return boatModels.size();
        }

        /**
         * Binds one booking row using the holder pattern: a row is inflated and its child views
         * are looked up only when convertView is null, and recycled rows reuse the Holder stored
         * in their tag. Because rows are recycled, each branch below sets visibility explicitly on
         * both sides.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.new_version_ship_item_style, null);
                holder = new Holder();
                holder.allLinearlayout = (LinearLayout) convertView
                        .findViewById(R.id.allLinearlayout);
                holder.operationLinearlayout = (LinearLayout) convertView
                        .findViewById(R.id.operationLinearlayout);
                holder.callShipper = (Button) convertView
                        .findViewById(R.id.callShipper);
                holder.authImage = (ImageView) convertView.findViewById(R.id.authImage);
                holder.txtShipName = (TextView) convertView
                        .findViewById(R.id.txtShipName);
                holder.txtShipWeight = (TextView) convertView
                        .findViewById(R.id.txtShipWeight);
                holder.txtShowTime = (TextView) convertView
                        .findViewById(R.id.txtShowTime);
                holder.txtShipDate = (TextView) convertView
                        .findViewById(R.id.txtShipDate);
                holder.txtShipDateRange = (TextView) convertView
                        .findViewById(R.id.txtShipDateRange);
                holder.txtOrderCount = (TextView) convertView
                        .findViewById(R.id.txtOrderCount);
                holder.txtPosition = (TextView) convertView
                        .findViewById(R.id.txtPosition);
                holder.txtCover = (TextView) convertView
                        .findViewById(R.id.hasCover);
                holder.txtCrame = (TextView) convertView
                        .findViewById(R.id.hasCrame);
                holder.txtMonitor = (TextView) convertView
                        .findViewById(R.id.hasMonitor);
                holder.txtOperationState = (TextView) convertView
                        .findViewById(R.id.txtOperationState);
                holder.txtFeeInfo = (TextView) convertView
                        .findViewById(R.id.txtFeeInfo);
                holder.txtFee = (TextView) convertView.findViewById(R.id.txtFee);
                // These four visibilities are the same for every row, so they are set only at
                // inflation and carried by recycled views.
                holder.txtFee.setVisibility(View.VISIBLE);
                holder.txtFeeInfo.setVisibility(View.VISIBLE);
                holder.txtOperationState.setVisibility(View.GONE);
                holder.operationLinearlayout.setVisibility(View.VISIBLE);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Rows are final so that the call button listener below can capture this row's model.
            final RecommandShipModel recommandShipModel = boatModels
                    .get(position);

            BoatModel boatModel = null;

            Object ship = recommandShipModel.getShip();
            // A ship value that cannot be converted is ignored; boatModel stays null, the name and
            // weight go blank and the three feature tags are hidden.
            try {
                boatModel = JsonHelper.fromJsonToJava(
                        (JSONObject) ship, BoatModel.class);
            } catch (Exception ex) {
            }
            holder.txtShipName.setText(boatModel != null ? boatModel.getName() : "");
            try {
                Object userObj = recommandShipModel.getUser();
                UserInfoModel userInfoModel = JsonHelper.fromJsonToJava((JSONObject) userObj, UserInfoModel.class);
                if (userInfoModel != null) {
                    // The verification badge shows only when the user's review value is "2"; a
                    // null user, any other value or any exception hides it.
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
            // Each feature tag (cover, crane, monitor) shows only when its flag is "1"; a null
            // boatModel hides all three.
            if (boatModel != null && boatModel.getHas_cover().equalsIgnoreCase("1"))
                holder.txtCover.setVisibility(View.VISIBLE);
            else
                holder.txtCover.setVisibility(View.GONE);
            if (boatModel != null && boatModel.getHas_crane().equalsIgnoreCase("1"))
                holder.txtCrame.setVisibility(View.VISIBLE);
            else
                holder.txtCrame.setVisibility(View.GONE);
            if (boatModel != null && boatModel.getHas_monitor().equalsIgnoreCase("1"))
                holder.txtMonitor.setVisibility(View.VISIBLE);
            else
                holder.txtMonitor.setVisibility(View.GONE);

            // txtOrderCount first shows req_count, which the status text below overwrites when the
            // deal parses; if the try block throws before that, req_count stays.
            holder.txtOrderCount.setText(recommandShipModel.getReq_count());
            holder.txtShipWeight.setText(boatModel != null ? boatModel.getDeadweight() + "吨" : "");
            holder.txtShipDate.setText(UnitTool.formatTime(
                    recommandShipModel.getN_time(), "yyyy-MM-dd"));
            // For example, day_num "3" shows as "±3天".
            holder.txtShipDateRange.setText("±"
                    + recommandShipModel.getDay_num() + "天");

            String deal_status = "";
            // Everything from here to the call button listener sits in one try block: a deal that
            // is not a JSONObject, or a bad fee or valid_time, jumps to the catch. That catch
            // blanks txtShowTime and skips both the status text and the new listener for this row.
            try {
                DealModel dealModel = JsonHelper
                        .fromJsonToJava((JSONObject) recommandShipModel
                                .getDeal(), DealModel.class);
                holder.txtShowTime.setText(dealModel.getReq_time_fomation());
                double fee = Double.parseDouble(dealModel.getDeal_fee());
                // A fee that parses to zero shows as "0"; for example, "0.00" displays as "0",
                // while "12.5" is shown as received.
                if (fee == 0)
                    holder.txtFee.setText("0");
                else
                    holder.txtFee.setText(dealModel.getDeal_fee());

                //检查预约是否过期
                long valid_time = Long.parseLong(recommandShipModel.getValid_time());

                holder.txtPosition.setText(recommandShipModel.getN_port());

                long currentTime = DateToDateNumber.getDateNumber();
                // An expired valid_time overrides the deal status: the row reads "对方已取消" whatever
                // deal_status holds.
                if (valid_time < currentTime) {
                    deal_status = "对方已取消";
                    holder.txtOrderCount.setText("对方已取消");
                    holder.txtOrderCount.setTextColor(Color.parseColor("#ff8900"));
                } else {
                    if (dealModel != null) {
                        deal_status = dealModel.getDeal_status();

                        // req_type "s" selects the first set of labels, and anything else the
                        // second, so the same code reads from the opposite side; for example, "0"
                        // becomes "待他确认>" in the first set and "待我确认>" in the second.
                        if (dealModel.getReq_type().equalsIgnoreCase("s")) {
                            // A switch on a String throws NullPointerException for a null
                            // deal_status, which the outer catch turns into a blank time field.
                            switch (deal_status) {
                                case "0":
                                    deal_status = "待他确认>";
                                    break;
                                case "1":
                                    deal_status = "船东已同意";
                                    break;
                                case "8":
                                case "9":
                                    deal_status = "运单已取消";
                                    break;
                                case "2":
                                    // Status "2" under "s" splits on two flags: is_delete "0" with
                                    // is_deal "false" gives "我已取消", and any other pair gives
                                    // "对方已取消".
                                    if (recommandShipModel.getIs_delete()
                                            .equalsIgnoreCase("0")
                                            && recommandShipModel.getIs_deal()
                                            .equalsIgnoreCase("false"))
                                        deal_status = "我已取消";
                                    else
                                        deal_status = "对方已取消";
                                    break;
                                case "3":
                                case "4":
                                    deal_status = "交易已达成";
                                    break;
                                case "11":
                                    deal_status = "对方已取消";
                                    break;
                                // Any status code not listed shows as an abnormal-status label
                                // rather than the raw code.
                                default:
                                    deal_status = "运单状态异常";
                                    break;
                            }
                        } else {
                            switch (deal_status) {
                                case "0":
                                    deal_status = "待我确认>";
                                    break;
                                case "1":
                                    deal_status = "我已同意";
                                    break;
                                case "8":
                                case "9":
                                    deal_status = "运单已取消";
                                    break;
                                case "2":
                                    deal_status = "对方已取消";
                                    break;
                                case "3":
                                case "4":
                                    deal_status = "交易已达成";
                                    break;
                                case "11":
                                    deal_status = "预约已过期";
                                    break;
                                default:
                                    deal_status = "运单状态异常";
                                    break;
                            }
                        }
                        // The text colour is set only on the two paths that write status text.
                        holder.txtOrderCount.setText(deal_status);
                        holder.txtOrderCount.setTextColor(Color.parseColor("#ff8900"));
                    }
                }

                // A fresh listener is attached on each bind, so a recycled button dials the owner
                // of the row now shown, not of the row it last held.
                holder.callShipper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Object userObject = recommandShipModel.getUser();
                        // The user value must be a JSONObject; the instanceof test also fails for
                        // null, so a missing user gets the no-contact toast.
                        if (userObject == null || !(userObject instanceof JSONObject)) {
                            Toast.makeText(getApplicationContext(), "该船东没有预留联系方式!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            JSONObject userJson = (JSONObject) userObject;
                            // getString throws when "mobile" is absent; the empty catch below then
                            // makes the tap do nothing, without a toast.
                            final String mobile = userJson.getString("mobile");
                            if (mobile == null || mobile.equalsIgnoreCase("")) {
                                Toast.makeText(getApplicationContext(), "该船东没有预留联系方式!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A confirmation dialog titled with the number is shown first;
                            // confirming sends ACTION_DIAL, which opens the dialer with the number
                            // filled in and does not place the call itself.
                            CustomDialog.Builder builder = new CustomDialog.Builder(
                                    context);
                            builder.setTitle(mobile);
                            builder.setPositiveButton("确认",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            Intent intent = new Intent(
                                                    Intent.ACTION_DIAL, Uri
                                                    .parse("tel:" + mobile));
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                        } catch (JSONException e) {
                        }
                    }
                });
            } catch (Exception ex) {
                // Blanking only the time field leaves this row's other fields at whatever the code
                // above had set before the throw.
                holder.txtShowTime.setText("");
            }

            return convertView;
        }

        /**
         * Returns the model at the raw adapter position, with no header offset.
         */
        @Override
        public Object getItem(int position) {
            return boatModels.get(position);
        }

        /**
         * The row id is just the position; no stable ids come from the data.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches a row's child views so that getView does not repeat findViewById for recycled
         * rows.
         */
        private class Holder {
            LinearLayout allLinearlayout;
            LinearLayout operationLinearlayout;
            Button callShipper;
            ImageView authImage;
            TextView txtShipName;
            TextView txtShipWeight;
            TextView txtShipDate;
            TextView txtShipDateRange;
            TextView txtPosition;
            TextView txtOrderCount;
            TextView txtOperationState;
            TextView txtFeeInfo;
            TextView txtFee;
            TextView txtCover;
            TextView txtCrame;
            TextView txtMonitor;
            TextView txtShowTime;
        }
    }

    /**
     * Sets the layout and does all wiring in initView, which also sends the first booking-list
     * request; the cargo details are loaded by onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cargo_detail);
        initView();
    }

    /**
     * Binds views and listeners, reads the launch extras, sets up pull-to-refresh, then sends the
     * initial GetShippingListByCargoId request as its last step.
     */
    private void initView() {
        cargoHeadControl = (NVCargoHeadControl) findViewById(R.id.cargoHeadControl);
        cargoPartInfo = (NVCargoPartInfo) findViewById(R.id.cargoPartInfo);
        hasDataLinearlayout = (RelativeLayout) findViewById(R.id.hasDataLinearlayout);
        orderListView = (PullToRefreshListView) findViewById(R.id.orderListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        noDataLinearlayout = (LinearLayout) findViewById(R.id.noDataLinearlayout);
        findShip = (Button) findViewById(R.id.findShip);
        findShip.setOnClickListener(this);

        // context feeds the adapter, dialogs and toasts used by the handlers, and is assigned
        // before the first request at the end of this method.
        context = this;
        cargoPartInfo.txtRefresh.setOnClickListener(this);
        cargoPartInfo.txtPause.setOnClickListener(this);
        cargoPartInfo.txtStart.setOnClickListener(this);
        cargoPartInfo.txtDelete.setOnClickListener(this);

        Intent intent = getIntent();
        // A missing extra leaves cargo_id null, and string concatenation then sends the text
        // "cargo_id:null" in every request.
        cargo_id = intent.getStringExtra("cargo_id");
        // When true, both back paths open MyGoodListActivity before this screen finishes.
        open_list = intent.getBooleanExtra("open_list", false);

        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        // The header's default back handling is cleared and replaced, so the header back button
        // behaves the same as the hardware back key in onKeyDown.
        headTitle.clearBackEvent();
        headTitle.getBackLinearLayout().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (open_list) {
                            Intent intent1 = new Intent(
                                    context, MyGoodListActivity.class);
                            startActivity(intent1);
                        }
                        MyCargoDetailActivity.this.finish();
                    }
                });

        orderListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The click position runs one ahead of the allData index, so the first
                        // booking row arrives as position 1.
                        RecommandShipModel obj = allData.get(position - 1);
                        try {
                            Object deal = obj.getDeal();
                            DealModel dealModel = JsonHelper
                                    .fromJsonToJava((JSONObject) deal,
                                            DealModel.class);

                            // Stores the deal id for the deal handlers, clears refresh, and
                            // records the raw position so getBoratHandler can scroll back to it
                            // after a return that asks for a refresh.
                            my_deal_id = dealModel.getId();
                            refresh = false;
                            selectedPos = position;
                            // Both branches call the same DealClass/GetDeal endpoint with the same
                            // parameters; req_type only decides which handler reads the reply,
                            // with "s" going to getMyDealInfoHandler.
                            if (dealModel.getReq_type().equalsIgnoreCase("s")) {

                                List<String> pa = new ArrayList<String>();
                                pa.add("deal_id:" + my_deal_id);
                                pa.add("access_token:" + getAccessToken());
                                ThreadPoolUtils.execute(new HttpPostThread(
                                        getMyDealInfoHandler, APIAdress.DealClass,
                                        APIAdress.GetDeal, pa));
                            } else {
                                List<String> pa = new ArrayList<String>();
                                pa.add("deal_id:" + my_deal_id);
                                pa.add("access_token:" + getAccessToken());
                                ThreadPoolUtils.execute(new HttpPostThread(
                                        getShipDealInfoHandler, APIAdress.DealClass,
                                        APIAdress.GetDeal, pa));
                            }
                        } catch (Exception ex) {
                            // Any failure before the request is sent, such as a deal that is not a
                            // JSONObject or a null req_type, shows this toast instead.
                            Toast.makeText(context, "该预约信息有误,无法查看!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        //下拉刷新
        orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Only the start-side labels are customised, which matches the PULL_FROM_START mode set
        // above.
        ILoadingLayout proxy = orderListView.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新数据");
        proxy.setRefreshingLabel("正在加载数据...");
        proxy.setReleaseLabel("放开刷新数据");
        // OnRefreshListener2 splits the two pull directions; only pull-down does any work, and
        // pull-up is empty.
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Shown until getBoratHandler hides it when the reply arrives.
                loadProcess.setVisibility(View.VISIBLE);
                List<String> params = new ArrayList<String>();
                params.add("cargo_id:" + cargo_id);
                params.add("access_token:" + getAccessToken());
                ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler,
                        APIAdress.ShippingClass,
                        APIAdress.GetShippingListByCargoId, params));
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }
        });

        // The initial load sends the same request as a pull-down, but without showing loadProcess.
        List<String> params = new ArrayList<String>();
        params.add("cargo_id:" + cargo_id);
        params.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler,
                APIAdress.ShippingClass,
                APIAdress.GetShippingListByCargoId, params));
    }

    /**
     * Acts only on RESULT_OK (-1) for request code 0 with data, which is how the
     * GoodOrderShipActivity launches from the deal handlers return. When returning, Android calls
     * this before onResume, so the refresh flag set here decides whether onResume reloads the
     * list, and getBoratHandler then restores the scroll. A closePage extra of true closes this
     * screen as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1 && requestCode == 0 && data != null) {
            refresh = data.getBooleanExtra("refresh", false);

            boolean closePage = data.getBooleanExtra("closePage", false);
            if (closePage) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the first back-key event (repeat count 0) is handled; returning true stops the default
     * back handling from also running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (open_list) {
                Intent intent = new Intent(context, MyGoodListActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs after onCreate and on every return to the page. It re-reads uid from LocalData before
     * sending GetCargoInfo, so that SetUserImage in getCargoInfoHandler has it; the booking list
     * is reloaded only when refresh is true.
     */
    @Override
    public void onResume() {
        LocalData ld = new LocalData();
        uid = ld.GetStringData(getApplicationContext(), "id");

        List<String> params = new ArrayList<String>();
        params.add("cargo_id:" + cargo_id);
        ThreadPoolUtils.execute(new HttpPostThread(getCargoInfoHandler,
                APIAdress.CargoClass, APIAdress.GetCargoInfo, params));
        if (refresh) {
            List<String> pa = new ArrayList<String>();
            pa.add("cargo_id:" + cargo_id);
            pa.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler,
                    APIAdress.ShippingClass,
                    APIAdress.GetShippingListByCargoId, pa));
        }
        super.onResume();
    }

    /**
     * Refresh, pause and start do nothing until getCargoInfoHandler has set model, and they send
     * model.getId(), while delete sends the cargo_id field from the Intent.
     */
    @Override
    public void onClick(final View v) {
        // Declared final so the delete dialog's confirm callback can fill and send it later.
        final List<String> parames = new ArrayList<String>();
        switch (v.getId()) {
            case R.id.txtRefresh: //刷新货盘
                if (model == null) break;
                parames.add("cargo_id:" + model.getId());
                parames.add("access_token:" + getAccessToken());
                ThreadPoolUtils.execute(new HttpPostThread(
                        refreshCargoInfoHandler, APIAdress.CargoClass,
                        APIAdress.RefreshCargo, parames));
                break;
            case R.id.txtPause: //暂停货盘
                if (model == null) break;
                parames.add("cargo_id:" + model.getId());
                parames.add("access_token:" + getAccessToken());
                ThreadPoolUtils.execute(new HttpPostThread(stopCargoInfoHandler,
                        APIAdress.CargoClass, APIAdress.StopCargo, parames));
                break;
            case R.id.txtStart: //开始货盘
                if (model == null) break;
                parames.add("cargo_id:" + model.getId());
                parames.add("access_token:" + getAccessToken());
                ThreadPoolUtils.execute(new HttpPostThread(startCargoInfoHandler,
                        APIAdress.CargoClass, APIAdress.StartCargo, parames));
                break;
            case R.id.findShip: //找船去
                // beginPortName comes from getCargoInfoHandler; before that reply arrives it is
                // still null when passed as cargo_port_name.
                ScreenManager.getScreenManager().popAllActivity();
                Intent intent3 = new Intent(getApplicationContext(), HighQualityShipActivity.class);
                intent3.putExtra("cargo_port_name", beginPortName);
                startActivity(intent3);
                break;
            case R.id.txtDelete: //删除货盘
                // The delete request is sent only from the confirm button; cancelling just
                // dismisses the dialog.
                BaseDialog dialog = BaseDialogManager.getInstance(context);
                dialog.setMessage("您确认要删除该货盘吗?");
                dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        parames.add("cargo_id:" + cargo_id);
                        parames.add("access_token:" + getAccessToken());
                        ThreadPoolUtils.execute(new HttpPostThread(deleteCargoInfoHandler,
                                APIAdress.CargoClass, APIAdress.DeleteCargo, parames));
                        dialogInterface.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the "cargo" object from a GetCargoInfo reply into model, then fills the header and the
     * lower panel in order: name and avatar, weight, ports and date, price, remark, booking count
     * and the pause or start button. An exception partway through stops the filling at that point
     * and is only printed.
     */
    private Handler getCargoInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String resultString = String.valueOf(msg.obj);
                try {
                    JSONObject temp = new JSONObject(resultString);
                    JSONObject result = temp.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        Object goodObj = result.get("cargo");
                        JSONObject goodObject = (JSONObject) goodObj;
                        // model is replaced on every reply, and the onClick actions read it.
                        model = JsonHelper.fromJsonToJava(goodObject, GoodModel.class);

                        cargoHeadControl.txtGoodName.setText(model.getName());
                        SetUserImage(cargoHeadControl.userImage);

                        // The weight "随船装" is shown alone; any other weight gets the unit
                        // appended, so "500" with "吨" shows "500吨".
                        if (model.getShow_weight().equalsIgnoreCase("随船装")) {
                            cargoHeadControl.txtGoodCount.setText(model.getShow_weight());
                        } else
                            cargoHeadControl.txtGoodCount.setText(model.getShow_weight() + model.getShow_unit());
                        UnitTool.setLine(model,
                                cargoHeadControl.txtBeginPlace,
                                cargoHeadControl.txtEndPlace);
                        // Read back from the view after setLine has filled it, so it must come
                        // after that call; it becomes the port passed to HighQualityShipActivity.
                        beginPortName = cargoHeadControl.txtBeginPlace.getText()
                                .toString().trim();
                        cargoHeadControl.txtBeginPlaceDetail
                                .setText(model.getB_port_address());
                        cargoHeadControl.txtEndPlaceDetail.setText(model
                                .getE_port_address());
                        cargoHeadControl.txtGoodDate.setText(UnitTool
                                .formatTime(model.getB_time(), "yyyy-MM-dd"));
                        cargoHeadControl.txtGoodDateRange
                                .setText("\u00B1" + model.getDay_num() + "天");

                        // A price of zero shows the negotiable label and hides the unit; a
                        // non-numeric price throws, and the views after this point are left
                        // unfilled.
                        if (Double.parseDouble(model.getPrice()) == 0) {
                            cargoHeadControl.txtGoodPrice.setText("面议");
                            cargoHeadControl.txtGoodUnit.setVisibility(View.GONE);

                        } else {
                            cargoHeadControl.txtGoodUnit.setText(model.getPrice_unit());
                            cargoHeadControl.txtGoodUnit.setVisibility(View.VISIBLE);
                            cargoHeadControl.txtGoodPrice
                                    .setText(model.getPrice() + "元");
                        }

                        cargoHeadControl.txtShowTime.setText(model.getShow_time());
                        // An empty or null remark hides both the remark block and its divider
                        // line.
                        if (model.getRemark() == null
                                || model.getRemark().equalsIgnoreCase("")) {
                            cargoPartInfo.bottomLine.setVisibility(View.GONE);
                            cargoPartInfo.showRemarkLinearlayout
                                    .setVisibility(View.GONE);
                        } else {
                            cargoPartInfo.bottomLine.setVisibility(View.VISIBLE);
                            cargoPartInfo.showRemarkLinearlayout
                                    .setVisibility(View.VISIBLE);
                            cargoPartInfo.txtSayShiper
                                    .setText(model.getRemark());
                        }


                        // getString throws when req_count is missing; "0" shows the no-bookings
                        // text, and any other value shows the count.
                        reqCount = result.getString("req_count");
                        if (reqCount == null || reqCount.equalsIgnoreCase("0")) {
                            cargoPartInfo.hasOrderLinearlayout
                                    .setVisibility(View.GONE);
                            cargoPartInfo.txtNoOrder.setVisibility(View.VISIBLE);
                        } else {
                            cargoPartInfo.hasOrderLinearlayout
                                    .setVisibility(View.VISIBLE);
                            cargoPartInfo.txtCount.setText(result.getString("req_count"));
                            cargoPartInfo.txtNoOrder.setVisibility(View.GONE);
                        }

                        // Only an is_stop of "0" offers Pause; null or any other value offers
                        // Start.
                        if (model.getIs_stop() != null
                                && model.getIs_stop().equalsIgnoreCase("0")) {
                            cargoPartInfo.txtStart.setVisibility(View.GONE);
                            cargoPartInfo.txtPause.setVisibility(View.VISIBLE);
                        } else {
                            cargoPartInfo.txtPause.setVisibility(View.GONE);
                            cargoPartInfo.txtStart.setVisibility(View.VISIBLE);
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

    /**
     * Shows the current user's avatar, not the booking ship owner's, by looking up uid in the
     * local UserInfoDatabase, and returns early when uid is empty or has no record. An image_url
     * shorter than 2 characters counts as no image, so a drawable chosen by sex is used; otherwise
     * the image loads asynchronously with the user drawable as fallback.
     */
    private void SetUserImage(CircleImageView image) {
        // 填入个人信息
        if (uid == null || StringHelper.IsEmpty(uid)) {
            return;
        }
        UserInfoDatabase db = new UserInfoDatabase(getApplicationContext());
        UserInfoModel userInfoModel = db.Get(uid);
        if (userInfoModel == null) {
            return;
        }
        String imageUrl = userInfoModel.getImage_url();

        // 默认头像
        int default_image = R.drawable.user;
        // A null image_url throws NullPointerException here, and getCargoInfoHandler's catch ends
        // the rest of its view filling.
        if (imageUrl.length() < 2) {
            // sex "2" selects the girl drawable; any other value keeps R.drawable.user, and a null
            // sex throws.
            boolean IsMale = userInfoModel.getSex().equals("2") == true ? false
                    : true;
            if (IsMale == false) {
                default_image = R.drawable.girl_l;
            }
            image.setImageResource(default_image);
        } else {
            AsynImageLoader asyncImageLoader = new AsynImageLoader();
            asyncImageLoader.showImageAsyn(image, imageUrl,
                    R.drawable.user);
        }
    }
}
