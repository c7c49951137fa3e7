/*
 * Shows two embedded screens, identity authentication and ship authentication, as pages of a
 * pager, and only lets the user reach the ship page once the user is verified. onCreate sends a
 * request for the user's authentication record. Its handler saves the ID number and then sends a
 * second request for the user info. That handler decides the verified flag from the review code,
 * starts both child activities through a LocalActivityManager and builds the pager from their
 * window views. Tab clicks and page changes read the same userAuthed flag and restyle the two tab
 * headers, and activity results with RESULT_OK are passed on to one of the embedded activities.
 */
package com.example.haoyunhl.controller.initui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.UserAuthModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthManagerActivity extends BaseActivity implements View.OnClickListener {
    private MyViewPager viewPager;// 页卡内容
    private List<View> mViews = new ArrayList<View>();
    /**
     * Hosts the child activities under the ids "userAuth" and "boatAuth"; onActivityResult looks
     * them up by these same ids, so the strings must stay in step.
     */
    private LocalActivityManager manager;
    private Intent boartAuth;//船舶认证
    private Intent userAuth;//用户身份认证页面
    private LinearLayout boartAuthLinearlayout, userAuthLinearlayout;
    private TextView txtUserAuth, txtBoartAuth;
    private UserInfoModel userInfoModel;//查询用户信息返回结果
    private String shipId;//船舶ID
    private String shipName;//船舶名称
    /**
     * Stays false until userhand parses the review code, so the ship tab is refused until the
     * second request has finished.
     */
    private boolean userAuthed;//用户是否已认证
    /**
     * Filled by getAuthHand before userhand runs and passed to the ship page as "id_card"; it is
     * an empty string when the server reports no record or a failed status.
     */
    private String idcard; // 用户认证的身份证号码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_manager);
        shipId = getIntent().getStringExtra("ship_id");
        shipName = getIntent().getStringExtra("ship_name");
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        //初始化LocalActivityManager
        manager = new LocalActivityManager(this, true);
        // Gives the manager its create state so it can start child activities later; it receives
        // the saved state of this activity.
        manager.dispatchCreate(savedInstanceState);
        userAuthLinearlayout = (LinearLayout) findViewById(R.id.userAuthLinearlayout);
        boartAuthLinearlayout = (LinearLayout) findViewById(R.id.boartAuthLinearlayout);
        txtUserAuth = (TextView) findViewById(R.id.txtUserAuth);
        txtBoartAuth = (TextView) findViewById(R.id.txtBoartAuth);
        userAuthLinearlayout.setOnClickListener(this);
        boartAuthLinearlayout.setOnClickListener(this);

        List<String> params = new ArrayList<>();
        // The only parameter is the access token, sent as a "name:value" string.
        params.add("access_token:" + getAccessToken());
        // 查询用户的身份认证情况
        ThreadPoolUtils.execute(new HttpPostThread(getAuthHand, APIAdress.UserAuthClass, APIAdress.GetUsersAuthenticationMethod, params));


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the identity page and page 1 the ship page, matching the order in
                // which the views are added to mViews.
                if (position == 0) {
                    userAuthLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                    txtUserAuth.setTextColor(Color.parseColor("#4097e6"));
                    boartAuthLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                    txtBoartAuth.setTextColor(Color.parseColor("#333333"));
                    viewPager.setCurrentItem(0);
                } else {
                    // When the user is not verified, a toast is shown and the tab headers keep
                    // their current styling.
                    if(!userAuthed){
                        Toast.makeText(getApplicationContext(), "必须先进行用户认证,才能进行船舶认证!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    boartAuthLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                    txtBoartAuth.setTextColor(Color.parseColor("#4097e6"));
                    userAuthLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                    txtUserAuth.setTextColor(Color.parseColor("#333333"));
                    viewPager.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 查询出用户的认证情况
     */
    Handler getAuthHand = new Handler(){
        // what 200 carries the response body in obj; what 600 means the request failed and shows
        // the network error.
        public void handleMessage(Message msg){
            if(msg.what == 200){
                String result = String.valueOf(msg.obj);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result).getJSONObject("result");
                    if(jsonObject.getBoolean("status")){
                        // If the key is absent, get throws JSONException, the catch only logs it,
                        // and the user info request below is never sent.
                        Object v = jsonObject.get("users_authentication");
                        // A value that is not an object, such as a JSON null, counts as no record
                        // and leaves idcard empty.
                        if(v != null && v instanceof JSONObject){
                            UserAuthModel model = JsonHelper.fromJsonToJava(jsonObject.getJSONObject("users_authentication"), UserAuthModel.class);
                            idcard = model.getId_no();

                        }else {
                            idcard = "";
                        }
                    }else {
                        idcard = "";
                    }
                    // 接下来查询用户当前的状态
                    List<String> params = new ArrayList<>();
                    params.add("access_token:" + getAccessToken());
                    // The second request is made only after the first succeeds, so both pages are
                    // created with complete data.
                    ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass,APIAdress.GetUserInfoMethod,params));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(msg.what == 600){
                netError();
            }
            super.handleMessage(msg);
        };
    };


    /**
     * 查询用户的最新信息
     */
    Handler userhand = new Handler(){
        public void handleMessage(android.os.Message msg) {
            if(msg.what == 200){
                String result = String.valueOf(msg.obj);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // The "status" flag lives inside "result", while the failure text is read from
                    // the top-level "msg".
                    JSONObject j = jsonObject.getJSONObject("result");
                    if(j.getBoolean("status")){
                        // 用户信息
                        userInfoModel = JsonHelper.fromJsonToJava(j.getJSONObject("user"), UserInfoModel.class);
                        if(userInfoModel !=null ) {
                            // Review codes "1" and "2" count as verified; "0", "3" and any other
                            // value do not. For example, review "2" sets userAuthed to true, so
                            // the pager later opens on page 1.
                            switch (userInfoModel.getReview()) {
                                case "0":
                                    // 用户未认证
                                    userAuthed = false;
                                    break;
                                case "1":
                                    userAuthed = true;
                                    break;
                                case "2":
                                    userAuthed = true;
                                    break;
                                case "3":
                                    userAuthed = false;
                                    break;
                                default:
                                    userAuthed = false;
                                    break;
                            }
                        }
                        // Built after the switch, so the "auth" extra carries the flag that was
                        // just decided, along with the raw review code.
                        userAuth = new Intent(AuthManagerActivity.this, IdentityAuthActivity.class);
                        userAuth.putExtra("flag",true);
                        userAuth.putExtra("auth", userAuthed);
                        userAuth.putExtra("review",userInfoModel.getReview());
                        userAuth.putExtra("ship_id",shipId);
                        userAuth.putExtra("ship_name",shipName);
                        // startActivity returns the child's Window; its decor view becomes the
                        // page content, and the id lets onActivityResult find this activity again.
                        View view1 = manager.startActivity("userAuth", userAuth).getDecorView();
                        boartAuth = new Intent(AuthManagerActivity.this, BoatAuthActivity.class);
                        boartAuth.putExtra("flag",true);
                        boartAuth.putExtra("user_name",userInfoModel.getUsername());
                        boartAuth.putExtra("id_card",idcard);
                        boartAuth.putExtra("ship_id",shipId);
                        boartAuth.putExtra("ship_name",shipName);
                        // The ship page gets the username and the ID number from the first
                        // request, so it depends on both responses.
                        View view2 = manager.startActivity("boatAuth", boartAuth).getDecorView();

                        //为viewpager创建数据源
                        mViews.add(view1);
                        mViews.add(view2);

                        //为viewpager设置adapter
                        viewPager.setAdapter(new MyViewPagerAdapter(mViews));

                        // 用户默认的认证状态
                        if(userInfoModel !=null ) {
                            switch (userInfoModel.getReview()) {
                                case "0":
                                    // 用户未认证
                                    userAuthed = false;
                                    break;
                                case "1":
                                    userAuthed = true;
                                    break;
                                case "2":
                                    userAuthed = true;
                                    break;
                                case "3":
                                    userAuthed = false;
                                    break;
                                default:
                                    userAuthed = false;
                                    break;
                            }
                        }
                        // Verified users start on the ship page with setScanScroll(true); the
                        // others stay on page 0 with setScanScroll(false).
                        if(userAuthed){
                            viewPager.setScanScroll(true);
                            viewPager.setCurrentItem(1);
                        }else {
                            viewPager.setScanScroll(false);
                            viewPager.setCurrentItem(0);
                        }
                    }else {
                        // With a false status no pages are built, so the pager stays without an
                        // adapter.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }else if(msg.what == 600){
                netError();
            }
            super.handleMessage(msg);
        };
    };

    @Override
    public void onClick(View v) {
        // The styling here matches onPageSelected; setCurrentItem then fires that listener for a
        // page change.
        switch (v.getId()) {
            case R.id.userAuthLinearlayout:
                userAuthLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                txtUserAuth.setTextColor(Color.parseColor("#4097e6"));
                boartAuthLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                txtBoartAuth.setTextColor(Color.parseColor("#333333"));
                viewPager.setCurrentItem(0);
                break;
            case R.id.boartAuthLinearlayout:
                // The same rule as the page listener: the ship tab is refused until userAuthed is
                // true.
                if(!userAuthed){
                    Toast.makeText(getApplicationContext(), "必须先进行用户认证,才能进行船舶认证!", Toast.LENGTH_LONG).show();
                    return;
                }
                boartAuthLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
                txtBoartAuth.setTextColor(Color.parseColor("#4097e6"));
                userAuthLinearlayout.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
                txtUserAuth.setTextColor(Color.parseColor("#333333"));
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 goes to the identity page and any other code goes to the ship page;
        // results that are not RESULT_OK only reach super.
        if(resultCode == RESULT_OK){
            if(requestCode == 0){
                // The cast assumes the activity stored under "userAuth" is an
                // IdentityAuthActivity, as set up in userhand.
                IdentityAuthActivity userobj = (IdentityAuthActivity) manager.getActivity("userAuth");
                userobj.handleActivityResult(requestCode, resultCode, data);
            }else{
                BoatAuthActivity boatobj = (BoatAuthActivity) manager.getActivity("boatAuth");
                boatobj.handleActivityResult(requestCode,resultCode,data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Pages are fixed, prebuilt views: instantiateItem adds the view to the container and returns
     * the view itself as the page key, which is why isViewFromObject compares by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;//构造方法，参数是页卡
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));//删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
            // Inserts at child index 0 of the container; the page position is still tracked by the
            // pager, not by child order.
            container.addView(mListViews.get(position), 0);//添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();//返回页卡的数量
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are ignored instead of being passed to the base class.
            if (null != observer) {
                super.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed and rebuild it
            // whenever notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
