/*
 * Lists customer organisations, with pull-to-refresh and keyword search. Each request is built
 * from the access token, the id stored locally under "identity_id" and the search box text, as
 * "key:value" strings. HttpPostThread posts them on ThreadPoolUtils. The reply comes back through
 * getListHandler, which parses result.data into CustomerInfo objects, installs a new MyAdapter and
 * ends the refresh indicator. Tapping a row opens FundPoolActivity for that organisation.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.accountmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.FundPoolActivity;
import com.example.haoyunhl.model.CustomerInfo;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.HeadTitle;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerActivity extends BaseActivity {

    @BindView(R.id.flowHead)
    HeadTitle flowHead;
    @BindView(R.id.lv)
    PullToRefreshListView lv;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.llSS)
    LinearLayout llSS;
    private List<CustomerInfo> mData;
    private MyAdapter myAdapter;
    private String organid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer);
        ButterKnife.bind(this);
        // This stored id is sent as the siteid parameter in every list request, both from the
        // search box and from refreshes.
        organid = new LocalData().GetStringData(MyCustomerActivity.this, "identity_id");
        refesh();
        // The first load runs with the search box still empty, so it sends "search:" with no text.
        getSearchList(1);
        /**
         * 监听edittext
         * */
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action starts a request. Returning false leaves the
                // EditText's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // These are the same three parameters that getSearchList builds, so a keyboard
                    // search fetches the list filtered by the current text.
                    ArrayList<String> list = new ArrayList<>();
                    list.add("access_token:" + getAccessToken());
                    list.add("siteid:" + organid);
                    list.add("search:" + etSearch.getText().toString());
                    Log.e("机构客户列表", String.valueOf(list));
                    // The keyboard is hidden only once the window has a decor view; the search
                    // field's window token is used to close it.
                    if (getWindow().peekDecorView() != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    }
                    ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Manager, APIAdress.Manager_Organ_List, list));
                }
                return false;
            }
        });
    }

    /**
     * Counts pull-up loads. It starts at 1 and only grows; a pull-down passes 1 to getSearchList
     * directly and leaves this field as it is.
     */
    private int pageIndex = 1;

    private void refesh() {
        // PULL_FROM_START allows the refresh gesture from the top of the list only; labels are
        // still set for both ends below.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        startLabels.setReleaseLabel("放开刷新数据");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("滑动加载下一页数据");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        endLabels.setReleaseLabel("放开刷新数据");// 上拉达到一定距离时，显示的提示
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down drops the current data and clears the search text before requesting,
                // so the reloaded list is not filtered.
                mData = null;
                etSearch.setText("");
                getSearchList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                getSearchList(pageIndex);
            }
        });
    }

    /**
     * 刷新列表
     */
    private void getSearchList(int page_index) {
        // Each parameter is one "key:value" string. The search text is sent as typed, and an empty
        // box yields "search:".
        ArrayList<String> list = new ArrayList<>();
        list.add("access_token:" + getAccessToken());
        list.add("siteid:" + organid);
        list.add("search:" + etSearch.getText().toString());
        Log.e("机构客户列表", String.valueOf(list));
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Manager, APIAdress.Manager_Organ_List, list));
    }

    /**
     * 拿到列表刷新listview
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 200 carries the response body in msg.obj. Any other code only stops the
                // refresh indicator, and the shown list stays as it was.
                case 200:
                    String response = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject result = jsonObject.getJSONObject("result");
                        // When status is false, the server's msg text is shown as a toast and the
                        // list is left unchanged.
                        if (result.getBoolean("status")) {
                            Object data = result.get("data");
                            // Only an array replaces the list; any other type of data leaves the
                            // current adapter in place. Each reply builds a new adapter over the
                            // whole parsed list, so a later response replaces rows instead of
                            // adding to them.
                            if (data instanceof JSONArray) {
                                mData = JsonHelper.fromJsonToJava((JSONArray) data, CustomerInfo.class);
                                myAdapter = new MyAdapter(MyCustomerActivity.this, mData);
                                lv.setAdapter(myAdapter);
                            }
                        } else {
                            Toast.makeText(MyCustomerActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // lv is checked because the bound field may have been set to null.
                        if (lv != null)
                            lv.onRefreshComplete();
                    }
                    break;
                default:
                    if (lv != null)
                        lv.onRefreshComplete();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 列表适配器
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * The list handed in by the handler. It may be null, in which case getCount reports 0
         * rows.
         */
        private List<CustomerInfo> mList;
        private Context context;

        public MyAdapter(Context context, List<CustomerInfo> list) {
            this.context = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // A null list yields null. An index out of range throws from List.get.
            return mList == null ? null : mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row view is inflated and its holder built only when there is no view to reuse; a
            // reused view brings its holder back through its tag.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_customer, null);
                holder.tvNum = (TextView) view.findViewById(R.id.tvNum);
                holder.tvBalance = (TextView) view.findViewById(R.id.tvBalance);
                holder.tvName = (TextView) view.findViewById(R.id.tvName);
                holder.tvPhone = (TextView) view.findViewById(R.id.tvPhone);
                holder.tvMoney = (TextView) view.findViewById(R.id.tvMoney);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final CustomerInfo mInfo = mList.get(i);
            holder.tvNum.setText("机构编号:" + mInfo.getNumber());
            holder.tvBalance.setText("余量:" + mInfo.getAllowance() + "吨");
            holder.tvName.setText("机构名称:" + mInfo.getName());
            holder.tvPhone.setText("电话:" + mInfo.getTel());
            // Either a null reference or the literal text "null" shows a price of 0. For example,
            // a statements value of "null" displays "当前结算价: ¥ 0", while "12.5" displays "当前结算价: ¥
            // 12.5".
            if (mInfo.getStatements() != null && !mInfo.getStatements().equals("null")) {
                holder.tvMoney.setText("当前结算价: ¥ " + mInfo.getStatements());
            } else {
                holder.tvMoney.setText("当前结算价: ¥ 0");
            }
            // A new listener is set on each bind and captures this row's mInfo, so a recycled view
            // opens the organisation it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyCustomerActivity.this, FundPoolActivity.class);
                    // FundPoolActivity receives the organisation id, a title made from its number
                    // plus "机构", and the fixed WHERE value "JL".
                    intent.putExtra("ID", mInfo.getId());
                    intent.putExtra("TITLE", mInfo.getNumber() + "机构");
                    intent.putExtra("WHERE", "JL");

                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Caches the row's five TextViews so that findViewById runs only when a row is first
         * inflated.
         */
        class ViewHolder {
            private TextView tvNum;
            private TextView tvBalance;
            private TextView tvName;
            private TextView tvPhone;
            private TextView tvMoney;
        }
    }

}
