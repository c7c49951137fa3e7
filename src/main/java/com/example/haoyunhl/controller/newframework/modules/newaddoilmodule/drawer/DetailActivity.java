/*
 * Shows one refuelling order. onCreate reads the order id from the launching intent and posts it,
 * with the access token, on a pool thread. getDetailHandler then fills the text views and the
 * picture grid from the JSON reply on the UI thread. The contact phone from that reply is kept in
 * cdPhone so the phone icon can offer to dial it, and the submit button passes the same order id
 * on to UploadDocumentActivity. DetailActivity_ViewBinding injects the views and routes both
 * clicks into onViewClicked.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.drawer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.CustomOrderInfo;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity {

    public static DetailActivity instance = null;
    /**
     * These fields are package-private so the binding class can assign them directly, and all are
     * null until ButterKnife.bind runs.
     */
    HeadTitle headTitle;
    TextView tvAddOilTime;
    TextView tvShipName;
    TextView tvAmount;
    TextView tvMoney;
    LinearLayout ll1;
    TextView tvContacts;
    TextView tv;
    TextView tvTel;
    ImageView ivPhoneContacts;
    TextView tvOrderNum;
    TextView tvOrderTime;
    LinearLayout ll2;
    GridView gv;
    TextView tvSubmit;
    LinearLayout llPic;

    /**
     * Order id from the intent extra "ID", used in the detail request and forwarded to the upload
     * screen; it is null if the extra is absent.
     */
    private String ID = "";
    private CustomOrderInfo myInfo;
    /**
     * Mobile number of the order contact, set only after a successful reply; until then it is
     * empty, so the dial dialog would offer a blank number.
     */
    private String cdPhone = "";

    private List<CustomOrderInfo> mList;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Must follow setContentView, because the binding looks up every required view in the
        // inflated layout and throws if one is missing.
        ButterKnife.bind(this);
        instance = this;

        ID = getIntent().getStringExtra("ID");

        mList = new ArrayList<>();
        myAdapter = new MyAdapter(DetailActivity.this, mList);
        gv.setAdapter(myAdapter);

        //订单详情
        ArrayList<String> orderMap = new ArrayList<>();
        // Request parameters travel as "key:value" strings in a list handed to HttpPostThread
        // together with the reply handler.
        orderMap.add("access_token:" + getAccessToken());
        orderMap.add("orderid:" + ID);
        Log.e("订单详情===", "orderid:" + ID);
        ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.OIL,
                APIAdress.ORDER_INFO, orderMap));


    }

    /**
     * Called by the binding for both the phone icon and the submit text; any other view id falls
     * through and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivPhoneContacts:
                //拨打电话
                callPhone(cdPhone);
                break;
            case R.id.tvSubmit:
                Intent intent = new Intent(DetailActivity.this, UploadDocumentActivity.class);
                intent.putExtra("ID", ID);
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks before dialling. The dialog shows a masked number, but ACTION_DIAL gets the full one
     * and only opens the dialer without placing the call.
     */
    private void callPhone(final String phone) {
        BaseDialog instance = BaseDialogManager.getInstance(DetailActivity.this);
        // A number of 8 or more characters keeps its first four, replaces characters 4 to 7 with
        // four asterisks and keeps the rest, so "13812345678" shows as "1381****678"; shorter
        // input is shown as is.
        String shown = phone.length() >= 8 ? phone.substring(0, 4) + "****" + phone.substring(8) : phone;
        instance.setMessage("拨打电话" + shown + "吗?");
        instance.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone));
                startActivity(dialIntent);
                dialog.dismiss();
            }
        });
        instance.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        instance.show();
    }


    /**
     * Built on the main thread without an explicit Looper, so it runs there and may touch views.
     * Only what == 200 is parsed; any other code passes to the superclass with no message to the
     * user.
     */
    private Handler getDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    // The expected reply is {"result":{"status", "data", "msg"}}; a missing result
                    // or status throws and is swallowed by the catch blocks below.
                    JSONObject result1 = new JSONObject(result).getJSONObject("result");
                    if (result1.getBoolean("status")) {
                        // getString followed by a new JSONObject accepts data either as a nested
                        // object or as a JSON string holding one.
                        JSONObject data = new JSONObject(result1.getString("data"));
                        String ordernumber = data.optString("ordernumber");
                        String site_name = data.optString("site_name");
                        String site_id = data.optString("site_id");
                        String aspect = data.optString("aspect");
                        String site_address = data.optString("site_address");
                        String site_phone = data.optString("site_phone");
                        String oilingdate = data.optString("oilingdate");
                        String shipname = data.optString("shipname");
                        String amount = data.optString("amount");
                        String cost_price = data.optString("cost_price");
                        String username = data.optString("username");
                        String usermobile = data.optString("usermobile");
                        String create_time = data.optString("create_time");
                        String imagearr = data.optString("imagearr");
                        String week = data.optString("week");

                        // Only the exact text "[]" hides the picture row. Any other value,
                        // including the empty string optString gives for a missing key, is parsed
                        // as an array, and a parse failure jumps to the catch before any text
                        // field is set.
                        if (imagearr == null || imagearr.equals("[]")) {
                            llPic.setVisibility(View.GONE);
                        } else {
                            llPic.setVisibility(View.VISIBLE);

                            JSONArray imagearrs = new JSONArray(imagearr);


                            for (int i = 0; i < imagearrs.length(); i++) {
                                String s = String.valueOf(imagearrs.get(i));
                                myInfo = new CustomOrderInfo();
                                myInfo.setImage(s);
                                mList.add(myInfo);
                            }
                            // Hands mList to the adapter, so its data becomes the same list that
                            // getView reads, then redraws the grid.
                            myAdapter.add(mList);
                            myAdapter.notifyDataSetChanged();
                        }


                        cdPhone = usermobile;

                        tvAddOilTime.setText(oilingdate + "   " + week);
                        tvShipName.setText(shipname);
                        tvAmount.setText(amount + "吨");
                        tvMoney.setText("¥" + cost_price);
                        // optString turns a JSON null into the text "null", so that string is
                        // checked too, to show a blank contact instead.
                        if (username != null && !username.equals("null")) {
                            tvContacts.setText(username);
                        } else {
                            tvContacts.setText("");
                        }
                        tvTel.setText(usermobile);
                        tvOrderNum.setText(ordernumber);
                        tvOrderTime.setText(create_time);
                    } else {
                        // On status false the server's msg is shown and no view changes.
                        Toast.makeText(DetailActivity.this, result1.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * Grid adapter for the order pictures. Its constructor ignores the list argument and starts
     * empty, so nothing shows until add supplies a list. Counts come from data while getView loads
     * URLs from the outer mList, and these agree because add is given mList.
     */
    public final class MyAdapter extends BaseAdapter {

        Context context;
        List<CustomOrderInfo> data;
        LayoutInflater inflater;

        public void add(List<CustomOrderInfo> data) {
            this.data = data;
        }

        public MyAdapter(Context context, List<CustomOrderInfo> data) {
            super();
            this.context = context;
            this.data = new ArrayList<>();
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Cells are recycled through a Holder stored as the view tag, so findViewById runs
            // only when a new cell is inflated.
            Holder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pic, null);
                holder = new Holder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.ivPic);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Glide loads the image URL asynchronously into the cell's ImageView, tied to this
            // activity's lifecycle.
            Glide.with(DetailActivity.this).load(mList.get(position).getImage()).into(holder.imageView);
            return convertView;
        }


        private class Holder {
            ImageView imageView;
        }
    }


}
