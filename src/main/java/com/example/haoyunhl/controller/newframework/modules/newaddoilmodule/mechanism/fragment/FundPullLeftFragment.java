/*
 * Shows a fund-pool balance and its list of credit and debit records, both loaded from the server.
 * The mode comes from FundPoolActivity.instance.getWhere(). In "JL" mode the list is requested at
 * once, using the activity's ID. In "JG" mode a station list is fetched first; it fills a picker,
 * the first station is selected, and then the list is requested. Each reply arrives on a Handler
 * with what 200, and its JSON sets the balance text, the adapter and the empty-state views. Every
 * list request carries a token built from the stored user id and the current time.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.FundPoolActivity;
import com.example.haoyunhl.model.PullInfo;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundPullLeftFragment extends Fragment {
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.llChange)
    LinearLayout llChange;
    @BindView(R.id.tvAllowance)
    TextView tvAllowance;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvNo)
    TextView tvNo;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound view
     * fields are only usable between the two.
     */
    Unbinder unbinder;
    private MyAdapter myAdapter;
    private List<PullInfo> mList;
    /**
     * Station id sent as siteid in "JG" mode; it stays empty until the station list arrives or the
     * picker is used.
     */
    private String userId = "";
    private String siteid = "";
    /**
     * Identity read from local storage: in "JG" mode it is sent as organid, in "JL" mode as
     * siteid.
     */
    String organid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_balance_fragment, container, false);
        // Binding must come before any access to tvName, llChange or the list views below.
        unbinder = ButterKnife.bind(this, view);
        initPop();
        userId = new LocalData().GetStringData(getActivity(), "id");
        organid = new LocalData().GetStringData(getActivity(), "identity_id");
        // If getWhere() is neither "JL" nor "JG", no request is made and llChange keeps its layout
        // visibility.
        if (FundPoolActivity.instance.getWhere().equals("JL")) {
            llChange.setVisibility(View.GONE);
            getList("1");
        } else if (FundPoolActivity.instance.getWhere().equals("JG")) {
            llChange.setVisibility(View.VISIBLE);
            List<String> maps = new ArrayList<>();
            // Parameters are "key:value" strings handed to HttpPostThread; the search value here
            // is empty.
            maps.add("page:all");
            maps.add("organid:" + organid);
            maps.add("search:");
            ThreadPoolUtils.execute(new HttpPostThread(getStationListJGHandler, APIAdress.Mechanism, APIAdress.Mechanism_OrganList,
                    maps));
        }
        return view;
    }

    OptionsPickerView pvOptions1;

    /**
     * Parallel lists: index i of each belongs to the same station, so the picker index selects
     * both the name and the id.
     */
    List<String> options1ItemsName = new ArrayList<>();
    List<String> options1ItemsID = new ArrayList<>();

    private void initPop() {
        //条件选择器
        pvOptions1 = new OptionsPickerBuilder(getActivity(), (options1, option2, option3, v) -> {
            tvName.setText(options1ItemsName.get(options1));
            siteid = options1ItemsID.get(options1);
            getList("1");
        })
                .setTitleText("选择加油站")
                .build();
        // The picker gets the name list while it is still empty; the station handler later refills
        // this same list instance rather than replacing it.
        pvOptions1.setPicker(options1ItemsName);
    }


    /**
     * Expects {"result":{"status","data"}}, where data is read as a string and parsed again into
     * an object holding "newdata" (the balance) and "list". Messages other than 200 are ignored.
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String str = String.valueOf(msg.obj);
                Log.e("资金池余额L", str);
                try {

                    JSONObject jsonObjectNew = new JSONObject(str);
                    JSONObject result = jsonObjectNew.getJSONObject("result");
                    if (result.getBoolean("status")) {
                        JSONObject jsonObject = new JSONObject(result.getString("data"));
                        String newdata = jsonObject.getString("newdata");
                        tvAllowance.setText(newdata + "元");
                        // get throws if "list" is absent, so that case ends in the catch with the
                        // views unchanged.
                        Object a = jsonObject.get("list");
                        String a1 = jsonObject.optString("list");
                        // An empty array, or an empty string value, shows the placeholder image
                        // and text instead of the list.
                        if (a1.equals("[]") || a1.isEmpty()) {
                            lv.setVisibility(View.GONE);
                            ivPic.setVisibility(View.VISIBLE);
                            tvNo.setVisibility(View.VISIBLE);
                        } else {
                            // A list value that is not a JSONArray makes this cast throw, and the
                            // generic catch below swallows it.
                            mList = JsonHelper.fromJsonToJava((JSONArray) a, PullInfo.class);
                            // A new adapter is built for every reply instead of refreshing the old
                            // one.
                            myAdapter = new MyAdapter(getActivity(), mList);
                            lv.setAdapter(myAdapter);
                            lv.setVisibility(View.VISIBLE);
                            ivPic.setVisibility(View.GONE);
                            tvNo.setVisibility(View.GONE);
                        }
                    } else {
                        // A false status shows the empty state but leaves the previous balance
                        // text in place.
                        lv.setVisibility(View.GONE);
                        ivPic.setVisibility(View.VISIBLE);
                        tvNo.setVisibility(View.VISIBLE);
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
     * Every call in this class passes type "1". In "JL" mode organid comes from the activity's ID;
     * "JG" mode adds seetype:1 and sends the selected station.
     */
    private void getList(String type) {
        if (FundPoolActivity.instance.getWhere().equals("JL")) {
            String id = FundPoolActivity.instance.getID();
            List<String> maps = new ArrayList<>();
            maps.add("access_token:" + getAccessToken());
            maps.add("organid:" + id);
            maps.add("type:" + type);
            maps.add("siteid:" + organid);
            ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Mechanism, APIAdress.Mechanism_Fund_Pool, maps));
        } else if (FundPoolActivity.instance.getWhere().equals("JG")) {
            List<String> maps = new ArrayList<>();
            maps.add("access_token:" + getAccessToken());
            maps.add("organid:" + organid);
            maps.add("type:" + type);
            maps.add("siteid:" + siteid);
            maps.add("seetype:1");
            ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Mechanism, APIAdress.Mechanism_Fund_Pool, maps));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.llChange)
    public void onViewClicked() {
        // The lists stay empty until a successful station reply, so the picker is only shown once
        // there is something to pick.
        if (options1ItemsName.size() <= 0) {
            Toast.makeText(getActivity(), "当前不存在加油站数据!",Toast.LENGTH_SHORT).show();
        } else {
            pvOptions1.show();
        }
    }

    /**
     * Only a JSONArray "data" is used; any other value leaves the lists and views untouched
     * without a message. Both lists are cleared before refilling, so a repeated reply does not
     * duplicate stations.
     */
    private Handler getStationListJGHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String str = String.valueOf(msg.obj);
                Log.e("加油站列表的回调L", str);
                try {
                    try {

                        JSONObject jsonObjectNew = new JSONObject(str);
                        JSONObject result = jsonObjectNew.getJSONObject("result");
                        if (result.getBoolean("status")) {
                            Object a = result.get("data");
                            if (a instanceof JSONArray) {
                                String a1 = String.valueOf(a);
                                JSONArray data = new JSONArray(a1);
                                if (!options1ItemsName.isEmpty())
                                    options1ItemsName.clear();
                                if (!options1ItemsID.isEmpty())
                                    options1ItemsID.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = new JSONObject(String.valueOf(data.get(i)));//添加到结果集 里面
                                    String gas_name = jsonObject.getString("gas_name");
                                    String id = jsonObject.getString("id");
                                    options1ItemsName.add(gas_name);
                                    options1ItemsID.add(id);
                                }
                                // Selects the first station by default; an empty array makes
                                // get(0) throw, which the generic catch swallows, so no list is
                                // loaded.
                                siteid = options1ItemsID.get(0);
                                tvName.setText(options1ItemsName.get(0));
                                getList("1");
                            }

                        } else {
                            Toast.makeText(getActivity(), "当前不存在加油站数据!",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } finally {
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Pads ids shorter than 10 characters with '*' up to 10 and then appends "456". For example,
     * "12345" becomes "12345*****456"; ids of 10 or more characters are used unchanged. The token
     * is the encrypted padded id, plus the encrypted current millis, plus an MD5 of the raw id,
     * the same time and a salt.
     */
    protected String getAccessToken() {//获取accessToken
        String username = new LocalData().GetStringData(getContext(), "id");
        int leng = username.length();
        String username2 = "";
        if (leng < 10) {
            username2 = username;
            for (int i = 0; i < 10 - leng; i++) {
                username2 += "*";
            }
            username2 += "456";
        } else {
            username2 = username;
        }
        Crypt a = new Crypt("YOUR_CRYPT_KEY");
        String jiami1 = null;
        try {
            // If encryption throws, jiami1 stays null and the concatenation below contains the
            // text "null".
            jiami1 = a.encrypt(username2);
        } catch (Exception e) {

            e.printStackTrace();
        }
        String jiami_result = null;
        String time = System.currentTimeMillis() + "";
        try {
            jiami_result = a.encrypt(time);
        } catch (Exception e) {

            e.printStackTrace();
        }
        MD5 md5 = new MD5();
        String timenew = username + time + "YOUR_SALT";
        String mdcode = "";
        // The MD5 uses the unpadded username, unlike the encrypted part.
        mdcode = MD5.GetMD5Code(timenew);
        String result = jiami1 + jiami_result + mdcode;
        return result;
    }

    /**
     * Adapter over a list of PullInfo that it holds by reference; a null list is treated as empty.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<PullInfo> mList;

        public MyAdapter(Context context, List<PullInfo> mList) {
            this.context = context;
            this.mList = mList;
        }

        /**
         * Replaces the list but does not call notifyDataSetChanged.
         */
        public void add(List<PullInfo> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            if (mList != null) {
                return mList.size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            if (mList == null) {
                return null;
            } else {
                return mList.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in the view's tag, so findViewById runs only when a row
            // view is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_money_detail, null);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                holder.tvBalance = (TextView) convertView.findViewById(R.id.tvBalance);
                convertView.setTag(holder);
            } else {
                holder = (FundPullLeftFragment.MyAdapter.ViewHolder) convertView.getTag();
            }
            PullInfo info = mList.get(position);
            // Type "1" is a credit and "2" a debit; any other type leaves the title and amount
            // from a recycled row.
            if (info.getType().equals("1")) {//加钱
                holder.tvTitle.setText(info.getObjname() + " 增加余额" + info.getAllowance());
                holder.tvMoney.setText("+" + info.getAllowance() + "吨");
            } else if (info.getType().equals("2")) {//减钱
                holder.tvTitle.setText(info.getObjname() + " 加油预定" + info.getAllowance());
                holder.tvMoney.setText("-" + info.getAllowance() + "元");
            }

            // The date and remaining balance are set for every row, whatever its type.
            holder.tvDate.setText(info.getDate());
            holder.tvBalance.setText("余额" + info.getAllowance_margin() + "元");
            return convertView;
        }

        class ViewHolder {
            private TextView tvTitle, tvMoney, tvDate, tvBalance;
        }
    }
}
