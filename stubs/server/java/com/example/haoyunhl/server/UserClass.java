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

    /** The names of the goods the user has published cargo listings for, the latest first, each once. */
    public static JSONObject frequent_good(Backend.Request r) throws Exception {
        String uid = r.uid();
        java.util.List<String> names = new java.util.ArrayList<>();
        synchronized (CargoClass.class) {
            for (JSONObject cargo : CargoClass.cargos.values()) {
                if (cargo.getString("uid").equals(uid)) {
                    names.remove(cargo.getString("name"));
                    names.add(0, cargo.getString("name"));
                }
            }
        }
        org.json.JSONArray data = new org.json.JSONArray();
        for (String name : names) {
            data.put(new JSONObject().put("name", name));
        }
        return new JSONObject().put("data", data).put("status", data.length() > 0);
    }

    /** The user as the app reads it: everything but the password. */
    static JSONObject info(JSONObject user) throws Exception {
        JSONObject info = new JSONObject(user.toString());
        info.remove("password");
        return info;
    }
}
