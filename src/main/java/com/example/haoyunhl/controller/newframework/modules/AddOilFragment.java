/*
 * Shows a list of fuel stations fetched from the server, one inflated item per station, placed
 * inside a RelativeLayout. A station-list request runs on a thread pool from onResume, and again
 * whenever the network receiver reports that connectivity is back. The reply arrives at
 * getStationListHandler, which parses it into StationModel objects and hands them to
 * bindStationList; that method clears the old item views and calls addView for each station. The
 * networkIsAvailable flag is set in onCreateView and updated by doNetworkChange, and it gates both
 * the request and the reservation clicks. Each item's click handlers open a map screen, a dial
 * dialog, or the reservation or login screen.
 */
package com.example.haoyunhl.controller.newframework.modules;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.newframework.modules.addoilmodules.OilReserveActivity;
import com.example.haoyunhl.controller.newframework.modules.addoilmodules.StationPositionActivity;
import com.example.haoyunhl.model.OilStationModel;
import com.example.haoyunhl.model.PriceModel;
import com.example.haoyunhl.model.StationModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.DensityUtil;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.CustomDialog;
import com.mobile.develop.framework.receiver.NetWorkChangeReceiver;
import com.mobile.develop.framework.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOilFragment extends Fragment implements NetWorkChangeReceiver.NetworkChangeInterface {

    /**
     * Set from the hosting activity in onCreateView, and used for network checks, toasts, local
     * data reads and intents in the click handlers.
     */
    private Context context;
    //获取加油站列表数据
    private List<StationModel> data;
    // 判断网络状况
    private boolean networkIsAvailable;

    /**
     * Made visible when a request starts, and hidden in the handler's finally block once a 200
     * reply is processed, whether parsing succeeds or not.
     */
    private ProgressBar loadProcessBar;
    /**
     * Holds the station items; each item is positioned by its own top margin, so the order in
     * which children are added does not decide where they appear.
     */
    private RelativeLayout stationList;

    /* 异步下载图片 */
    private AsynImageLoader imageLoader = null;
    //电话联系
    private CustomDialog dialog;
    /**
     * Kept as fields so the dial dialog built inside a click handler stays referenced after the
     * handler returns; each phone tap replaces both.
     */
    private CustomDialog.Builder ibuilder;

    /**
     * 处理加油站列表请求结果
     */
    private Handler getStationListHandler = new Handler() {

        // Only what == 200 is parsed; any other code goes straight to super and leaves the
        // progress bar unchanged. The body is read as JSON with a result object holding status and
        // data, plus a top-level error string.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String msgStr = String.valueOf(msg.obj);

                try {
                    JSONObject parseObject = new JSONObject(msgStr);

                    JSONObject result = parseObject.getJSONObject("result");

                    boolean status = result.getBoolean("status");

                    // On a false status the toast text comes from the top-level error field, not
                    // from inside result.
                    if (status) {
                        //获取加油站列表
                        JSONArray array = result.getJSONArray("data");

                        // A fresh list replaces data on each successful reply; an empty array
                        // keeps the previous item views on screen and only shows a toast.
                        if (array != null && array.length() > 0) {
                            data = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                StationModel stationModel = new StationModel();

                                JSONObject jsonObject = array.getJSONObject(i);

                                // get throws JSONException when a key is absent, and that is
                                // caught below, so one malformed entry abandons the whole batch
                                // and bindStationList is not called. A value that arrives as a
                                // JSON array is left unset on the model; any other value is stored
                                // as the raw object.
                                Object station = jsonObject.get("station");
                                if (!(station instanceof JSONArray)) {
                                    stationModel.setStation(station);
                                }

                                Object price = jsonObject.get("price");
                                if (!(price instanceof JSONArray)) {
                                    stationModel.setPrice(price);
                                }

                                Object subsidy_price = jsonObject.get("subsidy_price");
                                if (!(subsidy_price instanceof JSONArray)) {
                                    stationModel.setSubsidy_price(subsidy_price);
                                }

                                data.add(stationModel);
                            }


                            bindStationList(data);

                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "当前没有加油站数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), parseObject.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    loadProcessBar.setVisibility(View.GONE);
                }
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View localView = inflater.inflate(R.layout.fragment_add_oil, container, false);

        context = getActivity();

        init(localView);

        // Read once when the view is built; later changes arrive only through doNetworkChange.
        networkIsAvailable = NetworkUtils.isNetworkAvailable(context);

        // Registers this fragment as the receiver's callback through a static setter, so
        // doNetworkChange runs when connectivity changes.
        NetWorkChangeReceiver.setNetworkChangeInterface(this);

        return localView;
    }

    @Override
    public void onResume() {
        // Refetches on every resume while the network was last known to be up, so returning from
        // another screen reloads the list; with no network the bar is simply hidden.
        if (!networkIsAvailable) {
            loadProcessBar.setVisibility(View.GONE);
        } else {
            loadProcessBar.setVisibility(View.VISIBLE);
            // Sends no request parameters; the reply is delivered as a message to
            // getStationListHandler.
            ThreadPoolUtils.execute(new HttpPostThread(getStationListHandler, APIAdress.RefuelClass, APIAdress.GetStationList, null));
        }

        super.onResume();
    }

    private void init(View localView) {
        loadProcessBar = (ProgressBar) localView.findViewById(R.id.loadProcessBar);
        stationList = (RelativeLayout) localView.findViewById(R.id.stationList);
    }

    @Override
    public void doNetworkChange() {
        // Losing the network only clears the flag, while regaining it immediately sends the same
        // list request that onResume sends.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            networkIsAvailable = false;
        } else {
            networkIsAvailable = true;
            loadProcessBar.setVisibility(View.VISIBLE);
            ThreadPoolUtils.execute(new HttpPostThread(getStationListHandler, APIAdress.RefuelClass, APIAdress.GetStationList, null));
        }
    }

    private void bindStationList(List<StationModel> data) {
        //清除旧的加油站视图
        for (int i = stationList.getChildCount() - 1; i >= 0; i--) {
            stationList.removeViewAt(i);
        }

        for (int i = 0; i < data.size(); i++) {
            // The position is passed through so that addView can offset each item vertically by
            // its index.
            addView(data.get(i), i);
        }

        stationList.invalidate();
    }

    /*
        * 动态加入视图
        */
    private void addView(StationModel station, int index) {
        LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());

        // Inflated without a parent, so the item has no layout params until the RelativeLayout
        // params below are set.
        View view = inflater.inflate(R.layout.oil_station_item, null);

        //加载控件
        final ImageView stationImage = (ImageView) view.findViewById(R.id.stationImage);

        TextView addOilStationName = (TextView) view.findViewById(R.id.addOilStationName);
        TextView addOilStationPosition = (TextView) view.findViewById(R.id.addOilStationPosition);

        TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        TextView txtNewPrice = (TextView) view.findViewById(R.id.txtNewPrice);

        LinearLayout positionLayout = (LinearLayout) view.findViewById(R.id.positionLayout);
        LinearLayout phoneLayout = (LinearLayout) view.findViewById(R.id.phoneLayout);
        Button reserveButton = (Button) view.findViewById(R.id.buttonReserve);
        LinearLayout mainLinearLayout = (LinearLayout) view.findViewById(R.id.mainLinearLayout);

        // Items are placed by top margin, which is the index times 180 dp converted to pixels; at
        // a density of 2.0 the item at index 3 starts 3 × 360 = 1080 px down.
        int margin = 180;

        int height = DensityUtil.dip2px(getActivity().getApplicationContext(), margin);

        //设置每个图片的位置
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, height * index, 0, 0);

        view.setLayoutParams(params);

        //加油站基本信息
        Object oilStationObj = station.getStation();

        //加油站价格
        Object priceObj = station.getPrice();

        // Any exception thrown inside is printed and swallowed; the item view is still added
        // below, keeping whatever text and listeners were set before the failure.
        try {

            OilStationModel oilStation = null;

            // The handler stored the station and price values raw, so only JSONObject values are
            // converted here, and anything else leaves the model null.
            if (oilStationObj instanceof JSONObject) {
                oilStation = JsonHelper.fromJsonToJava((JSONObject) oilStationObj, OilStationModel.class);
            }

            PriceModel price = null;

            if (priceObj instanceof JSONObject) {
                price = JsonHelper.fromJsonToJava((JSONObject) priceObj, PriceModel.class);
            }

            // The name and address text, and all four click listeners, are set only when the
            // station object converted.
            if (oilStation != null) {
                addOilStationName.setText(oilStation.getName());
                addOilStationPosition.setText(oilStation.getAddress());

                // Copied into final locals so the anonymous listeners can capture them; the values
                // are read now, not at click time.
                final String latitude = oilStation.getLatitude();

                final String longtitude = oilStation.getLongtitude();

                final String stationName = oilStation.getName();
                final String address = oilStation.getAddress();

                positionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map screen receives the coordinates as strings under the keys
                        // latitude and longitude, along with the name and address.
                        Intent intent = new Intent(getActivity().getApplicationContext(), StationPositionActivity.class);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longtitude);
                        intent.putExtra("stationName", stationName);
                        intent.putExtra("address", address);

                        startActivity(intent);
                    }
                });

                //电话联系
                final String phone = oilStation.getMobile();
                phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty number shows a toast instead of the dialog.
                        if (phone != null && !phone.equalsIgnoreCase("")) {
                            // Numbers of seven or more characters are split 3-4-rest for display,
                            // so 0123456789 becomes 012-3456-789; shorter ones are shown
                            // unchanged. The same dashed string is placed in the tel: URI.
                            final String showPhone = phone.length() >= 7 ? phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7, phone.length()) : phone;
                            ibuilder = new CustomDialog.Builder(getActivity());
                            ibuilder.setTitle(showPhone);

                            ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //拨打电话
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + showPhone));
                                    // ACTION_DIAL opens the dialer with the number filled in
                                    // rather than placing the call.
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog = ibuilder.create();
                            dialog.show();
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "该加油站没有预留联系方式!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                //进入预定
                final String stationId = oilStation.getId();

                reserveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reservation needs the cached network flag to be true and a stored user
                        // id; without an id the login screen opens with need_login set.
                        if (!networkIsAvailable) {
                            Toast.makeText(context, "网络连接不可用,请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else {
                            //获得用户id
                            LocalData localData = new LocalData();

                            String userId = localData.GetStringData(context, "id");

                            if (!StringHelper.IsEmpty(userId)) {
                                Intent intent = new Intent(getActivity().getApplicationContext(), OilReserveActivity.class);
                                intent.putExtra("stationId", stationId);//加油站 id
                                intent.putExtra("stationName", stationName);//加油站名称
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("need_login", true);
                                startActivity(intent);
                            }
                        }
                    }
                });

                // Tapping anywhere on the item does the same as the reserve button.
                mainLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!networkIsAvailable) {
                            Toast.makeText(context, "网络连接不可用,请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else {
                            //获得用户id
                            LocalData localData = new LocalData();

                            String userId = localData.GetStringData(context, "id");

                            if (!StringHelper.IsEmpty(userId)) {
                                Intent intent = new Intent(getActivity().getApplicationContext(), OilReserveActivity.class);
                                intent.putExtra("stationId", stationId);//加油站 id
                                intent.putExtra("stationName", stationName);//加油站名称
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("need_login", true);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }

            // txtPrice shows the total and txtNewPrice the subsidy value; the next step draws the
            // total struck through.
            if (price != null) {

                //设置加油站价格
                txtPrice.setText(price.getTotal());
                txtNewPrice.setText(price.getSubsidy());
            }

            //加折线
            txtPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            String uri = oilStation.getImage_url();

            //加油站图片
            if (imageLoader == null) {
                // Created for the first item and then reused for every later item and every
                // refresh.
                imageLoader = new AsynImageLoader();
            }
            //图片异步下载
            imageLoader.showImageAsyn(stationImage, uri, R.drawable.normal_logo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Added even when parsing failed, so a broken entry still takes the slot at its index
        // offset.
        stationList.addView(view);
    }
}
