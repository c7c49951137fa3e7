/*
 * Lets the user pick one of up to six preset info-fee options or type an amount for a deal, then
 * opens DealFeePayActivity with that amount and the deal extras this screen was started with.
 * Startup sends two background POST requests, one for the deal and one for the fee options, and
 * each reply arrives on its own Handler. The fee reply fills the shared data list and the tile
 * labels. The deal reply fills the cargo owner's profile and stores userInfoModel for the call
 * button. The typed amount and selectNumber exclude each other: picking a tile empties the edit
 * box, and typing clears the tile choice.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.DealInfoModel;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.model.StatisticsModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****
 * 支付信息费Activity
 *
 */
public class PayInfoFeeActivity extends BaseActivity implements View.OnClickListener {
    private EditText editNumber;
    private Button nextButton;
    private CircleImageView goodUserImage;
    private ImageView txtGoodAuth;
    private TextView txtGoodUserName, txtFHCount, txtCJCount, txtWYCount;
    private TextView txtFirst, txtSecond, txtThird, txtFouth, txtFive, txtSix;
    private LinearLayout callCargo;
    /**
     * Holds the item key of the tapped tile, not its display text; an empty string means no tile
     * is chosen, which the Next button checks.
     */
    private String selectNumber = "";//选择数字
    /**
     * These extras are read once in init and passed through unchanged to DealFeePayActivity; only
     * deal_id is also sent to the server here.
     */
    private String deal_id;
    private String orderType;
    private boolean flag;
    private String from_page;
    private String shipping_id;


    private Context mContext = this;
    /**
     * Fee options in server order: index i backs tile i+1, and each tile tap reads its key from
     * this list. Items are only appended when the fee reply arrives.
     */
    private List<DialgItemModel> data = new ArrayList<>();
    private CustomDialog.Builder ibuilder;
    private CustomDialog dialog;
    /**
     * Stays null until the deal reply is parsed, so the call button does nothing before then.
     */
    private UserInfoModel userInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pay_info_fee);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        deal_id = intent.getStringExtra("deal_id");
        orderType = intent.getStringExtra("order_type");
        flag = intent.getBooleanExtra("flag", false);
        from_page = intent.getStringExtra("from_page");
        shipping_id = intent.getStringExtra("shipping_id");

        goodUserImage = (CircleImageView) this.findViewById(R.id.goodUserImage);
        txtGoodUserName = (TextView) this.findViewById(R.id.txtGoodUserName);
        txtGoodAuth = (ImageView) this.findViewById(R.id.txtGoodAuth);
        txtFHCount = (TextView) this.findViewById(R.id.txtFHCount);
        txtCJCount = (TextView) this.findViewById(R.id.txtCJCount);
        txtWYCount = (TextView) this.findViewById(R.id.txtWYCount);
        txtFirst = (TextView) this.findViewById(R.id.txtFirst);
        txtSecond = (TextView) this.findViewById(R.id.txtSecond);
        txtThird = (TextView) this.findViewById(R.id.txtThird);
        txtFouth = (TextView) this.findViewById(R.id.txtFouth);
        txtFive = (TextView) this.findViewById(R.id.txtFive);
        txtSix = (TextView) this.findViewById(R.id.txtSix);

        editNumber = (EditText) this.findViewById(R.id.editNumber);
        nextButton = (Button) this.findViewById(R.id.nextButton);
        callCargo = (LinearLayout) this.findViewById(R.id.callCargo);
        callCargo.setOnClickListener(this);
        txtFirst.setOnClickListener(this);
        txtSecond.setOnClickListener(this);
        txtThird.setOnClickListener(this);
        txtFouth.setOnClickListener(this);
        txtFive.setOnClickListener(this);
        txtSix.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Parameters are "name:value" strings. The same list is passed to both requests below, and
        // neither request adds to it here.
        List<String> ls = new ArrayList<>();
        ls.add("deal_id:" + deal_id);
        ls.add("access_token:" + getAccessToken());

        // Both requests run on the thread pool with no set order between them; each handler
        // updates only its own views, so either may finish first.
        ThreadPoolUtils.execute(new HttpPostThread(getDealInfoHandler, APIAdress.DealClass, APIAdress.GetDeal, ls));
        ThreadPoolUtils.execute(new HttpPostThread(getFeeInfoHandler, APIAdress.DataClass, APIAdress.GetFeeList, ls));

        // Only onTextChanged reacts. Non-empty input resets every tile's colours and forgets the
        // tile key. Empty text is ignored, so the clearing done by showSelected when a tile is
        // tapped does not undo that tap.
        editNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 编辑框不为空
                if (!s.toString().trim().equalsIgnoreCase("")) {
                    // -1 matches no highlight case and skips the box clearing in showSelected, so
                    // the text just typed is kept.
                    showSelected(-1);
                    selectNumber = "";
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Created with the activity, so it is bound to the main looper and may touch views. Only what
     * == 200 is handled; other codes are passed on without any message to the user.
     */
    Handler getFeeInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultObject = jsonObject.getJSONObject("result");
                    boolean status = resultObject.getBoolean("status");
                    if (status) {
                        Object obj = resultObject.get("data");
                        // If "data" is not an array, nothing is added and no tile is labelled.
                        if (obj instanceof JSONArray) {
                            JSONArray array = (JSONArray) obj;
                            for (int i = 0; i < array.length(); i++) {
                                DialgItemModel itemModel = new DialgItemModel();
                                JSONObject jsonObject1 = (JSONObject) array.get(i);
                                itemModel.setItemId(jsonObject1.getString("key"));
                                itemModel.setItemText(jsonObject1.getString("desc"));
                                // Only the model's flag is set for the first item. No tile is
                                // highlighted and selectNumber stays empty, so the user must still
                                // tap a tile or type an amount.
                                if (i == 0) {
                                    itemModel.setSelectedState(true);
                                }
                                data.add(itemModel);
                            }
                            showInfo(data);
                        }
                    } else {
                        // Shown only when the server reports status false; parse errors are just
                        // printed.
                        Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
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
     * Builds the owner panel in three steps: result object to DealInfoModel, its cargo_user to
     * UserInfoModel, then that user's statistics. The casts expect JSON objects, and any exception
     * leaves the views filled so far as they are.
     */
    Handler getDealInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject oo = jsonObject.getJSONObject("result");
                    boolean status = oo.getBoolean("status");
                    if (status) {
                        DealInfoModel dealInfoModel = JsonHelper.fromJsonToJava(oo, DealInfoModel.class);
                        userInfoModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getCargo_user(), UserInfoModel.class);
                        StatisticsModel statisticsModel = JsonHelper.fromJsonToJava((JSONObject) userInfoModel.getStatistics(), StatisticsModel.class);
                        // Shipped, completed and broken deal counts go straight into the three
                        // counter views as text.
                        txtFHCount.setText(statisticsModel.getMy_count());
                        txtCJCount.setText(statisticsModel.getSuccess_deal_count());
                        txtWYCount.setText(statisticsModel.getBreak_deal_count());
                        String userImage = userInfoModel.getImage_url();
                        // A value shorter than two characters, such as "", shows the bundled
                        // default avatar. Otherwise the image is loaded asynchronously, with the
                        // same drawable as placeholder.
                        if (String.valueOf(userImage).length() < 2) {
                            goodUserImage.setImageResource(R.drawable.user);
                        } else {
                            AsynImageLoader asynImage = new AsynImageLoader();
                            asynImage.showImageAsyn(goodUserImage, String.valueOf(userImage), R.drawable.user);
                        }
                        // An empty username is shown as 匿名.
                        if (userInfoModel.getUsername().equalsIgnoreCase("")) {
                            txtGoodUserName.setText("匿名");
                        } else {
                            txtGoodUserName.setText(userInfoModel.getUsername());
                        }
                        // The verified badge is shown only when review equals "2".
                        if (userInfoModel.getReview().equalsIgnoreCase("2")) {
                            txtGoodAuth.setVisibility(View.VISIBLE);
                        } else {
                            txtGoodAuth.setVisibility(View.GONE);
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
     * Relies on switch fall-through: entry is at the case matching the list size, and each case
     * runs on down to case 1. Example: 4 items enter at case 4 and label the fourth, third, second
     * and first tiles. A size of 0 or above 6 matches no case, so no tile is labelled.
     */
    private void showInfo(List<DialgItemModel> data) {
        switch (data.size()) {
            case 6:
                DialgItemModel item6 = data.get(5);
                txtSix.setText(item6.getItemText());
            case 5:
                DialgItemModel item5 = data.get(4);
                txtFive.setText(item5.getItemText());
            case 4:
                DialgItemModel item4 = data.get(3);
                txtFouth.setText(item4.getItemText());
            case 3:
                DialgItemModel item3 = data.get(2);
                txtThird.setText(item3.getItemText());
            case 2:
                DialgItemModel item2 = data.get(1);
                txtSecond.setText(item2.getItemText());
            case 1:
                DialgItemModel item1 = data.get(0);
                txtFirst.setText(item1.getItemText());
                break;
        }
    }

    /**
     * Each tile case first checks that the list has an item for that tile, so tapping an
     * unlabelled tile neither highlights it nor sets a key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtFirst:
                if (data.size() < 1) break;
                showSelected(1);
                selectNumber = data.get(0).getItemId();
                break;
            case R.id.txtSecond:
                if (data.size() < 2) break;
                showSelected(2);
                selectNumber = data.get(1).getItemId();
                break;
            case R.id.txtThird:
                if (data.size() < 3) break;
                showSelected(3);
                selectNumber = data.get(2).getItemId();
                break;
            case R.id.txtFouth:
                if (data.size() < 4) break;
                showSelected(4);
                selectNumber = data.get(3).getItemId();
                break;
            case R.id.txtFive:
                if (data.size() < 5) break;
                showSelected(5);
                selectNumber = data.get(4).getItemId();
                break;
            case R.id.txtSix:
                if (data.size() < 6) break;
                showSelected(6);
                selectNumber = data.get(5).getItemId();
                break;
            // A typed amount always wins over a tapped tile. Example: with the box empty and the
            // second tile tapped, price is data.get(1)'s key. With both empty, a toast is shown
            // and nothing is opened.
            case R.id.nextButton:
                String number = editNumber.getText().toString().trim();
                if (number.equalsIgnoreCase("") && selectNumber.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "请您选择或输入金额!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (number.equalsIgnoreCase("")) {
                    number = selectNumber;
                }
                Intent intent = new Intent(getApplicationContext(), DealFeePayActivity.class);
                intent.putExtra("deal_id", deal_id);
                intent.putExtra("price", number);
                intent.putExtra("order_type", orderType);
                // flag, from_page and shipping_id are forwarded unchanged for DealFeePayActivity
                // to use.
                intent.putExtra("flag", flag);
                intent.putExtra("from_page", from_page);
                intent.putExtra("shipping_id", shipping_id);
                startActivity(intent);
                break;
            // Works only after the deal reply has set userInfoModel. An empty mobile shows a toast
            // instead of the dialog.
            case R.id.callCargo:
                //拨打电话
                if (userInfoModel == null) break;
                if (userInfoModel.getMobile().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "该货主没有预留联系方式!", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog title is the phone number itself, so the user sees the number
                    // before confirming.
                    ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle(userInfoModel.getMobile());
                    ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call, so no call permission is involved.
                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userInfoModel.getMobile()));
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // The new dialog replaces the reference to any earlier one; each tap builds a
                    // fresh builder and dialog.
                    dialog = ibuilder.create();
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Restores all six tiles to white background and dark text, then highlights only the tile for
     * pos (1 to 6). Any other pos, such as -1, leaves every tile plain.
     */
    private void showSelected(int pos) {
        txtFirst.setBackgroundColor(Color.parseColor("#ffffff"));
        txtFirst.setTextColor(Color.parseColor("#333333"));
        txtSecond.setBackgroundColor(Color.parseColor("#ffffff"));
        txtSecond.setTextColor(Color.parseColor("#333333"));
        txtThird.setBackgroundColor(Color.parseColor("#ffffff"));
        txtThird.setTextColor(Color.parseColor("#333333"));
        txtFouth.setBackgroundColor(Color.parseColor("#ffffff"));
        txtFouth.setTextColor(Color.parseColor("#333333"));
        txtFive.setBackgroundColor(Color.parseColor("#ffffff"));
        txtFive.setTextColor(Color.parseColor("#333333"));
        txtSix.setBackgroundColor(Color.parseColor("#ffffff"));
        txtSix.setTextColor(Color.parseColor("#333333"));
        // Tapping a tile empties the edit box so the typed amount cannot override the tile at
        // Next. The watcher sees empty text here and leaves selectNumber alone.
        if (pos > 0) {
            editNumber.setText("");
        }
        switch (pos) {
            case 1:
                txtFirst.setTextColor(Color.parseColor("#4097e6"));
                txtFirst.setBackgroundColor(Color.parseColor("#f5faff"));
                break;
            case 2:
                txtSecond.setTextColor(Color.parseColor("#4097e6"));
                txtSecond.setBackgroundColor(Color.parseColor("#f5faff"));
                break;
            case 3:
                txtThird.setTextColor(Color.parseColor("#4097e6"));
                txtThird.setBackgroundColor(Color.parseColor("#f5faff"));
                break;
            case 4:
                txtFouth.setTextColor(Color.parseColor("#4097e6"));
                txtFouth.setBackgroundColor(Color.parseColor("#f5faff"));
                break;
            case 5:
                txtFive.setTextColor(Color.parseColor("#4097e6"));
                txtFive.setBackgroundColor(Color.parseColor("#f5faff"));
                break;
            case 6:
                txtSix.setTextColor(Color.parseColor("#4097e6"));
                txtSix.setBackgroundColor(Color.parseColor("#f5faff"));
                break;
        }
    }


}
