/*
 * Shows the user's boats for one cargo, lets them pick one, and sends a request to commission the
 * cargo on that boat's listing. onResume posts a list request whose reply reaches getBoratHandler,
 * which drops some boats and binds the rest to ShowGoodBoatListViewAdapter. The data list and
 * adapter are shared fields, replaced on every reload. Tapping a row either shows the confirm bar
 * and stores the row's shipping id, or opens MyGoodBoartActivity for that boat. Submit posts the
 * stored id with cargo_id, and reqCargoDealHandler opens the new order; cancel reads data and
 * adapter, so it relies on a list having loaded.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.AddBoatActivity;
import com.example.haoyunhl.model.GoodBoartModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DensityUtil;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.UnitTool;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择船驳Activity---选择船驳进行货物委托.
 *
 */
public class SelectShippingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * After each load, its height is set so that every row fits.
     */
    private ListView shippingListView;
    /**
     * Hidden in the finally block of getBoratHandler, so a failed parse still removes it, but only
     * for a reply with what == 200.
     */
    private ProgressBar loadProcess;
    // 取消按钮
    private TextView txtCancle;
    // 确定按钮
    private TextView txtSubmit;
    /**
     * The confirm bar. A row tap shows it only for a boat whose listing is still active, and it is
     * hidden by cancel or by any 200 reply to the submit request.
     */
    private RelativeLayout conformRelative;
    // 要进行委托的船驳名称
    private TextView txtShipName;
    // 适配器
    private ShowGoodBoatListViewAdapter adapter;
    // 添加船驳
    private LinearLayout addLinesLinearlayout;
    /**
     * Rows from the last load after filtering. The adapter holds this same list object, so
     * selection flags set here appear once notifyDataSetChanged redraws the rows.
     */
    private List<GoodBoartModel> data;

    // 货运ID
    private String cargo_id;
    // 船驳ID
    private String shipping_id;

    /**
     * Binds the views and listeners and reads cargo_id. The list itself is fetched in onResume,
     * which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shipping);

        // 初始化控件
        this.shippingListView = (ListView) this.findViewById(R.id.shippingListView);
        this.loadProcess = (ProgressBar) this.findViewById(R.id.loadProcess);
        this.conformRelative = (RelativeLayout) this.findViewById(R.id.conformRelative);
        this.txtShipName = (TextView) this.findViewById(R.id.txtShipName);
        this.txtCancle = (TextView) this.findViewById(R.id.txtCancle);
        this.txtSubmit = (TextView) this.findViewById(R.id.txtSubmit);
        this.addLinesLinearlayout = (LinearLayout) this.findViewById(R.id.addLinesLinearlayout);

        // 设置监听事件
        this.addLinesLinearlayout.setOnClickListener(this);
        this.txtSubmit.setOnClickListener(this);
        this.txtCancle.setOnClickListener(this);
        this.conformRelative.setOnClickListener(this);

        Intent LastIntent = this.getIntent();
        // The same cargo_id goes into both the list request and the submit request. If the extra
        // is absent it is null, and string concatenation then sends the text "cargo_id:null".
        cargo_id = LastIntent.getStringExtra("cargo_id");

        // The tapped row is marked selected before its listing is checked, so the check mark moves
        // even when the tap then opens another screen.
        shippingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 清除每一个的select状态
                for (int i = 0; i < data.size(); i++) {
                    // Clearing every flag first keeps at most one row marked.
                    data.get(i).setCustomer_is_select(false);
                }
                // 给选中的船驳的ID赋值高亮的状态
                data.get(position).setCustomer_is_select(true);
                adapter.notifyDataSetChanged();

                final GoodBoartModel model = data.get(position);

                try {
                    // A boat with no listing object gives null here. Both status strings then stay
                    // empty, which sends the tap to the else branch.
                    JSONObject shipping = (JSONObject) data.get(position).getShipping();
                    String shipping_status_name = shipping == null ? "" : shipping.getString("shipping_status_name");
                    // Example: name "预约中" with status "1" passes every test and opens the confirm
                    // bar, while a name containing "空闲", a name of "已过期" or "已完成", or status "6"
                    // opens the boat screen instead.
                    String shipping_status2 = shipping == null ? "" : shipping.getString("shipping_status");
                    // 非空闲、已过期、已完成且状态不为6时显示委托确认
                    if (shipping != null && !shipping_status_name.contains("空闲")
                            && !shipping_status_name.equalsIgnoreCase("已过期")
                            && !shipping_status_name.equalsIgnoreCase("已完成")
                            && !shipping_status2.equalsIgnoreCase("6")) {

                        // Stores the field that submit sends. If "id" is missing, getString
                        // throws, the catch below logs it, and the confirm bar stays hidden.
                        shipping_id = ((JSONObject) data.get(position).getShipping()).getString("id");
                        // 显示委托确认
                        txtShipName.setText(data.get(position).getName());
                        conformRelative.setVisibility(View.VISIBLE);
                    } else {
                        // 其他
                        Intent intent = new Intent(getApplicationContext(), MyGoodBoartActivity.class);

                        // The boat's own fields are passed as extras; shipping_id and
                        // over_shipping_id are added below only when a listing id is known.
                        intent.putExtra("ship_id", model.getId());
                        intent.putExtra("has_monitor", model.getHas_monitor());
                        intent.putExtra("has_cover", model.getHas_cover());
                        intent.putExtra("has_crane", model.getHas_crane());
                        intent.putExtra("review", model.getReview());
                        // When the boat has no deadweight, the listing's cargo_ton is used
                        // instead. With no listing, null is passed.
                        intent.putExtra("dead_weight", model.getDeadweight() == null && shipping != null ?
                                shipping.getString("cargo_ton") : model.getDeadweight());
                        intent.putExtra("ship_name", model.getName());
                        // Either test can only be true when shipping is non-null, because both
                        // strings default to empty otherwise, so the cast below does not meet null
                        // here.
                        if (shipping_status_name.equalsIgnoreCase("已过期") || shipping_status2.equalsIgnoreCase("6")) {
                            intent.putExtra("over_shipping_id", ((JSONObject) model.getShipping()).get("id").toString());
                        } else {
                            // This local shipping_id shadows the field, so the value submit uses
                            // is left unchanged. Its own try lets a missing listing or id just
                            // leave it null.
                            Object shipping_id_obj = null;
                            String shipping_id = null;
                            try {
                                shipping_id_obj = ((JSONObject) model.getShipping()).get("id");
                            } catch (Exception e) {

                            }
                            if (shipping_id_obj != null) {
                                shipping_id = shipping_id_obj.toString();
                            }
                            // Only a non-empty id adds shipping_id and page_index, so a boat
                            // without a listing opens with neither extra.
                            if (shipping_id != null && !shipping_id.equalsIgnoreCase("")) {
                                intent.putExtra("shipping_id", shipping_id);
                                intent.putExtra("page_index", true);
                            }
                        }

                        // selected is sent on every path of this branch.
                        intent.putExtra("selected", true);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    // Any JSON failure only gets logged; the selection change made above stays.
                    e.printStackTrace();
                }

            }

        });


    }

    /**
     * Created during field initialisation on the thread that builds the activity, so handleMessage
     * runs there and may update views. Replies other than what == 200 are ignored and leave the
     * spinner showing.
     */
    Handler getBoratHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                try {
                    // Expects a body shaped like {"result": {"status": ..., "list": [...]}}; a
                    // missing key throws and is caught below.
                    JSONObject json = new JSONObject(data).getJSONObject("result");
                    boolean status = json.getBoolean("status");
                    // When status is false, nothing is shown and the old list stays.
                    if (status == true) {
                        Object object = json.get("list");
                        // A list that is not an array, for example null or an object, gives the
                        // no-boats toast and keeps the previous adapter.
                        if (object instanceof JSONArray) {
                            // 数据列表加载
                            SelectShippingActivity.this.data = JsonHelper.fromJsonToJava(
                                    (JSONArray) object, GoodBoartModel.class);

                            // 移除运力状态为2或3的船驳
                            for (int i = SelectShippingActivity.this.data.size() - 1; i >= 0; i--) {
                                // The loop walks backward so that removing index i never shifts
                                // rows still to be visited. With three rows, it checks 2, then 1,
                                // then 0. Boats without a listing are kept. A listing that lacks
                                // shipping_status throws, which aborts the whole load.
                                JSONObject shipping = (JSONObject) SelectShippingActivity.this.data.get(i).getShipping();
                                if (shipping != null) {

                                    String shipping_status = shipping.getString("shipping_status");
                                    if (shipping_status.equalsIgnoreCase("2") || shipping_status.equalsIgnoreCase("3")) {
                                        SelectShippingActivity.this.data.remove(i);
                                    }
                                }
                            }
                            // A new adapter is built on each load over the same list object that
                            // the field holds.
                            adapter = new ShowGoodBoatListViewAdapter(
                                    getApplicationContext(), SelectShippingActivity.this.data);

                            shippingListView.setAdapter(adapter);
                            // 设置listview高度
                            UnitTool.setListViewHeight(shippingListView);
                        } else {
                            Toast.makeText(getApplicationContext(), "您当前还没有船舶", 0).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, a false status and parse errors alike.
                    loadProcess.setVisibility(View.GONE);
                }

            }
            // Delegates to the base Handler after every message, whether it was handled or not.
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on first show and on every return, so the list refreshes after a boat is added in
     * AddBoatActivity. Each parameter is a "key:value" string; max 100 and page 1 ask for one page
     * of up to 100 boats.
     */
    @Override
    public void onResume() {
        // 获取船驳
        List<String> params = new ArrayList<String>();
        params.add("access_token:" + getAccessToken());
        params.add("max:100");
        params.add("page:1");
        params.add("cargo_id:" + cargo_id);
        // The request runs on the thread pool, and the reply comes back through getBoratHandler.
        ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler,
                APIAdress.ShipClass, APIAdress.GetShipingList, params));
        super.onResume();
    }

    /**
     * Handles the add-boat link and the confirm bar's two buttons.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.addLinesLinearlayout:
                // 跳转到添加船驳界面
                Intent intent = new Intent(getApplicationContext(),
                        AddBoatActivity.class);
                // The same selected extra that a row tap sends to MyGoodBoartActivity.
                intent.putExtra("selected", true);
                startActivity(intent);
                break;
            // Clears every mark and hides the bar. The shipping_id field keeps its last value
            // until another qualifying row is tapped.
            case R.id.txtCancle:
                // 取消要委托的这一条

                // 选择时也是清除每一个的select状态
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setCustomer_is_select(false);
                }

                adapter.notifyDataSetChanged();
                conformRelative.setVisibility(View.GONE);
                break;
            case R.id.txtSubmit:
                // 确定选择要委托的这一条，提交委托请求
                List<String> shippings = new ArrayList<String>();
                // This is the field set by the last row tap that opened the confirm bar, not the
                // local variable in the else branch.
                shippings.add("shipping_id:" + shipping_id);
                shippings.add("cargo_id:" + cargo_id);
                shippings.add("access_token:" + getAccessToken());
                shippings.add("source:2");
                // The reply is handled by reqCargoDealHandler.
                ThreadPoolUtils.execute(new HttpPostThread(
                        reqCargoDealHandler, APIAdress.DealClass,
                        APIAdress.ReqCargoDeal, shippings));
                break;
            default:
                break;
        }

    }

    /**
     * On success, it opens the new deal in ShipOrderGoodActivity and finishes this screen, so Back
     * does not return to the picker. On failure, it shows the server's msg. The confirm bar is
     * hidden for every 200 reply.
     */
    private Handler reqCargoDealHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                try {
                    JSONObject json = new JSONObject(data).getJSONObject("result");
                    boolean status = json.getBoolean("status");
                    if (status == true) {
                        Toast.makeText(getApplicationContext(), "预约成功!", 0).show();
                        // The returned id becomes the deal_id of the order screen; if it is
                        // missing, getString throws and no screen opens.
                        String id = json.getString("id");
                        Intent intent = new Intent(getApplicationContext(), ShipOrderGoodActivity.class);
                        intent.putExtra("order_type", "my_order");
                        intent.putExtra("deal_id", id);
                        intent.putExtra("from_page", "select_ship");
                        startActivity(intent);
                        // Called after startActivity, so the order screen replaces this one in the
                        // back stack.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), json.getString("msg"), 0).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so a malformed reply still closes the confirm
                    // bar.
                    conformRelative.setVisibility(View.GONE);
                }

            }
            super.handleMessage(msg);
        }
    };


    /**
     * ListView的适配器
     */

    public final class ShowGoodBoatListViewAdapter extends BaseAdapter {
        /**
         * Inflates each row from boatdetail_norunner.
         */
        LayoutInflater inflater;
        Context context;
        /**
         * Holds a reference to the activity's data list, not a copy, so flag changes made there
         * show here after notifyDataSetChanged.
         */
        List<GoodBoartModel> boatModels;
        /**
         * One image loader per adapter; every reload creates a new adapter and so a new loader.
         */
        AsynImageLoader asynImageLoader;

        public ShowGoodBoatListViewAdapter(Context context,
                                           List<GoodBoartModel> boatModels) {
            this.boatModels = boatModels;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.asynImageLoader = new AsynImageLoader();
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

            // The row position is used as the id.
            return position;
        }

        /**
         * Reuses recycled row views through the Holder stored in the tag, so each child lookup
         * happens once per row view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // 获得自定义布局(convertView是相对于ListView的Item)
                convertView = inflater.inflate(R.layout.boatdetail_norunner,
                        null);
                holder = new Holder();
                // 获得每一个Item里面的控件
                holder.txtShipName = (TextView) convertView
                        .findViewById(R.id.boatName);
                holder.txtAuth = (TextView) convertView
                        .findViewById(R.id.txtAuth);
                holder.shipImage = (RoundedImageView) convertView
                        .findViewById(R.id.boatImage);
                holder.txtCover = (TextView) convertView
                        .findViewById(R.id.hasCover);
                holder.txtCrame = (TextView) convertView
                        .findViewById(R.id.hasCrame);
                holder.txtMonitor = (TextView) convertView
                        .findViewById(R.id.hasMonitor);
                holder.txtState = (TextView) convertView
                        .findViewById(R.id.txtState);
                holder.arrorImage = (ImageView) convertView
                        .findViewById(R.id.arrorImage);
                // 都要显示是否被选中
                holder.showSelectImage = (LinearLayout) convertView
                        .findViewById(R.id.showSelectImage);
                holder.hasImage = (ImageView) convertView
                        .findViewById(R.id.hasImage);
                // Hidden once when the row view is created and never shown again, so reused views
                // keep it hidden too.
                holder.arrorImage.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // 设置数据
            holder.showSelectImage.setVisibility(View.VISIBLE);

            final GoodBoartModel goodboatModel = boatModels.get(position);
            holder.txtShipName.setText(goodboatModel.getName());
            // setFakeBoldText makes the boat name look bold without changing the typeface.
            holder.txtShipName.getPaint().setFakeBoldText(true);
            // review为2时显示认证标识
            if (goodboatModel.getReview().equalsIgnoreCase("2")) {
                holder.txtAuth.setVisibility(View.VISIBLE);
            } else {
                holder.txtAuth.setVisibility(View.GONE);
            }

            if (goodboatModel.getHas_cover().equalsIgnoreCase("1")) {
                holder.txtCover.setVisibility(View.VISIBLE);
            } else {
                holder.txtCover.setVisibility(View.GONE);
            }
            if (goodboatModel.getHas_crane().equalsIgnoreCase("1")) {
                holder.txtCrame.setVisibility(View.VISIBLE);
            } else {
                holder.txtCrame.setVisibility(View.GONE);
            }
            if (goodboatModel.getHas_monitor().equalsIgnoreCase("1")) {
                holder.txtMonitor.setVisibility(View.VISIBLE);
            } else {
                holder.txtMonitor.setVisibility(View.GONE);
            }
            try {
                holder.txtState.setVisibility(View.VISIBLE);
                // For a boat with no listing, the cast gives null and getString throws. The catch
                // then leaves the state text blank.
                String status_name = ((JSONObject) goodboatModel.getShipping()).getString("shipping_status_name");
                String shipping_status = ((JSONObject) goodboatModel.getShipping()).getString("shipping_status");

                // "已完成" is shown as "空闲". "预约中" with req_count "3" is shown as "3次预约", and status
                // "6" is shown as "空闲" whatever its name.
                if (status_name.equalsIgnoreCase("已完成")) {
                    status_name = "空闲";
                }
                if (status_name.equalsIgnoreCase("预约中")) {
                    String req_count = ((JSONObject) goodboatModel.getShipping()).getString("req_count");
                    holder.txtState.setText(req_count + "次" + "预约");
                } else if ((shipping_status.equalsIgnoreCase("6"))) {
                    holder.txtState.setText("空闲");
                } else {
                    holder.txtState.setText(status_name);
                }

            } catch (Exception e) {
                holder.txtState.setText("");
            }

            // A 4 dp corner radius is converted to pixels for the screen density before rounding
            // the image.
            int roundPx = DensityUtil.dip2px(getApplicationContext(), 4);
            UnitTool.setImageViewRandus(holder.shipImage, roundPx);
            // 船头像
            String shipImageUrl = goodboatModel.getImage_url();
            // An empty or one-character URL shows the default icon directly. Any longer value goes
            // to the async loader, which uses the same icon as its fallback.
            if (String.valueOf(shipImageUrl).length() < 2) {
                holder.shipImage.setImageResource(R.drawable.user);
            } else {
                asynImageLoader.showImageAsyn(holder.shipImage,
                        String.valueOf(shipImageUrl), R.drawable.user);
            }

            // 是否选中------选择时也做了相应的操作
            if (!goodboatModel.isCustomer_is_select()) {
                holder.hasImage.setImageResource(R.drawable.form_choose_blank);
            } else {
                holder.hasImage.setImageResource(R.drawable.form_choose_yes);
            }

            return convertView;
        }

        /**
         * Caches one row's child views so getView can refill a recycled row without searching it
         * again.
         */
        private class Holder {
            TextView txtShipName;
            TextView txtAuth;
            RoundedImageView shipImage;
            TextView txtCover;
            TextView txtCrame;
            TextView txtMonitor;
            TextView txtState;
            // 都要显示是否被选中
            LinearLayout showSelectImage;
            /**
             * Shows the selection state, blank or checked.
             */
            ImageView hasImage;
            /**
             * Hidden when the row view is created.
             */
            ImageView arrorImage;

        }

    }

}
