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

    /** The listings the user looked at (type 1), or the users who looked at the user's listings (type 2), the latest first. */
    public static synchronized JSONObject Isee_List(Backend.Request r) throws Exception {
        String uid = r.uid();
        org.json.JSONArray data = new org.json.JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = logs.size() - 1; i >= 0; i--) {
            JSONObject log = logs.get(i);
            JSONObject listing = log.getString("event").equals("2") ? CargoClass.cargos.get(log.getString("obj"))
                    : log.getString("event").equals("1") ? ShippingClass.shippings.get(log.getString("obj")) : null;
            if (listing == null) {
                continue;
            }
            boolean mine = r.get("type").equals("1") ? log.getString("uid").equals(uid) : listing.getString("uid").equals(uid);
            String who = r.get("type").equals("1") ? listing.getString("uid") : log.getString("uid");
            JSONObject user = AuthClass.users.get(who);
            if (!mine || user == null || !seen.add(log.getString("event") + "/" + listing.getString("id") + "/" + who)) {
                continue;
            }
            JSONObject record = new JSONObject(listing.toString()).put("record_type", log.getString("event"))
                    .put("is_valid", listing.getString("is_delete").equals("0") ? "1" : "0").put("is_contact", "0")
                    .put("review", user.optString("u_review", "0")).put("username", user.getString("username"))
                    .put("mobile", user.getString("mobile")).put("headimg", user.optString("image_url"))
                    .put("time_difference", (CargoClass.now() - log.getLong("c_time")) / 60 + "分钟前");
            if (log.getString("event").equals("2")) {
                record.put("cargo_id", listing.getString("id")).put("b_port", listing.getString("b_port_name"))
                        .put("e_port", listing.getString("e_port_name")).put("cargoer_tel", user.getString("mobile"));
            } else {
                record.put("shipping_id", listing.getString("id")).put("n_port", listing.getString("n_port_name"))
                        .put("shiper_tel", user.getString("mobile"));
            }
            data.put(record);
        }
        return new JSONObject().put("data", data).put("status", data.length() > 0);
    }
}
