/*
 * Shows the detail screen for one VIP privilege picked by the WHERE intent extra. onCreate turns
 * that extra into a type code "1" to "4", and the code drives the request, every text choice and
 * the list rows. onCreate also sets the grade label from the stored member_grade and posts
 * access_token and type on the thread pool. getHandler then parses the reply on the main thread
 * into the validity range, quota text and usage list. Clicking llmore fetches an introduction, and
 * introduceHand fills the prebuilt popup view and shows it over a dim cover.
 */
package com.example.haoyunhl.controller.newframework.modules.vipcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.AddADActivity;
import com.example.haoyunhl.controller.newframework.modules.fleet.ShipDistributionActivity;
import com.example.haoyunhl.model.VipModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.example.haoyunhl.utils.UnitTool;

import crossoverone.statuslib.StatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipPowerActivity extends AppCompatActivity {


    /**
     * These view fields are assigned by VipPowerActivity_ViewBinding during ButterKnife.bind in
     * onCreate and are null before that call.
     */
    ImageView backImage;
    TextView backTextView;
    LinearLayout back;
    TextView title;
    RelativeLayout rl;
    ImageView ivVip;
    TextView tvUse;
    LinearLayout ll1;
    TextView tvTermOfValidity;
    TextView tvCan;
    TextView tvGoUse;
    LinearLayout ll;
    ListView lv;
    TextView tvwenhao;
    ImageView ivwenhao;
    LinearLayout llmore;
    TextView tvCover;
    /**
     * Raw WHERE extra. AD, CH, DKQ and FB map to a type; any other value leaves type empty, so no
     * branch keyed on type matches.
     */
    private String where = "";
    /**
     * Privilege code "1" to "4". It is sent to both endpoints and read by both handlers and by
     * MyAdapter.getView.
     */
    private String type = "";
    private String textSub = "";
    private List<VipModel> mList;
    private MyAdapter myAdapter;
    private PopupWindow popupWindow;
    /**
     * Created during field initialization on the main thread, so replies from HttpPostThread are
     * handled there. Only what 200 is processed; other codes go straight to super.
     */
    private Handler getHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String s = String.valueOf(msg.obj);
                Log.e("会员权限详情", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    //获取result并拿到result里面的data
                    JSONObject result = jsonObject.getJSONObject("result");
                    // getBoolean throws if status is missing, and the catch blocks swallow that,
                    // leaving the screen unfilled.
                    boolean status = result.getBoolean("status");
                    if (status == true) {
                        // data is read as text and parsed again, which works whether the server
                        // sends an object or a JSON-encoded string.
                        JSONObject dataJson = new JSONObject(result.getString("data"));
                        // optString yields an empty string for a missing key, so absent fields
                        // show blank text instead of failing.
                        String createdate = dataJson.optString("createdate");
                        String effective_date = dataJson.optString("effective_date");
                        String total = dataJson.optString("total");
                        String usedcount = dataJson.optString("usedcount");
                        String list = dataJson.optString("list");
                        String resetdate = dataJson.optString("resetdate");
                        //获取加油抵扣卷每月增加数量
                        String backnumber = dataJson.optString("backnumber");


                        // Set for every type; type 2 overwrites it below with the unlimited text.
                        tvTermOfValidity.setText(createdate + " - " + effective_date);
                        if (type.equals("1")) {
                            // For total 3 and resetdate 15 this reads as 3 ad promotions
                            // remaining, reset on day 15 of each month.
                            tvCan.setText("剩余广告宣传" + total + "次\n（每月" + resetdate + "日重置次数）");
                        } else if (type.equals("2")) {
                            tvCan.setText("船盘货盘增加会员标识");
                            tvTermOfValidity.setText("无限次");
                        } else if (type.equals("3")) {
                            // Coupons also show backnumber, the count added on the reset day each
                            // month.
                            tvCan.setText("可用抵扣券" + total + "张 含您购买的抵扣券数量\n（每月" + resetdate + "日增加" + backnumber + "张）");
                        } else if (type.equals("4")) {
                            tvCan.setText("剩余一键分析" + total + "次\n（每月" + resetdate + "日重置次数）");
                        }


                        // A list that is exactly the text [] leaves the ListView without an
                        // adapter, so no rows appear.
                        if (list == null || list.equals("[]")) {

                        } else {
                            // Fetched again as an object because the cast needs the parsed array,
                            // not its text. If list is not an array, the cast throws and the
                            // generic catch drops the rows.
                            Object arr = dataJson.get("list");
                            mList = JsonHelper.fromJsonToJava((JSONArray) arr, VipModel.class);


                            // Each reply builds a fresh adapter that replaces any earlier one.
                            myAdapter = new MyAdapter(VipPowerActivity.this, mList);
                            lv.setAdapter(myAdapter);

                        }
                    } else if (status == false) {
                        Toast.makeText(VipPowerActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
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
    View popView;
    private TextView tvTitle;
    private TextView tvCondition;
    private TextView tvContent;
    private ImageView ivPic;
    private TextView tvCancel;
    private TextView tvUpDate;
    /**
     * Handles the VIP_INTRODUCE reply by filling the popup views cached in onCreate and opening
     * the popup. what 600 shows the timeout message.
     */
    Handler introduceHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {

                String s = String.valueOf(msg.obj);
                Log.e("权限介绍===", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status == true) {
                        JSONObject dataJson = new JSONObject(result.optString("data"));
                        // getString throws here when title, content or image is missing, so the
                        // popup is not shown in that case.
                        String title = dataJson.getString("title");
                        String content = dataJson.getString("content");
                        String image = dataJson.getString("image");

                        tvCondition.setText(title);
                        tvContent.setText(content);
                        // Glide loads the image asynchronously, so the popup may appear before the
                        // picture does.
                        Glide.with(VipPowerActivity.this).load(image).into(ivPic);
                        if (type.equals("1")) {
                            tvTitle.setText("什么是广告宣传");
                        } else if (type.equals("2")) {
                            tvTitle.setText("什么是身份彰显");
                        } else if (type.equals("3")) {
                            tvTitle.setText("什么是加油抵扣券");
                        } else if (type.equals("4")) {
                            tvTitle.setText("什么是船舶分布图");
                        }
                        // Called only after the texts are set, because showPop just displays
                        // popView as it is.
                        showPop();

                    } else if (status == false) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnitTool.setImmersionStateMode(this);
        // setContentView must come before ButterKnife.bind, because the binding looks up views in
        // the decor view.
        setContentView(R.layout.activity_vip_power);
        ButterKnife.bind(this);
        // Inflated once with no parent and reused by every showPop call. Its child views are
        // cached so introduceHand can fill them.
        popView = LayoutInflater.from(this).inflate(R.layout.pop_vip_introduce, null);
        tvTitle = popView.findViewById(R.id.tvTitle);

        tvCondition = popView.findViewById(R.id.tvCondition);
        tvContent = popView.findViewById(R.id.tvContent);
        tvCancel = popView.findViewById(R.id.tvCancel);
        tvUpDate = popView.findViewById(R.id.tvUpDate);
        tvUpDate.setText("确定");
        ivPic = popView.findViewById(R.id.ivPic);

        // Both buttons only dismiss. popupWindow is assigned in showPop, which runs before either
        // button is visible.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tvUpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        StatusUtil.setSystemStatus(this, true, false);
        LocalData localData = new LocalData();
        String member_grade = localData.GetStringData(this, "member_grade");
        // Grades "1" to "6" pick the label; any other value leaves tvUse unchanged.
        if (member_grade.equals("1")) {
            tvUse.setText("星星找船VIP青铜会员");
        } else if (member_grade.equals("2")) {
            tvUse.setText("星星找船VIP白银会员");
        } else if (member_grade.equals("3")) {
            tvUse.setText("星星找船VIP黄金会员");
        } else if (member_grade.equals("4")) {
            tvUse.setText("星星找船VIP铂金会员");
        } else if (member_grade.equals("5")) {
            tvUse.setText("星星找船VIP钻石会员");
        } else if (member_grade.equals("6")) {
            tvUse.setText("星星找船VIP黑金会员");
        }
        Intent intent = getIntent();
        where = intent.getStringExtra("WHERE");
        if (where.equals("AD")) {
            title.setText("广告宣传");


            type = "1";

        } else if (where.equals("CH")) {
            // Type 2 hides the use button, and onViewClicked has no action for type 2 either.
            tvGoUse.setVisibility(View.GONE);
            title.setText("身份彰显");

            type = "2";
        } else if (where.equals("DKQ")) {
            title.setText("加油抵扣券");

            type = "3";
        } else if (where.equals("FB")) {


            title.setText("船舶分布图");
            type = "4";
        }
        //网络请求
        ArrayList<String> maps = new ArrayList<>();
        maps.add("access_token:" + getAccessToken());
        maps.add("type:" + type);
        ThreadPoolUtils.execute(new HttpPostThread(getHandler, APIAdress.OIL, APIAdress.VIP_AUTHORITY, maps));

    }

    /**
     * Receives clicks on back, tvGoUse and llmore through the view binding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tvGoUse:
                if (type.equals("1")) {

                    LocalData localData1 = new LocalData();
                    String query = localData1.GetStringData(this, "query");
                    String detail = localData1.GetStringData(this, "detail");
                    String detailx = localData1.GetStringData(this, "detailx");
                    // Publishing is allowed when the stored detail or detailx value is "1";
                    // otherwise a toast blocks it.
                    if (detail.equals("1") || detailx.equals("1")) {

                        startActivity(new Intent(this, AddADActivity.class));
                        // The VIP center screen and this one both finish, so neither stays on the
                        // back stack behind AddADActivity.
                        VipCenterActivity.instance.finish();
                        finish();

                    } else {
                        Toast.makeText(this, "暂时不可发布新的广告", Toast.LENGTH_SHORT).show();
                    }
                } else if (type.equals("2")) {
                } else if (type.equals("3")) {
                    // Type 3 only closes both screens and opens nothing new.
                    VipCenterActivity.instance.finish();
                    finish();
                } else if (type.equals("4")) {
                    startActivity(new Intent(this, ShipDistributionActivity.class));
                    VipCenterActivity.instance.finish();
                    finish();
                }
                break;
            case R.id.llmore:
                // The introduction request sends only the type, without an access token.
                List<String> maps = new ArrayList<>();
                maps.add("type:" + type);
                Log.e("权限介绍maps===", maps + "");
                ThreadPoolUtils.execute(new HttpPostThread(introduceHand, APIAdress.OIL, APIAdress.VIP_INTRODUCE, maps));
                break;
        }
    }

    /**
     * Builds a new PopupWindow around the shared popView on each call. Setting a background
     * drawable together with focusable lets the popup take key events such as back.
     */
    private void showPop() {
        popupWindow = new PopupWindow(VipPowerActivity.this);
        popupWindow.setContentView(popView);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // tvwenhao only supplies the window token. Gravity.CENTER with zero offsets centers the
        // popup in the window.
        popupWindow.showAtLocation(tvwenhao, Gravity.CENTER, 0, 0);
        // The cover dims the screen at half alpha until the dismiss listener hides it again.
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Builds the token from the stored id. For id 12345 (length 5), five asterisks and 456 are
     * appended to give 12345*****456, which is then encrypted. Ids of length 10 or more are used
     * unchanged.
     */
    protected String getAccessToken() {
        LocalData localData = new LocalData();
        String phone = localData.GetStringData(this, "id");

        int len = phone.length();

        // short ids are padded with '*' and suffixed before encryption
        String name = phone;
        if (len < 10) {
            String temp = phone;
            int count = 10 - len;
            for (int i = 0; i < count; i++)
                temp = temp + "*";
            name = temp + "456";
        }

        // If either encrypt call throws, its part stays null and is concatenated as the text null.
        String token = null;
        Crypt crypt = new Crypt("YOUR_KEY");
        try {
            token = crypt.encrypt(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("用户名加密前", name);
        // The same millisecond timestamp string goes into both the encrypted part and the MD5
        // input.
        String timstr = System.currentTimeMillis() + "";
        String timstr1 = null;
        try {
            timstr1 = crypt.encrypt(timstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("时间加密前", timstr);
        MD5 md5 = new MD5();
        // The digest covers the unpadded id, not the padded name.
        String md5code = md5.GetMD5Code(phone + timstr + "YOUR_SALT");
        // The result is the encrypted name, the encrypted time and the MD5 code joined with no
        // separators.
        return token + timstr1 + md5code;
    }

    /**
     * Renders usage records. Rows are formatted according to the activity's type, not any
     * per-adapter setting.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<VipModel> mList;

        public MyAdapter(Context context, List<VipModel> mList) {
            super();
            this.context = context;
            this.mList = mList;
        }

        /**
         * Replaces the held list without notifying the ListView.
         */
        public void add(List<VipModel> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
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
            // Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only when
            // a row is first inflated.
            ViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_vip_use, null);
                viewHolder.tvSY = (TextView) convertView.findViewById(R.id.tvSY);
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                viewHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            VipModel vipModelLis = mList.get(position);

            viewHolder.tvDate.setText(vipModelLis.getCreate_time());

            // type1 is the record's own kind: "1" shows a plus and "2" a minus. Any other value
            // leaves tvSY with whatever text a recycled row last held.
            String type1 = vipModelLis.getType();

            // Types 1, 3 and 4 render rows identically; type 2 shows fixed text.
            if (type.equals("1")) {
                viewHolder.tvType.setText(vipModelLis.getSub());
                if (type1.equals("1")) {
                    viewHolder.tvSY.setText("+ " + vipModelLis.getUsed());
                } else if (type1.equals("2")) {
                    viewHolder.tvSY.setText("- " + vipModelLis.getUsed());
                }
            } else if (type.equals("2")) {
                viewHolder.tvType.setText("船货置顶");
                viewHolder.tvSY.setText("剩余 无限次");
            } else if (type.equals("3")) {
                viewHolder.tvType.setText(vipModelLis.getSub());
                if (type1.equals("1")) {
                    viewHolder.tvSY.setText("+ " + vipModelLis.getUsed());
                } else if (type1.equals("2")) {
                    viewHolder.tvSY.setText("- " + vipModelLis.getUsed());
                }
            } else if (type.equals("4")) {
                viewHolder.tvType.setText(vipModelLis.getSub());
                if (type1.equals("1")) {
                    viewHolder.tvSY.setText("+ " + vipModelLis.getUsed());
                } else if (type1.equals("2")) {
                    viewHolder.tvSY.setText("- " + vipModelLis.getUsed());
                }
            }
            return convertView;
        }

        class ViewHolder {
            private TextView tvSY;
            private TextView tvDate;
            private TextView tvType;


        }

    }
}
