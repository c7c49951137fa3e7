/*
 * Lets the user pick one or more cities from a two-level province and city grid and returns the
 * picked names to the caller. onCreate binds views and starts a province request. The province
 * handler fills gvProvince. A province tap swaps to gvCity and requests that province's cities. A
 * city tap appends to choiceModel, the shared list shown in gvChoice. Removing entries in
 * gvChoice, tvClear and tvOk all act on that same choiceModel. tvOk returns the names joined by
 * commas as the "opening" extra with RESULT_OK. Network results arrive through two main-thread
 * Handlers that parse the same JSON envelope.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.MyProvinceModel;
import com.example.haoyunhl.myview.GridViewForScrollView;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADChoiceAddressActivity extends BaseActivity {

    HeadTitle headTitle;
    TextView tvContent;
    TextView tvOk;
    View view1;
    TextView tv;
    GridViewForScrollView gvChoice;
    LinearLayout ll;
    TextView tvNowChoice;
    TextView tvContent2;
    TextView tvBackUp;
    GridViewForScrollView gvProvince;
    GridViewForScrollView gvCity;
    TextView tvClear;
    View view;
    RelativeLayout rlClear;
    /**
     * Rebuilt on every city tap as a new model with only its name set; this is the object appended
     * to choiceModel.
     */
    MyProvinceModel mChoiceInfo;
    private MyAdapter adapter;
    private MyCityAdapter myCityAdapter;
    private MyChoiceAdapter myChoiceAdapter;
    /**
     * Province list parsed from the server. The province grid's adapter holds its own reference,
     * so setting this field to null later does not empty the grid.
     */
    private List<MyProvinceModel> provinceModel;
    /**
     * Cities the user has picked, in tap order. MyChoiceAdapter shares this list by reference, so
     * its removals change it directly. It is created empty in onCreate, so tvOk and city taps
     * never see null.
     */
    private List<MyProvinceModel> choiceModel;
    /**
     * Cities of the last tapped province, replaced on each city response.
     */
    private List<MyProvinceModel> cityModel;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adchoice_address);
        // Binding must come before getProvince, which uses progressBar; every view field is null
        // until then.
        ButterKnife.bind(this);
        choiceModel = new ArrayList<>();
        getProvince();
    }


    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tvOk:
                // With nothing picked, the activity stays open and only shows a toast.
                if (choiceModel.size() <= 0) {
                    Toast.makeText(this, "未选择港口", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    String strCity = "";
                    // Builds a comma-separated list, with no separator before the first name:
                    // picks A then B give "A,B".
                    for (int i = 0; i < choiceModel.size(); i++) {
                        if (strCity.equals("")) {
                            strCity = choiceModel.get(i).getName();
                        } else {
                            strCity = strCity + "," + choiceModel.get(i).getName();
                        }

                    }
                    intent.putExtra("opening", strCity);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tvBackUp:
                // Returns from the city grid to the province grid. The province adapter was never
                // replaced, so the earlier province list shows again without a new request.
                tvNowChoice.setText("当前所选地区:全国");
                tvBackUp.setVisibility(View.GONE);
                gvCity.setVisibility(View.GONE);
                gvProvince.setVisibility(View.VISIBLE);
                break;
            case R.id.tvClear:
                // Replaces the list instead of clearing it and hides the chosen grid. The next
                // city tap builds a new MyChoiceAdapter over this fresh list.
                choiceModel = new ArrayList<>();
                tv.setVisibility(View.VISIBLE);
                gvChoice.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Created without a Looper while the activity is constructed on the main thread, so parsing
     * and view updates run there. Only what == 200 is handled; any other value leaves the progress
     * bar showing. It expects {"result":{"status":...,"data":[...]}}. A false status shows a
     * toast, and data that is not an array changes nothing. JSON errors and other exceptions each
     * show their own toast.
     */
    private Handler getProvinceListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject object1 = new JSONObject(json);
                    JSONObject object = object1.getJSONObject("result");
                    if (object.getBoolean("status")) {
                        Object data = object.get("data");
                        if (data instanceof JSONArray) {
                            provinceModel = JsonHelper.fromJsonToJava((JSONArray) data, MyProvinceModel.class);
                            adapter = new MyAdapter(ADChoiceAddressActivity.this, provinceModel);
                            gvProvince.setAdapter(adapter);
                        }
                    } else {
                        Toast.makeText(ADChoiceAddressActivity.this, "当前不存在可放空列表!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(ADChoiceAddressActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(ADChoiceAddressActivity.this, "数据解析异常!", Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Same envelope and error handling as the province handler, but it fills gvCity. Each response
     * builds a new adapter, so the grid shows only the latest province's cities.
     */
    private Handler getCityListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject object1 = new JSONObject(json);
                    JSONObject object = object1.getJSONObject("result");
                    if (object.getBoolean("status")) {
                        Object data = object.get("data");
                        if (data instanceof JSONArray) {
                            cityModel = JsonHelper.fromJsonToJava((JSONArray) data, MyProvinceModel.class);
                            myCityAdapter = new MyCityAdapter(ADChoiceAddressActivity.this, cityModel);
                            gvCity.setAdapter(myCityAdapter);
                        }
                    } else {
                        Toast.makeText(ADChoiceAddressActivity.this, "当前不存在城市列表!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(ADChoiceAddressActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(ADChoiceAddressActivity.this, "数据解析异常!", Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Starts the province fetch with an empty parameter list, and the progress bar stays visible
     * until a 200 message arrives. The request runs on the thread pool, so this method returns
     * immediately.
     */
    private void getProvince() {
        ArrayList<String> list = new ArrayList<>();
        provinceModel = null;
        progressBar.setVisibility(View.VISIBLE);
        ThreadPoolUtils.execute(new HttpPostThread(getProvinceListHandler, APIAdress.PortClass, APIAdress.ProvinceList, list));
    }

    /**
     * Deduplicates by name, keeping the last object seen for each name: for [A1, B, A2] the result
     * holds A2 and B. Output order follows HashMap iteration, not input order.
     */
    private List<MyProvinceModel> removeRepeatList(List<MyProvinceModel> list) {
        Map<String, MyProvinceModel> map = new HashMap<String, MyProvinceModel>();
        for (MyProvinceModel s : list) {
            map.put(s.getName(), s);
        }
        List<MyProvinceModel> noRepeatList = new ArrayList<MyProvinceModel>();
        for (Map.Entry<String, MyProvinceModel> entry : map.entrySet()) {
            noRepeatList.add(entry.getValue());
        }
        return noRepeatList;
    }

    /**
     * Province grid adapter. Each cell shows the name, hides tvNum, and on tap opens that
     * province's cities.
     */
    public final class MyAdapter extends BaseAdapter {
        List<MyProvinceModel> data;
        Context context;
        LayoutInflater inflater;

        public MyAdapter(Context context, List<MyProvinceModel> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(context);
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
            final MyProvinceModel model;
            if (convertView == null) {
                // Views are inflated once per recycled cell and cached in a Holder tag. The click
                // listener is set again on every bind, so a reused cell acts on its current
                // position's model.
                convertView = inflater.inflate(R.layout.item_can_empty, null);
                holder = new Holder();
                holder.all = convertView.findViewById(R.id.rlAll);
                holder.tvName = convertView.findViewById(R.id.tvName);
                holder.tvNum = convertView.findViewById(R.id.tvNum);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            model = data.get(position);
            holder.tvName.setText(model.getName());
            holder.tvNum.setVisibility(View.GONE);
            holder.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The grids swap before the request completes, so gvCity keeps showing its
                    // previous adapter, if any, until the new city list arrives.
                    gvCity.setVisibility(View.VISIBLE);
                    gvProvince.setVisibility(View.GONE);
                    tvNowChoice.setText("当前所选地区:" + model.getName() + "");
                    tvBackUp.setVisibility(View.VISIBLE);
                    ArrayList<String> list = new ArrayList<>();
                    // Parameters are passed as "key:value" strings. The province id becomes
                    // parent_id, so id 12 gives "parent_id:12".
                    list.add("parent_id:" + model.getId());
                    provinceModel = null;
                    progressBar.setVisibility(View.VISIBLE);
                    ThreadPoolUtils.execute(new HttpPostThread(getCityListHandler, APIAdress.PortClass, APIAdress.CityList, list));
                }
            });
            return convertView;
        }

        private class Holder {
            RelativeLayout all;
            TextView tvName;
            TextView tvNum;
        }
    }

    /**
     * City grid adapter. A tap adds the city to choiceModel unless a city with the same name is
     * already there, then rebuilds the chosen grid.
     */
    public final class MyCityAdapter extends BaseAdapter {
        List<MyProvinceModel> data;
        Context context;
        LayoutInflater inflater;

        public MyCityAdapter(Context context, List<MyProvinceModel> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(context);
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
            final MyProvinceModel model;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_can_empty, null);
                holder = new Holder();
                holder.all = convertView.findViewById(R.id.rlAll);
                holder.tvName = convertView.findViewById(R.id.tvName);
                holder.tvNum = convertView.findViewById(R.id.tvNum);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            model = data.get(position);
            holder.tvName.setText(model.getName());
            holder.tvNum.setVisibility(View.GONE);
            holder.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChoiceInfo = new MyProvinceModel();
                    mChoiceInfo.setName(model.getName());

                    // Append the city only if no entry with the same name is already chosen
                    if (choiceModel.size() > 0) {
                        // The append happens only at the last index, and only if no match has been
                        // seen yet. With [A, B] picked, tapping C misses at i=0 and i=1, so C is
                        // appended at i=1; the size becomes 3, and at i=2 C matches, ending the
                        // loop. Tapping B instead matches at i=1, so nothing is added.
                        boolean sign = false;
                        for (int i = 0; i < choiceModel.size(); i++) {
                            if (choiceModel.get(i).getName().equals(model.getName())) {
                                sign = true;
                            } else {
                                if (!sign) {
                                    if (i == choiceModel.size() - 1) {
                                        choiceModel.add(mChoiceInfo);
                                    }
                                }
                            }
                        }
                    } else {
                        // With an empty list, the first pick is appended directly.
                        choiceModel.add(mChoiceInfo);
                    }
                    // Click callbacks already run on the main thread, so this runs at once. A new
                    // adapter over choiceModel is built on each pick rather than notifying the old
                    // one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gvChoice.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.GONE);
                            myChoiceAdapter = new MyChoiceAdapter(ADChoiceAddressActivity.this, choiceModel);
                            gvChoice.setAdapter(myChoiceAdapter);
                        }
                    });
                }
            });
            return convertView;
        }

        private class Holder {
            RelativeLayout all;
            TextView tvName;
            TextView tvNum;
        }
    }

    /**
     * Chosen-city grid. Its data is choiceModel itself, so a tap removes the entry from the shared
     * list that tvOk reads.
     */
    public final class MyChoiceAdapter extends BaseAdapter {
        List<MyProvinceModel> data;
        Context context;
        LayoutInflater inflater;

        public MyChoiceAdapter(Context context, List<MyProvinceModel> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(context);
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
            final MyProvinceModel model;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_can_empty, null);
                holder = new Holder();
                holder.all = convertView.findViewById(R.id.rlAll);
                holder.tvName = convertView.findViewById(R.id.tvName);
                holder.tvNum = convertView.findViewById(R.id.tvNum);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            model = data.get(position);
            holder.tvName.setText(model.getName());
            // Each chosen cell carries an "x" badge to show that tapping removes it.
            holder.tvNum.setText("x");
            holder.tvNum.setBackgroundResource(R.drawable.select_city_num_gray);
            holder.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time. The notifyDataSetChanged call
                    // below rebinds the cells so that their positions match the list again.
                    data.remove(position);
                    Log.e("ccccccc", choiceModel.size() + "");
                    // After the last removal the grid is hidden and the placeholder text is shown
                    // again. choiceModel is swapped for a fresh list, which the next pick wraps in
                    // a new adapter.
                    if (choiceModel.size() <= 0) {
                        choiceModel = new ArrayList<>();
                        tv.setVisibility(View.VISIBLE);
                        gvChoice.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private class Holder {
            RelativeLayout all;
            TextView tvName;
            TextView tvNum;
        }
    }

}
