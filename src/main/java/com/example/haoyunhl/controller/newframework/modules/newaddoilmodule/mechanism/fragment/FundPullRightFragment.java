/*
 * Shows a fund pool's remaining allowance in tons together with its change history, in one of two
 * modes chosen by FundPoolActivity.instance.getWhere(). In "JL" mode it requests the history at
 * once; in "JG" mode it first loads a station list, fills a picker, selects the first station and
 * then requests the history for it. Requests run on ThreadPoolUtils through HttpPostThread, and
 * each reply comes back as a Message to a Handler field that parses the JSON and updates the
 * views. The picker callback and the station handler both write siteid before calling getList, so
 * the history request always uses the currently selected station.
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

import butterknife.ButterKnife;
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

/**
 * description：资金池余额与明细列表
 */
public class FundPullRightFragment extends Fragment {

    Unbinder unbinder;
    TextView tvName;
    LinearLayout llChange;
    TextView tvAllowance;
    ListView lv;
    ImageView ivPic;
    TextView tvNo;
    private List<PullInfo> mList;
    private MyAdapter myAdapter;
    OptionsPickerView pvOptions1;
    /**
     * Parallel lists: index i in the names list and index i in the IDs list describe the same
     * station, so both are cleared and filled together.
     */
    List<String> options1ItemsName = new ArrayList<>();
    List<String> options1ItemsID = new ArrayList<>();
    String organid;
    /**
     * siteid stays empty until a station is picked or the station list arrives, and only the "JG"
     * request sends it.
     */
    private String userId = "", siteid = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_credit_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The picker is built before any station data exists, on the same names list that the
        // station handler later fills in place.
        initPop();
        userId = new LocalData().GetStringData(getActivity(), "id");
        organid = new LocalData().GetStringData(getActivity(), "identity_id");

        // Any mode other than "JL" or "JG" hides nothing and sends no request, so the list views
        // keep their layout defaults.
        if (FundPoolActivity.instance.getWhere().equals("JL")) {
            llChange.setVisibility(View.GONE);
            getList("3");

        } else if (FundPoolActivity.instance.getWhere().equals("JG")) {
            llChange.setVisibility(View.VISIBLE);
            List<String> maps = new ArrayList<>();
            // "page:all" with an empty search term asks for every station of this organ in one
            // reply, which the picker then lists.
            maps.add("page:all");
            maps.add("organid:" + organid);
            maps.add("search:");
            ThreadPoolUtils.execute(new HttpPostThread(getStationListJGHandler, APIAdress.Mechanism, APIAdress.Mechanism_OrganList, maps));
        }
        return rootView;
    }

    private void initPop() {
        //选项1
        pvOptions1 = new OptionsPickerBuilder(getActivity(), (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置

            tvName.setText(options1ItemsName.get(options1));
            siteid = options1ItemsID.get(options1);
            getList("3");

        }).setTitleText("选择加油站").build();
        pvOptions1.setPicker(options1ItemsName);

    }

    /**
     * Every call in this class passes type "3". In "JL" mode the organ id comes from
     * FundPoolActivity and the locally stored identity_id is sent as siteid. In "JG" mode
     * identity_id is the organ id and the picked station is the siteid.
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

    /**
     * Parses the fund pool reply. "data" holds JSON as a string, so it is parsed a second time
     * before reading "newdata" and "list".
     */
    private Handler getListHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only a 200 result is handled; any other msg.what leaves the views as they were.
                case 200:
                    String result1 = String.valueOf(msg.obj);
                    Log.e("资金池余额R", result1);
                    try {
                        JSONObject jsonObject = new JSONObject(result1);
                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        boolean status = jsonResult.getBoolean("status");
                        if (status) {
                            JSONObject object = new JSONObject(jsonResult.getString("data"));
                            String newdata = object.getString("newdata");
                            tvAllowance.setText(newdata + "吨");

                            // get("list") throws when the key is absent, which jumps to the catch
                            // and skips every view update below.
                            Object dataStr = object.get("list");
                            String json = object.optString("list");
                            // An empty string or "[]" shows the empty-state image and text instead
                            // of the list.
                            if (!json.equals("[]") && !json.isEmpty()) {
                                // If "list" is not an array this cast fails, and the generic catch
                                // below swallows it without changing the views.
                                JSONArray jsonArray = (JSONArray) dataStr;
                                mList = JsonHelper.fromJsonToJava(jsonArray, PullInfo.class);
                                myAdapter = new MyAdapter(getActivity(), mList);
                                lv.setAdapter(myAdapter);
                                lv.setVisibility(View.VISIBLE);
                                ivPic.setVisibility(View.GONE);
                                tvNo.setVisibility(View.GONE);
                            } else {
                                lv.setVisibility(View.GONE);
                                ivPic.setVisibility(View.VISIBLE);
                                tvNo.setVisibility(View.VISIBLE);
                            }
                        } else {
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

    private Handler getStationListJGHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String result = String.valueOf(msg.obj);
                    Log.e("加油站列表的回调R", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        boolean status = jsonResult.getBoolean("status");
                        if (status) {
                            // Only an array in "data" is used; any other type is silently ignored
                            // and the picker stays as it was.
                            Object data = jsonResult.get("data");
                            if (data instanceof JSONArray) {
                                String string = String.valueOf(data);
                                JSONArray jsonArray = new JSONArray(string);
                                if (!options1ItemsName.isEmpty())
                                    options1ItemsName.clear();
                                if (!options1ItemsID.isEmpty())
                                    options1ItemsID.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = new JSONObject(String.valueOf(jsonArray.get(i)));
                                    String name = jsonObject1.getString("gas_name");
                                    String id = jsonObject1.getString("id");
                                    //解析加油站列表
                                    options1ItemsName.add(name);
                                    options1ItemsID.add(id);
                                }
                                // The first station becomes the default selection and its history
                                // is fetched. An empty array makes get(0) throw, so no history
                                // request is sent and the generic catch absorbs it.
                                siteid = options1ItemsID.get(0);
                                tvName.setText(options1ItemsName.get(0));
                                getList("3");

                            }

                        } else {
                            Toast.makeText(getActivity(), "当前不存在加油站数据!", Toast.LENGTH_SHORT).show();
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
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding, which sets the bound view fields back to null.
        unbinder.unbind();
    }

    /**
     * Runs when llChange is clicked, through the generated binding; with no stations loaded yet it
     * shows a toast instead of the picker.
     */
    public void onViewClicked() {
        if (options1ItemsName.size() <= 0) {
            Toast.makeText(getActivity(), "当前不存在加油站数据!", Toast.LENGTH_SHORT).show();
        } else {
            pvOptions1.show();
        }
    }

    /**
     * Renders one PullInfo per row, reusing row views through a ViewHolder kept in the view's tag.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;

        private List<PullInfo> mList;

        public MyAdapter(Context context, List<PullInfo> mList) {
            this.context = context;
            this.mList = mList;
        }

        /**
         * Swaps the backing list reference without telling the ListView about the change.
         */
        public void add(List<PullInfo> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_money_detail, null);
                viewHolder.tvTitle = convertView.findViewById(R.id.tvTitle);
                viewHolder.tvMoney = convertView.findViewById(R.id.tvMoney);
                viewHolder.tvDate = convertView.findViewById(R.id.tvDate);
                viewHolder.tvBalance = convertView.findViewById(R.id.tvBalance);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            PullInfo mInfo = mList.get(position);
            // Type "1" is a credit increase shown with a plus sign and type "2" a fuel booking
            // shown with a minus sign. Only these two types set the title and amount texts.
            if (mInfo.getType().equals("1")) {
                viewHolder.tvTitle.setText(mInfo.getObjname() + " 增加授信" + mInfo.getAllowance());
                viewHolder.tvMoney.setText("+" + mInfo.getAllowance() + "吨");
            } else if (mInfo.getType().equals("2")) {
                viewHolder.tvTitle.setText(mInfo.getObjname() + " 加油预定" + mInfo.getAllowance());
                viewHolder.tvMoney.setText("-" + mInfo.getAllowance() + "吨");
            }

            viewHolder.tvDate.setText(mInfo.getDate());
            viewHolder.tvBalance.setText("余量" + mInfo.getAllowance_margin() + "吨");
            return convertView;
        }

        class ViewHolder {
            private TextView tvTitle, tvMoney, tvDate, tvBalance;
        }
    }

    /**
     * Builds the access token from three parts joined in order: the encrypted padded user id, the
     * encrypted current time in milliseconds, and an MD5 of id, time and a fixed salt.
     */
    protected String getAccessToken() {
        String userName = new LocalData().GetStringData(getContext(), "id");
        String name1 = userName;
        // Ids shorter than 10 characters are padded with '*' up to 10 and then get "456" appended;
        // for example "1234" becomes "1234******456". Ids of 10 or more characters are used
        // unchanged.
        int padCount = 10 - name1.length();
        if (name1.length() < 10) {
            for (int i = 0; i < padCount; i++) {
                name1 = name1 + "*";
            }
            name1 = name1 + "456";
        }
        Crypt crypt = new Crypt("YOUR_CRYPT_KEY");
        String encrypt_name = null;
        try {
            encrypt_name = crypt.encrypt(name1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same time string feeds both the encrypted part and the MD5 input, so the two parts
        // of one token match each other.
        String time = System.currentTimeMillis() + "";
        String encrypt_time = null;
        try {
            encrypt_time = crypt.encrypt(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MD5 md5 = new MD5();
        String encrypt_md5 = md5.GetMD5Code(userName + time + "YOUR_MD5_SALT");

        String token = encrypt_name + encrypt_time + encrypt_md5;
        return token;
    }
}
