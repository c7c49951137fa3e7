/*
 * Lets a refuelling site look up an order by QR code. The scanner screen from the zxing
 * CaptureActivity base is limited to QR formats with beep and vibration, and a text field accepts
 * a code typed by hand. On the keyboard's search action, the code, the site id from local storage
 * and type 2 are posted on a pool thread. jyHandler reads the reply and, on success, opens
 * ScanOrderDetailActivity with the order fields and closes this screen.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.drawer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.LocalData;
import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.ViewfinderView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout is supplied through getLayoutId for the base class rather than through setContentView
 * here.
 */
public class ScanActivity extends CaptureActivity {

    SurfaceView surfaceView;
    ViewfinderView viewfinderView;
    EditText etYzm;
    RelativeLayout rlBack;

    /**
     * Holds the stored identity_id value, which is sent as the siteid parameter.
     */
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate, after which the views from getLayoutId are in place for
        // the required lookups.
        ButterKnife.bind(this);
        //siteID 扫码的时候需要传入这个参数
        orderId = new LocalData().GetStringData(ScanActivity.this, "identity_id");
        getCaptureHelper()
                .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
                .playBeep(true)
                .vibrate(true);
        // Lifts StrictMode checks for this thread, so disk or network work on the main thread is
        // not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        etYzm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed; other editor actions return
                // false and keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input is rejected with a toast, but whitespace-only input still counts
                    // as text and is sent.
                    if (etYzm.getText().toString().equals("")) {
                        Toast.makeText(ScanActivity.this, "输入内容不得为空", Toast.LENGTH_SHORT).show();
                    } else {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Hides the keyboard that was open for typing before the request goes out.
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        final ArrayList<String> otherMap = new ArrayList<>();
                        otherMap.add("qrcode:" + etYzm.getText().toString());
                        otherMap.add("siteid:" + orderId);
                        otherMap.add("type:2");
                        ThreadPoolUtils.execute(new HttpPostThread(jyHandler, APIAdress.OIL, APIAdress.CODE_GET_INFO, otherMap));
                        Log.e("专属码maps===", "" + otherMap);
                    }
                    return true;
                }

                return false;
            }
        });


        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private Handler jyHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Replies with any what other than 200 are ignored without feedback.
            if (message.what == 200) {
                try {
                    String jsonData = String.valueOf(message.obj);
                    Log.e("专属码===", jsonData);
                    JSONObject result = new JSONObject(jsonData).getJSONObject("result");
                    // On status true the order fields are read with optString, so any missing one
                    // is passed on as an empty string.
                    if (result.getBoolean("status")) {
                        Toast.makeText(ScanActivity.this,"识别成功",Toast.LENGTH_SHORT).show();
                        String data = result.getString("data");
                        JSONObject j = new JSONObject(data);
                        String   ordernumber=j.optString("ordernumber");
                        String   shipname=j.optString("shipname");
                        String   code=j.optString("code");
                        String   oilingdate=j.optString("oilingdate");
                        String   amount=j.optString("amount");
                        String   site_name=j.optString("site_name");
                        String   is_direct=j.optString("is_direct");


                        // The extras use the same key names that ScanOrderDetailActivity reads
                        // back.
                        Intent intent=new Intent(ScanActivity.this, ScanOrderDetailActivity.class);
                        intent.putExtra("ordernumber",ordernumber);
                        intent.putExtra("shipname",shipname);
                        intent.putExtra("code",code);
                        intent.putExtra("oilingdate",oilingdate);
                        intent.putExtra("amount",amount);
                        intent.putExtra("site_name",site_name);
                        intent.putExtra("is_direct",is_direct);
                        startActivity(intent);


                        // Finishing removes the scanner from the back stack, so going back from
                        // the detail screen skips it.
                        finish();


                    } else {
                        // On status false the server msg is shown and the screen stays open for
                        // another try.
                        Toast.makeText(ScanActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(message);
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

}
