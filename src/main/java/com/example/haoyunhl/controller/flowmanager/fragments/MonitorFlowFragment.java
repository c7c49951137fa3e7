/*
 * Loads the purchasable packages of type "1" from the server, shows them in a grid, and starts the
 * payment screen with the chosen ship name and package. onCreateView wires up the views and calls
 * init. init shows the spinner and hands a request to the thread pool. The response arrives in
 * monitorListHandler, which fills mWifiPackageList and the grid or shows the empty layout. Grid
 * clicks, the text watcher, onResume and the pay click all share the three selection fields and
 * the same list. These fields are only filled from that list.
 */
package com.example.haoyunhl.controller.flowmanager.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.Adapter.GridViewAdapter;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.flowmanager.FlowPayActivity;
import com.example.haoyunhl.controller.flowmanager.FlowSearchBoartActivity;
import com.example.haoyunhl.model.PackageModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.DeleteEditTextFlow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监控流量
 */
public class MonitorFlowFragment extends Fragment implements View.OnClickListener {

    /**
     * Made visible by init and hidden by monitorListHandler on every outcome (success, failure
     * status, parse error or a non-200 message).
     */
    ProgressBar loadProgress;
    GridView mGridView;
    /**
     * Null until the first response with a non-empty list. freshPackageList uses that null to skip
     * reloading before anything has been shown.
     */
    GridViewAdapter gridViewAdapter;
    /**
     * 流量充值编辑框
     */
    DeleteEditTextFlow mSearchEditText;
    /**
     * 刷新按钮
     */
    Button mRefeshBtn;
    /**
     * 充值按钮
     */
    Button mPayButton;
    /**
     * Switches between a prompt (grey pay button) and a ready message (blue pay button). It is
     * ready only once both a ship name and a package are present.
     */
    TextView mTxtInfo;

    /**
     * Replaced by each successful non-empty response. The adapter is built from this same list, so
     * grid positions index straight into it.
     */
    List<PackageModel> mWifiPackageList;
    /**
     * Sent as the type_id request parameter ("type_id:1") and passed on to the payment screen as
     * packageType.
     */
    final String TYPE_ID="1";
    /**
     * Matches the ship search result in onActivityResult to the request started from onClick.
     */
    final int REQUEST_CODE=1;
    /** 选中的套餐名称*/
    String mSelectedPackageName=null;
    /**
     * Set together with mSelectedPackageName on each grid click. Both stay null until the first
     * click and are not cleared by freshPackageList or init.
     */
    String mGetSelectedPackagePrice=null;
    String mSelectPackageId=null;
    /**
     *没有信息布局
     */
    LinearLayout mNoInfoLinearLayout;
    /** 套餐布局*/
    RelativeLayout mPackageLinearLayout;

    /**
     * Restores the grid highlight, for example after coming back from the search or payment
     * screen. It finds the package whose id equals mSelectPackageId, ignoring case, and selects
     * that index. A non-null id implies the list exists, because the id is only ever read from the
     * list.
     */
    @Override
    public void onResume() {
        if(mSelectPackageId!=null){
            for (int i=0;i<mWifiPackageList.size();i++){
                if(mWifiPackageList.get(i).getId().equalsIgnoreCase(mSelectPackageId)){
                    gridViewAdapter.setSeclection(i);
                    gridViewAdapter.notifyDataSetChanged();
                    // Ids are expected to be unique, so the first match is enough.
                    break;
                }
            }
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_monitor_flow, container, false);
        //加载条
        loadProgress=(ProgressBar)view.findViewById(R.id.loadPackageProgress);
        //套餐网格布局
        mGridView=(GridView)view.findViewById(R.id.packageGridView);
        // Takes name, price and id from the list entry at the clicked position, so the list and
        // the adapter must describe the same items. It then recolours the pay button from the
        // current ship name.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mSelectedPackageName=mWifiPackageList.get(position).getName();
                mGetSelectedPackagePrice=mWifiPackageList.get(position).getMoney();
                mSelectPackageId=mWifiPackageList.get(position).getId();
                gridViewAdapter.setSeclection(position);
                gridViewAdapter.notifyDataSetChanged();
                // An empty ship name gives the grey button and the prompt text even when a package
                // is selected. The pay click checks the same condition and refuses to continue.
                if (!mSearchEditText.GetValue().equalsIgnoreCase("")){
                    mPayButton.setBackgroundColor(Color.parseColor("#4097e6"));
                    mTxtInfo.setText("立即生效");
                    mTxtInfo.setTextColor(Color.parseColor("#ff7e00"));
                }else{
                    mPayButton.setBackgroundColor(Color.parseColor("#b9b9b9"));
                    mTxtInfo.setText("选择套餐后显示");
                }
            }
        });
        //输入编辑框
        mSearchEditText=(DeleteEditTextFlow)view.findViewById(R.id.flowBoartName);
        // Not focusable, so tapping doesn't open the keyboard. The click goes to onClick, whose
        // editContent case opens the ship search. Ship names therefore come from the search result
        // rather than from typing.
        mSearchEditText.getEditText().setFocusable(false);
        mSearchEditText.getEditText().setOnClickListener(this);
        // The watcher keeps the delete icon and the pay button in step with the field's contents.
        mSearchEditText.getEditText().addTextChangedListener(textWatcher);
        //刷新按钮
        mRefeshBtn=(Button)view.findViewById(R.id.refeshBtn);
        mRefeshBtn.setOnClickListener(this);
        //充值按钮
        mPayButton=(Button)view.findViewById(R.id.pay);
        mPayButton.setOnClickListener(this);
        mTxtInfo=(TextView)view.findViewById(R.id.txtInfo);
        //套餐布局与没有套餐信息显示布局
        mPackageLinearLayout=(RelativeLayout)view.findViewById(R.id.packageLayout);
        mNoInfoLinearLayout=(LinearLayout)view.findViewById(R.id.noinfoLayout);

        // init is called only after every view has been found, because it changes the visibility
        // of loadProgress and both layouts.
        init();
        return view;
    }

    /**fresh supportPackageLIst interface**/
    public void freshPackageList(){
        // Does nothing before the first list arrives. Otherwise it clears the highlight with -1
        // and fetches again. The selection fields are kept, so onResume can re-highlight the same
        // id later.
        if (gridViewAdapter!=null){
            gridViewAdapter.setSeclection(-1);
            init();
        }
    }

    /** 接收船舶搜索页面返回的船名 **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for REQUEST_CODE with RESULT_OK changes the ship name. A cancelled search
        // leaves the current name untouched. The name is read from the "SN" extra.
        if(requestCode==REQUEST_CODE&&resultCode==Activity.RESULT_OK){
            String shipname=data.getStringExtra("SN");
            mSearchEditText.SetValue(shipname);
            mSearchEditText.clearFocus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 初始化 **/
    private void init(){
        // Hides both layouts so only the spinner shows while the request runs. The handler then
        // makes exactly one of them visible.
        loadProgress.setVisibility(View.VISIBLE);
        mPackageLinearLayout.setVisibility(View.GONE);
        mNoInfoLinearLayout.setVisibility(View.GONE);
        List<String> myparamslist=new ArrayList<String>();
        myparamslist.add("type_id:"+this.TYPE_ID);
        Runnable runnable=new HttpPostThread(monitorListHandler, APIAdress.FlowPackge, APIAdress.GetPackageList, myparamslist);
        ThreadPoolUtils.execute(runnable);
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // One listener serves the refresh button, the ship name field and the pay button,
        // dispatched on the view id.
        int id=v.getId();
        switch (id){
            case R.id.refeshBtn:
                init();
                break;
            case R.id.editContent:
                Intent _Intent = new Intent(getContext(), FlowSearchBoartActivity.class);
                startActivityForResult(_Intent,REQUEST_CODE);
                break;
            case R.id.pay:
                //判断选择的套餐
                if(mSearchEditText.GetValue().equalsIgnoreCase("")){
                    Toast.makeText(getContext(), "充值船舶名称不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }else if(mSelectedPackageName==null){
                    Toast.makeText(getContext(), "充值套餐不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }else {
                    Intent mIntent=new Intent(getContext(), FlowPayActivity.class);
                    mIntent.putExtra("shipName",mSearchEditText.GetValue());
                    mIntent.putExtra("packageName",mSelectedPackageName);
                    mIntent.putExtra("packagePrice", mGetSelectedPackagePrice);
                    mIntent.putExtra("packageType",TYPE_ID);
                    mIntent.putExtra("packageId",mSelectPackageId);
                    // The payment screen receives ship name, package name, price, type, id and
                    // needBuild=true as extras under these keys.
                    mIntent.putExtra("needBuild",true);
                    startActivity(mIntent);
                }
                break;
        }
    }

    /**
     * 监控流量包列表
     */
    @SuppressLint("HandlerLeak")
    Handler monitorListHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {

            // Only what==200 is treated as a response body. The JSON needs a "result" object with
            // status true and a non-empty "list" array for the grid to show. Every other path ends
            // with the no-info layout.
            if(msg.what==200){
                String myJsonString=String.valueOf(msg.obj);
                try {
                    JSONObject myJSONObject=new JSONObject(myJsonString);
                    JSONObject jsonObject=myJSONObject.getJSONObject("result");
                    if (jsonObject.getBoolean("status")==true){

                        JSONArray mJsonArray=jsonObject.getJSONArray("list");
                        if(mJsonArray!=null && mJsonArray.length()>0){
                            mPackageLinearLayout.setVisibility(View.VISIBLE);
                            mNoInfoLinearLayout.setVisibility(View.GONE);
                            // Each array element is converted to a PackageModel. The list field is
                            // assigned before the adapter is built from the same list.
                            List<PackageModel> _lisString=JsonHelper.fromJsonToJava(mJsonArray, PackageModel.class);
                            mWifiPackageList=_lisString;
                            if (mWifiPackageList.size()>0){
                                gridViewAdapter=new GridViewAdapter(getContext(),_lisString);
                                mGridView.setAdapter(gridViewAdapter);
                            }

                        }else {//没有查询到套餐列表
                            mPackageLinearLayout.setVisibility(View.GONE);
                            mNoInfoLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }else {
                        mPackageLinearLayout.setVisibility(View.GONE);
                        mNoInfoLinearLayout.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    mPackageLinearLayout.setVisibility(View.GONE);
                    mNoInfoLinearLayout.setVisibility(View.VISIBLE);
                }catch (Exception e){//其他异常
                    mPackageLinearLayout.setVisibility(View.GONE);
                    mNoInfoLinearLayout.setVisibility(View.VISIBLE);
                }finally {
                    // Runs after success, failure and both catches, so the spinner is hidden
                    // whatever the parse result.
                    loadProgress.setVisibility(View.GONE);
                }

                super.handleMessage(msg);
            }else {
                // Non-200 messages skip parsing but also hide the spinner and show the no-info
                // layout.
                loadProgress.setVisibility(View.GONE);
                mPackageLinearLayout.setVisibility(View.GONE);
                mNoInfoLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * EDittext变化监听
     */
    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty name shows the delete icon and turns the pay button blue once a package
            // is chosen. Clearing the name always greys the button and hides the icon.
            if (!mSearchEditText.GetValue().equalsIgnoreCase("")){
                mSearchEditText.getImageView().setVisibility(View.VISIBLE);
                if(mSelectedPackageName!=null){
                    mPayButton.setBackgroundColor(Color.parseColor("#4097e6"));
                    mTxtInfo.setText("立即生效");
                    mTxtInfo.setTextColor(Color.parseColor("#ff7e00"));
                }
            }else {
                mPayButton.setBackgroundColor(Color.parseColor("#b9b9b9"));
                mTxtInfo.setText("选择套餐后显示");
                mSearchEditText.getImageView().setVisibility(View.GONE);
            }
        }
    };
}
