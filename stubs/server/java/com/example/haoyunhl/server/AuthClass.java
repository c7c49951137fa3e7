package com.example.haoyunhl.server;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: APIAdress.AuthClass, the accounts (register, log in, change the password).
 */
public class AuthClass {
    /** The accounts by user id. */
    static final Map<String, JSONObject> users = new LinkedHashMap<>();
    private static int lastId;

    static synchronized JSONObject byMobile(String mobile) throws Exception {
        for (JSONObject user : users.values()) {
            if (user.getString("mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public static synchronized JSONObject RegisterMethod(Backend.Request r) throws Exception {
        if (byMobile(r.get("mobile")) != null) {
            throw new Backend.Refusal("该手机号已注册");
        }
        String type = r.get("business_type");
        String id = String.valueOf(++lastId);
        users.put(id, new JSONObject().put("id", id).put("mobile", r.get("mobile")).put("username", r.get("mobile"))
                .put("password", r.get("password")).put("bussiness_type", type)
                .put("business_type_name", Backend.data.getJSONObject("business_types").optString(type))
                .put("review", "0").put("u_review", "0").put("is_switch", "0").put("is_identity", "0")
                .put("is_member", "0").put("member_grade", "0").put("identity_id", "")
                .put("c_time", String.valueOf(System.currentTimeMillis() / 1000)));
        return new JSONObject().put("id", id);
    }

    /** Logs in with the mobile number and the password; answers the user as GetUserInfoMethod does. */
    public static synchronized JSONObject LoginMethod(Backend.Request r) throws Exception {
        JSONObject user = byMobile(r.get("mobile"));
        if (user == null || !user.getString("password").equals(r.get("password"))) {
            throw new Backend.Refusal("手机号或密码错误");
        }
        return new JSONObject().put("user", UserClass.info(user));
    }

    /** Sets a new password (sent as "code") for the account of the mobile number. */
    public static synchronized JSONObject ChangePassByMobileMethod(Backend.Request r) throws Exception {
        JSONObject user = byMobile(r.get("telephone"));
        if (user == null) {
            throw new Backend.Refusal("该手机号未注册");
        }
        user.put("password", r.get("code"));
        return new JSONObject();
    }
}
