/*
 * Lets the user pick a port from a two-level list (provinces, then the ports under the chosen
 * province) or by name search, and hands the choice back as the activity result. onCreate queues a
 * request for the top level through ThreadPoolUtils.execute, and replies arrive on Handlers. Those
 * handlers build DialgItemModel lists, preselect the entry matching the incoming
 * province_id/city_id extras (or the first entry), and chain a request for the second level.
 * Tapping a second-level entry or a search hit writes value, parent_id and text extras and
 * finishes. provinceId, provinceName, cityId and cityName are shared state written by both
 * handlers and click listeners.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.Adapter.SelectPosItemListViewAdapter;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.model.PortModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handlers are created in field initialisers without a Looper, so they bind to the thread that
 * constructs the activity, and all list and view updates in handleMessage run there.
 */
public class SelectPositionActivity extends BaseActivity {


    /**
     * Left column: top-level entries. Its items come from oneLevelList through oneLevelAdapter.
     */
    private ListView provinceListView;
    /**
     * Right column: children of the selected province. Its adapter is rebuilt whenever
     * twoLevelList is replaced.
     */
    private ListView cityListView;
    /**
     * Last parsed response list, overwritten by both the province and the city handler, so it only
     * holds whichever reply arrived most recently.
     */
    private List<PortModel> data;

    //省的显示集合
    private List<DialgItemModel> oneLevelList;
    //市的显示集合
    private List<DialgItemModel> twoLevelList;

    private SelectPosItemListViewAdapter oneLevelAdapter;
    private SelectPosItemListViewAdapter twoLevelAdapter;

    //省份id
    private String provinceId;
    //市id
    private String cityId;


    //省份名称
    private String provinceName;
    //市名称
    private String cityName;

    //进度条
    private ProgressBar progressBar1;
    private ProgressBar progressBar2;

    /**
     * Read only when no incoming id was supplied; while true, the first entry of a freshly built
     * list is preselected and its id and name become the current selection.
     */
    private boolean isFirst = true;

    //搜索的关键字
    private EditText editSearch;

    private ListView searchListView;

    private LinearLayout showPorts;
    private RelativeLayout searchRelative;

    /**
     * Port list shown for the current search, already stripped of entries without a parent name.
     * Row positions in searchListView index straight into it.
     */
    private List<PortModel> searchData;
    private CustomerSearchSimpleAdapter adapter;
    private RelativeLayout noRecordRelative;

    /**
     * Maps a province id to the child list built for it, so reselecting a province skips the
     * network request. Entries are added only after a successful city reply.
     */
    private Map<String, List<DialgItemModel>> oneLevelCache;
    private Map<String, List<DialgItemModel>> twoLevelCache;

    private ImageView deletedImage;

    /**
     * Order matters here: views are looked up before any listener or request uses them, and the
     * province request is queued before its reply can touch provinceListView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_position);
        //初始化的时候不让键盘自动弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        oneLevelCache = new HashMap<String, List<DialgItemModel>>();
        twoLevelCache = new HashMap<String, List<DialgItemModel>>();
        provinceListView = (ListView) this.findViewById(R.id.provinceListView);
        cityListView = (ListView) this.findViewById(R.id.cityListView);
        progressBar1 = (ProgressBar) this.findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) this.findViewById(R.id.progressBar2);
        showPorts = (LinearLayout) this.findViewById(R.id.showPorts);
        searchRelative = (RelativeLayout) this.findViewById(R.id.searchRelative);
        searchListView = (ListView) this.findViewById(R.id.searchListView);
        editSearch = (EditText) this.findViewById(R.id.editSearch);
        noRecordRelative = (RelativeLayout) this.findViewById(R.id.noRecordRelative);
        deletedImage = (ImageView) this.findViewById(R.id.deleteImage);
        // Clear button: resets the search box to its narrow layout and hides the keyboard.
        deletedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, whose empty branch restores the
                // two-level lists and hides the clear button.
                editSearch.setText("");
                // Returns the box to WRAP_CONTENT between the search icon and the clear icon,
                // undoing the MATCH_PARENT width applied on focus.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.deleteImage);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.searchImage);
                editSearch.setLayoutParams(layoutParams);
                deletedImage.setVisibility(View.GONE);
                editSearch.clearFocus();
                //隐藏键盘
                if (getWindow().peekDecorView() != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
                }
            }
        });
        Intent intent = getIntent();
        // These extras select the initial province and child, and can be null. The reply handlers
        // compare them case-insensitively against returned ids.
        provinceId = intent.getStringExtra("province_id");
        cityId = intent.getStringExtra("city_id");
        // The province list is the entry point of the chain: its handler queues the child request,
        // so the right column fills only after this reply.
        ThreadPoolUtils.execute(new HttpPostThread(getProvinceListHandler, APIAdress.DataClass, APIAdress.GetProvincePorts, null));
        initDialogEvent();

        // Gaining focus widens the box to MATCH_PARENT between the two icons. Only the clear
        // button narrows it again.
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.deleteImage);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.searchImage);
                    editSearch.setLayoutParams(layoutParams);
                }
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input is trimmed to empty and treated like a cleared box, so no
                // query is sent.
                String code = s.toString().trim();
                if (!code.equalsIgnoreCase("")) {
                    List<String> paramList = new ArrayList<String>();
                    paramList.add("name:" + code);
                    // Each non-empty edit queues its own name query with the single parameter
                    // "name:<text>", for example "name:Wuhan".
                    ThreadPoolUtils.execute(new HttpPostThread(getPortsListHandler, APIAdress.DataClass, APIAdress.CheckPortByName, paramList));
                    deletedImage.setVisibility(View.VISIBLE);
                } else {
                    // Back to browse mode: the search results and the no-record view are hidden
                    // and the two-level lists are shown.
                    noRecordRelative.setVisibility(View.GONE);
                    searchRelative.setVisibility(View.GONE);
                    showPorts.setVisibility(View.VISIBLE);
                    deletedImage.setVisibility(View.GONE);
                }
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StringBuilder strBuilder = new StringBuilder(64);
                // position indexes searchData directly, which works because the adapter was built
                // from the same already-filtered list.
                PortModel model = searchData.get(position);
                cityId = model.getParent_id();
                cityName = model.getParent_name();
                String mId = model.getId();
                String mName = model.getName();
                Intent intent = new Intent();
                // The result text is "parent-port", matching the row label the search adapter
                // shows, and parent_id carries the hit's parent id.
                strBuilder.append(cityName).append("-").append(mName);
                intent.putExtra("value", mId);
                intent.putExtra("parent_id", cityId);
                intent.putExtra("text", strBuilder.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    //初始化弹出框事件
    private void initDialogEvent() {
        // A province tap moves the single selection mark, records the province and fills the right
        // column either from cache or through a new request.
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared before one is set, so exactly one province row shows as
                // selected.
                for (int i = 0; i < oneLevelList.size(); i++) {
                    DialgItemModel checkedState = oneLevelList.get(i);
                    checkedState.setSelectedState(false);
                }
                oneLevelList.get(position).setSelectedState(true);
                oneLevelAdapter.notifyDataSetChanged();
                provinceId = oneLevelList.get(position).getItemId();
                provinceName = oneLevelList.get(position).getItemText();

                // Cache hit: the stored list is reused, but its old selection marks are cleared so
                // no child appears chosen under a newly picked province.
                List<DialgItemModel> twoLevel = oneLevelCache.get(provinceId);
                if (twoLevel != null) {
                    twoLevelList = twoLevel;
                    for (int i = 0; i < twoLevelList.size(); i++) {
                        DialgItemModel checkedState = twoLevelList.get(i);
                        checkedState.setSelectedState(false);
                    }
                    // A new adapter is bound rather than notifying the old one, because
                    // twoLevelAdapter may still point at another province's list.
                    twoLevelAdapter = new SelectPosItemListViewAdapter(SelectPositionActivity.this.getApplicationContext(), twoLevel, false);
                    cityListView.setAdapter(twoLevelAdapter);
                } else {
                    List<String> portId_na = new ArrayList<String>();
                    portId_na.add("port_id:" + provinceId);
                    // The reply is routed through cityHandlerFor(provinceId), so it is applied
                    // only if this province is still the selected one when it arrives.
                    ThreadPoolUtils.execute(new HttpPostThread(cityHandlerFor(provinceId), APIAdress.DataClass, APIAdress.GetNextPorts, portId_na));
                }
            }
        });

        // Choosing a child completes the selection: the result carries the child id as value, the
        // province id as parent_id and "province-child" as text.
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // twoLevelList must be the list bound to cityListView for position to line up.
                // Both the cache-hit path and the city handler assign them together.
                for (int i = 0; i < twoLevelList.size(); i++) {
                    DialgItemModel checkedState = twoLevelList.get(i);
                    checkedState.setSelectedState(false);
                }
                twoLevelList.get(position).setSelectedState(true);
                twoLevelAdapter.notifyDataSetChanged();
                cityId = twoLevelList.get(position).getItemId();
                cityName = twoLevelList.get(position).getItemText();
                StringBuilder strBuilder = new StringBuilder(64);
                Intent intent = new Intent();
                strBuilder.append(provinceName).append("-").append(cityName);
                intent.putExtra("value", cityId);
                intent.putExtra("parent_id", provinceId);
                intent.putExtra("text", strBuilder.toString());
                setResult(RESULT_OK, intent);
                SelectPositionActivity.this.finish();
            }
        });
    }

    //按名称搜索港口句柄
    private Handler getPortsListHandler = new Handler() {
        @Override
        public void handleMessage(Message mes) {
            // Only what == 200 is treated as a usable reply; any other code just shows the busy
            // toast.
            if (mes.what == 200) {
                String result = String.valueOf(mes.obj);
                try {
                    JSONObject mainObj = new JSONObject(result);
                    // The reply is expected as {"result":{"status":bool,"list":[...]}}. A missing
                    // key throws JSONException, which is printed, and the views are left as they
                    // were.
                    JSONObject obj = mainObj.getJSONObject("result");
                    Boolean mState = obj.getBoolean("status");
                    if (mState) {
                        JSONArray arr = obj.getJSONArray("list");
                        // A successful status with an empty list changes nothing, so the previous
                        // view stays visible.
                        if (arr != null && arr.length() > 0) {
                            noRecordRelative.setVisibility(View.GONE);
                            showPorts.setVisibility(View.GONE);
                            searchRelative.setVisibility(View.VISIBLE);
                            searchData = JsonHelper.fromJsonToJava(arr, PortModel.class);
                            if (searchData != null && searchData.size() > 0) {
                                searchRelative.setVisibility(View.VISIBLE);
                                // Iterating backwards lets remove(i) run without shifting
                                // unvisited entries. For example, with three hits where items 2
                                // and 0 lack a parent name, removing 2 first leaves index 0 still
                                // valid.
                                for (int i = searchData.size() - 1; i >= 0; i--) {
                                    PortModel mModel = searchData.get(i);
                                    String p_id = mModel.getParent_name();
                                    if (p_id == null) {
                                        searchData.remove(i);
                                    }
                                }
                                adapter = new CustomerSearchSimpleAdapter(getApplicationContext(), searchData, false);
                                searchListView.setAdapter(adapter);
                            }
                        }
                    } else {
                        // A false status switches to the no-record view.
                        showPorts.setVisibility(View.GONE);
                        noRecordRelative.setVisibility(View.VISIBLE);
                        searchRelative.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs for success, parse failure and false status alike, but not for non-200
                    // replies.
                    progressBar1.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }


    };
    //获取省份港口列表句柄
    private Handler getProvinceListHandler = new Handler() {
        @Override
        public void handleMessage(Message mes) {
            // Same response shape and status handling as the search handler. On success this
            // builds the left column and requests the children of the chosen province.
            if (mes.what == 200) {
                String result = String.valueOf(mes.obj);
                try {
                    JSONObject mainObj = new JSONObject(result);
                    JSONObject obj = mainObj.getJSONObject("result");
                    Boolean mState = obj.getBoolean("status");
                    if (mState) {
                        JSONArray arr = obj.getJSONArray("list");
                        if (arr != null && arr.length() > 0) {
                            data = JsonHelper.fromJsonToJava(arr, PortModel.class);
                            // The list is built only once. A repeated reply reuses the existing
                            // oneLevelList and its selection marks and only rebinds the adapter.
                            if (oneLevelList == null) {
                                oneLevelList = new ArrayList<DialgItemModel>();
                                for (int i = 0; i < data.size(); i++) {
                                    DialgItemModel mItemModel = new DialgItemModel();
                                    mItemModel.setItemId(data.get(i).getId());
                                    mItemModel.setItemText(data.get(i).getName());
                                    // With an incoming province_id, only the matching row is
                                    // marked. If none matches, provinceId keeps the incoming value
                                    // and no row is marked.
                                    if (provinceId != null) {
                                        if (data.get(i).getId().equalsIgnoreCase(provinceId)) {
                                            mItemModel.setSelectedState(true);
                                            provinceId = data.get(i).getId();
                                            provinceName = data.get(i).getName();
                                        }
                                    } else {
                                        if (isFirst) {
                                            if (i == 0) {
                                                mItemModel.setSelectedState(true);
                                                provinceId = mItemModel.getItemId();
                                                provinceName = mItemModel.getItemText();
                                            }
                                        }
                                    }
                                    oneLevelList.add(mItemModel);
                                }
                            }
                            if (oneLevelAdapter == null) {
                                oneLevelAdapter = new SelectPosItemListViewAdapter(SelectPositionActivity.this.getApplicationContext(), oneLevelList, true);
                            }
                            provinceListView.setAdapter(oneLevelAdapter);
                            // With no province id known, the first entry's children are requested
                            // through the unguarded getCityListHandler. Otherwise the request goes
                            // through the guarded cityHandlerFor.
                            if (provinceId == null) {
                                if (oneLevelList.size() >= 1) {
                                    List<String> portId_na = new ArrayList<String>();
                                    portId_na.add("port_id:" + oneLevelList.get(0).getItemId());
                                    ThreadPoolUtils.execute(new HttpPostThread(getCityListHandler, APIAdress.DataClass, APIAdress.GetNextPorts, portId_na));
                                }
                            } else {
                                List<String> portId_na = new ArrayList<String>();
                                portId_na.add("port_id:" + provinceId);
                                ThreadPoolUtils.execute(new HttpPostThread(cityHandlerFor(provinceId), APIAdress.DataClass, APIAdress.GetNextPorts, portId_na));
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressBar1.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }

        }

    };


    /**
     * Wraps getCityListHandler so a reply is applied only if portId still equals provinceId on
     * arrival. For example, after tapping A and then B, A's late reply is dropped because
     * provinceId is now B.
     */
    private Handler cityHandlerFor(final String portId) {
        return new Handler() {
            @Override
            public void handleMessage(Message mes) {
                // The comparison runs on the handler's thread, the same one where province clicks
                // update provinceId.
                if (portId != null && portId.equals(provinceId)) {
                    getCityListHandler.handleMessage(mes);
                }
            }
        };
    }

    //获取市级
    private Handler getCityListHandler = new Handler() {
        // Builds the right column from a child list, preselecting the row matching cityId, or the
        // first row when cityId is null and isFirst holds.
        @Override
        public void handleMessage(Message mes) {
            if (mes.what == 200) {
                String result = String.valueOf(mes.obj);
                try {
                    JSONObject mainObj = new JSONObject(result);
                    JSONObject obj = mainObj.getJSONObject("result");
                    Boolean mState = obj.getBoolean("status");
                    if (mState) {
                        final JSONArray arr = obj.getJSONArray("list");
                        if (arr != null && arr.length() > 0) {
                            data = JsonHelper.fromJsonToJava(arr, PortModel.class);
                            // A fresh list is allocated for every reply, so the list already
                            // cached for another province is never modified here.
                            twoLevelList = new ArrayList<DialgItemModel>();
                            for (int i = 0; i < data.size(); i++) {
                                DialgItemModel mItemModel = new DialgItemModel();
                                mItemModel.setItemId(data.get(i).getId());
                                mItemModel.setItemText(data.get(i).getName());
                                // Once cityId holds a value, later lists mark only a row with that
                                // exact id, so children of other provinces normally appear
                                // unselected.
                                if (cityId != null) {
                                    if (data.get(i).getId().equalsIgnoreCase(cityId)) {
                                        mItemModel.setSelectedState(true);
                                        cityId = data.get(i).getId();
                                        cityName = data.get(i).getName();
                                    }
                                } else {
                                    if (isFirst) {
                                        if (i == 0) {
                                            mItemModel.setSelectedState(true);
                                            cityId = mItemModel.getItemId();
                                            cityName = mItemModel.getItemText();
                                        }
                                    }
                                }
                                twoLevelList.add(mItemModel);
                            }
                            twoLevelAdapter = new SelectPosItemListViewAdapter(SelectPositionActivity.this.getApplicationContext(), twoLevelList, false);
                            cityListView.setAdapter(twoLevelAdapter);
                            // Cached under provinceId as it is at arrival time. The cityHandlerFor
                            // guard keeps that equal to the requested province, but the unguarded
                            // first-load path does not check it.
                            oneLevelCache.put(provinceId, twoLevelList);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Hides the right column's spinner, while the province and search handlers
                    // hide progressBar1.
                    progressBar2.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }

        }

    };

    /**
     * @类作用描述 港口搜索结果适配器
     */
    public final class CustomerSearchSimpleAdapter extends BaseAdapter {
        /**
         * Shared with the activity's searchData, so the filtering done before construction is what
         * the rows show.
         */
        private List<PortModel> data;
        private Context context;
        private LayoutInflater inflater;
        /**
         * Controls whether each row's txtDate view is shown. The activity passes false.
         */
        private boolean showDate;

        /**
         * Caches the row's two TextViews in the view tag, so recycled rows skip findViewById.
         */
        private class Holder {
            TextView txtShipName, txtDate;
        }

        public CustomerSearchSimpleAdapter(Context context, List<PortModel> data, boolean showDate) {
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.showDate = showDate;
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        /**
         * Returns the position itself, so the id argument in item clicks equals position.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles convertView when given one, and otherwise inflates dync_ship_item_style and
         * attaches a new Holder.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.dync_ship_item_style, null);
                holder.txtShipName = (TextView) convertView.findViewById(R.id.txtShipName);
                holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            PortModel model = data.get(position);
            // The label is "parent-name", the same text the activity returns for a search hit, and
            // the colour is reset on every bind because rows are reused.
            holder.txtShipName.setText((model.getParent_name() + "-" + model.getName()));
            holder.txtShipName.setTextColor(Color.parseColor("#333333"));
            if (showDate) {
                holder.txtDate.setVisibility(View.VISIBLE);
            } else {
                holder.txtDate.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
