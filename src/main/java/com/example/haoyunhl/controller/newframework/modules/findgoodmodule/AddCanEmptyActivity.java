/*
 * Lets the user pick up to five ports by browsing provinces and then their cities, starting from a
 * comma-separated list passed in as the "opening" extra and returning the edited list the same
 * way. Province and city lists are fetched in the background by HttpPostThread and delivered to
 * two Handlers, which parse the JSON and attach MyAdapter or MyCityAdapter to their grids. Tapping
 * a province swaps the province grid for the city grid and requests that province's cities.
 * Tapping a city appends its name to choiceModel, which MyChoiceAdapter shows and edits in place
 * because both hold the same list. Confirming joins the names with commas and finishes with
 * RESULT_OK.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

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
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.MyProvinceModel;
import com.example.haoyunhl.myview.GridViewForScrollView;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for tvOk, rlClear and tvBackUp, which initView registers.
 */
public class AddCanEmptyActivity extends BaseActivity implements View.OnClickListener {

    private GridView gvChoice;
    private TextView tv,tvNowChoice,tvBackUp,tvOk;
    private GridViewForScrollView gvProvince,gvCity;

    private List<MyProvinceModel> provinceModel;    //存储省获取到的名称和数据
    private List<MyProvinceModel> cityModel;        //存选取省里面显示的数据

    /**
     * Replaced on each accepted city tap with the new entry to append; only its name is filled in.
     */
    MyProvinceModel mChoiceInfo;
    private RelativeLayout rlClear;
    private ProgressBar progressBar;
    /**
     * Stays null until there is a first selection, either from the extra in onCreate or from a
     * city tap.
     */
    private MyChoiceAdapter myChoiceAdapter;
    private MyCityAdapter myCityAdapter;
    private MyAdapter adapter;
    /**
     * Current selection, shared by reference with MyChoiceAdapter, so removals there and additions
     * in MyCityAdapter change this same list; city taps stop adding once it holds five names.
     */
    private List<MyProvinceModel> choiceModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_can_empty);
        String allNum = getIntent().getStringExtra("opening");
        // Splitting can yield empty pieces, e.g. "A,,B" gives ["A","","B"], and the loop below
        // keeps only A and B.
        String[] ss = allNum.split(",");
        choiceModel = new ArrayList<>();

        // Must run before getProvince, which shows the progress bar that initView looks up.
        initView();

        getProvince();

        if(ss.length>0) {
            for (int i = 0; i<ss.length; i++){
                if(!ss[i].equals("")) {
                MyProvinceModel mChoiceInfo = new MyProvinceModel();
                mChoiceInfo.setName(ss[i]);
                choiceModel.add(mChoiceInfo);}
            }
            // When nothing survives the filter, the choice grid stays hidden and tv remains shown
            // in its place.
            if (choiceModel.size() > 0) {
                myChoiceAdapter = new MyChoiceAdapter(AddCanEmptyActivity.this, choiceModel);
                gvChoice.setAdapter(myChoiceAdapter);
                gvChoice.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                myChoiceAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Starts the province request with no parameters; the answer arrives later in
     * getProvinceListHandler, which hides the progress bar shown here.
     */
    private void getProvince() {
        ArrayList<String> list = new ArrayList<>();
        provinceModel = null;
        progressBar.setVisibility(View.VISIBLE);
        ThreadPoolUtils.execute(new HttpPostThread(getProvinceListHandler, APIAdress.PortClass, APIAdress.ProvinceList, list));
    }
    /**
     * Created during field initialisation on the main thread, so it handles messages there and may
     * touch views directly; it expects a body shaped like {"result":{"status":true,"data":[...]}}.
     */
    private Handler getProvinceListHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only a message with what 200 is processed; other values go straight to the
            // superclass.
            switch (msg.what) {
                case 200:
                    JSONObject jsonObject = null;
                    String result = String.valueOf(msg.obj);
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject resultJsonObject = new JSONObject(result);
                        jsonObject = resultJsonObject.getJSONObject("result");
                        boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            Object cityObject = jsonObject.get("data");
                            // If data is not an array, no grid is filled and no message appears.
                            if (cityObject instanceof JSONArray) {
                                JSONArray mJSONArray = (JSONArray) cityObject;
                                provinceModel = JsonHelper.fromJsonToJava(mJSONArray, MyProvinceModel.class);
                                adapter = new MyAdapter(AddCanEmptyActivity.this, provinceModel);
                                gvProvince.setAdapter(adapter);
                            }
                        }  else {
                            Toast.makeText(AddCanEmptyActivity.this, "当前不存在可放空列表!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(AddCanEmptyActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(AddCanEmptyActivity.this, "数据解析异常!", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private void initView() {
        tv = (TextView) findViewById(R.id.tv);
        gvChoice = (GridView) findViewById(R.id.gvChoice);
        gvProvince = (GridViewForScrollView) findViewById(R.id.gvProvince);
        gvCity = (GridViewForScrollView) findViewById(R.id.gvCity);
        tvOk=(TextView)findViewById(R.id.tvOk);
        tvNowChoice=(TextView)findViewById(R.id.tvNowChoice);
        tvBackUp=(TextView)findViewById(R.id.tvBackUp);
        rlClear=(RelativeLayout)findViewById(R.id.rlClear);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);

        tvOk.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        tvBackUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tvOk:     //确定按钮 把所选地区的名称返回上一个页面
                // An empty selection blocks confirming, so RESULT_OK is only set with at least one
                // name.
                if (choiceModel.size() <= 0) {
                    Toast.makeText(AddCanEmptyActivity.this, "未选择港口", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();

                    String allNum = "";
                    // Builds the same format the extra arrived in: names A and B give "A,B";
                    // testing allNum for empty keeps a comma from leading the string.
                    for (int i = 0; i < choiceModel.size(); i++) {


                        if (allNum.equals("")) {
                            allNum = choiceModel.get(i).getName();
                        } else {
                            allNum = allNum + "," + choiceModel.get(i).getName();
                        }
                    }
                    intent.putExtra("opening",allNum);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.rlClear: //点击重置按钮 所选数据全部清空 所选数据栏显示重置样式
                // Empties the shared list without notifying the adapter; hiding gvChoice covers
                // the old rows, and the next addition's notifyDataSetChanged redraws from the
                // emptied list.
                choiceModel.clear();
                tv.setVisibility(View.VISIBLE);
                gvChoice.setVisibility(View.GONE);
                break;
            // Returns from a province's city grid to the province grid; the city grid keeps its
            // last adapter until another province is chosen.
            case R.id.tvBackUp:
                tvNowChoice.setText("当前所选地区:全国");
                tvBackUp.setVisibility(View.GONE);
                gvCity.setVisibility(View.GONE);
                gvProvince.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the current selection; its data list is choiceModel itself at both places it is built,
     * so every edit here changes what tvOk returns.
     */
    public final class MyChoiceAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<MyProvinceModel> data;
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
            // Inflates item_can_empty only when no recycled view is given and caches its child
            // views in a Holder tag, so recycled cells skip findViewById.
            Holder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_can_empty, null);
                holder = new Holder();
                holder.all = (RelativeLayout) convertView
                        .findViewById(R.id.rlAll);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final MyProvinceModel model = data.get(position);
            holder.tvName.setText(model.getName());
            // The badge shows x on gray instead of a count, marking the cell as a remove control.
            holder.tvNum.setText("x");
            holder.tvNum.setBackgroundResource(R.drawable.select_city_num_gray);
            holder.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this cell was bound; notifyDataSetChanged
                    // below rebinds every cell so later taps use fresh positions, and because data
                    // is choiceModel the size check below sees this removal.
                    data.remove(position);
                    Log.e("ccccccc", "" + choiceModel.size());

                    // When the last entry goes, tv returns in place of the grid.
                    if (choiceModel.size() <= 0) {
                        choiceModel.clear();
                        tv.setVisibility(View.VISIBLE);
                        gvChoice.setVisibility(View.GONE);
                    }
                    MyChoiceAdapter.this.notifyDataSetChanged();
                }
            });

            return convertView;
        }
        private class Holder {
            RelativeLayout all;
            TextView tvName, tvNum;
        }
    }

    /**
     * Province grid; each cell shows a name and a count badge, and a tap loads that province's
     * cities.
     */
    public final class MyAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<MyProvinceModel> data;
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
            // Same view recycling as MyChoiceAdapter.
            Holder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_can_empty, null);

                holder = new Holder();
                holder.all = (RelativeLayout) convertView
                        .findViewById(R.id.rlAll);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final MyProvinceModel model = data.get(position);
            holder.tvName.setText(model.getName());
            holder.tvNum.setText(model.getCount());
            // A count of "0" is gray whatever the colour; otherwise color "0" gives pink, "1" the
            // default drawable, and other values set no background here.
            if (model.getCount().equals("0")) {
                holder.tvNum.setBackgroundResource(R.drawable.select_city_num_gray);
            } else {
                if (model.getColor().equals("0")) {
                    holder.tvNum.setBackgroundResource(R.drawable.select_city_num_pink);
                } else if (model.getColor().equals("1")) {
                    holder.tvNum.setBackgroundResource(R.drawable.select_city_num);
                }
            }
            holder.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The grids swap before the request returns, so the city grid shows the
                    // previous province's adapter until getCityListHandler replaces it.
                    gvCity.setVisibility(View.VISIBLE);
                    gvProvince.setVisibility(View.GONE);
                    tvNowChoice.setText("当前所选地区:"+model.getName());
                    tvBackUp.setVisibility(View.VISIBLE);
                    ArrayList<String> list = new ArrayList<>();
                    // Parameters are passed as key:value strings, e.g. parent_id:12 for a province
                    // whose id is 12.
                    list.add("parent_id:"+model.getId());
                    provinceModel = null;
                    progressBar.setVisibility(View.VISIBLE);
                    ThreadPoolUtils.execute(new HttpPostThread(getCityListHandler, APIAdress.PortClass,APIAdress.CityList, list));
                }
            });

            return convertView;
        }

        private class Holder {
            RelativeLayout all;
            TextView tvName , tvNum;
        }
    }
    /**
     * Same response shape and error handling as getProvinceListHandler, but fills cityModel and
     * the city grid.
     */
    private Handler getCityListHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String result = String.valueOf(msg.obj);
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject resultJObject = new JSONObject(result);
                        JSONObject jsonObject = resultJObject.getJSONObject("result");
                        boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            Object cityObject = jsonObject.get("data");
                            if (cityObject instanceof JSONArray) {
                                JSONArray mJSONArray = (JSONArray) cityObject;
                                cityModel = JsonHelper.fromJsonToJava(mJSONArray, MyProvinceModel.class);
                                myCityAdapter = new MyCityAdapter(AddCanEmptyActivity.this, cityModel);
                                gvCity.setAdapter(myCityAdapter);
                            }
                        } else {
                            Toast.makeText(AddCanEmptyActivity.this, "当前不存在可放空列表!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException jsone) {
                        Toast.makeText(AddCanEmptyActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(AddCanEmptyActivity.this, "数据解析异常!", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * City grid; a tap adds the city name to choiceModel, subject to the five-name limit and
     * without duplicates.
     */
    public final class MyCityAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<MyProvinceModel> data;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_can_empty, null);
                holder = new Holder();
                holder.all = (RelativeLayout) convertView
                        .findViewById(R.id.rlAll);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final MyProvinceModel model = data.get(position);
            holder.tvName.setText(model.getName());
            holder.tvNum.setText(model.getCount());
            if (model.getCount().equals("0")) {
                holder.tvNum.setBackgroundResource(R.drawable.select_city_num_gray);
            } else {
                if (model.getColor().equals("0")) {
                    holder.tvNum.setBackgroundResource(R.drawable.select_city_num_pink);
                } else if (model.getColor().equals("1")) {
                    holder.tvNum.setBackgroundResource(R.drawable.select_city_num);
                }
            }
            holder.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The limit is checked before duplicates, so with five chosen even tapping one
                    // already chosen shows the limit message.
                    if (choiceModel.size()>=5){
                        Toast.makeText(MyCityAdapter.this.context, "最多选择5个港口", Toast.LENGTH_SHORT).show();
                    } else {

                        mChoiceInfo = new MyProvinceModel();
                        mChoiceInfo.setName(model.getName());

                        // Names are compared exactly, so a name is kept once whether it came from
                        // the extra or from an earlier tap.
                        boolean isExist = false;
                        //去除重复选择的港口
                        for (int i = 0; i < choiceModel.size(); i++) {
                            if (choiceModel.get(i).getName().equals(model.getName())) {
                                isExist = true;
                                break;
                            }
                        }
                        if (isExist) return;
                        choiceModel.add(mChoiceInfo);
                        // Click listeners already run on the main thread, where runOnUiThread runs
                        // the action at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gvChoice.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                                // The choice adapter may still be null when the activity started
                                // with no valid names; it is then created here on the first
                                // addition, over the same choiceModel list.
                                if (myChoiceAdapter != null) {
                                    myChoiceAdapter.notifyDataSetChanged();
                                } else {
                                    myChoiceAdapter = new MyChoiceAdapter(AddCanEmptyActivity.this, choiceModel);
                                    gvChoice.setAdapter(myChoiceAdapter);
                                }
                            }
                        });
                    }

                }
            });
            return convertView;
        }
        private class Holder {
            RelativeLayout all;
            TextView tvName , tvNum;
        }
    }
}
