/*
 * Collects a cargo listing from the form, validates it and posts it through a background HTTP
 * thread, then acts on the JSON reply. The place pickers and the used-cargo-name list are started
 * with startActivityForResult under request codes 0, 1 and 2, and onActivityResult writes the
 * chosen values back into the port id fields and the text views. The start date, the validity
 * count in selectedvalidCount and the end date in txtOverDate are kept in step: whenever the start
 * date or the count changes, getBoartEndDate recomputes the end date. Submitting disables the
 * button, and addCargoHandler either re-enables it on a failed reply or closes the screen on
 * success.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DateUtils;
import com.example.haoyunhl.widget.ActionListViewDialog;
import com.example.haoyunhl.widget.SelectDateViewDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the place, date, validity and submit views, and
 * onClick dispatches on the view id.
 */
public class AddGoodActivity extends BaseActivity implements OnClickListener {
    private EditText editGoodName, editGoodNumber, editTransFee, editRemark, txtBeginPlaceDetail, txtEndPlaceDetail;
    private TextView txtTransDate, txtOverDate, txtValidDate;
    private EditText etLower, etUpper;//船舶要求下限、上限
    private TextView txtBeginPlace, txtEndPlace;
    private Button nextButton;
    private Context context;
    private RelativeLayout rl_used;//常用货名

    /**
     * Validity count chosen in the dialog, kept as the item id string ("0" to "5"). It is sent as
     * valid_count and drives the end date.
     */
    private String selectedvalidCount;

    private SelectDateViewDialog selectDateViewDialog;
    /**
     * Created on the first tap of the validity view and reused after that, so its OK listener is
     * attached only once.
     */
    private ActionListViewDialog unitDialog;

    //起运地目的地代码（总码+分码）
    private String beginPortId, endPortId;
    //是否为选择模式
    private boolean isSelect;

    /**
     * Highest validity count offered. The list built in init runs from 0 up to and including this
     * value, which gives six items.
     */
    private int count = 5;
    private List<DialgItemModel> validModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_good);
        init();
    }

    private void init() {
        editGoodName = (EditText) findViewById(R.id.editGoodName);
        editGoodNumber = (EditText) findViewById(R.id.editGoodNumber);
        txtBeginPlace = (TextView) findViewById(R.id.txtBeginPlace);
        txtBeginPlaceDetail = (EditText) findViewById(R.id.txtBeginPlaceDetail);
        txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
        txtEndPlaceDetail = (EditText) findViewById(R.id.txtEndPlaceDetail);
        txtTransDate = (TextView) findViewById(R.id.txtTransDate);
        editTransFee = (EditText) findViewById(R.id.editTransFee);
        editRemark = (EditText) findViewById(R.id.editRemark);
        nextButton = (Button) findViewById(R.id.nextButton);

        txtOverDate = (TextView) findViewById(R.id.txtOverDate);
        txtValidDate = (TextView) findViewById(R.id.txtValidDate);
        etLower = (EditText) findViewById(R.id.etLower);
        etUpper = (EditText) findViewById(R.id.etUpper);
        rl_used = (RelativeLayout) findViewById(R.id.rl_used);

        txtBeginPlace.setOnClickListener(this);
        txtEndPlace.setOnClickListener(this);
        txtTransDate.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        txtValidDate.setOnClickListener(this);

        // Saved so the anonymous listeners and the handler can use the activity as a Context.
        context = this;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The start date defaults to today, in the same yyyy-MM-dd pattern that getBoartEndDate
        // parses.
        txtTransDate.setText(simpleDateFormat.format(new Date()));
        txtValidDate.setText("3");
        // The initial end date is today plus three days, matching the default validity of 3.
        String outDate = getBoartEndDate(txtTransDate.getText().toString(), String.valueOf(3));
        txtOverDate.setText(outDate);

        Intent intent = getIntent();
        // When true, a successful post only closes this screen and does not open the detail
        // screen.
        isSelect = intent.getBooleanExtra("select", false);

        validModels = new ArrayList<DialgItemModel>();
        // Builds items "0" through "5" with equal text and id, so a list index equals its count.
        // Index 3 is therefore the item whose id is "3".
        for (int i = 0; i <= count; i++) {
            DialgItemModel itemModel = new DialgItemModel();
            itemModel.setItemText(String.valueOf(i));
            itemModel.setItemId(String.valueOf(i));
            validModels.add(itemModel);
        }
        // Preselects 3 so that the dialog, the label and selectedvalidCount agree with the default
        // end date set above.
        validModels.get(3).setSelectedState(true);
        txtValidDate.setText("3");
        selectedvalidCount = "3";

        rl_used.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UsedActivity.class);
                // Request code 2 is handled in onActivityResult, which copies the returned "cargo"
                // extra into the goods name field.
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * Receives the outcome of the post started in onClick. Only messages whose what equals 200 are
     * handled, and msg.obj is read as the JSON response text.
     */
    private Handler addCargoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String response = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Expects a reply shaped like {"result": {"status": ..., "id": ...}}. A
                    // missing key throws JSONException, which is treated as a failure.
                    JSONObject resultJsonObject = jsonObject.getJSONObject("result");

                    boolean status = resultJsonObject.getBoolean("status");

                    if (status) {
                        Toast.makeText(getApplicationContext(), "发布货盘成功!", Toast.LENGTH_SHORT).show();
                        // In select mode the caller simply gets control back. Otherwise the new
                        // cargo id is read, passed to GoodDetailActivity, and this screen closes,
                        // so the id is required only on that path.
                        if (isSelect) {
                            finish();
                        } else {
                            String cargo_id=resultJsonObject.getString("id");

                            Intent gintent=new Intent(context,GoodDetailActivity.class);
                            gintent.putExtra("cargo_id",cargo_id);
                            startActivity(gintent);
                            finish();
                        }
                    } else {
                        // Re-enabling the button here lets the user retry. It was disabled before
                        // the post to block repeat submissions.
                        Toast.makeText(getApplicationContext(), "发布货盘失败!", Toast.LENGTH_SHORT).show();

                        //解除按钮
                        nextButton.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "发布货盘失败!", Toast.LENGTH_SHORT).show();
                    nextButton.setEnabled(true);
                } catch (Exception e) {
                    // Any other exception is only logged, and the button stays disabled in that
                    // case.
                    e.printStackTrace();
                }
            }
            // Every message is passed on to the base Handler, whether it was handled or not.
            super.handleMessage(msg);
        }

    };

    /**
     * 根据起运日期和天数，获取起运日期几天之后的日期。
     *
     * @param myDate 起运日期
     * @param nums   天数
     * @return 结束日期，解析失败时为 null
     */
    private String getBoartEndDate(String myDate, String nums) {
        // Stays null if parsing the date or the day count fails, because the empty catch swallows
        // the error.
        String differentDate = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date bginDate = formatter.parse(myDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(bginDate);
            int num = Integer.parseInt(nums);
            // Calendar is lenient by default, so adding days past the end of a month rolls into
            // the next month. For example, the 30th of a 31-day month plus 3 gives the 2nd of the
            // following month.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + num);
            differentDate = formatter.format(calendar.getTime());
        } catch (Exception e) {
        }
        return differentDate;
    }

    /**
     * data is read without a null check, so every RESULT_OK return for codes 0 to 2 must carry an
     * intent with the expected extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves all fields as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    String parentId = data.getStringExtra("parent_id");

                    // The start port id is the parent id and the sub code joined by a hyphen. For
                    // example, parent "12" and value "5" give "12-5", while an empty value keeps
                    // just the parent id.
                    beginPortId = data.getStringExtra("value");
                    if (!beginPortId.equalsIgnoreCase("")) {
                        beginPortId = parentId + "-" + beginPortId;
                    } else beginPortId = parentId;
                    String text = data.getStringExtra("text");
                    txtBeginPlace.setText(text);
                    // Returns without calling super for this request code, unlike the other cases.
                    return;
                // Uses the same id composition as case 0, stored in endPortId.
                case 1:
                    String pid = data.getStringExtra("parent_id");
                    endPortId = data.getStringExtra("value");
                    if (!endPortId.equalsIgnoreCase("")) {
                        endPortId = pid + "-" + endPortId;
                    } else endPortId = pid;
                    String t = data.getStringExtra("text");
                    txtEndPlace.setText(t);
                    break;
                // Falls through into default, which only breaks.
                case 2:
                    String name = data.getStringExtra("cargo");
                    editGoodName.setText(name);
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.txtBeginPlace: // 起运地
                intent = new Intent(getApplicationContext(), SelectPositionActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.txtEndPlace: // 目的地
                intent = new Intent(getApplicationContext(), SelectPositionActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.txtValidDate:
                if (unitDialog == null) {
                    unitDialog = new ActionListViewDialog(this).builder(validModels);
                    unitDialog.setTitle("货盘有效期");
                    // Passes the current choice so the dialog opens with it selected.
                    if (selectedvalidCount != null) {
                        unitDialog.setSelectId(selectedvalidCount);
                    }
                    unitDialog.getOkTextView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the dialog returns no selection, the previous count is kept and
                            // the end date is still recomputed from it.
                            unitDialog.dismiss();
                            String id = unitDialog.getSelectedId();
                            if (id != null) {
                                selectedvalidCount = id;

                                if (selectedvalidCount != null && !selectedvalidCount.equalsIgnoreCase(""))
                                    txtValidDate.setText(selectedvalidCount);
                            }
                            int num=0;
                            // A count of "0" leaves num at 0, so the end date equals the start
                            // date.
                            if (!selectedvalidCount.equalsIgnoreCase("0")) {
                                num = Integer.parseInt(selectedvalidCount);
                            }
                            // For example, a start date on the 10th with a count of 5 gives an end
                            // date on the 15th.
                            String outDate = getBoartEndDate(txtTransDate.getText().toString(), String.valueOf(num));
                            txtOverDate.setText(outDate);
                        }
                    });
                }
                unitDialog.show();
                break;
            case R.id.nextButton:
                // Validation runs in this order: start place, end place, goods name, same-place
                // check, tonnage range. The first failure shows a toast and nothing is sent.
                String beginDetailText = txtBeginPlace.getText().toString().trim();
                // Both the composed port id and the displayed place text must be non-empty.
                if (beginPortId != null && !beginPortId.equalsIgnoreCase("") && !beginDetailText.equalsIgnoreCase("")) {
                    String endDetailText = txtEndPlace.getText().toString().trim();
                    if (endPortId != null && !endPortId.equalsIgnoreCase("") && !endDetailText.equalsIgnoreCase("")) {
                        String goodName = editGoodName.getText().toString().trim();
                        if (goodName.equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "\"货物名称\"不能为空!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String goodNumber = editGoodNumber.getText().toString().trim();
                        String beginPlaceDetail = txtBeginPlaceDetail.getText().toString().trim();
                        String endPlaceDetail = txtEndPlaceDetail.getText().toString().trim();
                        String transDate = txtTransDate.getText().toString();
                        String transFee = editTransFee.getText().toString().trim();
                        String remark = editRemark.getText().toString().trim();
                        String tonnageMin = etLower.getText().toString().trim();
                        String tonnageMax = etUpper.getText().toString().trim();

                        //起运地和目的地不能相同
                        if (beginPortId.equalsIgnoreCase(endPortId) && beginPlaceDetail.equalsIgnoreCase(endPlaceDetail)) {
                            Toast.makeText(getApplicationContext(), "\"起运地\"和\"目的地\"不能相同!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The range is checked only when both bounds are filled. For example,
                        // lower 500 and upper 300 is rejected, while a single filled bound passes.
                        if (!tonnageMin.equals("") && !tonnageMax.equals("")) {
                            int minTon = Integer.parseInt(etLower.getText().toString());
                            int maxTon = Integer.parseInt(etUpper.getText().toString());
                            if (minTon > maxTon) {
                                Toast.makeText(context, "船舶要求下限不得高于上限", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        //按钮失效
                        nextButton.setEnabled(false);

                        // Each parameter is a "key:value" string. b_port, e_port, early_time and
                        // package_type are sent with empty values, and the ports go through
                        // b_port_id and e_port_id instead.
                        ArrayList<String> listParams = new ArrayList<String>();
                        listParams.add("name:" + goodName);//货物名称
                        listParams.add("weight:" + goodNumber);//吨位
                        listParams.add("b_port:");
                        listParams.add("e_port:");
                        listParams.add("b_port_address:" + beginPlaceDetail);//发货详细地址
                        listParams.add("e_port_address:" + endPlaceDetail);//到货详细地址
                        listParams.add("early_time:");
                        listParams.add("b_time:" + transDate);//发货时间
                        listParams.add("price:" + transFee);//运费
                        listParams.add("pay_type:0");//运费单位
                        listParams.add("package_type:"); //包装方式
                        listParams.add("remark:" + remark); //备注
                        listParams.add("access_token:" + getAccessToken());
                        listParams.add("source:2");//来源
                        listParams.add("b_port_id:" + beginPortId); //起运地筛选
                        listParams.add("e_port_id:" + endPortId);//目的地筛选
                        listParams.add("cargo_type:0"); //货类
                        listParams.add("valid_count:" + selectedvalidCount);
                        // These use the untrimmed field text, unlike the trimmed values checked
                        // above.
                        listParams.add("tonnage_min:" + etLower.getText().toString());
                        listParams.add("tonnage_max:" + etUpper.getText().toString());

                        // addCargoHandler receives the reply and decides whether the button is
                        // enabled again.
                        ThreadPoolUtils.execute(new HttpPostThread(addCargoHandler,
                                APIAdress.CargoClass, APIAdress.AddCargo, listParams));
                    } else {
                        Toast.makeText(getApplicationContext(), "\"目的地\"不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "\"起运地\"不能为空!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txtTransDate:
                if (selectDateViewDialog == null) {
                    // Built once, and later taps reuse the same dialog and listener.
                    selectDateViewDialog = new SelectDateViewDialog(context).builder();

                    selectDateViewDialog.getOkTextView().setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String selectDate = selectDateViewDialog.getSelectedValue();
                            // When DateUtils.CompareDate returns true, the toast is shown and the
                            // method returns before dismiss, so the dialog stays open for another
                            // pick.
                            if (DateUtils.CompareDate(selectDate)) {
                                Toast.makeText(getApplicationContext(), "\"起运日期\"不能选择当前日期之前的日期!", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            selectDateViewDialog.dismiss();
                            txtTransDate.setText(selectDate);
                            int num=0;
                            // The end date is recomputed from the new start date and the current
                            // validity count, which keeps txtOverDate in step.
                            if (!selectedvalidCount.equalsIgnoreCase("0")) {
                                num = Integer.parseInt(selectedvalidCount);
                            }
                            String outDate = getBoartEndDate(txtTransDate.getText().toString(), String.valueOf(num));
                            txtOverDate.setText(outDate);
                        }
                    });
                }

                selectDateViewDialog.show();
                break;
            default:
                break;
        }
    }
}
