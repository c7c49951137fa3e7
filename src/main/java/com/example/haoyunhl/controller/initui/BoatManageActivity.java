/*
 * Shows one ship's details and sends the user on to the screens tied to it. onResume, and
 * onActivityResult after a successful edit, post a ship-info request with ThreadPoolUtils using
 * the ship id and access token. The reply goes to hand, which parses it into boatModel and fills
 * the views, the auth panels and the hasMonitor flag. onClick reads that shared state: hasMonitor
 * gates monitoring, boatModel's can_op gates edit and delete, and ship_id and ship_name go into
 * the intents it starts. A confirmed delete posts its own request, whose reply goes to deletehand,
 * and that closes the screen on success.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.TransLineActivity;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.HeadTitle;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 船舶管理页面
 */
public class BoatManageActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView boatImage;// 船头像
    private TextView boatName;// 船名
    private TextView deadweight;// 总吨
    private TextView typeName;// 船舶类型
    private TextView propertyTxt;// 船属性

    private TextView txtCover;// 盖
    private TextView txtCrame;// 吊
    private TextView txtMonitor;// 监控
    private TextView txtAuth;//船东是否认证
    private TextView txtNation;//国籍


    private TextView authInfo;// 认证信息
    private ImageView knowImage, knowImage5;// 知道了

    /**
     * Comes from the "shipId" extra in onCreate and is replaced by the "ship_id" result of the
     * edit screen; every request and outgoing intent uses it.
     */
    private String ship_id;// 船舶id
    /**
     * Holds the full, untruncated name from the last response, unlike the shortened text shown in
     * boatName.
     */
    private String ship_name;// 船舶名称



    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String access_token;

    private String boatimage;

    /**
     * Set true when review is "1" or "2"; it decides whether the one-time auth guide may appear.
     */
    private boolean hasAuth;//认证与否
    /**
     * Mirrors the last response's has_monitor == "1"; until a response arrives it stays false, so
     * the monitoring row only shows a toast.
     */
    private boolean hasMonitor;//有没有监控

    private LinearLayout boatDync;
    private LinearLayout editLinearlayout;
    private String mmsi;

    private RelativeLayout invitecodefailView;
    private Button failinviteBt;

    private HeadTitle headTitle;
    private Context mContext;


    /**
     * Stays null until the first successful info response, so edit and delete check for null
     * before reading can_op.
     */
    private BoatModel boatModel;

    private LinearLayout authLinearlayout ;
    private LinearLayout authingLinearlayout;
    private RelativeLayout authRelative ;
    private RelativeLayout setLineRelative ;

    private LinearLayout locationMonitoring;
    private LinearLayout transLineLinearlayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return, as from AddBoatActivity started in the edit case, refreshes the
        // data, using the ship id that screen handed back.
        if(resultCode == RESULT_OK) {
            ship_id = data.getStringExtra("ship_id");
            List<String> prolist = new ArrayList<String>();
            prolist.add("ship_id:" + ship_id);
            prolist.add("access_token:" + this.getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(hand, nethand,
                    APIAdress.ShipClass, APIAdress.GetShipInfoMethod, prolist));
        }
        // onResume also runs after this returns, so it posts the same info request again.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boat_manage);
        init();
        // onResume runs after onCreate, so ship_id is set from the intent before the first info
        // request is posted.
        Intent intent = getIntent();
        ship_id = intent.getStringExtra("shipId");

    }

    @Override
    public void onResume() {

        // Posting on every resume reloads the data whenever the user comes back from the auth,
        // track, monitor or edit screens.
        List<String> prolist = new ArrayList<String>();
        prolist.add("ship_id:" + ship_id);
        prolist.add("access_token:" + this.getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(hand, nethand,
                APIAdress.ShipClass, APIAdress.GetShipInfoMethod, prolist));

        super.onResume();
    }

    /**
     * Binds every view and registers this activity as the click listener; onClick dispatches on
     * the view id.
     */
    private void init() {
        boatImage = (CircleImageView) findViewById(R.id.boatImage);
        boatImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        boatName = (TextView) findViewById(R.id.boatName);
        deadweight = (TextView) findViewById(R.id.deadweight);
        typeName = (TextView) findViewById(R.id.typeName);
        propertyTxt = (TextView) findViewById(R.id.propertyTxt);
        txtAuth = (TextView) findViewById(R.id.txtAuth);
        txtCover = (TextView) findViewById(R.id.hasCover);
        txtCrame = (TextView) findViewById(R.id.hasCrame);
        txtMonitor = (TextView) findViewById(R.id.hasMonitor);


        authLinearlayout = (LinearLayout) findViewById(R.id.authLinearlayout);
        authingLinearlayout = (LinearLayout) findViewById(R.id.authingLinearlayout);
        authingLinearlayout.setOnClickListener(this);
        authLinearlayout.setOnClickListener(this);
        txtNation = (TextView)findViewById(R.id.txtNation);
        authInfo = (TextView) findViewById(R.id.authInfo);
        authRelative = (RelativeLayout)findViewById(R.id.authRelative);
        knowImage = (ImageView)findViewById(R.id.knowImage);
        knowImage.setOnClickListener(this);

        setLineRelative = (RelativeLayout)findViewById(R.id.setLineRelative);
        knowImage5 = (ImageView)findViewById(R.id.knowImage5);
        knowImage5.setOnClickListener(this);

        locationMonitoring = (LinearLayout) findViewById(R.id.locationMonitoring);
        locationMonitoring.setOnClickListener(this);
        transLineLinearlayout = (LinearLayout)findViewById(R.id.transLineLinearlayout);
        transLineLinearlayout.setOnClickListener(this);



        // The delete request later uses this token captured once here, while the info requests
        // call getAccessToken() each time.
        this.access_token=getAccessToken();
        mContext = this;

        boatDync = (LinearLayout) findViewById(R.id.boatDync);
        boatDync.setOnClickListener(this);

        editLinearlayout = (LinearLayout) findViewById(R.id.editLinearlayout);
        editLinearlayout.setOnClickListener(this);

        invitecodefailView = (RelativeLayout) findViewById(R.id.invitecodefailView);

        failinviteBt = (Button) findViewById(R.id.failinviteBt);

        invitecodefailView.setOnClickListener(this);
        failinviteBt.setOnClickListener(this);

        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        // The delete text starts out visible, but each info response shows or hides it again from
        // can_op and hasMonitor.
        headTitle.getRightTextView().setVisibility(View.VISIBLE);
        headTitle.getRightTextView().setText("删除");
        headTitle.getRightTextView().setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {


            // Dismissing the first guide panel reveals the second, so the two guides show one
            // after the other.
            case R.id.knowImage:

                authRelative.setVisibility(View.GONE);
                setLineRelative.setVisibility(View.VISIBLE);


                break;
            case R.id.knowImage5:
                setLineRelative.setVisibility(View.GONE);

                break;
            case R.id.transLineLinearlayout:
                intent = new Intent(getApplicationContext(), TransLineActivity.class);
                intent.putExtra("ship_id", ship_id);
                startActivity(intent);
                break;
            case R.id.boatDync:
                intent = new Intent(getApplicationContext(), BoatTrackActivity.class);
                intent.putExtra("shipId", ship_id);
                intent.putExtra("shipName", ship_name);
                startActivity(intent);
                break;
            // The monitor screen opens only when the last response reported a monitor; otherwise a
            // toast tells the user none is installed.
            case R.id.locationMonitoring:
                if(hasMonitor){
                    intent = new Intent(getApplicationContext(), MonitorManagerActivity.class);
                    intent.putExtra("ship_id", ship_id);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getApplicationContext(), "您还没有安装监控设备!", Toast.LENGTH_SHORT).show();
                }
                break;
            // Both auth rows open the same screen; which row is visible depends on the review
            // value in the last response.
            case R.id.authingLinearlayout:
                intent = new Intent(getApplicationContext(),
                        AuthManagerActivity.class);
                intent.putExtra("ship_id", ship_id);
                // This passes the shown text, which may be cut to ten characters plus "...", not
                // the full ship_name.
                intent.putExtra("ship_name", boatName.getText().toString());
                startActivity(intent);

                break;
            case R.id.authLinearlayout:
                intent = new Intent(getApplicationContext(),
                        AuthManagerActivity.class);
                intent.putExtra("ship_id", ship_id);
                intent.putExtra("ship_name", boatName.getText().toString());
                startActivity(intent);
                break;
            case R.id.editLinearlayout:

                // Editing needs a loaded model whose can_op is true; request code 0 brings the
                // result back to onActivityResult.
                if (boatModel != null && boatModel.getCan_op()) {
                    intent = new Intent(getApplicationContext(), AddBoatActivity.class);
                    intent.putExtra("boatId", ship_id);
                    startActivityForResult(intent, 0);

                } else {
                    Toast.makeText(getApplicationContext(),
                            "您不能编辑该船舶!", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.failinviteBt:
                invitecodefailView.setVisibility(View.GONE);
                break;
            // The right-hand title text acts as the delete button; the request is sent only after
            // the user confirms in the dialog.
            case R.id.rightText:
                final BaseDialog dialog = BaseDialogManager.getInstance(mContext);
                dialog.setMessage("您确定要删除该船舶吗?");

                dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // can_op is checked again when confirming, so a model refreshed while the
                        // dialog was open still decides the outcome.
                        if (boatModel != null && boatModel.getCan_op()) {
                            List<String> prolist = new ArrayList<String>();
                            prolist.add("ship_id:" + ship_id);
                            prolist.add("access_token:" + access_token);
                            // The reply goes to deletehand, not hand, so a delete result never
                            // goes through the info parsing.
                            ThreadPoolUtils.execute(new HttpPostThread(deletehand, nethand, APIAdress.ShipClass, APIAdress.DeleteShipMethod, prolist));
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "不能删除该船舶", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            default:
                break;
        }

    }

    /**
     * Handles replies to the info request: what == 200 carries the response text in msg.obj, and
     * what == 600 calls netError().
     */
    Handler hand = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {

                    // The reply must hold a "result" object with a boolean "status"; if either is
                    // missing a JSONException is thrown and only printed, so the views keep their
                    // old values.
                    JSONObject resultBack = new JSONObject(result);
                    JSONObject rs = resultBack.getJSONObject("result");

                    if (rs.getBoolean("status")) {

                            // Any later exception, such as a null review or flag string, is caught
                            // below, so views set before the failing line stay updated and the
                            // rest keep their old values.
                            boatModel = JsonHelper.fromJsonToJava(rs.getJSONObject("ship"), BoatModel.class);

                            // With no image URL the view keeps what it shows already, and
                            // boatimage is cleared to "".
                            if(!StringHelper.IsEmpty(boatModel.getImage_url())){

                                new AsynImageLoader().showImageAsyn(boatImage,
                                        boatModel.getImage_url(), R.drawable.defaultboat);

                                boatimage=boatModel.getImage_url();
                            }else{
                                boatimage="";
                            }

                            String sta = boatModel.getReview();

                            // Review "2" shows the certified mark and the auth row with "已认证", and
                            // always hides the guide.
                            if(sta.equalsIgnoreCase("2")){
                                txtAuth.setVisibility(View.VISIBLE);
                                authLinearlayout.setVisibility(View.GONE);
                                hasAuth = true;
                                authRelative.setVisibility(View.GONE);
                                authingLinearlayout.setVisibility(View.VISIBLE);
                                authInfo.setText("已认证");

                            }
                            else{
                                txtAuth.setVisibility(View.GONE);
                                hasAuth = false;

                                // Review "1" shows the same row as "2" without the certified mark;
                                // any other value shows the row that starts authentication.
                                if(sta.equalsIgnoreCase("1")){
                                    authLinearlayout.setVisibility(View.GONE);
                                    authingLinearlayout.setVisibility(View.VISIBLE);
                                    hasAuth = true;
                                }
                                else{
                                    authingLinearlayout.setVisibility(View.GONE);
                                    authLinearlayout.setVisibility(View.VISIBLE);
                                }

                                // 每艘船的引导提示只显示一次
                                preferences=getSharedPreferences(ship_id, 0);

                                // The guide appears only when this ship's own preference file
                                // holds true under the ship id and hasAuth is false; writing false
                                // then keeps it hidden on every later load.
                                if(preferences.getBoolean(ship_id, false) && hasAuth==false){
                                    authRelative.setVisibility(View.VISIBLE);

                                    editor = preferences.edit();
                                    editor.putBoolean(ship_id, false);
                                    editor.commit();
                                }
                                else{
                                    authRelative.setVisibility(View.GONE);
                                    setLineRelative.setVisibility(View.GONE);
                                }

                            }

                            // Each equipment tag shows only when its flag is exactly "1", ignoring
                            // case; any other value hides it.
                            if(boatModel.getHas_cover().equalsIgnoreCase("1")){
                                txtCover.setVisibility(View.VISIBLE);
                            }else{
                                txtCover.setVisibility(View.GONE);
                            }
                            if(boatModel.getHas_crane().equalsIgnoreCase("1")){
                                txtCrame.setVisibility(View.VISIBLE);
                            }else{
                                txtCrame.setVisibility(View.GONE);
                            }
                            if(boatModel.getHas_monitor().equalsIgnoreCase("1")){
                                txtMonitor.setVisibility(View.VISIBLE);
                                hasMonitor=true;
                            }else{
                                txtMonitor.setVisibility(View.GONE);
                                hasMonitor=false;
                            }


                            // Names over ten characters are cut: a 12-character name shows its
                            // first 10 characters followed by "...".
                            String boatNameStr = boatModel.getName();
                            if(boatNameStr.length() > 10){
                                boatNameStr = boatNameStr.substring(0, 10) + "...";
                            }
                            boatName.setText(boatNameStr);
                            ship_name=boatModel.getName();
                            txtNation.setText(boatModel.getRegistry());
                            // Numbers are shown with their units added, e.g. length 45 and width 9
                            // give "长:45米  宽:9米".
                            deadweight.setText(boatModel.getDeadweight()+"吨");
                            typeName.setText(boatModel.getType_name());
                            propertyTxt.setText("长:"+ boatModel.getLength() +"米  宽:"+boatModel.getWidth()+"米");
                            mmsi=boatModel.getMmsi();

                            // Edit and delete are offered only when can_op is true and no monitor
                            // is reported; either condition failing hides both.
                            if (boatModel.getCan_op() && hasMonitor==false) {
                                editLinearlayout.setVisibility(View.VISIBLE);
                                headTitle.getRightTextView().setVisibility(View.VISIBLE);
                            }else{
                                editLinearlayout.setVisibility(View.GONE);
                                headTitle.getRightTextView().setVisibility(View.GONE);
                            }


                    }else{
                        // On a false status the toast shows the top-level "error" field, not one
                        // inside "result".
                        Toast.makeText(getApplicationContext(), "失败;"+resultBack.getString("error"), Toast.LENGTH_SHORT)
                                .show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (msg.what == 600) {
                // Any what value other than 200 or 600 is ignored.
                netError();
            }

            super.handleMessage(msg);
        }

    };
    /**
     * Handles replies to the delete request; it reads "status" and, on failure, "msg" from the
     * "result" object.
     */
    Handler deletehand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject resultBack = null;

                try {
                    resultBack = new JSONObject(result);
                    JSONObject rs = resultBack.getJSONObject("result");
                    boolean status = rs.getBoolean("status");

                    if (status) {
                        Toast.makeText(
                                getApplicationContext(),
                                "删除成功！", Toast.LENGTH_SHORT)
                                .show();
                        // Closing the activity on success returns the user to the previous screen
                        // instead of showing a ship that was deleted.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "删除失败！原因："+rs.getString("msg"), Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (msg.what == 600) {
                // On a network failure the screen stays open, so the user can confirm the delete
                // again.
                netError();
            }

        }

    };
}
