/*
 * Lets a user look up ships by name: it shows live results while they type and a server-kept
 * history of past lookups, and opens a track screen for the chosen ship. Each network call runs on
 * ThreadPoolUtils through an HttpPostThread that reports to one Handler field. Each handler parses
 * a reply shaped as result.status plus result.data, then switches the history, search, no-record
 * and correction panels on or off. onCreateView wires the views and asks for the ad switches, and
 * adHand may then fetch a banner whose click is routed by jump_type and module_id. History reloads
 * on resume, when the network returns and when the page becomes visible, but only while a user id
 * is stored. Every authenticated request carries a token built fresh by getAccessToken.
 */
package com.example.haoyunhl.controller.newframework.modules;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.ADDetailActivity;
import com.example.haoyunhl.controller.initui.BoatTrackActivity;
import com.example.haoyunhl.controller.initui.ErrorCorrectionActivity;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.my_ad.ADH5Activity;
import com.example.haoyunhl.controller.my_ad.ADYearH5Activity;
import com.example.haoyunhl.controller.newframework.NewFrameActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.HighQualityGoodActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.HighQualityShipActivity;
import com.example.haoyunhl.controller.newframework.modules.fleet.ShipDistributionActivity;
import com.example.haoyunhl.controller.newframework.modules.vipcenter.VipCenterActivity;
import com.example.haoyunhl.model.SearchBoatModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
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
 * Implements NetworkChangeInterface so the network receiver can call doNetworkChange, which keeps
 * networkIsAvailable current and reloads history.
 */
public class DynamicFragment extends Fragment implements NetWorkChangeReceiver.NetworkChangeInterface {
    private RelativeLayout searchRecordRelativelayout, searchRelativelayout;
    private ListView searchRecordListView, searchListView;
    private EditText editShipName;
    private ProgressBar progressBar;
    /**
     * Refreshed from local data key "id" in each onResume. An empty value means a guest, which
     * changes what turnNext, the ivShipFB click and the report banners do.
     */
    private String uid;
    private LinearLayout noRecordLinearLayout, llDJ;
    private ImageView deleteImage;
    /**
     * searchBoatModels holds the latest live search results and historyModels the latest history
     * rows. Each list is indexed by row position in its own ListView, because the adapter shown
     * there was built from that same list.
     */
    private List<SearchBoatModel> searchBoatModels, historyModels;
    /**
     * shipId and shipName are set before turnNext runs. turnNext reads shipName only when it is
     * passed the marker "ddship_search".
     */
    private String shipId;
    private String shipName;
    private TextView tvAD, tv_delete;
    private ImageView ivAD, ivClose;
    private RelativeLayout rlAD;
    /**
     * Set once in onCreateView and afterwards only by doNetworkChange. turnNext and onResume read
     * it instead of querying the network again.
     */
    private boolean networkIsAvailable;
    private CircleImageView ivShipFB;

    /**
     * Holds the hosting activity. It is assigned further down in onCreateView, after the listeners
     * are created, and the listeners read it only when the user acts.
     */
    private Context context;
    private NotificationManager notificationManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic,container, false);
        searchRecordRelativelayout = (RelativeLayout) view.findViewById(R.id.searchRecordRelativelayout);
        searchRecordListView = (ListView) view.findViewById(R.id.searchRecordListView);
        searchRelativelayout = (RelativeLayout) view.findViewById(R.id.searchRelativelayout);
        searchListView = (ListView) view.findViewById(R.id.searchListView);
        editShipName = (EditText) view.findViewById(R.id.editShipName);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        noRecordLinearLayout = (LinearLayout) view.findViewById(R.id.noRecordLinearLayout);
        deleteImage = (ImageView) view.findViewById(R.id.deleteImage);
        llDJ = (LinearLayout) view.findViewById(R.id.llDJ);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all history goes through a confirmation dialog. The request uses the
                // same del_tracking_record call as single delete but sends no id, and
                // delHistoryhand handles the reply.
                BaseDialog baseDialog = BaseDialogManager.getInstance(getContext());
                baseDialog.setMessage("确定清空搜索记录吗?");
                baseDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress bar is shown before the request; delHistoryhand hides it
                        // again whatever the reply code.
                        progressBar.setVisibility(View.VISIBLE);
                        //清空历史
                        List<String> ld = new ArrayList<String>();
                        // Request parameters are passed as "key:value" strings, the same form
                        // every request in this class uses.
                        ld.add("access_token:" + getAccessToken());
                        ThreadPoolUtils.execute(new HttpPostThread(delHistoryhand,
                                APIAdress.ShipClass, APIAdress.del_tracking_record, ld));
                        dialog.dismiss();
                    }
                });
                baseDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                baseDialog.show();
            }
        });
        ivShipFB = (CircleImageView) view.findViewById(R.id.ivShipFB);
        ivShipFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user opens ShipDistributionActivity. A guest is sent to
                // LoginActivity with need_login set.
                if (!StringHelper.IsEmpty(uid)) {
                    Intent intent = new Intent(getActivity(), ShipDistributionActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }

            }
        });

        rlAD = (RelativeLayout) view.findViewById(R.id.rlAD);
        ivAD = (ImageView) view.findViewById(R.id.ivAD);
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        tvAD = (TextView) view.findViewById(R.id.tvAD);
        //关闭广告
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlAD.setVisibility(View.GONE);
                // Saving "ad" as "yes" keeps the banner off later too, because adHand fetches a
                // banner only while "ad" equals "no".
                new LocalData().SaveData(getActivity(), "ad", "yes");
            }
        });

        // The watcher sends a search request on every change to the text, so typing a five-letter
        // name can send up to five requests.
        editShipName.addTextChangedListener(watcher);

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for searchBoatModels because Searchhand replaces the list
                // and the adapter on searchListView together.
                shipId = searchBoatModels.get(position).getId();
                shipName = searchBoatModels.get(position).getName();
                // The "ddship_search" marker makes turnNext take the name from the shipName field
                // instead of from its argument.
                turnNext("ddship_search");
            }
        });

        searchRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Same pattern as search results, but indexed into historyModels, the list behind
                // the CustomerSimpleAdapter on searchRecordListView.
                shipId = historyModels.get(position).getId();
                shipName = historyModels.get(position).getName();
                turnNext("ddship_search");
            }
        });

        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also fires the watcher's empty branch, which shows the history
                // panel again and hides the results panel.
                deleteImage.setVisibility(View.GONE);
                llDJ.setVisibility(View.GONE);
                editShipName.setText("");
            }
        });

        llDJ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the correction screen with the typed name, an empty MMSI and type "0". It
                // then hides the results panel and this link so they are not left behind on
                // return.
                Intent intent = new Intent(getContext(), ErrorCorrectionActivity.class);
                intent.putExtra("Name", editShipName.getText().toString());
                intent.putExtra("MMSI", "");
                intent.putExtra("type", "0");
                startActivity(intent);
                searchRelativelayout.setVisibility(View.GONE);
                llDJ.setVisibility(View.GONE);
            }
        });

        // context and networkIsAvailable are set here, after the listeners above exist but before
        // the user can trigger any of them.
        context = getActivity();
        networkIsAvailable = NetworkUtils.isNetworkAvailable(context);
        // Registration goes through a setter called on the receiver class, not on an instance, so
        // this fragment becomes the callback for later connectivity changes.
        NetWorkChangeReceiver.setNetworkChangeInterface(this);

        editShipName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other editor actions fall through
                // to the default.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String typedName = editShipName.getText().toString();
                    // shipId is reset first, so an unmatched name sends a null shipId rather than
                    // one left over from an earlier pick.
                    shipId = null;
                    if (searchBoatModels != null) {
                        for (SearchBoatModel model : searchBoatModels) {
                            // The typed text is trimmed but the model name is not, so a typed "
                            // ABC " matches a result named "ABC" but not one named "ABC ".
                            if (typedName.trim().equals(model.getName())) {
                                shipId = model.getId();
                                break;
                            }
                        }
                    }
                    // The untrimmed typed text is passed, and turnNext uses it as the ship name
                    // because it is not the "ddship_search" marker.
                    turnNext(typedName);
                }
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs.
                return false;
            }
        });
        //调广告开关接口
        ThreadPoolUtils.execute(new HttpPostThread(adHand,
                APIAdress.ShipClass, APIAdress.AD_OC, null));
        //记录船舶删除下标
        delIndex = 0;
        return view;
    }

    @Override
    public void onResume() {
        // uid is reread on every resume, so a login made in another screen takes effect when the
        // user comes back.
        uid = new LocalData().GetStringData(getActivity(), "id");


        // When offline, the history panel is replaced by the no-record panel and no request is
        // made.
        if (!networkIsAvailable) {
            progressBar.setVisibility(View.GONE);
            searchRecordRelativelayout.setVisibility(View.GONE);
            noRecordLinearLayout.setVisibility(View.VISIBLE);
        } else {
            // History is requested only when a user id is stored. A guest keeps whatever panels
            // are already showing.
            if (!StringHelper.IsEmpty(new LocalData().GetStringData(context, "id"))) {
                getHistories();
            }
        }
        super.onResume();
    }

    @Override
    public void doNetworkChange() {
        // Updates the stored flag on every change. It reloads history only on a change to online,
        // and only for a stored user id.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            networkIsAvailable = false;
        } else {
            networkIsAvailable = true;
            if (!StringHelper.IsEmpty(new LocalData().GetStringData(context, "id"))) {
                getHistories();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager calls this when the page's visibility changes. History is refreshed each time
        // the page becomes visible to a logged-in user.
        if (isVisibleToUser) {
            if (!StringHelper.IsEmpty(new LocalData().GetStringData(context, "id"))) {
                getHistories();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Sends QueryShipByName with an empty name value, the access token and a length of 100;
     * Historyhand handles the reply.
     */
    private void getHistories() {
        // The progress bar stays up until Historyhand's finally block hides it.
        progressBar.setVisibility(View.VISIBLE);
        List<String> ld = new ArrayList<String>();
        ld.add("name:");
        ld.add("access_token:" + getAccessToken());
        ld.add("length:100");
        ThreadPoolUtils.execute(new HttpPostThread(Historyhand,
                APIAdress.ShipClass, APIAdress.QueryShipByName, ld));
    }

    /**
     * 点击跳转
     */
    private void turnNext(String name) {
        // Offline, nothing opens: a long toast is shown and neither the guest counter nor the
        // panels change.
        if (!networkIsAvailable) {
            Toast.makeText(context, "网络连接不可用,请检查网络设置!",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // A logged-in user always reaches BoatTrackActivity, with no limit.
        if (!StringHelper.IsEmpty(uid)) {
            Intent intent = new Intent(getActivity().getApplicationContext(), BoatTrackActivity.class);
            intent.putExtra("shipId", shipId);
            // The marker selects the shipName field set by a list click. Any other argument is
            // itself the name typed in the search box.
            if (name.equals("ddship_search")) {
                intent.putExtra("shipName", shipName);
            } else {
                intent.putExtra("shipName", name);
            }
            startActivity(intent);
            searchRelativelayout.setVisibility(View.GONE);
            llDJ.setVisibility(View.GONE);
        } else {
            // Guests are limited by a counter kept in local data under key "0". An empty stored
            // value counts as zero.
            int myTIme = 0;
            if (new LocalData().GetStringData(getActivity(), "0").equals("")) {
                myTIme = 0;
            } else {
                myTIme = Integer.parseInt(new LocalData().GetStringData(getActivity(), "0"));
            }
            // Worked case: a stored "2" gives 2, which is below 3, so "3" is saved and the track
            // screen opens. The next attempt reads 3 and goes to login, so a guest gets three
            // opens in total.
            if (myTIme >= 3) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("need_login", true);
                startActivity(intent);
            } else {
                // The counter is saved before the screen starts, so each guest open is counted
                // even if the user backs out at once.
                new LocalData().SaveData(getActivity(), "0", (myTIme + 1) + "");
                Intent intent = new Intent(getActivity().getApplicationContext(), BoatTrackActivity.class);
                intent.putExtra("shipId", shipId);
                if (name.equals("ddship_search")) {
                    intent.putExtra("shipName", shipName);
                } else {
                    intent.putExtra("shipName", name);
                }
                startActivity(intent);
                searchRelativelayout.setVisibility(View.GONE);
                llDJ.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Drives the live search from the text field; only onTextChanged does any work.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Text made only of whitespace counts as empty, so it shows history instead of sending
            // a search.
            if (s.toString().trim().equalsIgnoreCase("")) {
                deleteImage.setVisibility(View.GONE);
                searchRecordRelativelayout.setVisibility(View.VISIBLE);
                searchRelativelayout.setVisibility(View.GONE);
            } else {
                // Unlike the history and delete requests, the search sends only the name, with no
                // access token.
                progressBar.setVisibility(View.VISIBLE);
                deleteImage.setVisibility(View.VISIBLE);
                // shipName takes the trimmed text, so an item click that follows overwrites it
                // with the clicked ship's name.
                shipName = s.toString().trim();
                List<String> ld = new ArrayList<String>();
                ld.add("name:" + shipName);
                ThreadPoolUtils.execute(new HttpPostThread(Searchhand,
                        APIAdress.ShipClass, APIAdress.QueryShipListWithPageMethod, ld));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Handles the ad-switch reply. It stores each switch flag in local data and, when allowed,
     * starts the banner request answered by adhand.
     */
    Handler adHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 200 is handled; any other code leaves the banner as laid out.
            if (msg.what == 200) {
                // A null msg.obj becomes the text "null". That is not a JSON object, so parsing
                // throws and the catch below ends the handler.
                String response = String.valueOf(msg.obj);
                Log.e("广告开关===", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONObject and getBoolean throw when a key is missing, so a reply without
                    // result or status changes nothing except the log.
                    JSONObject json = jsonObject.getJSONObject("result");
                    if (json.getBoolean("status")) {
                        // data arrives as a string that holds JSON, so it is parsed a second time.
                        JSONObject jsonObject1 = new JSONObject(json.getString("data"));
                        String sk1 = jsonObject1.getString("query_page");
                        String sk2 = jsonObject1.getString("details_page");
                        String sk2x = jsonObject1.getString("details_pagex");
                        // These three keys use getString, so a missing key throws and skips
                        // everything after it, including the banner request.
                        new LocalData().SaveData(getActivity(), "query", sk1);//只在查询页是否展示
                        new LocalData().SaveData(getActivity(), "detail", sk2);//只在详情页是否展示
                        new LocalData().SaveData(getActivity(), "detailx", sk2x);//只在闲置详情页是否展示
                        // optString returns an empty string for a missing key, so these two
                        // switches are optional, unlike the three above.
                        String contactswitch = jsonObject1.optString("contactswitch");//联系点击权限开关
                        String readswitch = jsonObject1.optString("readswitch");//已读未读开关
                        new LocalData().SaveData(getActivity(), "ad_connect", contactswitch);
                        new LocalData().SaveData(getActivity(), "ad_read", readswitch);
                        switch1 = jsonObject1.getString("switch");
                        Log.e("switch1=====", switch1 + "");
                        // This reads back the query value saved a few lines above, so the banner
                        // is considered only when query_page was "1".
                        if (new LocalData().GetStringData(getContext(), "query").equals("1")) {
                            // Any value other than "no" keeps the banner hidden, including the
                            // "yes" saved when the user closes it.
                            if (new LocalData().GetStringData(getContext(), "ad").equals("no")) {
                                List<String> ld = new ArrayList<String>();
                                String t = getAccessToken();
                                ld.add("access_token:" + t);
                                ThreadPoolUtils.execute(new HttpPostThread(adhand,
                                        APIAdress.ShipClass, APIAdress.AD_FRAGMENT, ld));
                            } else {
                                rlAD.setVisibility(View.GONE);
                            }
                        } else {
                            rlAD.setVisibility(View.GONE);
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
     * Handles a live search reply. It replaces the results list and adapter and decides whether
     * the correction link and the results panel show.
     */
    Handler Searchhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String response = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject json = jsonObject.getJSONObject("result");
                    if (json.getBoolean("status")) {
                        // data may be an array or something else. Only an array is treated as a
                        // result list.
                        Object obj = json.get("data");
                        if (obj instanceof JSONArray) {
                            JSONArray data = (JSONArray) obj;
                            // Replacing searchBoatModels updates both the list that item clicks
                            // index into and the list the search-key match scans.
                            searchBoatModels = JsonHelper.fromJsonToJava(data, SearchBoatModel.class);
                            // showDate is true here, so each row's date view is made visible; this
                            // adapter sets no text on it.
                            CustomerSearchSimpleAdapter adapter = new CustomerSearchSimpleAdapter(getActivity().getApplicationContext(), searchBoatModels, true);
                            searchListView.setAdapter(adapter);
                            // Three or fewer results show the correction link: 2 results show it,
                            // 4 hide it, and an empty array also shows it.
                            if (data.length() <= 3) {
                                llDJ.setVisibility(View.VISIBLE);
                            } else {
                                llDJ.setVisibility(View.GONE);
                            }
                            // The results panel is shown only while the box still holds text, so a
                            // reply that arrives after the box was cleared does not cover the
                            // history panel.
                            if (!editShipName.getText().toString().trim().
                                    equalsIgnoreCase("")) {
                                searchRecordRelativelayout.setVisibility(View.GONE);
                                searchRelativelayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A data value that is not an array is treated as no match.
                            searchRelativelayout.setVisibility(View.GONE);
                            noRecordLinearLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A false status also shows the correction link, so the user can report
                        // the typed name.
                        searchRelativelayout.setVisibility(View.GONE);
                        noRecordLinearLayout.setVisibility(View.VISIBLE);
                        llDJ.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block hides the progress bar for every code 200 reply, even when
                    // parsing failed.
                    progressBar.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    //历史记录handler
    Handler Historyhand = new Handler() {
        // Handles the history reply and rebuilds the history list and adapter from result.data.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String response = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject json = jsonObject.getJSONObject("result");
                    if (json.getBoolean("status")) {
                        Object obj = json.get("data");
                        if (obj instanceof JSONArray) {
                            searchRecordRelativelayout.setVisibility(View.VISIBLE);
                            noRecordLinearLayout.setVisibility(View.GONE);
                            searchRelativelayout.setVisibility(View.GONE);
                            llDJ.setVisibility(View.GONE);
                            JSONArray data = (JSONArray) obj;
                            // A new historyModels list and a new adapter are made each time. The
                            // adapter field keeps this one so the delete handlers can notify it
                            // after changing the same list.
                            historyModels = JsonHelper.fromJsonToJava(data, SearchBoatModel.class);
                            adapter = new CustomerSimpleAdapter(getActivity().getApplicationContext(), historyModels);
                            searchRecordListView.setAdapter(adapter);
                            searchRecordRelativelayout.setVisibility(View.VISIBLE);
                            noRecordLinearLayout.setVisibility(View.GONE);
                        } else {
                            // A data value that is not an array shows the no-record panel instead
                            // of the history list.
                            searchRecordRelativelayout.setVisibility(View.GONE);
                            noRecordLinearLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        searchRecordRelativelayout.setVisibility(View.GONE);
                        noRecordLinearLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressBar.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    //广告
    String switch1 = "0";
    /**
     * Handles the banner reply. It fills the banner from the first element of result.data and
     * installs its click behaviour.
     */
    Handler adhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String response = String.valueOf(msg.obj);

                Log.e("广告", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject json = jsonObject.getJSONObject("result");
                    if (json.getBoolean("status")) {

                        String info = json.getString("data");

                        JSONArray data = new JSONArray(info);
                        // An empty data array makes get(0) throw. The catch below then leaves the
                        // banner as it was.
                        JSONObject r = new JSONObject(String.valueOf(data.get(0)));
                        // optString returns an empty string for a missing field, so a field the
                        // banner lacks ends up as an empty extra or empty text and does not throw.
                        String imgurl = r.optString("image_url");
                        String title = r.optString("title");
                        String sharetitle = r.optString("sharetitle");
                        String shareimg_url = r.optString("shareimg_url");
                        String jump_type = r.optString("jump_type");
                        String module_id = r.optString("module_id");
                        String id = r.optString("id");
                        String url = r.optString("url");
                        String words = r.optString("words");
                        // Locals read inside the click listener must be final or effectively
                        // final, which is why these two are declared final.
                        final String custom = r.optString("custom");
                        final String title2 = r.optString("title2");


                        //首页展现广告
                        Glide.with(getContext()).load(imgurl).into(ivAD);
                        // The banner is made visible only after a successful reply, so closing it
                        // and the hidden states set in adHand stay in force otherwise.
                        tvAD.setText(title);
                        rlAD.setVisibility(View.VISIBLE);
                        final int finalIndex;
                        // Maps module_id to a page index: "1" gives 0, "2" gives 1, "3" gives 3,
                        // and so on up to "8", which gives 8. Any other value, such as "9", gives
                        // 0.
                        if (module_id.equals("1")) {
                            finalIndex = 0;
                        } else if (module_id.equals("2")) {
                            finalIndex = 1;
                        } else if (module_id.equals("3")) {
                            finalIndex = 3;
                        } else if (module_id.equals("4")) {
                            finalIndex = 4;
                        } else if (module_id.equals("5")) {
                            finalIndex = 5;
                        } else if (module_id.equals("6")) {
                            finalIndex = 6;
                        } else if (module_id.equals("7")) {
                            finalIndex = 7;
                        } else if (module_id.equals("8")) {
                            finalIndex = 8;
                        } else {
                            finalIndex = 0;
                        }
                        // Each click first reports the banner id through AD_FRAGMENT_CLICK to
                        // clickhand, then navigates according to jump_type.
                        rlAD.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> ld = new ArrayList<String>();
                                ld.add("access_token:" + getAccessToken());
                                ld.add("id:" + id);
                                ThreadPoolUtils.execute(new HttpPostThread(clickhand,
                                        APIAdress.ShipClass, APIAdress.AD_FRAGMENT_CLICK, ld));
                                // jump_type "1": index 5 opens HighQualityShipActivity and index 6
                                // opens HighQualityGoodActivity, each with showIndex and custom;
                                // index 8 opens VipCenterActivity. Any other index starts
                                // NewFrameActivity at that index and then finishes the instance
                                // held in NewFrameActivity.instance.
                                if (jump_type.equals("1")) {
                                    if (finalIndex == 5) {
                                        Intent intent = new Intent(getActivity(), HighQualityShipActivity.class);
                                        intent.putExtra("showIndex", finalIndex);
                                        intent.putExtra("custom", custom);
                                        startActivity(intent);
                                    } else if (finalIndex == 6) {
                                        Intent intent = new Intent(getActivity(), HighQualityGoodActivity.class);
                                        intent.putExtra("showIndex", finalIndex);
                                        intent.putExtra("custom", custom);
                                        startActivity(intent);
                                    } else if (finalIndex == 8) {
                                        Intent intent = new Intent(getActivity(), VipCenterActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), NewFrameActivity.class);
                                        intent.putExtra("showIndex", finalIndex);
                                        startActivity(intent);
                                        NewFrameActivity.instance.finish();
                                    }
                                } else if (jump_type.equals("2")) {
                                    // jump_type "2": the three listed report addresses need a
                                    // login and are rewritten to a per-user page with uid inserted
                                    // twice. Any other url opens ADH5Activity unchanged.
                                    if (url.equals("http://www.shipinfo.example/annual_report") ||
                                            url.equals("http://www.shipinfo.example/spare_report") ||
                                            url.equals("http://www.shipinfo.example/spareplus_report")) {
                                        if (!StringHelper.IsEmpty(uid)){
                                            Intent intent = new Intent(getActivity(), ADYearH5Activity.class);
                                            if (url.equals("http://www.shipinfo.example/annual_report")) {
                                                intent.putExtra("url", "http://m.shipinfo.example/index.php/Message/annual_report/uid/" + uid + "/beuid/" + uid);
                                            } else if (url.equals("http://www.shipinfo.example/spare_report")) {
                                                intent.putExtra("url", "http://m.shipinfo.example/index.php/Message/spare_report/uid/" + uid + "/beuid/" + uid);
                                            } else if (url.equals("http://www.shipinfo.example/spareplus_report")) {
                                                intent.putExtra("url", "http://m.shipinfo.example/index.php/Message/spareplus_report/uid/" + uid + "/beuid/" + uid);
                                            }
                                            // style takes title2, and the share fields take
                                            // sharetitle, words and shareimg_url from the same
                                            // banner record.
                                            intent.putExtra("style", title2);
                                            intent.putExtra("title", sharetitle);
                                            intent.putExtra("content", words);
                                            intent.putExtra("image_url", shareimg_url);
                                            startActivity(intent);
                                        }else {
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            intent.putExtra("need_login", true);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent(getActivity(), ADH5Activity.class);
                                        intent.putExtra("url", url);
                                        intent.putExtra("title", sharetitle);
                                        intent.putExtra("content", words);
                                        intent.putExtra("image_url", shareimg_url);
                                        startActivity(intent);
                                    }

                                } else if (jump_type.equals("3")) {
                                    // jump_type "3" opens the banner's detail page by id, using
                                    // the title shown on screen. Any other jump_type only reports
                                    // the click.
                                    Intent intent = new Intent(getActivity(), ADDetailActivity.class);
                                    intent.putExtra("where", "ptgg");
                                    intent.putExtra("id", id);
                                    intent.putExtra("title", tvAD.getText().toString());
                                    startActivity(intent);
                                }

                            }
                        });

                    } else {
                        // A false status hides the banner.
                        rlAD.setVisibility(View.GONE);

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

    //记录点击数handler
    Handler clickhand = new Handler() {
        // Handles the click-report reply. It checks status only, and the UI does not change
        // whatever the outcome.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String response = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject json = jsonObject.getJSONObject("result");
                    if (json.getBoolean("status")) {
                        Object data = json.get("data");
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
     * Created in Historyhand and shared with delHistoryhand and delIndexhand, which notify it
     * after changing historyModels.
     */
    CustomerSimpleAdapter adapter;
    /**
     * Handles the clear-all reply. It hides the progress bar for any reply code before checking
     * success.
     */
    Handler delHistoryhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //清除历史
            progressBar.setVisibility(View.GONE);
            if (msg.what == 200) {
                String response = String.valueOf(msg.obj);
                Log.e("===", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject json = jsonObject.getJSONObject("result");
                    if (json.getBoolean("status")) {
                        // The list is cleared in place, not replaced, because the adapter holds
                        // this same list object and notifyDataSetChanged then shows it empty.
                        historyModels.clear();
                        adapter.notifyDataSetChanged();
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

    //记录船舶删除下标
    int delIndex;
    /**
     * Handles a single-delete reply, removing the row at delIndex after the server confirms it.
     */
    Handler delIndexhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //删除单条记录
            progressBar.setVisibility(View.GONE);
            if (msg.what == 200) {
                String response = String.valueOf(msg.obj);
                Log.e("===", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject json = jsonObject.getJSONObject("result");
                    if (json.getBoolean("status")) {
                        // remove(int) removes by position, so delIndex must still match the row's
                        // position in historyModels when the reply arrives.
                        historyModels.remove(delIndex);
                        adapter.notifyDataSetChanged();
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
     * 动态加密accessToken
     */
    protected String getAccessToken() {
        //获取用户id
        String id = new LocalData().GetStringData(getActivity(), "id");//用户id
        //**********加密 用户名***********
        //名字长度不足10位，后面增加*，再加456
        String name = id;
        // Pads short ids. An id of fewer than 10 characters gets '*' up to 10 characters and then
        // "456", so "1234" becomes "1234******456". An id of 10 or more characters is left
        // unchanged.
        int length = name.length();
        if (length < 10) {
            length = 10 - length;
            for (int i = 0; i < length; i++) {
                name += "*";
            }
            name += "456";
        }
        // One Crypt instance with a fixed key encrypts both the padded id and the time.
        Crypt des3 = new Crypt("CHANGEME");
        String encryptName = null;
        try {
            // If encryption throws, the stack trace is printed, and the concatenation below then
            // holds the text "null" in this part's place.
            encryptName = des3.encrypt(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //**********加密 时间***********
        String time = System.currentTimeMillis() + "";
        String encryptText = null;
        // The time is the current time in milliseconds as a decimal string, so each call gives a
        // different token.
        try {
            encryptText = des3.encrypt(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //**********加密 md5***********
        MD5 md5 = new MD5();
        // The digest input uses the unpadded id and the same millisecond string that was encrypted
        // above, followed by a fixed suffix.
        String md5coder = MD5.GetMD5Code(id + time + "SALT_PLACEHOLDER");
        //拼合：名字密文+时间密文+md5密文
        return encryptName + encryptText + md5coder;
    }

    /**
     * 删除提示框
     */
    private void showDelete(final int index,final String id) {
        // Asks for confirmation before deleting one history row, then sends del_tracking_record
        // with the row's server id.
        BaseDialog baseDialog = BaseDialogManager.getInstance(getContext());

        baseDialog.setMessage("确定删除吗?");
        baseDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // delIndex is set just before the request; delIndexhand reads it to remove that
                // position once the server confirms.
                progressBar.setVisibility(View.VISIBLE);
                //删除第index条船舶记录
                delIndex = index;
                List<String> ld = new ArrayList<String>();
                ld.add("access_token:" + getAccessToken());
                ld.add("id:" + id);
                ThreadPoolUtils.execute(new HttpPostThread(delIndexhand,
                        APIAdress.ShipClass, APIAdress.del_tracking_record, ld));
                dialog.dismiss();
            }
        });
        baseDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * Adapter for live search results. Each row shows the ship name followed by its MMSI in
     * brackets.
     */
    public final class CustomerSearchSimpleAdapter extends BaseAdapter {
        private class Holder {
            TextView txtShipName;
            TextView txtDate;
        }

        List<SearchBoatModel> data;
        Context context;
        LayoutInflater inflater;
        boolean showDate;

        /**
         * The adapter keeps the caller's list, which in this class is searchBoatModels.
         */
        public CustomerSearchSimpleAdapter(Context context, List<SearchBoatModel> data, boolean showDate) {
            super();
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.showDate = showDate;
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
            // The row position is used as the item id, since the models are not looked up by id
            // here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Holder pattern: views are looked up once when a row is inflated and cached in the
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new Holder();
                // Inflated with a null parent, so the row layout's own root layout parameters are
                // not applied.
                convertView = inflater.inflate(R.layout.dync_ship_item_style, null);
                holder.txtShipName = (TextView) convertView.findViewById(R.id.txtShipName);
                holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            SearchBoatModel model = data.get(position);
            // Worked row: a model named "ABC" with MMSI "123" shows as "ABC [MMSI: 123]".
            holder.txtShipName.setText(model.getName() + " [MMSI: " + model.getMmsi() + "]");
            // Only the date view's visibility is set here; its text stays as the layout defines
            // it.
            if (showDate) {
                holder.txtDate.setVisibility(View.VISIBLE);
            } else {
                holder.txtDate.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Adapter for search history. Each row shows a name, an optional time and a delete area that
     * opens showDelete.
     */
    public final class CustomerSimpleAdapter extends BaseAdapter {
        private class Holder {
            TextView txtShipName;
            TextView txtDate;
            RelativeLayout rl_delete;
        }

        List<SearchBoatModel> data;
        Context context;
        LayoutInflater inflater;

        /**
         * The adapter keeps the caller's list, so the handlers' in-place clear and remove on
         * historyModels reach it.
         */
        public CustomerSimpleAdapter(Context context, List<SearchBoatModel> data) {
            super();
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
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.dync_ship_item_style, null);
                holder.txtShipName = (TextView) convertView.findViewById(R.id.txtShipName);
                holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                holder.rl_delete = (RelativeLayout) convertView.findViewById(R.id.rl_delete);
                // The delete area is made visible once, when the row is created. Both adapters
                // inflate the same layout, so search rows keep the layout's default visibility for
                // it.
                holder.rl_delete.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final SearchBoatModel model = data.get(position);
            holder.txtShipName.setText(model.getName());
            String date = model.getTime_standard();
            // A null time hides the date and clears its text, so a recycled row does not keep
            // another ship's date.
            if (date == null) {
                holder.txtDate.setVisibility(View.GONE);
                holder.txtDate.setText("");
            } else {
                holder.txtDate.setVisibility(View.VISIBLE);
                holder.txtDate.setText(date);
            }
            // The listener is set again on every bind, so a recycled row deletes its current
            // position and id, not those of the row it last showed.
            holder.rl_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDelete(position,model.getId());

                }
            });
            return convertView;
        }


    }
}
