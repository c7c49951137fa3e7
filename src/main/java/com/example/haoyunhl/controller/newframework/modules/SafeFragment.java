/*
 * Shows the insurance screen: two server requests fire when the view is created, and their
 * handlers show the insurance entry rows and fill the banner image and its link. Clicks on the
 * rows, the banner and the manager text are routed through one onClick switch. That switch reads
 * three things: the cached network flag, the banner link and id set by the catalog handler, and
 * the stored user id. Connectivity changes reach the fragment through doNetworkChange, which only
 * refreshes the cached flag.
 */
package com.example.haoyunhl.controller.newframework.modules;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.newframework.modules.messagepush.MessageDetailsActivity;
import com.example.haoyunhl.controller.newframework.modules.monitormodule.NewMonitorListActivity;
import com.example.haoyunhl.controller.newframework.modules.safemodules.AdvertActivity;
import com.example.haoyunhl.controller.newframework.modules.safemodules.InsuredInfoActivity;
import com.example.haoyunhl.model.CateLogDetailModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;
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
 * Acts as the click listener for all five clickable views and as the network-change callback
 * registered in onCreateView.
 */
public class SafeFragment extends Fragment implements View.OnClickListener, NetWorkChangeReceiver.NetworkChangeInterface {

    private LinearLayout insLearLayoutGoods, insLearLayoutShip;
    private ImageView oilImage;//长广告位
    private TextView insLearLayoutNormal, tvMyManager;
    private AsynImageLoader asynImageLoader;
    private Context context;
    /**
     * Both hold values from the first catalog item and stay null until that response arrives, so a
     * banner click before then sends the fallback address and a null id.
     */
    private String url, messageId;//消息推送的url
    private List<CateLogDetailModel> data;
    /**
     * Cached once when the view is created and then changed only by doNetworkChange; onClick
     * trusts this flag instead of checking connectivity again.
     */
    private boolean networkIsAvailable;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_safe, container, false);
        insLearLayoutGoods = (LinearLayout) view.findViewById(R.id.insLearLayoutGoods);
        insLearLayoutShip = (LinearLayout) view.findViewById(R.id.insLearLayoutShip);
        insLearLayoutNormal = (TextView) view.findViewById(R.id.insLearLayoutNormal);
        tvMyManager = (TextView) view.findViewById(R.id.tvMyManager);
        insLearLayoutGoods.setOnClickListener(this);
        insLearLayoutNormal.setOnClickListener(this);
        tvMyManager.setOnClickListener(this);
        insLearLayoutShip.setOnClickListener(this);
        asynImageLoader = new AsynImageLoader();
        oilImage = (ImageView) view.findViewById(R.id.oilImage);
        oilImage.setOnClickListener(this);
        context = getActivity();
        networkIsAvailable = NetworkUtils.isNetworkAvailable(context);
        // Registered through the receiver class, so later connectivity broadcasts call
        // doNetworkChange on this fragment.
        NetWorkChangeReceiver.setNetworkChangeInterface(this);

        // Passes no parameters; the reply is handled by getInsuranceTypeHandler.
        ThreadPoolUtils.execute(new HttpPostThread(getInsuranceTypeHandler, APIAdress.InsureClass, APIAdress.GetInsuranceType, null));

        //请求长广告位的数据
        List<String> strlist = new ArrayList<String>();
        // Each parameter is one "key:value" string, asking for page 1 with up to 10 entries of
        // this catalog identity.
        strlist.add("identity:insurance_assistant");
        strlist.add("max:10");
        strlist.add("page:1");
        ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler, APIAdress.ContentClass, APIAdress.GetListByCateLog, strlist));
        return view;
    }

    /**
     * Declared as a field with the no-argument Handler constructor, so it is tied to the looper of
     * the thread building the fragment and its views can be touched here; any code other than 200
     * is ignored.
     */
    Handler getInsuranceTypeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                JSONObject jb;
                String content = String.valueOf(msg.obj);
                try {
                    jb = new JSONObject(content);
                    JSONObject strob = jb.getJSONObject("result");
                    // Counts the keys of the "result" object, not the entries of an array; a
                    // result that is not an object throws and is caught below.
                    int strlen = strob.length();
                    // Both rows are hidden first so the switch decides visibility from a clean
                    // state on every response.
                    insLearLayoutGoods.setVisibility(View.GONE);
                    insLearLayoutShip.setVisibility(View.GONE);
                    switch (strlen) {
                        case 0:
                            break;
                        case 1:
                            insLearLayoutGoods.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            insLearLayoutShip.setVisibility(View.VISIBLE);
                            insLearLayoutGoods.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Runs after the switch, so the goods row ends up visible for every key count,
                    // while the ship row shows only when the result has exactly 2 keys.
                    insLearLayoutGoods.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Parses a catalog list; only a non-empty JSON array result is used, and any other shape
     * leaves the banner at its layout default.
     */
    Handler getCateLogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                JSONObject jb;
                String content = String.valueOf(msg.obj);
                try {
                    jb = new JSONObject(content);
                    Object strObject = jb.get("result");
                    if (strObject instanceof JSONArray) {
                        JSONArray arraydata = (JSONArray) strObject;
                        if (arraydata != null && arraydata.length() > 0) {
                            data = JsonHelper.fromJsonToJava(arraydata, CateLogDetailModel.class);
                            if (data != null && data.size() > 0) {
                                // Only the first item feeds the banner: its image is loaded
                                // asynchronously with a local placeholder, and its link and id are
                                // kept for the banner click.
                                asynImageLoader.showImageAsyn(oilImage, data.get(0).getImage_url(), R.drawable.ins_banner_img01);
                                url = data.get(0).getLink();
                                messageId = data.get(0).getId();
                            }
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

    /* 拨打电话方法 */
    private void callPhone(final String phone) {
        BaseDialog dialog = BaseDialogManager.getInstance(context);
        // Masks characters 4 to 7, so "12345678901" shows as "1234****901"; phone must have at
        // least 8 characters or substring throws.
        dialog.setMessage("拨打电话" + phone.substring(0, 4) + "****" + phone.substring(8) + "吗?");
        dialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 转到系统的拨号器
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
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

    @Override
    public void onClick(View view) {
        LocalData localData = new LocalData();
        // Read again on every click, so a login done elsewhere takes effect at once; an empty id
        // sends the goods and ship rows to the login screen instead.
        String userId = localData.GetStringData(context, "id");
        Intent intent = null;
        switch (view.getId()) {
            case R.id.insLearLayoutNormal:
                if (!networkIsAvailable) {
                    Toast.makeText(context, "网络连接不可用,请检查网络设置!", Toast.LENGTH_LONG).show();
                    return;
                }
                startActivity(new Intent(getActivity().getApplicationContext(), AdvertActivity.class));
                break;
            case R.id.insLearLayoutGoods:
                if (!networkIsAvailable) {
                    Toast.makeText(context, "网络连接不可用,请检查网络设置!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!StringHelper.IsEmpty(userId)) {
                    intent = new Intent(getActivity().getApplicationContext(), InsuredInfoActivity.class);
                    // The same detail screen serves both rows, told apart by the "flags" extra:
                    // "1" for goods and "2" for ship.
                    intent.putExtra("flags", "1");
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            case R.id.insLearLayoutShip:
                if (!networkIsAvailable) {
                    Toast.makeText(context, "网络连接不可用,请检查网络设置!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!StringHelper.IsEmpty(userId)) {
                    intent = new Intent(getActivity().getApplicationContext(), InsuredInfoActivity.class);
                    intent.putExtra("flags", "2");
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            case R.id.tvMyManager:
                startActivity(new Intent(getActivity().getApplicationContext(), NewMonitorListActivity.class));
                break;
            case R.id.oilImage:
                intent = new Intent(getActivity(), MessageDetailsActivity.class);
                // A null or blank link from the catalog falls back to a fixed default address, so
                // the detail screen always receives a url.
                if (url == null || url.trim().equalsIgnoreCase("")) {
                    url = "http://www.portal.example/";
                }
                intent.putExtra("url", url);
                intent.putExtra("id", messageId);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void doNetworkChange() {
        // Replaces the cached flag with the current connectivity state on every broadcast.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            networkIsAvailable = false;
        } else {
            networkIsAvailable = true;
        }
    }


}
