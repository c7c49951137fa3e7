/*
 * Lets an organisation create, edit or delete a fuel deduction coupon for one of its gas stations.
 * onCreate binds the views and calls initD, which reads the "where" extra to choose add or edit
 * mode, prefills edit mode from intent extras, posts a station-list request whose handler fills
 * three parallel lists, and wires up the station picker and the amount watcher. The picker, the
 * watcher and the submit button share stationId and the listed price shown in tvGPMoney, and the
 * watcher derives the final price from that text. Each network call runs on ThreadPoolUtils and
 * reports back through its own Handler, which toasts and closes the screen on success.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.HeadTitle;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCouponActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.rlWhich)
    RelativeLayout rlWhich;
    @BindView(R.id.tvGPMoney)
    TextView tvGPMoney;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.etDKMoney)
    EditText etDKMoney;
    @BindView(R.id.tvFinalMoney)
    TextView tvFinalMoney;
    @BindView(R.id.tvAdd)
    TextView tvAdd;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.etWeightNum)
    EditText etWeightNum;

    /**
     * Station picker, built in initD over options1ItemsName and shown from onViewClicked only when
     * that list holds entries.
     */
    OptionsPickerView pvOptions1;
    /**
     * These three lists are filled together by getStationListJGHandler, so index i in each gives
     * the name, listed price and id of the same station; the picker's selected position indexes
     * all three.
     */
    List<String> options1ItemsName = new ArrayList<>();
    List<String> options1ItemsPrice = new ArrayList<>();
    List<String> options1ItemsID = new ArrayList<>();
    /**
     * Either "edit" or "add", taken from the launching intent; it selects the header, the prefill
     * and which request tvAdd sends. Any other value makes tvAdd send nothing after its checks
     * pass.
     */
    private String where;
    /**
     * Empty until a station is chosen, and set from the "ID" extra in edit mode; the amount field
     * and the submit button both test it for emptiness.
     */
    private String stationId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupon);
        ButterKnife.bind(this);
        initD();
    }

    /**
     * The edit-mode prefill runs before the TextWatcher is added, so filling etDKMoney here does
     * not trigger the clamp logic; that is why the final price is computed directly further down.
     */
    private void initD() {

        Editable etext = etDKMoney.getText();
        // Puts the cursor at the end of any existing amount text.
        Selection.setSelection(etext, etext.length());

        where = getIntent().getStringExtra("where");
        // Edit mode shows a delete action in the header, relabels the submit button and prefills
        // from the NAME, PRICE, PRICE_GP, NUM and ID extras.
        if (where.equals("edit")) {
            headTitle.getTitleTextView().setText("编辑抵扣券");
            headTitle.getRightTextView().setVisibility(View.VISIBLE);
            headTitle.getRightTextView().setText("删除");
            headTitle.getRightTextView().setTextColor(getResources().getColor(R.color.white));
            headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialog mDialog = BaseDialogManager.getInstance(AddCouponActivity.this);
                    mDialog.setMessage("确定删除该抵扣券吗?");
                    mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            List<String> paramList = new ArrayList<String>();
                            // The delete request carries only the coupon id; delHandler closes the
                            // screen when it succeeds.
                            paramList.add("id:" + getIntent().getStringExtra("ID"));
                            ThreadPoolUtils.execute(new HttpPostThread(delHandler, APIAdress.Mechanism, APIAdress.Mechanism_DelCoupon, paramList));
                        }
                    });
                    mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mDialog.show();
                }
            });

            tvAdd.setText("确认修改");
            stationId = getIntent().getStringExtra("ID");
            tvDate.setText(getIntent().getStringExtra("NAME"));
            etDKMoney.setText(getIntent().getStringExtra("PRICE"));
            tvGPMoney.setText(getIntent().getStringExtra("PRICE_GP") + "元/吨");
            etWeightNum.setText(getIntent().getStringExtra("NUM"));

            // Final price per ton is the listed price minus the deduction, e.g. PRICE_GP "7000"
            // and PRICE "500" give "6500元/吨"; both extras must be plain integer strings for this
            // to parse.
            int i1 = Integer.parseInt(getIntent().getStringExtra("PRICE_GP")) - Integer.parseInt(getIntent().getStringExtra("PRICE"));
            tvFinalMoney.setText(i1 + "元/吨");
        }


        // Organisation id stored locally under "identity_id"; it is sent with both the
        // station-list request and the add request.
        String sIdentity_OrganID = new LocalData().GetStringData(AddCouponActivity.this, "identity_id");


        // Requests every station of this organisation with an empty search; results arrive later
        // in getStationListJGHandler, so the lists stay empty until that message is handled.
        List<String> paramList = new ArrayList<String>();
        paramList.add("page:" + "all");
        paramList.add("organid:" + sIdentity_OrganID);
        paramList.add("search:");
        ThreadPoolUtils.execute(new HttpPostThread(getStationListJGHandler, APIAdress.Mechanism, APIAdress.Mechanism_OrganList, paramList));

        //条件选择器
        pvOptions1 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first picker level is used; options1 indexes the three parallel lists.
                // The listed price also fills the final price because the deduction is reset to
                // zero just below.
                tvDate.setText(options1ItemsName.get(options1));
                tvGPMoney.setText(options1ItemsPrice.get(options1) + "元/吨");
                tvFinalMoney.setText(options1ItemsPrice.get(options1) + "元/吨");

                stationId = options1ItemsID.get(options1);

                // Clearing the amount runs afterTextChanged with 0, so the final price matches the
                // new station's listed price and an earlier deduction cannot exceed the new
                // station's cap.
                etDKMoney.setText("");

            }
        }).setTitleText("选择加油站").build();
        // The picker is given the name list now, while it may still be empty; the station row
        // refuses to open the picker until that list has entries.
        pvOptions1.setPicker(options1ItemsName);

        // Tapping the amount box before a station is chosen shows a hint and hides the keyboard.
        etDKMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stationId.equals("")) {
                    Toast.makeText(AddCouponActivity.this, "请先选择加油站", Toast.LENGTH_SHORT).show();
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }

            }
        });

        etDKMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips one leading zero, so "05" becomes "5". Editing the Editable inside
                // afterTextChanged calls this method again with the shortened text, and the checks
                // below run on that pass as well. A lone "0" is kept.
                String fString = s.toString();
                //小于1位返回，大于就判断第一位是不是0
                if (s.toString().length() > 1 && fString.startsWith("0")) {
                    s.replace(0, 1, "");
                }

                // The cap is the listed price read back from tvGPMoney after removing the unit
                // suffix, so tvGPMoney must hold an integer followed by "元/吨" whenever the amount
                // changes.
                int iMaxDKMoney = Integer.parseInt(tvGPMoney.getText().toString().replace("元/吨", ""));

                // An empty field counts as a deduction of 0.
                int iPresent = 0;
                if (s.toString().equals("")) {
                    iPresent = 0;
                } else {
                    iPresent = Integer.parseInt(s.toString());
                }

                // Above the cap with a station chosen, the field is reset to the cap (which runs
                // this watcher again and then finds them equal) and the final price shows 0: cap
                // 7000 and typed 8000 give field 7000 and final 0. Without a station only the hint
                // is shown.
                if (iPresent > iMaxDKMoney) {
                    if (stationId.equals("")) {
                        Toast.makeText(AddCouponActivity.this, "请先选择加油站", Toast.LENGTH_SHORT).show();
                        View view = getWindow().peekDecorView();
                        if (view != null) {
                            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    } else {
                        Toast.makeText(AddCouponActivity.this, "最多抵扣" + iMaxDKMoney + "元", Toast.LENGTH_SHORT).show();
                        etDKMoney.setText(iMaxDKMoney + "");
                        tvFinalMoney.setText(0 + "元/吨");
                    }

                } else {

                    // Otherwise final = cap - amount, e.g. 7000 - 500 = 6500.
                    tvFinalMoney.setText((iMaxDKMoney - iPresent) + "元/吨");
                }
            }
        });

    }

    /**
     * Handles the station row and the submit button; the view binding routes both clicks here.
     */
    @OnClick({R.id.rlWhich, R.id.tvAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlWhich:
                // Hides the keyboard before the picker or any toast appears.
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // In edit mode the station is fixed; only the price and stock can change.
                if (where.equals("edit")) {
                    Toast.makeText(this, "加油站不可更改", Toast.LENGTH_SHORT).show();
                } else {
                    if (options1ItemsName.size() <= 0) {
                        Toast.makeText(this, "当前不存在加油站数据!", Toast.LENGTH_SHORT).show();
                    } else {
                        pvOptions1.show();
                    }
                }
                break;
            case R.id.tvAdd:

                // Submitting needs a station, a nonzero deduction and a nonzero quantity; only the
                // exact texts "0" and "" are rejected.
                if (stationId.equals("")) {
                    Toast.makeText(AddCouponActivity.this, "请选择加油站", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (etDKMoney.getText().toString().equals("0")||etDKMoney.getText().toString().equals("")) {
                    Toast.makeText(AddCouponActivity.this, "请设置抵扣金额", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (etWeightNum.getText().toString().equals("0")||etWeightNum.getText().toString().equals("")) {
                    Toast.makeText(AddCouponActivity.this, "请设置优惠数量", Toast.LENGTH_SHORT).show();
                    return;
                }

                String sIdentity_OrganID = new LocalData().GetStringData(AddCouponActivity.this, "identity_id");
                // Edit sends the coupon id with the new price and stock; add sends the
                // organisation and station ids instead. Both include the access token from
                // BaseActivity.
                if (where.equals("edit")) {
                    List<String> paramList = new ArrayList<String>();
                    paramList.add("access_token:" + getAccessToken());
                    paramList.add("id:" + getIntent().getStringExtra("ID"));
                    paramList.add("price:" + etDKMoney.getText().toString());
                    paramList.add("stock:" + etWeightNum.getText().toString());
                    ThreadPoolUtils.execute(new HttpPostThread(changeHandler, APIAdress.Mechanism, APIAdress.Mechanism_EditCoupon, paramList));
                } else if (where.equals("add")) {
                    List<String> paramList = new ArrayList<String>();
                    paramList.add("access_token:" + getAccessToken());
                    paramList.add("organid:" + sIdentity_OrganID);
                    paramList.add("siteid:" + stationId);
                    paramList.add("price:" + etDKMoney.getText().toString());
                    paramList.add("stock:" + etWeightNum.getText().toString());
                    ThreadPoolUtils.execute(new HttpPostThread(addHandler, APIAdress.Mechanism, APIAdress.Mechanism_AddCoupon, paramList));
                }


                break;
        }
    }

    /**
     * Result of the add request. Only message code 200 is read; the body needs a "result" object
     * with a boolean "status", and on false the server's "msg" is shown. Parse errors are printed
     * and the screen stays open.
     */
    private Handler addHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String jsonString = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONObject result_activities = jsonObject.getJSONObject("result");
                        boolean status = result_activities.getBoolean("status");

                        if (status) {
                            Toast.makeText(AddCouponActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            //提示
                            Toast.makeText(AddCouponActivity.this.getApplicationContext(), result_activities.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Result of the edit request, read the same way as addHandler, but a false status shows a
     * fixed message.
     */
    private Handler changeHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String jsonString = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONObject result_activities = jsonObject.getJSONObject("result");
                        boolean status = result_activities.getBoolean("status");

                        if (status) {
                            Toast.makeText(AddCouponActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            //提示
                            Toast.makeText(AddCouponActivity.this.getApplicationContext(), "修改失败,请重试!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Result of the delete request, read the same way; success closes the screen.
     */
    private Handler delHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String jsonString = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONObject result_activities = jsonObject.getJSONObject("result");
                        boolean status = result_activities.getBoolean("status");

                        if (status) {
                            Toast.makeText(AddCouponActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            //提示
                            Toast.makeText(AddCouponActivity.this.getApplicationContext(), "删除失败,请重试!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fills the station lists from result.data when it is a JSON array. An element without
     * gas_name, id or listing_price throws, which ends the loop and keeps the stations added
     * before it. Data that is not an array adds nothing and shows no message.
     */
    private Handler getStationListJGHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String jsonString = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONObject result_activities = jsonObject.getJSONObject("result");
                        boolean status = result_activities.getBoolean("status");
                        if (status) {
                            Object object = result_activities.get("data");
                            if (object instanceof JSONArray) {
                                String arrayList = String.valueOf(object);
                                JSONArray jsonArray = new JSONArray(arrayList);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Object JsonStation = jsonArray.get(i);
                                    JSONObject jsonstation = new JSONObject(String.valueOf(JsonStation));
                                    String gas_name = jsonstation.getString("gas_name");
                                    String id = jsonstation.getString("id");
                                    String listing_price = jsonstation.getString("listing_price");
                                    // All three values are read before any list is appended, so a
                                    // failing element never leaves the lists with different sizes.
                                    options1ItemsName.add(gas_name);
                                    options1ItemsID.add(id);
                                    options1ItemsPrice.add(listing_price);
                                }
                            }
                        } else {
                            Toast.makeText(AddCouponActivity.this, "当前不存在加油站数据!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
