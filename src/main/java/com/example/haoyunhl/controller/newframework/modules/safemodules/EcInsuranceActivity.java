/*
 * Shows an electronic insurance policy by filling a local HTML template in a WebView. It loads the
 * template, then posts the policy id and access token on a pool thread. The handler turns the
 * reply into eighteen escaped string literals and passes them to the page's WriteContent function.
 * Any parse failure shows a toast instead.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.util.NumberToChinese;
import com.example.haoyunhl.model.InsuredModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EcInsuranceActivity extends BaseActivity {

    private WebView webView;
    /**
     * Policy id taken from the launching intent's "id" extra and sent as insurance_id.
     */
    private String id;
    /**
     * Set by the response handler from the "data" object; null until a successful reply.
     */
    private InsuredModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ec_insurance);
        webView = (WebView) findViewById(R.id.webview);

        // JavaScript has to be on because the policy is written into the page through a
        // javascript: URL.
        webView.getSettings().setJavaScriptEnabled(true);
        // Starts at 25 percent zoom; the wide viewport and overview mode then fit the template to
        // the screen width.
        webView.setInitialScale(25);
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setBuiltInZoomControls(true);//设置出现缩放工具
        webView.getSettings().setUseWideViewPort(true);//自适应手机屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);//自适应手机屏幕
        // The request starts right after this load. The later javascript: call relies on the
        // template having defined WriteContent by the time the reply arrives.
        webView.loadUrl("file:///android_asset/templet.html");
        init();
    }

    private void init() {
        id = getIntent().getStringExtra("id");
        List<String> parameters = new ArrayList<String>();
        // Parameters are "name:value" strings for HttpPostThread, which delivers its reply to
        // getDetailHandler.
        parameters.add("insurance_id" + ":" + id);
        parameters.add("access_token"+":"+getAccessToken());
        HttpPostThread mHttpPostThread = new HttpPostThread(getDetailHandler, APIAdress.InsureClass,
                APIAdress.GetInsurance, parameters);
        ThreadPoolUtils.execute(mHttpPostThread);
    }

    private static String jsLiteral(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2).append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // A Java char is at most 0xFFFF, so the hex has at most four digits; "2d" is
                // padded to "002d".
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.append('\'').toString();
    }

    private Handler getDetailHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only what == 200 is handled. Other codes, and a result.status of false, leave the
            // page blank with no message.
            if (msg.what == 200) {
                String jsonsebbef = String.valueOf(msg.obj);
                try {
                    JSONObject jsonRoot = new JSONObject(jsonsebbef);
                    JSONObject jsonObject = jsonRoot.getJSONObject("result");
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        model = JsonHelper.fromJsonToJava(object,
                                InsuredModel.class);
                        // The argument order must match WriteContent's parameters in the template;
                        // the trailing comments name each position.
                        StringBuilder jsStr = new StringBuilder("")
                                .append(jsLiteral(model.getPolicy_no_long())).append(",")//"保单号",
                                .append(jsLiteral(model.getHolder_name())).append(",")//"投保人",
                                .append(jsLiteral(model.getRecognizee_name())).append(",")//"被保人",
                                .append(jsLiteral(model.getGoods_name())).append(",")//"名称",
                                .append(jsLiteral(model.getGoods_pack_qty())).append(",")//"数量",
                                .append(jsLiteral(model.getGoods_pack_unit_show())).append(",")//"包装",
                                .append(jsLiteral(model.getShip_name())).append(",")//交通工具",
                                .append(jsLiteral(model.getFrom_loc())).append(",")//"起运地",
                                .append(jsLiteral(model.getTo_loc())).append(",");//,"目的地",

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                        String nowDate = "";

                        if (model.getDeparture_date() != null
                                && !model.getDeparture_date().isEmpty()) {
                            // departure_date holds seconds since the epoch, so it is multiplied by
                            // 1000 for Date; "1600000000" becomes 1600000000000 ms. The date is
                            // formatted in the device's default time zone, and a non-numeric value
                            // throws an exception that is caught below.
                            nowDate = simpleDateFormat.format(new Date(
                                    Long.parseLong(model.getDeparture_date()) * 1000));
                        }
                        jsStr.append(jsLiteral(nowDate)).append(",");//"起运日期",

                        jsStr.append(jsLiteral(model.getDeductible_statement())).append(",");//"免赔率",

                        String insured_amount_fee = model.getInsured_amount_fee();
                        // Each amount is sent twice: once converted by NumberToChinese and once as
                        // received.
                        jsStr.append(jsLiteral(NumberToChinese.toChineseCharI(insured_amount_fee))).append(",");//"保险金额1",
                        jsStr.append(jsLiteral(insured_amount_fee)).append(",");//"保险金额2",

                        String insured_fee = model.getInsured_fee();
                        jsStr.append(jsLiteral(NumberToChinese.toChineseCharI(insured_fee))).append(",");//"保险费1",
                        jsStr.append(jsLiteral(insured_fee)).append(",");//"保险费2",
                        String way_bill_no = model.getWay_bill_no();
                        // Unlike the other fields, a missing waybill number shows as empty rather
                        // than the text null.
                        if (way_bill_no == null) way_bill_no = "";
                        jsStr.append(jsLiteral(way_bill_no)).append(",");//,"运单号",

                        String c_time = model.getC_time();

                        String nowC_time = "";

                        if (c_time != null && !c_time.isEmpty()) {
                            nowC_time = simpleDateFormat.format(new Date(
                                    Long.parseLong(c_time) * 1000));
                        } else {
                            // If there is no signing time, the departure date is shown instead,
                            // even when it is empty.
                            nowC_time = nowDate;
                        }

                        jsStr.append(jsLiteral(nowC_time)).append(",");//签单日期,
                        jsStr.append(jsLiteral(model.getSpecial_announce()));
                        // Eighteen literals joined by commas, with no comma after the last one.
                        String url = "javascript:WriteContent(" + jsStr.toString() + ");";

                        webView.loadUrl(url);
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "生成电子保单失败,请您联系客服!", Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "生成电子保单失败,请您联系客服!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    };
}
