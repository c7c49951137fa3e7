/*
 * Decides whether the user may call a number. The instance showInfo saves the context, number,
 * token, log event and object id in fields. It then passes an HttpPostThread built with
 * appForTelHandler to ThreadPoolUtils.execute, and the handler reads those fields when the reply
 * arrives. When result.status is true, a confirm dialog shows the masked number; confirming logs
 * the call and opens the dialer. Otherwise the server's msg is shown with a button to the VIP page
 * or the authentication page. The static showInfo is a separate prompt that leads to the login
 * page.
 */
package com.example.haoyunhl.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.initui.AuthenticationActivity;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.newframework.modules.vipcenter.VipCenterActivity;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拨打电话前的权限检查: 已认证/会员可拨打(并记录日志), 否则引导去认证或开通会员; 未登录时引导登录
 */
public class ShowCallInfo {

    /**
     * Set by the instance showInfo and read when the reply arrives; a second call before the first
     * reply overwrites them.
     */
    private String mOjectId;
    private String mAccess_token;
    private String mMobile;
    private AppLogEvent mAppLogEvent;
    private Context mContent;

    public void showInfo(final Context mContent, final String mMobile, final String access_token, final AppLogEvent mAppLogEvent, final String objectId) {
        this.mContent = mContent;
        this.mAccess_token = access_token;
        this.mMobile = mMobile;
        this.mAppLogEvent = mAppLogEvent;
        this.mOjectId = objectId;
        List<String> params = new ArrayList<String>();
        // The token is the only parameter sent; the server's result decides whether calling is
        // allowed.
        params.add("access_token:" + access_token);
        ThreadPoolUtils.execute(new HttpPostThread(appForTelHandler, APIAdress.LogClass, APIAdress.ApplyForTelMethod, params));
    }

    /**
     * Prompt for the case where no one is logged in; the login page opens with need_login set to
     * true.
     */
    public static void showInfo(final Context mcontent) {
        BaseDialog noInfo = BaseDialogManager.getInstance(mcontent);
        noInfo.setMessage("请登录后拨打电话！");
        noInfo.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mcontent, LoginActivity.class);
                intent.putExtra("need_login", true);
                mcontent.startActivity(intent);
                dialog.dismiss();
            }
        });
        noInfo.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        noInfo.show();
    }

    private Handler appForTelHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only messages with what 200 are acted on; any other message reaches super
                // without showing a dialog.
                case 200:
                    // A null obj becomes the text "null", which does not parse as a JSON object,
                    // so the network toast is shown.
                    String response = String.valueOf(msg.obj);
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONObject info = json.getJSONObject("result");
                        if (info.getBoolean("status")) {
                            BaseDialog showTel = BaseDialogManager.getInstance(mContent);
                            // Hides characters 5 to 8, so 13812345678 shows as 1381****678. A
                            // number shorter than 8 characters throws here and ends in the
                            // parse-error toast.
                            showTel.setMessage("拨打电话" + mMobile.substring(0, 4) + "****" + mMobile.substring(8) + "吗?");
                            showTel.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The log call runs only when the user confirms, before the
                                    // dialer opens. ACTION_DIAL fills in the number in the dialer
                                    // without placing the call.
                                    UnitTool.writeToLog(mContent, mAccess_token, mOjectId, mAppLogEvent.ordinal());
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMobile));
                                    mContent.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            showTel.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            showTel.show();
                        } else {
                            BaseDialog showAuthendication = BaseDialogManager.getInstance(mContent);
                            showAuthendication.setMessage(info.getString("msg"));
                            String uid = new LocalData().GetStringData(mContent, "id");
                            final UserInfoModel userInfoModel = new UserInfoDatabase(mContent).Get(uid);
                            // If the locally stored user's review state is "2", the button leads
                            // to VipCenterActivity. In every other case, including no stored
                            // record, it leads to AuthenticationActivity.
                            final boolean verified = userInfoModel != null && "2".equals(userInfoModel.getU_review());
                            showAuthendication.setPositiveButton(verified ? "开通会员" : "去认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mContent, verified ? VipCenterActivity.class : AuthenticationActivity.class);
                                    mContent.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            showAuthendication.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            showAuthendication.show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mContent, "网络异常!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        Toast.makeText(mContent, "数据解析异常!", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
