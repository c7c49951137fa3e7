package com.example.haoyunhl.server;

import org.json.JSONObject;

/**
 * Stand-in server: APIAdress.UserClass, the user's profile.
 */
public class UserClass {

    public static JSONObject GetUserInfoMethod(Backend.Request r) throws Exception {
        JSONObject user;
        synchronized (AuthClass.class) {
            user = AuthClass.users.get(r.uid());
        }
        if (user == null) {
            throw new Backend.Refusal("用户不存在");
        }
        return new JSONObject().put("user", info(user));
    }

    /** The user as the app reads it: everything but the password. */
    static JSONObject info(JSONObject user) throws Exception {
        JSONObject info = new JSONObject(user.toString());
        info.remove("password");
        return info;
    }
}
