/*
 * Shows a fund pool's remaining allowance and its history of changes in a list, in one of two
 * modes chosen by FundPoolActivity.instance.getWhere(). In "JL" mode the station picker row is
 * hidden and the list is requested at once. In "JG" mode the station list is fetched first; its
 * handler fills the picker's name and ID lists, selects the first station and then requests the
 * list. Requests run as HttpPostThread tasks on ThreadPoolUtils, and the two Handlers read the
 * reply from msg.obj when msg.what is 200. siteid is shared by the picker callback, the station
 * handler and getList, and decides which station a "JG" request covers.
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

/**
 * 资金池余额M
 */
public class FundPullMindFragment extends Fragment {

    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.tvAllowance)
    TextView tvAllowance;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.llChange)
    LinearLayout llChange;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvNo)
    TextView tvNo;
    Unbinder unbinder;


    private MyAdapter myAdapter;
    private List<PullInfo> mList;

    /**
     * siteid starts empty and only gets a value in "JG" mode, from the first loaded station or
     * from the picker.
     */
    private String userId = "", siteid = "";
    String organid;
    OptionsPickerView pvOptions1;
    /**
     * Parallel lists: position i in the names matches position i in the IDs, so the picker's
     * selected index can look up both.
     */
    List<String> options1ItemsName = new ArrayList<>();
    List<String> options1ItemsID = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_allowance_fragment, container, false);
        // Binding must happen before initPop and before any request is sent, because the picker
        // callback and both handlers write to the bound views.
        unbinder = ButterKnife.bind(this, view);
        initPop();
        userId = new LocalData().GetStringData(getActivity(), "id");
        organid = new LocalData().GetStringData(getActivity(), "identity_id");
        // A getWhere value other than "JL" or "JG" sends no request and leaves llChange as the
        // layout sets it.
        if (FundPoolActivity.instance.getWhere().equals("JL")) {
            llChange.setVisibility(View.GONE);
            // "2" is the only type value passed to getList anywhere in this class.
            getList("2");
        } else if (FundPoolActivity.instance.getWhere().equals("JG")) {
            llChange.setVisibility(View.VISIBLE);
            List<String> maps = new ArrayList<>();
            // Parameters are sent as "key:value" strings; "search:" sends an empty search term so
            // the whole organ list is asked for.
            maps.add("page:all");
            maps.add("organid:" + organid);
            maps.add("search:");
            HttpPostThread httpPostThread = new HttpPostThread(getStationListJGHandler,
                    APIAdress.Mechanism, APIAdress.Mechanism_OrganList,
                    maps);
            ThreadPoolUtils.execute(httpPostThread);
        }
        return view;
    }

    private void initPop() {
        // options1 is the picked row index, used in both parallel lists; choosing a station
        // updates siteid first and then reloads the list for it.
        pvOptions1 = new OptionsPickerBuilder(getActivity(), (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            tvName.setText(options1ItemsName.get(options1));
            siteid = options1ItemsID.get(options1);
            getList("2");
        }).setTitleText("选择加油站").build();
        pvOptions1.setPicker(options1ItemsName);//一级选择器
    }

    /**
     * The two modes post to the same endpoint with different fields: "JL" sends the activity's
     * getID() as organid, the stored identity_id as siteid and seetype 2. "JG" sends the stored
     * identity_id as organid, the selected siteid and seetype 1.
     */
    private void getList(String type) {
        if (FundPoolActivity.instance.getWhere().equals("JL")) {
            String mechanism = FundPoolActivity.instance.getID();
            List<String> userInfomaps = new ArrayList<>();
            userInfomaps.add("access_token:" + getAccessToken());
            userInfomaps.add("organid:" + mechanism);
            userInfomaps.add("type:" + type);
            userInfomaps.add("siteid:" + organid);
            userInfomaps.add("seetype:2");
            HttpPostThread getTotalDataThread = new HttpPostThread(getListHandler, APIAdress.Mechanism,
                    APIAdress.Mechanism_Fund_Pool,
                    userInfomaps);
            ThreadPoolUtils.execute(getTotalDataThread);
        } else if (FundPoolActivity.instance.getWhere().equals("JG")) {
            List<String> userInfomaps = new ArrayList<>();
            userInfomaps.add("access_token:" + getAccessToken());
            userInfomaps.add("organid:" + organid);
            userInfomaps.add("type:" + type);
            userInfomaps.add("siteid:" + siteid);
            userInfomaps.add("seetype:1");
            HttpPostThread getTotalDataThread = new HttpPostThread(getListHandler, APIAdress.Mechanism,
                    APIAdress.Mechanism_Fund_Pool,
                    userInfomaps);
            ThreadPoolUtils.execute(getTotalDataThread);
        }
    }


    /**
     * Logs a long string in chunks of 2000 characters, at most 100 chunks.
     */
    public static void e(String TAG, String veryLongString) {
        int maxLogSize = 2000;
        int length = veryLongString.length();
        int end = maxLogSize;
        int start = 0;
        // For a 4500-character string this logs 0–2000 under TAG0, then 2000–4000 under TAG1, then
        // 4000–4500 under plain TAG. The loop stops after 100 chunks, so text past 200000
        // characters is not logged. An empty string logs one empty line.
        for (int i = 0; i < 100; i++) {
            if (length <= end) {
                Log.e(TAG, veryLongString.substring(start, length));
                break;
            }
            Log.e(TAG + i, veryLongString.substring(start, end));
            start = end;
            end += maxLogSize;
        }
    }

    /**
     * Expects a reply of the form {"result":{"status","code","data"}}, where data holds newdata
     * and list. Parse errors are only printed, so the views keep whatever they showed before.
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String resultJson = String.valueOf(msg.obj);
                e("资金池余额M", resultJson);
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    String code = result.getString("code");
                    if (status) {
                        if (code.equals("1")) {
                            // data is read through getString and parsed again, which accepts it
                            // whether the server sends an object or that object as a string.
                            JSONObject data = new JSONObject(result.getString("data"));
                            String newdata = data.getString("newdata");
                            tvAllowance.setText(newdata + "吨");
                            Object list = data.get("list");
                            String optJson = data.optString("list");
                            // An empty array shows the empty-state image and text in place of the
                            // list. data.get above has already thrown if list is absent.
                            if (optJson.equals("[]") || optJson.isEmpty()) {
                                lv.setVisibility(View.GONE);
                                ivPic.setVisibility(View.VISIBLE);
                                tvNo.setVisibility(View.VISIBLE);
                            } else {
                                // A new adapter is built on every successful reply, so the list
                                // shows only the latest result.
                                mList = JsonHelper.fromJsonToJava((JSONArray) list, PullInfo.class);
                                myAdapter = new MyAdapter(getActivity(), mList);
                                lv.setAdapter(myAdapter);
                                lv.setVisibility(View.VISIBLE);
                                ivPic.setVisibility(View.GONE);
                                tvNo.setVisibility(View.GONE);
                            }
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public class MyAdapter extends BaseAdapter {

        private Context context;
        private List<PullInfo> mList;

        public MyAdapter(Context context, List<PullInfo> mList) {
            this.context = context;
            this.mList = mList;
        }

        /**
         * Swaps in the given list instead of appending to it, and does not refresh the ListView
         * itself.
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
            // Rows are recycled: the four TextViews are found once per inflated row and kept in
            // its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_money_detail, null);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                viewHolder.tvBalance = (TextView) convertView.findViewById(R.id.tvBalance);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //加载数据
            PullInfo info = mList.get(position);
            // Type "1" is shown as an increase with "+", type "2" as a reservation with "-". Other
            // type values set neither the title nor the amount.
            if (info.getType().equals("1")) {//1 增加余量
                viewHolder.tvTitle.setText(info.getObjname() + " 增加余量" + info.getAllowance());
                viewHolder.tvMoney.setText("+" + info.getAllowance() + "吨");
            } else if (info.getType().equals("2")) {//2 加油预定
                viewHolder.tvTitle.setText(info.getObjname() + " 加油预定" + info.getAllowance());
                viewHolder.tvMoney.setText("-" + info.getAllowance() + "吨");
            }
            viewHolder.tvDate.setText(info.getDate());
            viewHolder.tvBalance.setText("余量" + info.getAllowance_margin() + "吨");
            return convertView;
        }

        class ViewHolder {
            private TextView tvTitle;
            private TextView tvDate;
            private TextView tvMoney;
            private TextView tvBalance;
        }
    }

    @OnClick(R.id.llChange)
    public void onViewClicked() {
        // The names list is empty until the station reply has been parsed, so the picker is only
        // shown once there is something to choose.
        if (options1ItemsName.size() <= 0) {
            Toast.makeText(getActivity(), "当前不存在加油站数据!", Toast.LENGTH_SHORT).show();
        } else {
            pvOptions1.show();
        }
    }

    /**
     * 获取接口访问串
     */
    protected String getAccessToken() {
        String access_token = "";
        String rawId = new LocalData().GetStringData(getContext(), "id");
        String id = rawId;

        int count = 10 - id.length();
        // Ids shorter than 10 characters are padded with "*" to 10 and then get "456" appended.
        // For example, "12345" becomes "12345*****456". Ids of 10 or more characters pass
        // unchanged.
        if(id.length() < 10){
            for (int i = 0; i < count; i++) {
                id = id + "*";
            }
            id = id + "456";
        }

        Crypt c = new Crypt("KEY_HERE");
        String id1 = null;
        try {
            // If encryption throws, the error is printed and id1 stays null, so the text "null" is
            // appended in its place.
            id1 = c.encrypt(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        access_token += id1;

        long date = System.currentTimeMillis();
        /** 获得系统当前时间戳 */
        String date1 = date + "";
        String date2 = null;
        try {
            date2 = c.encrypt(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        access_token += date2;

        MD5 md5 = new MD5();

        // The hash uses rawId, not the padded id, and the same date1 string that was encrypted, so
        // all parts of one token share a single timestamp.
        String md5Str = MD5.GetMD5Code(rawId + date1 + "SALT_HERE");

        access_token += md5Str;
        return access_token;
    }

    /**
     * Expects result.data to be an array of objects with gas_name and id. Data that is not an
     * array is ignored, and status false shows a toast.
     */
    private Handler getStationListJGHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String resultJson = String.valueOf(msg.obj);
                Log.e("加油站列表的回调M", resultJson);
                try {
                    try {
                        JSONObject jsonObject = new JSONObject(resultJson);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        boolean status = jsonObject1.getBoolean("status");
                        if (status) {
                            Object data = jsonObject1.get("data");
                            if (data instanceof JSONArray) {
                                String data1 = String.valueOf(data);
                                JSONArray array = new JSONArray(data1);
                                // Both lists are cleared before refilling, so a repeated reply
                                // replaces the stations instead of adding duplicates.
                                if (!options1ItemsName.isEmpty()) {
                                    options1ItemsName.clear();
                                }
                                if (!options1ItemsID.isEmpty()) {
                                    options1ItemsID.clear();
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    Object o = array.get(i);
                                    JSONObject jsonObject2 = new JSONObject(String.valueOf(o));
                                    String name = jsonObject2.getString("gas_name");
                                    String id = jsonObject2.getString("id");
                                    options1ItemsName.add(name);
                                    options1ItemsID.add(id);
                                }
                                // The first station is selected by default and its list is loaded
                                // straight away, so no picker interaction is needed to see data.
                                siteid = options1ItemsID.get(0);
                                tvName.setText(options1ItemsName.get(0));
                                getList("2");
                            }
                        } else {
                            Toast.makeText(getActivity(), "当前不存在加油站数据!", Toast.LENGTH_SHORT).show();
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
}
