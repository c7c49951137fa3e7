package com.example.haoyunhl.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: APIAdress.LogClass, the phone-call gate (a verified member may see phone numbers) and the app's
 * event log (calls placed, listings viewed), kept in memory.
 */
public class LogClass {
    /** The logged events, in the order they came. */
    static final List<JSONObject> logs = new ArrayList<>();

    /** May the user call a listing's publisher: verified (u_review "2") and a member. */
    public static JSONObject ApplyForTelMethod(Backend.Request r) throws Exception {
        JSONObject user;
        synchronized (AuthClass.class) {
            user = AuthClass.users.get(r.uid());
        }
        if (user == null || !"2".equals(user.optString("u_review"))) {
            return new JSONObject().put("status", false).put("msg", "完成实名认证后才能拨打电话");
        }
        if ("0".equals(user.optString("is_member", "0"))) {
            return new JSONObject().put("status", false).put("msg", "开通会员后才能拨打电话");
        }
        return new JSONObject().put("msg", "");
    }

    public static synchronized JSONObject AddAppLog(Backend.Request r) throws Exception {
        String uid = Backend.readToken(r.get("access_token"));
        String id = String.valueOf(logs.size() + 1);
        logs.add(new JSONObject().put("id", id).put("uid", uid == null ? "" : uid).put("device", r.get("device"))
                .put("channel", r.get("channel")).put("event", r.get("event")).put("obj", r.get("obj"))
                .put("error", r.get("error")).put("c_time", String.valueOf(CargoClass.now())));
        return new JSONObject().put("id", id);
    }
}
