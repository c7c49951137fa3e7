/*
 * Lets a user compose an advertisement and submit it. The ad has a title, text, up to five
 * pictures, a display city and one of three audiences. The user picks a priced package or a custom
 * amount, billed per count (myType "1") or per day (myType "2"). onCreate fetches the price list
 * through getPrice and, for members, their remaining quota. Several Handlers receive the server
 * replies on the main thread and write shared fields such as Total, syNum and Paymoney and the
 * summary TextViews. Pressing addAD reads that state to post the ad directly, upload pictures
 * first, or hand off to AdPayActivity.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.my_ad.AdInfo;
import com.example.haoyunhl.controller.my_ad.AdPayActivity;
import com.example.haoyunhl.controller.my_ad.FullyGridLayoutManager;
import com.example.haoyunhl.controller.my_ad.GridImageAdapter;
import com.example.haoyunhl.controller.my_ad.SpaceItemDecoration;
import com.example.haoyunhl.controller.newframework.modules.safemodules.MyInvoiceActivity;
import com.example.haoyunhl.myview.GridViewForScrollView;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.BigDecimalUtil;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddADActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tvTimes)
    TextView tvTimes;
    @BindView(R.id.vTimes)
    View vTimes;
    @BindView(R.id.gvTimes)
    GridViewForScrollView gvTimes;
    @BindView(R.id.llTimes)
    LinearLayout llTimes;
    @BindView(R.id.tvTimer)
    TextView tvTimer;
    @BindView(R.id.vTimer)
    View vTimer;
    @BindView(R.id.gvTimer)
    GridViewForScrollView gvTimer;
    @BindView(R.id.llTimer)
    LinearLayout llTimer;
    @BindView(R.id.llmore)
    LinearLayout llmore;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.llIsVip)
    LinearLayout llIsVip;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tvTOYH)
    TextView tvTOYH;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.tvYL)
    TextView tvYL;
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.addAD)
    Button addAD;
    @BindView(R.id.llNoVip)
    LinearLayout llNoVip;
    @BindView(R.id.etZDY)
    EditText etZDY;
    @BindView(R.id.tvPayMoney)
    TextView tvPayMoney;
    @BindView(R.id.tvChoice)
    TextView tvChoice;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.ivAD)
    ImageView ivAD;
    @BindView(R.id.tvAD)
    TextView tvAD;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.toCD)
    TextView toCD;
    @BindView(R.id.toHZ)
    TextView toHZ;
    @BindView(R.id.toAll)
    TextView toAll;
    @BindView(R.id.tvIsVip)
    TextView tvIsVip;
    @BindView(R.id.rlAddress)
    RelativeLayout rlAddress;
    @BindView(R.id.etVip)
    EditText etVip;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    ImageView backImage;
    TextView backTextView;
    ImageView ivwenhao;
    LinearLayout linearLayout5;
    LinearLayout operationLinearlayout;
    RelativeLayout rl;
    TextView title;
    TextView tv;
    TextView tvwenhao;
    TextView yx;


    /**
     * Audience code, sent as facetype when pricing and as type on submission; the toCD, toHZ and
     * toAll tabs set it to "1", "2" and "3", and each change refetches prices.
     */
    private String toWho = "1";
    /**
     * Billing mode: "1" labels amounts with 次 and "2" with 天; onCreate and the addAD path both
     * force it to "2" before use.
     */
    private String myType = "1";

    private int themeId;
    /**
     * Pictures chosen in the picker and shared with the GridImageAdapter; onActivityResult
     * replaces the whole list, so the adapter must be handed the new list there as well.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Comma-joined ids returned by the upload service, appended by uploadhand in the order replies
     * arrive; reset to empty on each addAD press so ids from an earlier attempt are not counted.
     */
    private String imageID = "";
    private String showNum = "";

    /**
     * Raw is_member value from LocalData: null, the text "null" and "0" count as non-member and
     * "1" as member; any other value leaves both layouts as inflated.
     */
    private String isVip = "";
    private String vipGrade = "";
    private String uid;
    /**
     * syNum and Total both start at "0", and getHandler sets both to the member quota when it is
     * non-zero; syNum "0" sends uploadhand to the payment screen, and Total is the threshold
     * compared with custom_days on submission.
     */
    private String syNum = "0";
    private String Total = "0";
    /**
     * Price that AD_CUSTOM returns for a member's extra amount, stored by handzdy1; used as the
     * AdPayActivity money only when syNum is not "0".
     */
    private String Paymoney = "0";
    /**
     * Extra amount beyond the member quota, set by the etVip watcher; while it stays below Total,
     * the ad is posted without payment.
     */
    String custom_days = "0";
    /**
     * Price packages from AD_PRICE; each successful reply replaces the list object rather than
     * refilling it, and a new adapter is built around the new list.
     */
    private List<AdInfo> goodData;

    private GridViewAdapter priceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ad);
        ButterKnife.bind(this);
        // The per-day mode is fixed before getPrice, so the first price list is requested for it
        // and GridViewAdapter labels its cells with 天.
        myType = "2";
        goodData = new ArrayList<>();
        initView();
        getPrice(myType);
        isVip = new LocalData().GetStringData(AddADActivity.this, "is_member");
        vipGrade = new LocalData().GetStringData(AddADActivity.this, "member_grade");
        uid = new LocalData().GetStringData(this, "id");
        // Non-members see the paid layout, with the per-day tab highlighted and the per-count grid
        // hidden.
        if (isVip == null || isVip.equals("null") || isVip.equals("0")) {
            llNoVip.setVisibility(View.VISIBLE);
            llIsVip.setVisibility(View.GONE);
            myType = "2";
            tvTimer.setTextColor(getResources().getColor(R.color.adblue));
            vTimer.setVisibility(View.VISIBLE);
            gvTimer.setVisibility(View.VISIBLE);
            tvTimes.setTextColor(getResources().getColor(R.color.three));
            vTimes.setVisibility(View.INVISIBLE);
            gvTimes.setVisibility(View.GONE);
        } else if (isVip.equals("1")) {
            llNoVip.setVisibility(View.GONE);
            llIsVip.setVisibility(View.VISIBLE);
            List<String> params2_1 = new ArrayList<String>();
            params2_1.add("access_token" + ":" + getAccessToken());
            params2_1.add("type" + ":1");
            ThreadPoolUtils.execute(new HttpPostThread(getHandler, APIAdress.OIL,
                    APIAdress.VIP_AUTHORITY, params2_1));
        }
    }

    /**
     * Sets up the three-column picture grid and the listeners for package picks, the custom amount
     * and the member extra amount.
     */
    private void initView() {
        themeId = R.style.picture_default_style;
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        HashMap<String, Integer> m = new HashMap<>();
        m.put("top_decoration", 5);
        m.put("bottom_decoration", 5);
        m.put("left_decoration", 3);
        m.put("right_decoration", 3);
        recycler.addItemDecoration(new SpaceItemDecoration(m));
        recycler.setLayoutManager(manager);
        GridImageAdapter.onAddPicClickListener addPicClickListener = onAddPicClickListener;
        adapter = new GridImageAdapter(AddADActivity.this, addPicClickListener);
        adapter.setList(selectList);
        // Caps the grid at five items, matching maxSelectNum in the picker launcher below.
        adapter.setSelectMax(5);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Tapping a picture opens the library's full-screen preview; only the image type
                // is handled, so tapping any other media type does nothing.
                if (selectList.size() > 0) {
                    int pictureType = PictureMimeType.pictureToVideo(selectList.get(position).getPictureType());
                    switch (pictureType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(AddADActivity.this)
                                    .themeStyle(themeId)
                                    .openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
        // Picking a package first clears the custom amount. The empty text makes the etZDY watcher
        // call notifyDataSetChanged, and changeState redraws again, so getView copies the picked
        // package into tvChoice, tvMoney and tvPayMoney.
        gvTimes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etZDY.setText("");
                priceAdapter.changeState(position);
                Log.e("选择次数===", goodData.get(position).getRow());
            }
        });
        // Each non-empty edit of the custom amount asks AD_CUSTOM for its price, using the current
        // mode, audience and city text.
        etZDY.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field instead redraws the package grid, which writes the selected
                // package back into the summary.
                if (!etZDY.getText().toString().equals("")) {
                    List<String> params2_1 = new ArrayList<String>();
                    params2_1.add("type" + ":" + myType);
                    params2_1.add("amount" + ":" + etZDY.getText().toString());
                    params2_1.add("facetype" + ":" + toWho);
                    params2_1.add("city" + ":" + tvAddress.getText().toString());
                    Log.e("wqwqqwwqwq", params2_1 + "");
                    showNum = etZDY.getText().toString();
                    final String amount = etZDY.getText().toString();
                    // A fresh Handler per request remembers the amount it was sent with and
                    // forwards the reply to handzdy only if the field still holds that amount.
                    // Example: typing 1 then 2 sends requests for "1" and "12"; if the reply for
                    // "1" comes back last, it is dropped.
                    Handler current = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (amount.equals(etZDY.getText().toString())) {
                                handzdy.handleMessage(msg);
                            }
                        }
                    };
                    ThreadPoolUtils.execute(new HttpPostThread(current, nethand, APIAdress.ShipClass,
                            APIAdress.AD_CUSTOM, params2_1));
                } else if (priceAdapter != null) {
                    priceAdapter.notifyDataSetChanged();
                }
            }
        });
        // Member extra amount: only a value at or above Total is priced.
        etVip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field or a value below Total sends nothing and leaves custom_days as it
                // was.
                if (!etVip.getText().toString().equals("")
                        && Double.parseDouble(etVip.getText().toString()) >= Double.parseDouble(Total)) {
                    // custom_days keeps the result of BigDecimalUtil.sub on the typed value and
                    // Total; it is later parsed as a double on submission and sent here as the
                    // amount.
                    BigDecimal decimal = BigDecimal.valueOf(BigDecimalUtil.sub(Double.parseDouble(etVip.getText().toString()), Double.parseDouble(Total)));
                    custom_days = String.valueOf(decimal);
                    List<String> params2_1 = new ArrayList<String>();
                    params2_1.add("type" + ":" + myType);
                    params2_1.add("amount" + ":" + custom_days);
                    params2_1.add("facetype" + ":" + toWho);
                    params2_1.add("city" + ":" + tvAddress.getText().toString());
                    Log.e("会员次数不够", params2_1 + "");
                    // The reply goes to handzdy1, which stores the price in Paymoney and does not
                    // change the summary views.
                    ThreadPoolUtils.execute(new HttpPostThread(handzdy1, nethand, APIAdress.ShipClass,
                            APIAdress.AD_CUSTOM, params2_1));
                }
            }
        });
    }

    /**
     * Opens the gallery for up to five images, with no camera, GIFs or compression. The current
     * list is preselected so earlier picks stay checked, and the result comes back through
     * onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AddADActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(5)
                    .minSelectNum(0)
                    .imageSpanCount(3)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false)
                    .isCamera(false)
                    .isZoomAnim(true)
                    .sizeMultiplier(0.5f)
                    .compress(false)
                    .isGif(false)
                    .openClickSound(false)
                    .selectionMedia(selectList)
                    .previewEggs(true)
                    .forResult(188);
        }
    };

    /**
     * Requests the package list for the given mode, the current audience and the city text; the
     * reply in hand rebuilds the grid. Called on start, on each mode or audience tab, and after a
     * city is chosen, since each of these changes the price.
     */
    private void getPrice(String type) {
        List<String> params2_1 = new ArrayList<String>();
        params2_1.add("showtype" + ":" + type);
        params2_1.add("facetype" + ":" + toWho);
        params2_1.add("city" + ":" + tvAddress.getText().toString());
        ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.ShipClass,
                APIAdress.AD_PRICE, params2_1));
    }

    /**
     * Replies arrive with what set to 200 for a server response and 600 for a network failure; any
     * other code is shown as a price error.
     */
    Handler hand = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String s = String.valueOf(msg.obj);
                Log.e("wqwqqwwqwq", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    JSONObject object = obj.getJSONObject("result");
                    if (object.getBoolean("status")) {
                        // Clearing the custom amount lets the new package list, not a stale custom
                        // price, drive the summary.
                        etZDY.setText("");
                        // clear() empties the list object the old adapter still holds, before the
                        // field is pointed at the new list.
                        goodData.clear();
                        Object object1 = object.get("data");
                        // Only an array payload replaces the grid; any other data leaves goodData
                        // empty.
                        if (object1 instanceof JSONArray) {
                            List<AdInfo> newlist = JsonHelper.fromJsonToJava((JSONArray) object1, AdInfo.class);
                            goodData = newlist;
                            // A new adapter starts with selectorPosition 0, so the first package
                            // is highlighted and copied into the summary when the grid draws.
                            priceAdapter = new GridViewAdapter(AddADActivity.this, goodData);
                            gvTimes.setAdapter(priceAdapter);
                            gvTimes.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), object.getString("data"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            } else {
                Toast.makeText(AddADActivity.this.getApplicationContext(), "无法获取发布广告的价格", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Applies a custom-amount price to the summary, labelling the typed amount with 次 or 天 by
     * myType; a price of "0" leaves the summary unchanged. Example: typing 10 in mode "2" with
     * reply data "300" gives tvChoice "10天" and tvMoney and tvPayMoney "300元".
     */
    Handler handzdy = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String s = String.valueOf(msg.obj);
                Log.e("wqwqqwwqwq", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    JSONObject response = obj.getJSONObject("result");
                    Boolean status = response.getBoolean("status");
                    if (status) {
                        String data = response.getString("data");
                        if (!data.equals("0")) {
                            if (myType.equals("1")) {
                                tvChoice.setText(etZDY.getText().toString() + "次");
                            } else if (myType.equals("2")) {
                                tvChoice.setText(etZDY.getText().toString() + "天");
                            }
                            tvMoney.setText(data + "元");
                            tvPayMoney.setText(data + "元");
                        }
                    } else {
                        String message = response.getString("data");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 600) {
                netError();
            } else {
                Toast.makeText(getApplicationContext(), "无法获取发布广告的价格", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Dispatches clicks by view id; all cases work through the mode, audience, price and picture
     * state held in the fields.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llmore:
                Intent intent = new Intent();
                // Without a stored user id, the login screen opens with need_login set instead of
                // the target screen.
                if (StringHelper.IsEmpty(uid)) {
                    intent = new Intent(AddADActivity.this, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                } else {
                    intent = new Intent(AddADActivity.this, MyInvoiceActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.addAD:
                // Title, content and city must all be non-empty before anything is sent; the first
                // empty one shows a toast and stops the click.
                if (etTitle.getText().toString().equals("")) {
                    Toast.makeText(AddADActivity.this, "请先输入广告标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etContent.getText().toString().equals("")) {
                    Toast.makeText(AddADActivity.this, "请先输入广告详细内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tvAddress.getText().toString().equals("")) {
                    Toast.makeText(AddADActivity.this, "请先选择广告显示地区", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Submission always uses the per-day mode and starts imageID empty for a fresh set
                // of uploads.
                myType = "2";
                imageID = "";
                Log.e("===", custom_days);
                Log.e("---", Total);
                // custom_days below Total means the member quota covers the ad. A non-member keeps
                // both at "0", so 0 < 0 is false and the payment branch runs. A member with Total
                // "5" who typed no extra amount has 0 < 5, so the ad is posted directly.
                if (Double.parseDouble(custom_days) < Double.parseDouble(Total)) {
                    // With no pictures the ad goes straight to AD_REQUEST with an empty image_id.
                    // strip and money are recovered from the summary text by removing the unit
                    // characters, so "30天" gives "30" and "300元" gives "300".
                    if (selectList.size() <= 0) {
                        List<String> params2_1 = new ArrayList<String>();
                        params2_1.add("access_token" + ":" + getAccessToken());
                        params2_1.add("image_id" + ":" + imageID);
                        params2_1.add("words" + ":" + etContent.getText().toString());
                        String strip = tvChoice.getText().toString().replace("次", "").replace("天", "");
                        params2_1.add("strip" + ":" + strip);
                        String trim = tvPayMoney.getText().toString().replace("元", "");
                        params2_1.add("money" + ":" + trim);
                        params2_1.add("url" + ":" + "0");
                        params2_1.add("lat" + ":" + "0");
                        params2_1.add("lng" + ":" + "0");
                        params2_1.add("city" + ":" + tvAddress.getText().toString());
                        params2_1.add("type" + ":" + toWho);
                        params2_1.add("title" + ":" + etTitle.getText().toString());
                        params2_1.add("showtype" + ":" + myType);
                        params2_1.add("is_member" + ":" + "1");
                        Log.e("发布广告", params2_1 + "");
                        ThreadPoolUtils.execute(new HttpPostThread(handAdd, nethand, APIAdress.ShipClass,
                                APIAdress.AD_REQUEST, params2_1));
                    } else {
                        // Each picture is decoded and uploaded in its own request. uploadhand
                        // continues only once every id is back, and it chooses between payment and
                        // direct post by syNum alone.
                        progressBar.setVisibility(View.VISIBLE);
                        for (int z = 0; z < selectList.size(); z++) {
                            Bitmap bitmap = null;
                            try {
                                bitmap = BitmapFactory.decodeStream(new FileInputStream(selectList.get(z).getPath()));
                                upload(bitmap);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // With no pictures, AdPayActivity receives the ad fields. money comes from the
                    // summary when syNum is "0"; otherwise it comes from Paymoney, which handzdy1
                    // priced.
                    if (selectList.size() <= 0) {
                        Intent intent1 = new Intent(this, AdPayActivity.class);
                        intent1.putExtra("imageID", "");
                        intent1.putExtra("words", etContent.getText().toString());
                        intent1.putExtra("strip", tvChoice.getText().toString().replace("次", "").replace("天", ""));
                        intent1.putExtra("money", syNum.equals("0") ? tvPayMoney.getText().toString().replace("元", "") : Paymoney);
                        intent1.putExtra("city", tvAddress.getText().toString());
                        intent1.putExtra("type", toWho);
                        intent1.putExtra("title", etTitle.getText().toString());
                        intent1.putExtra("showtype", myType);
                        intent1.putExtra("paytype", "1");
                        intent1.putExtra("advertid", "");
                        Log.e("Paymoney", Paymoney + "");
                        startActivity(intent1);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        for (int z = 0; z < selectList.size(); z++) {
                            Bitmap bitmap = null;
                            try {
                                bitmap = BitmapFactory.decodeStream(new FileInputStream(selectList.get(z).getPath()));
                                upload(bitmap);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            // Mode tabs set myType, refetch prices, and swap the highlighted label, the underline
            // and the visible grid.
            case R.id.llTimes:
                myType = "1";
                getPrice(myType);
                tvTimes.setTextColor(getResources().getColor(R.color.adblue));
                vTimes.setVisibility(View.VISIBLE);
                gvTimes.setVisibility(View.VISIBLE);
                tvTimer.setTextColor(getResources().getColor(R.color.three));
                vTimer.setVisibility(View.INVISIBLE);
                gvTimer.setVisibility(View.GONE);
                break;
            case R.id.llTimer:
                myType = "2";
                getPrice(myType);
                tvTimer.setTextColor(getResources().getColor(R.color.adblue));
                vTimer.setVisibility(View.VISIBLE);
                gvTimer.setVisibility(View.VISIBLE);
                tvTimes.setTextColor(getResources().getColor(R.color.three));
                vTimes.setVisibility(View.INVISIBLE);
                gvTimes.setVisibility(View.GONE);
                break;

            case R.id.back:
                finish();
                break;
            // Audience tabs set toWho, restyle the three tabs so only the chosen one is
            // highlighted, and refetch prices for the current mode.
            case R.id.toCD:
                toWho = "1";
                toCD.setTextColor(getResources().getColor(R.color.adblue));
                toHZ.setTextColor(getResources().getColor(R.color.six));
                toAll.setTextColor(getResources().getColor(R.color.six));
                toCD.setBackground(getResources().getDrawable(R.drawable.my_faguanggao_select));
                toHZ.setBackground(getResources().getDrawable(R.drawable.bg_to_gray));
                toAll.setBackground(getResources().getDrawable(R.drawable.bg_to_gray));
                getPrice(myType);
                break;
            case R.id.toHZ:
                toWho = "2";
                toHZ.setTextColor(getResources().getColor(R.color.adblue));
                toCD.setTextColor(getResources().getColor(R.color.six));
                toAll.setTextColor(getResources().getColor(R.color.six));
                toHZ.setBackground(getResources().getDrawable(R.drawable.my_faguanggao_select));
                toCD.setBackground(getResources().getDrawable(R.drawable.bg_to_gray));
                toAll.setBackground(getResources().getDrawable(R.drawable.bg_to_gray));
                getPrice(myType);
                break;
            case R.id.toAll:
                toWho = "3";
                toAll.setTextColor(getResources().getColor(R.color.adblue));
                toCD.setTextColor(getResources().getColor(R.color.six));
                toHZ.setTextColor(getResources().getColor(R.color.six));
                toAll.setBackground(getResources().getDrawable(R.drawable.my_faguanggao_select));
                toCD.setBackground(getResources().getDrawable(R.drawable.bg_to_gray));
                toHZ.setBackground(getResources().getDrawable(R.drawable.bg_to_gray));
                getPrice(myType);
                break;
            // Preview copies the title into the sample ad view; an empty title only shows a toast.
            case R.id.tvYL:
                if (etTitle.getText().toString().equals("")) {
                    Toast.makeText(AddADActivity.this, "请先输入广告标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                tvAD.setText(etTitle.getText().toString());
                break;
            // The chosen city returns in onActivityResult under request code 666.
            case R.id.rlAddress:
                Intent intent1 = new Intent(AddADActivity.this, ADChoiceAddressActivity.class);
                startActivityForResult(intent1, 666);
                break;
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into memory and posts it to the media upload
     * endpoint with fixed folder and realName fields. Every picture is sent under the same
     * realName, and the reply lands in uploadhand.
     */
    private void upload(Bitmap bitmap) {
        Map<String, String> params3 = new HashMap<String, String>();
        params3.put("access_token", getAccessToken());
        params3.put("folder", "auth");
        params3.put("realName", "IdentityFront" + ".jpg");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        ByteArrayInputStream bInputStream = new ByteArrayInputStream(out.toByteArray());
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass, APIAdress.UploadMothod,
                params3, bInputStream));
    }

    Handler uploadhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unlike the other replies, this one carries status and id at the top level rather
            // than under result.
            if (msg.what == 200) {
                String s = String.valueOf(msg.obj);
                Log.e("将照片上传", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    boolean status = obj.getBoolean("status");
                    if (status) {
                        String id = obj.getString("id");
                        if (imageID != null && !imageID.equals("")) {
                            imageID = imageID + "," + id;
                        } else {
                            imageID = id;
                        }
                        StringBuilder names = new StringBuilder(imageID);
                        // The ad proceeds only once the number of ids equals the number of
                        // selected pictures. With three pictures, after two replies split yields
                        // 2, so only a log line runs; the third reply makes 3 and the ad
                        // continues.
                        String[] split = names.toString().split(",");
                        if (split.length == selectList.size()) {
                            // syNum "0" (no member quota) sends the ad to AdPayActivity with the
                            // joined ids; any other value posts it directly to AD_REQUEST as a
                            // member ad.
                            if (syNum.equals("0")) {
                                Intent intent1 = new Intent(AddADActivity.this, AdPayActivity.class);
                                intent1.putExtra("imageID", imageID);
                                intent1.putExtra("words", etContent.getText().toString());
                                intent1.putExtra("strip", tvChoice.getText().toString().replace("次", "").replace("天", ""));
                                intent1.putExtra("money", tvPayMoney.getText().toString().replace("元", ""));
                                intent1.putExtra("city", tvAddress.getText().toString());
                                intent1.putExtra("type", toWho);
                                intent1.putExtra("title", etTitle.getText().toString());
                                intent1.putExtra("showtype", myType);
                                intent1.putExtra("paytype", "1");
                                intent1.putExtra("advertid", "");
                                startActivity(intent1);
                                progressBar.setVisibility(View.GONE);
                            } else {
                                Log.e("拼接图片名_够了", imageID);
                                List<String> params2_1 = new ArrayList<String>();
                                params2_1.add("access_token" + ":" + getAccessToken());
                                params2_1.add("image_id" + ":" + imageID);
                                params2_1.add("words" + ":" + etContent.getText().toString());
                                String strip = tvChoice.getText().toString().replace("次", "").replace("天", "");
                                params2_1.add("strip" + ":" + strip);
                                String trim = tvPayMoney.getText().toString().replace("元", "");
                                params2_1.add("money" + ":" + trim);
                                params2_1.add("url" + ":" + "0");
                                params2_1.add("lat" + ":" + "0");
                                params2_1.add("lng" + ":" + "0");
                                params2_1.add("city" + ":" + tvAddress.getText().toString());
                                params2_1.add("type" + ":" + toWho);
                                params2_1.add("title" + ":" + etTitle.getText().toString());
                                params2_1.add("showtype" + ":" + myType);
                                params2_1.add("is_member" + ":" + "1");
                                Log.e("发布广告", params2_1 + "");
                                ThreadPoolUtils.execute(new HttpPostThread(handAdd, nethand, APIAdress.ShipClass,
                                        APIAdress.AD_REQUEST, params2_1));
                            }
                        } else {
                            Log.e("不够", imageID);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AddADActivity.this.getApplicationContext(), "上传图片失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                progressBar.setVisibility(View.GONE);
                netError();
            }
        }
    };

    /**
     * Final reply for a direct post: success shows a toast and closes the screen, and a false
     * status shows the server's data text. The spinner is hidden for every reply code.
     */
    Handler handAdd = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                progressBar.setVisibility(View.GONE);
                String s = String.valueOf(msg.obj);
                Log.e("发布广告", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    JSONObject response = obj.getJSONObject("result");
                    Boolean status = response.getBoolean("status");
                    if (status) {
                        Toast.makeText(getApplicationContext(), "广告投放成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.optString("data"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                progressBar.setVisibility(View.GONE);
                netError();
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "发布广告失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Stores the price of the member's extra amount in Paymoney for the payment hand-off; a false
     * status shows the server text instead.
     */
    Handler handzdy1 = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String s = String.valueOf(msg.obj);
                Log.e("会员次数不够===", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    JSONObject response = obj.getJSONObject("result");
                    Boolean status = response.getBoolean("status");
                    if (status) {
                        String data = response.getString("data");
                        Paymoney = data;
                    } else {
                        String message = response.getString("data");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 600) {
                netError();
            } else {
                Toast.makeText(getApplicationContext(), "无法获取发布广告的价格", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Reads the member quota from the VIP_AUTHORITY reply, whose data field is itself a JSON
     * string and is parsed a second time; reply codes other than 200 are ignored.
     */
    private Handler getHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String strResult = String.valueOf(msg.obj);
                Log.e("会员权限详情", strResult);
                try {
                    JSONObject json = new JSONObject(strResult);
                    JSONObject result = json.getJSONObject("result");
                    Boolean status = result.getBoolean("status");
                    if (status) {
                        JSONObject object = new JSONObject(result.getString("data"));
                        String totalcount = object.optString("total");
                        Log.e("totalcount", totalcount);
                        // A quota of "0" or "0.00" shows the paid layout and leaves syNum and
                        // Total at "0". Any other value becomes both syNum and Total and is shown
                        // in the member layout.
                        if (totalcount.equals("0") || totalcount.equals("0.00")) {
                            llNoVip.setVisibility(View.VISIBLE);
                            llIsVip.setVisibility(View.GONE);
                        } else {
                            syNum = totalcount;
                            Total = totalcount;
                            llNoVip.setVisibility(View.GONE);
                            llIsVip.setVisibility(View.VISIBLE);
                            // Grades "1" to "6" pick the tier wording of the quota message; any
                            // other grade leaves tvIsVip unchanged.
                            if (vipGrade.equals("1")) {
                                tvIsVip.setText("您当前是青铜会员，可免费发" + totalcount + "次广告（不含单独购买的广告次数）");
                            } else if (vipGrade.equals("2")) {
                                tvIsVip.setText("您当前是白银会员，可免费发" + totalcount + "次广告（不含单独购买的广告次数）");
                            } else if (vipGrade.equals("3")) {
                                tvIsVip.setText("您当前是黄金会员，可免费发" + totalcount + "次广告（不含单独购买的广告次数）");
                            } else if (vipGrade.equals("4")) {
                                tvIsVip.setText("您当前是铂金会员，可免费发" + totalcount + "次广告（不含单独购买的广告次数）");
                            } else if (vipGrade.equals("5")) {
                                tvIsVip.setText("您当前是钻石会员，可免费发" + totalcount + "次广告（不含单独购买的广告次数）");
                            } else if (vipGrade.equals("6")) {
                                tvIsVip.setText("您当前是黑金会员，可免费发" + totalcount + "次广告（不含单独购买的广告次数）");
                            }
                        }
                    } else {
                        Toast.makeText(AddADActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * -1 is Activity.RESULT_OK, so a cancelled picker or chooser changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                // 666 is the city chooser: its opening extra becomes the city, and prices are
                // refetched because they depend on the city.
                case 666:
                    String opening = data.getStringExtra("opening");
                    tvAddress.setText(opening);
                    getPrice(myType);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Grid of price packages that highlights one selected cell. Drawing the selected cell also
     * writes its package into tvChoice, tvMoney and tvPayMoney while the custom amount is empty.
     * This is how selection changes reach the summary through notifyDataSetChanged.
     */
    public class GridViewAdapter extends BaseAdapter {
        private Context mContext;
        private List<AdInfo> mList;
        /**
         * Index of the highlighted package; it starts at 0, and only changeState changes it.
         */
        private int selectorPosition;

        public GridViewAdapter(Context mContext, List<AdInfo> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;

        }

        @Override
        public Object getItem(int position) {

            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {

            return mList != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // View-holder reuse: each cell is inflated once and its child views are cached in the
            // tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_gridview, null);
                holder = new Holder();
                holder.tvMoney = convertView.findViewById(R.id.tvMoney);
                holder.tvTimes = convertView.findViewById(R.id.tvTimes);
                holder.rl = convertView.findViewById(R.id.rl);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            AdInfo date = mList.get(position);
            // The unit label follows the activity's myType at draw time, not the mode the list was
            // fetched for.
            if (myType.equals("1")) {
                holder.tvTimes.setText(date.getRow() + "次");
            } else if (myType.equals("2")) {
                holder.tvTimes.setText(date.getRow() + "天");
            }
            // Example: an item with money 300 and discount 9 shows "300元(9折)".
            holder.tvMoney.setText(date.getMoney() + "元(" + date.getDiscount() + "折)");
            if (selectorPosition == position) {
                holder.rl.setBackgroundResource(R.drawable.bg_to_orange);
                holder.tvTimes.setTextColor(Color.parseColor("#EF8F35"));
                holder.tvMoney.setTextColor(Color.parseColor("#EF8F35"));
                if (etZDY.getText().toString().equals("")) {
                    if (myType.equals("1")) {
                        tvChoice.setText(date.getRow() + "次");
                    } else if (myType.equals("2")) {
                        tvChoice.setText(date.getRow() + "天");
                    }
                    tvMoney.setText(date.getMoney() + "元");
                    tvPayMoney.setText(date.getMoney() + "元");
                }
            } else {
                holder.rl.setBackgroundResource(R.drawable.bg_to_nine);
                holder.tvTimes.setTextColor(Color.parseColor("#666666"));
                holder.tvMoney.setTextColor(Color.parseColor("#999999"));
            }
            return convertView;

        }

        /**
         * Moves the highlight and redraws the visible cells, which also refreshes the summary.
         */
        public void changeState(int position) {
            selectorPosition = position;
            notifyDataSetChanged();
        }

        private class Holder {
            private TextView tvTimes, tvMoney;
            private RelativeLayout rl;
        }
    }

}
