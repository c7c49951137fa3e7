/*
 * Shows one fleet, loads its ships and counts, and lets the user rename the fleet, delete it, and
 * add, edit, move, delete or call its ships. Every server call puts an HttpPostThread on
 * ThreadPoolUtils along with one of the Handler fields, and that handler's handleMessage parses
 * the JSON reply. The handlers only act when msg.what is 200 and result.status is true. State
 * shared between the click listeners and the handlers lives in fields: ID and fleetName from the
 * intent, mList and mAdapter from the ship list, isEdit for the manage mode, and selectShipId and
 * selectId for moving a ship. onCreate starts the fleet-picker request, builds the views and the
 * rename popup, and onResume then (re)loads the ship list.
 */
package com.example.haoyunhl.controller.newframework.modules.fleet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.example.haoyunhl.controller.newframework.modules.monitormodule.ScreenShotListActivity;
import com.example.haoyunhl.model.FleetModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.HeadTitle;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ButterKnife-bound fields below are only filled once ButterKnife.bind(this) has run in
 * onCreate, so nothing may touch them before setContentView and bind.
 */
public class FleetDetailActivity extends BaseActivity {

    @BindView(R.id.ivScreenShot)
    CircleImageView ivScreenShot;
    @BindView(R.id.tvFleetName)
    TextView tvFleetName;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.llOne)
    LinearLayout llOne;
    @BindView(R.id.llAdd)
    LinearLayout llAdd;
    @BindView(R.id.tvMonitorNum)
    TextView tvMonitorNum;
    @BindView(R.id.tvLandNum)
    TextView tvLandNum;
    @BindView(R.id.tvMoveNum)
    TextView tvMoveNum;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.llNo)
    LinearLayout llNo;
    @BindView(R.id.rlMonitor)
    RelativeLayout rlMonitor;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.tvChange)
    TextView tvChange;
    @BindView(R.id.tvDel)
    TextView tvDel;
    @BindView(R.id.rlDel)
    RelativeLayout rlDel;
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * Read from the intent extra "fleetName" in onCreate and replaced by the rename reply in
     * addHandler; it feeds the title, tvName and the extras passed to the add and import screens.
     */
    private String fleetName = "";
    /**
     * Fleet id from the intent extra "ID"; every fleet-level request and every launched screen
     * uses it, so it must be set before initView runs.
     */
    private String ID = "";
    /**
     * Filled only by getFleetHandler; it stays null until the first successful list reply, which
     * the manage button checks for.
     */
    private List<FleetModel> mList;
    private MyAdapter mAdapter;
    /**
     * Manage mode flag: the manage button toggles it, and getView reads it to show either
     * delete/move or call/edit controls on each row.
     */
    private boolean isEdit = false;
    private PopupWindow popupWindow;
    /**
     * Rename popup views, inflated once in initPop and reused by every PopupWindow that showPop
     * creates.
     */
    View popView;
    EditText etName;
    TextView tvCancel;
    TextView tvNext;
    TextView tvCover;
    /**
     * Two lists kept parallel by index: options1Items1 holds the picker labels and options1ItemsId
     * holds the matching fleet ids, so a picker index is also an id index.
     */
    List<String> options1Items1 = new ArrayList<>();
    List<String> options1ItemsId = new ArrayList<>();
    /**
     * selectShipId is set by a row's move button just before the picker is shown, and the picker
     * callback pairs it with the chosen fleet id in selectId.
     */
    String selectId = "";
    String selectShipId = "";
    /**
     * Fleet picker built once in onCreate over options1Items1; a row's move button shows it.
     */
    OptionsPickerView pvOptions1;
    /**
     * Handles the reply to the move-ship request: it shows the server's msg either way and, on
     * success, reloads this fleet's ship list so the moved ship leaves it.
     */
    private Handler changeFleetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String res = String.valueOf(msg.obj);
                    Log.e("####", res);
                    try {
                        JSONObject json = new JSONObject(res);
                        JSONObject jsonObject = json.getJSONObject("result");
                        if (jsonObject.getBoolean("status")) {
                            Toast.makeText(FleetDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            // Reloading is what removes the moved ship from the list, because the
                            // adapter only shows what getFleetHandler last loaded.
                            initData();
                        } else {
                            Toast.makeText(FleetDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fills the fleet picker's data from the fleet list request sent once in onCreate; a failed
     * status or parse error leaves both lists empty.
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String res = String.valueOf(msg.obj);
                    try {
                        JSONObject json = new JSONObject(res);
                        JSONObject jsonObject = json.getJSONObject("result");
                        if (jsonObject.getBoolean("status")) {
                            String data = jsonObject.getString("data");
                            JSONArray array = new JSONArray(data);
                            // Each array entry adds one label and one id at the same index. For
                            // example, entries with fleet_name "A", count "3" and id "7" add
                            // "A(3艘)" and "7".
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject itemData = new JSONObject(String.valueOf(array.get(i)));
                                String id = itemData.getString("id");
                                String fleet_name = itemData.getString("fleet_name");
                                String count = itemData.getString("count");
                                // Appends to the same list object that was handed to
                                // pvOptions1.setPicker, which may already have run before this
                                // reply arrives.
                                options1Items1.add(fleet_name + "(" + count + "艘)");
                                options1ItemsId.add(id);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Handles the rename reply. On success it copies the popup's text into fleetName and refreshes
     * the title and tvName.
     */
    private Handler addHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String res = String.valueOf(msg.obj);
                    try {
                        JSONObject json = new JSONObject(res);
                        JSONObject jsonObject = json.getJSONObject("result");
                        if (jsonObject.getBoolean("status")) {
                            jsonObject.getString("data");
                            Toast.makeText(FleetDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            // The new name is read from etName when the reply arrives, not when
                            // the request was sent, so editing the field in between changes what
                            // is shown.
                            fleetName = etName.getText().toString();
                            headTitle.getTitleTextView().setText(fleetName);
                            tvName.setText("本船队名称：" + fleetName);
                        } else {
                            Toast.makeText(getApplicationContext(), "修改失败!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handles the ship-list reply from initData: it maps the data array to FleetModel objects,
     * builds a fresh MyAdapter and swaps the empty view for the list.
     */
    private Handler getFleetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String res = String.valueOf(msg.obj);
                    try {
                        JSONObject json = new JSONObject(res);
                        JSONObject jsonObject = json.getJSONObject("result");
                        if (jsonObject.getBoolean("status")) {
                            // A status-true reply whose data is not a JSONArray changes nothing,
                            // so the previous list and visibility stay on screen.
                            Object data = jsonObject.get("data");
                            if (data instanceof JSONArray) {
                                mList = JsonHelper.fromJsonToJava((JSONArray) data, FleetModel.class);
                                mAdapter = new MyAdapter(FleetDetailActivity.this, mList);
                                lv.setAdapter(mAdapter);
                                lv.setVisibility(View.VISIBLE);
                                llNo.setVisibility(View.GONE);
                            }
                        } else {
                            // A false status counts as "no ships": the empty hint replaces the
                            // list, but mList keeps its previous contents.
                            llNo.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                            Toast.makeText(FleetDetailActivity.this, "暂无船舶", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fleet_detail);


        ButterKnife.bind(this);
        // Both extras are read before initView and initPop, which put them into texts, requests
        // and intents.
        ID = getIntent().getStringExtra("ID");
        fleetName = getIntent().getStringExtra("fleetName");

        tvFleetName.setText("您已经成功创建了“" + fleetName + "”船队");

        // Requests the fleet list for the move picker, identified by the access token;
        // getListHandler fills the picker's lists from the reply.
        List<String> list = new ArrayList<>();
        list.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Drawer, APIAdress.Drawer_Fleet, list));
        // The selection callback sends the move-ship request right away, with no second
        // confirmation; changeFleetHandler handles the reply.
        pvOptions1 = new OptionsPickerBuilder(FleetDetailActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {


                // options1 indexes options1ItemsId because the two lists are filled in step. For
                // example, picking the second label sends the second stored id.
                selectId = options1ItemsId.get(options1);
                List<String> list = new ArrayList<>();
                list.add("fleetid:" + selectId);
                // selectShipId comes from the last row whose move button was tapped.
                list.add("ship_id:" + selectShipId);
                ThreadPoolUtils.execute(new HttpPostThread(changeFleetHandler, APIAdress.NewMonitorClass, APIAdress.ChangeFleet, list));


            }
        }).setTitleText("选择船队").build();
        pvOptions1.setPicker(options1Items1);
        initView();
        initPop();
    }

    /**
     * Builds the rename popup once: it inflates the layout, shrinks the hint, and wires cancel and
     * confirm. showPop only shows it.
     */
    private void initPop() {
        popView = LayoutInflater.from(FleetDetailActivity.this).inflate(R.layout.pop_change_team, null);
        etName = (EditText) popView.findViewById(R.id.etName);
        tvCancel = (TextView) popView.findViewById(R.id.tvCancel);
        tvNext = (TextView) popView.findViewById(R.id.tvNext);
        // The hint text is copied into a SpannableString so that a 10dp size span can cover it
        // from index 0 to its length, making the hint smaller than the typed text.
        String hint = etName.getHint().toString();
        //新建一个可以添加属性的文本对象
        SpannableString ss = new SpannableString(hint);
        //新建一个属性对象,设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(10, true);
        //附加属性到文本
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置hint
        etName.setHint(new SpannableString(ss));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Confirm rejects an empty name with a toast and keeps the popup open. Otherwise it closes
        // the popup and posts the rename, and addHandler applies the new name on success.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etName.getText().toString().equals("")) {
                    Toast.makeText(FleetDetailActivity.this, "请填写船队名称", Toast.LENGTH_SHORT).show();
                } else {
                    popupWindow.dismiss();
                    List<String> list = new ArrayList<>();
                    list.add("access_token:" + getAccessToken());
                    list.add("fleet_id:" + ID);
                    list.add("name:" + etName.getText().toString());
                    // Sends the access token, this fleet's ID and the new name. The screen only
                    // shows the new name after addHandler sees a true status.
                    ThreadPoolUtils.execute(new HttpPostThread(addHandler, APIAdress.Drawer, APIAdress.Drawer_Change_Fleet, list));
                }
            }
        });
    }

    /**
     * initData runs on every resume, including the first one after onCreate, so the ship list is
     * also reloaded after returning from the add, edit or import screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Requests this fleet's ships by ID; getFleetHandler replaces mList and the adapter with the
     * reply.
     */
    private void initData() {
        List<String> list = new ArrayList<>();
        list.add("id:" + ID);
        ThreadPoolUtils.execute(new HttpPostThread(getFleetHandler, APIAdress.Drawer, APIAdress.Drawer_Add_Detail, list));


    }

    /**
     * Sets the title and name texts, wires the "管理" manage toggle, builds the clickable
     * empty-state hint, and requests the monitor counts for the fleet.
     */
    private void initView() {

        headTitle.getTitleTextView().setText(fleetName);
        tvName.setText("本船队名称：" + fleetName);
        headTitle.getRightTextView().setText("管理");
        headTitle.getRightTextView().setVisibility(View.VISIBLE);
        // The manage button toggles isEdit. Entering edit shows the top and delete bars and hides
        // ll and rlMonitor; leaving edit restores them and reloads the list.
        headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty case repeats the toggle but first shows "no ships" and skips
                // notifyDataSetChanged, since mAdapter is only set in getFleetHandler and may
                // still be null here.
                if (mList==null||mList.size()==0){
                    Toast.makeText(FleetDetailActivity.this, "船队内暂无船舶", Toast.LENGTH_SHORT).show();
                    if (isEdit) {
                        isEdit = false;
                        headTitle.getRightTextView().setText("管理");
                        rlTop.setVisibility(View.GONE);
                        rlDel.setVisibility(View.GONE);
                        ll.setVisibility(View.VISIBLE);
                        rlMonitor.setVisibility(View.VISIBLE);
                        // Leaving edit mode always reloads the list from the server, so the rows
                        // are rebuilt and the empty hint shows again if the fleet is still empty.
                        initData();
                    } else {
                        isEdit = true;
                        headTitle.getRightTextView().setText("完成");
                        rlTop.setVisibility(View.VISIBLE);
                        rlDel.setVisibility(View.VISIBLE);
                        ll.setVisibility(View.GONE);
                        rlMonitor.setVisibility(View.GONE);
                        // Entering edit with no ships also hides the empty hint, so only the top
                        // and delete bars show.
                        llNo.setVisibility(View.GONE);
                    }
                }else{
                    if (isEdit) {
                        isEdit = false;
                        headTitle.getRightTextView().setText("管理");
                        rlTop.setVisibility(View.GONE);
                        rlDel.setVisibility(View.GONE);
                        ll.setVisibility(View.VISIBLE);
                        rlMonitor.setVisibility(View.VISIBLE);
                        initData();
                    } else {
                        isEdit = true;
                        headTitle.getRightTextView().setText("完成");
                        rlTop.setVisibility(View.VISIBLE);
                        rlDel.setVisibility(View.VISIBLE);
                        ll.setVisibility(View.GONE);
                        rlMonitor.setVisibility(View.GONE);
                    }
                    // Redraws the rows so getView reads the new isEdit and swaps each row's
                    // call/edit controls for delete/move.
                    mAdapter.notifyDataSetChanged();
                }


            }
        });
        // The hint is put together from five pieces, two of which are clickable links. The result
        // reads 快去点击“添加船舶”或者“批量导入 then a line break and ”按钮添加船舶吧.
        SpannableString hintStart = new SpannableString("快去点击“");
        SpannableString addShipLink = new SpannableString("添加船舶");
        SpannableString hintOr = new SpannableString("”或者“");
        SpannableString importLink = new SpannableString("批量导入");
        SpannableString hintEnd = new SpannableString("\n”按钮添加船舶吧");
        // The "添加船舶" link opens the same add screen, with the same extras, as the llAdd button in
        // onViewClicked.
        addShipLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(FleetDetailActivity.this, AddBoatToFleetActivity.class);
                intent.putExtra("WHERE", "ADD");
                intent.putExtra("NAME", fleetName);
                intent.putExtra("ID", ID);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in oilBlue with no underline, on a light background color.
                ds.setColor(getResources().getColor(R.color.oilBlue));
                ds.setUnderlineText(false);
                ds.bgColor = Color.parseColor("#EBEFF5");
            }
        }, 0, addShipLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The "批量导入" link opens the same MailListActivity, with the same extras, as the llOne
        // button.
        importLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(FleetDetailActivity.this, MailListActivity.class);
                intent.putExtra("ID", ID);
                intent.putExtra("NAME", fleetName);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.oilBlue));
                ds.setUnderlineText(false);
                ds.bgColor = Color.parseColor("#EBEFF5");
            }
        }, 0, importLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps each piece's spans, so only the two link pieces react to touches.
        tvContent.append(hintStart);
        tvContent.append(addShipLink);
        tvContent.append(hintOr);
        tvContent.append(importLink);
        tvContent.append(hintEnd);
        // Without LinkMovementMethod the TextView would not deliver touches to the ClickableSpans,
        // and the links would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        List<String> list = new ArrayList<>();
        list.add("fleetid:" + ID);
        // Requests the monitor counts for this fleet once, when the view is built;
        // getNmuberByFleet writes them into three TextViews.
        ThreadPoolUtils.execute(new HttpPostThread(getNmuberByFleet, APIAdress.NewMonitorClass, APIAdress.GetNmuberByFleet, list));
    }

    /**
     * Shows the monitor counts. For example, number_total "5" and number_online "3" give
     * "共有5个监控,在线监控数量3个", and the anchored and moving counts go into tvLandNum and tvMoveNum as
     * they are.
     */
    private Handler getNmuberByFleet = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String res = String.valueOf(msg.obj);
                    try {
                        JSONObject json = new JSONObject(res);
                        JSONObject jsonObject = json.getJSONObject("result");
                        if (jsonObject.getBoolean("status")) {
                            String data = jsonObject.getString("data");
                            JSONObject dataObject = new JSONObject(data);
                            String number_online = dataObject.getString("number_online");
                            String number_anchorage = dataObject.getString("number_anchorage");
                            String number_trans = dataObject.getString("number_trans");
                            String number_total = dataObject.getString("number_total");
                            tvMonitorNum.setText("共有" + number_total + "个监控,在线监控数量" + number_online + "个");
                            tvLandNum.setText(number_anchorage);
                            tvMoveNum.setText(number_trans);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Dispatches the ButterKnife-bound clicks for screenshots, add ship, batch import, rename and
     * delete fleet.
     */
    @OnClick({R.id.ivScreenShot, R.id.llAdd, R.id.llOne, R.id.tvChange, R.id.tvDel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The screenshot list only opens after the server answers with a true status for this
            // fleet (see screenshotByFleet); otherwise the tap has no visible effect.
            case R.id.ivScreenShot:
                List<String> list = new ArrayList<>();
                list.add("fleetid:" + ID);
                ThreadPoolUtils.execute(new HttpPostThread(screenshotByFleet, APIAdress.NewMonitorClass, APIAdress.ScreenshotByFleet, list));

                break;
            case R.id.llAdd:

                Intent intent = new Intent(FleetDetailActivity.this, AddBoatToFleetActivity.class);
                intent.putExtra("WHERE", "ADD");
                intent.putExtra("NAME", fleetName);
                intent.putExtra("ID", ID);
                startActivity(intent);
                break;
            case R.id.llOne:

                Intent intent1 = new Intent(FleetDetailActivity.this, MailListActivity.class);
                intent1.putExtra("ID", ID);
                intent1.putExtra("NAME", fleetName);
                startActivity(intent1);

                break;
            case R.id.tvChange:
                showPop();

                break;
            case R.id.tvDel:
                // Deleting the fleet needs a dialog confirmation, and only "确定删除" sends the
                // request.
                BaseDialog mBaseDialog = BaseDialogManager.getInstance(FleetDetailActivity.this);
                mBaseDialog.setMessage(getString(R.string.app_name) + "：确定删除该船队吗?");
                mBaseDialog.setPositiveButton("确定删除", new DialogInterface.OnClickListener() {//设置确认按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> list = new ArrayList<>();
                        list.add("fleet_id:" + ID);
                        Log.e("删除船队", String.valueOf(list));
                        // This request also passes nethand, and handDelFleet handles the reply,
                        // finishing the screen on success.
                        ThreadPoolUtils.execute(new HttpPostThread(handDelFleet, nethand, APIAdress.Drawer, APIAdress.Drawer_Del_ship_Fleet, list));
                        dialog.dismiss();
                    }
                });
                mBaseDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {//设置返回按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mBaseDialog.show();
                break;
        }
    }

    /**
     * Each call makes a new PopupWindow around the same popView, so the listeners set in initPop
     * keep working. Cancel and confirm dismiss whichever window was shown last.
     */
    private void showPop() {
        popupWindow = new PopupWindow(FleetDetailActivity.this);
        popupWindow.setContentView(popView);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText get keyboard input, and outside touches do not close the
        // popup, so cancel or confirm must be used.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(tvCancel, Gravity.CENTER, 0, 0);
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.4f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Opens ScreenShotListActivity with the fleet id, but only when the screenshot request returns
     * a true status.
     */
    private Handler screenshotByFleet = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String res = String.valueOf(msg.obj);
                    try {
                        JSONObject json = new JSONObject(res);
                        JSONObject jsonObject = json.getJSONObject("result");
                        if (jsonObject.getBoolean("status")) {
                            Intent intent = new Intent(FleetDetailActivity.this, ScreenShotListActivity.class);
                            intent.putExtra("fleetid", ID);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handles the delete-fleet reply. Success closes the screen, a false status shows the server's
     * data text, 600 goes to netError, and any other code shows a generic failure.
     */
    Handler handDelFleet = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String res = String.valueOf(msg.obj);
                Log.e("删除船队", res);
                try {
                    JSONObject json = new JSONObject(res);
                    JSONObject jsonObject = json.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                // A 600 code goes to netError, which this activity inherits.
                netError();
            } else {
                Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Handles the delete-ship reply with the same code rules as handDelFleet, but on success it
     * reloads the list instead of finishing.
     */
    Handler handDel = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String res = String.valueOf(msg.obj);
                Log.e("删除船舶", res);
                try {
                    JSONObject json = new JSONObject(res);
                    JSONObject jsonObject = json.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        // Reloading through initData rebuilds the adapter, so the deleted row
                        // disappears.
                        initData();

                        Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            } else {
                Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Binds FleetModel ships to item_fleet_member rows. It reads the activity's isEdit to choose
     * each row's controls and, on row actions, calls back into the activity's picker, handlers and
     * screens.
     */
    public class MyAdapter extends BaseAdapter {

        /**
         * 上下文对象
         **/
        private Context context = null;

        /**
         * 数据适配器的数据
         **/
        private List<FleetModel> list = null;


        /**
         * 一个带参数的构造器
         *
         * @param context 上下文对象
         * @param list    数据信息
         */
        public MyAdapter(Context context, List<FleetModel> list) {
            this.list = list;
            this.context = context;
        }

        /**
         * 替换数据的方法
         *
         * @param list
         */
        public void add(List<FleetModel> list) {
            // Replaces the list reference only; callers must call notifyDataSetChanged themselves
            // for the change to show.
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView draws nothing instead of failing.
            int count = 0;
            // 计算列表的有效内容总数
            if (list != null)
                count = list.size();
            return count;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they are not stable when the list changes.
            return position;
        }

        //带请求按钮的Item
        @SuppressWarnings("unused")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 定义内部类
            class ViewHolder {
                private TextView tvName, tvMmsi, tvNo, tvEdit, tvDel, tvMove;
                ImageView ivCall;
            }
            // Recycled row views keep their ViewHolder in the tag, so findViewById runs only when
            // a new row is inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // 通过LayoutInflater将xml文件转换为一个View对象（view）
                convertView = View.inflate(context, R.layout.item_fleet_member, null);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvMmsi = (TextView) convertView.findViewById(R.id.tvMmsi);
                holder.tvNo = (TextView) convertView.findViewById(R.id.tvNo);
                holder.tvEdit = (TextView) convertView.findViewById(R.id.tvEdit);
                holder.tvDel = (TextView) convertView.findViewById(R.id.tvDel);
                holder.tvMove = (TextView) convertView.findViewById(R.id.tvMove);
                holder.ivCall = (ImageView) convertView.findViewById(R.id.ivCall);
                convertView.setTag(holder);
                // 如果convertView不为空
            } else {
                // 返回convertView当中对应的holder
                holder = (ViewHolder) convertView.getTag();
            }
            // mInfo is final so that the click listeners below capture this row's ship. The
            // listeners are reset on every bind, which stops a recycled view from acting on an
            // older ship.
            final FleetModel mInfo = list.get(position);
            // Each bind sets the model's IsChcked field to "0".
            list.get(position).setIsChcked("0");
            holder.tvName.setText(mInfo.getShips_name());
            // A null or empty location number shows as "MMSI:暂无".
            if (mInfo.getLocation_num() == null || mInfo.getLocation_num().equals("")) {
                holder.tvMmsi.setText("MMSI:" + "暂无");
            } else {
                holder.tvMmsi.setText("MMSI:" + mInfo.getLocation_num());
            }
            // In edit mode each row shows only delete and move. Outside it, the row shows edit and
            // either the call icon, when a phone exists, or the tvNo marker, when the phone is
            // empty.
            if (isEdit) {
                holder.tvNo.setVisibility(View.GONE);
                holder.ivCall.setVisibility(View.GONE);
                holder.tvEdit.setVisibility(View.GONE);
                holder.tvDel.setVisibility(View.VISIBLE);
                holder.tvMove.setVisibility(View.VISIBLE);
            } else {
                if (mInfo.getContacts_phone().equals("")) {
                    holder.tvNo.setVisibility(View.VISIBLE);
                    holder.ivCall.setVisibility(View.GONE);
                    holder.tvEdit.setVisibility(View.VISIBLE);
                    holder.tvDel.setVisibility(View.GONE);
                    holder.tvMove.setVisibility(View.GONE);
                } else {
                    holder.tvNo.setVisibility(View.GONE);
                    holder.ivCall.setVisibility(View.VISIBLE);
                    holder.tvEdit.setVisibility(View.VISIBLE);
                    holder.tvDel.setVisibility(View.GONE);
                    holder.tvMove.setVisibility(View.GONE);
                }
            }
            // Tapping the call icon asks for confirmation with a partly masked number, then opens
            // the dialer with the full number.
            holder.ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Numbers of 8 or more characters keep the first four and everything from
                    // index 8, with four asterisks between. For example, "12345678901" shows as
                    // "1234****901" and "12345678" as "1234****". Shorter numbers show in full.
                    final String phone = mInfo.getContacts_phone();
                    // 号码足够长时隐藏中间四位
                    String shownPhone = phone.length() >= 8
                            ? phone.substring(0, 4) + "****" + phone.substring(8) : phone;
                    BaseDialog mBaseDialog = BaseDialogManager.getInstance(FleetDetailActivity.this);
                    mBaseDialog.setMessage("拨打电话" + shownPhone + "吗?");
                    mBaseDialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {//设置确认按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_DIAL only fills in the dialer; the user still has to start
                            // the call there.
                            Intent phoneintent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                            startActivity(phoneintent);
                            dialog.dismiss();
                        }
                    });
                    mBaseDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {//设置返回按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mBaseDialog.show();
                }
            });
            // Move saves this ship's id and opens the fleet picker, whose selection callback in
            // onCreate sends the move request.
            holder.tvMove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectShipId = mInfo.getId();
                    pvOptions1.show();
                }
            });
            // Deleting a ship needs a dialog confirmation and then posts the ship id. handDel
            // reloads the list on success.
            holder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialog mBaseDialog = BaseDialogManager.getInstance(FleetDetailActivity.this);
                    mBaseDialog.setMessage(getString(R.string.app_name) + "：确定删除该船舶吗?");
                    mBaseDialog.setPositiveButton("确定删除", new DialogInterface.OnClickListener() {//设置确认按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The list only changes after handDel reloads it, so this redraw
                            // leaves the deleted ship on screen until then.
                            mAdapter.notifyDataSetChanged();
                            List<String> list = new ArrayList<>();
                            list.add("id:" + mInfo.getId());
                            Log.e("删除船舶", String.valueOf(list));
                            ThreadPoolUtils.execute(new HttpPostThread(handDel, nethand, APIAdress.Drawer, APIAdress.Drawer_Del_ship, list));
                            dialog.dismiss();
                        }
                    });
                    mBaseDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {//设置返回按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mBaseDialog.show();
                }
            });
            // Edit and the whole-row click below open AddBoatToFleetActivity in "EDIT" mode with
            // the same extras: the ship's name, id, phone and contact name.
            holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FleetDetailActivity.this, AddBoatToFleetActivity.class);
                    intent.putExtra("WHERE", "EDIT");
                    intent.putExtra("NAME", mInfo.getShips_name());
                    intent.putExtra("ID", mInfo.getId());
                    intent.putExtra("PHONE", mInfo.getContacts_phone());
                    intent.putExtra("CONTACT", mInfo.getContacts_name());
                    startActivity(intent);
                }
            });
            // The row click stays active in edit mode too, so tapping outside the delete and move
            // buttons still opens the edit screen.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(FleetDetailActivity.this, AddBoatToFleetActivity.class);
                    intent.putExtra("WHERE", "EDIT");
                    intent.putExtra("NAME", mInfo.getShips_name());
                    intent.putExtra("ID", mInfo.getId());
                    intent.putExtra("PHONE", mInfo.getContacts_phone());
                    intent.putExtra("CONTACT", mInfo.getContacts_name());
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }
}
