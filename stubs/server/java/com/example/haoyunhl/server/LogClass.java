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

    /**
     * The listings the user looked at (type 1), or the users who looked at the user's listings (type 2), the latest
     * first; is_valid "1" marks a deleted listing (the app reads it as expired).
     */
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
            if (!mine || user == null || who.equals(uid) || !seen.add(log.getString("event") + "/" + listing.getString("id") + "/" + who)) {
                continue;
            }
            JSONObject record = new JSONObject(listing.toString()).put("record_type", log.getString("event"))
                    .put("is_valid", listing.getString("is_delete").equals("0") ? "0" : "1").put("is_contact", "0")
                    .put("review", user.optString("u_review", "0")).put("username", user.getString("username"))
                    .put("mobile", user.getString("mobile")).put("headimg", user.optString("image_url"))
                    .put("time_difference", (CargoClass.now() - log.getLong("c_time")) / 60 + "分钟前");
            if (log.getString("event").equals("2")) {
                record.put("cargo_id", listing.getString("id")).put("b_port", listing.getString("b_port_name"))
                        .put("e_port", listing.getString("e_port_name")).put("cargoer_tel", user.getString("mobile"));
            } else {
                JSONObject ship = ShipClass.owned(ShipClass.ship(listing.getString("ship_id")), uid);
                record.put("shipping_id", listing.getString("id")).put("n_port", listing.getString("n_port_name"))
                        .put("shiper_tel", user.getString("mobile")).put("deadweight", ship.optString("deadweight"))
                        .put("ship_review", ship.optString("review")).put("has_cover", ship.optString("has_cover"))
                        .put("has_crane", ship.optString("has_crane")).put("has_monitor", ship.optString("has_monitor"));
            }
            data.put(record);
        }
        return new JSONObject().put("data", data).put("status", data.length() > 0);
    }

    /** The reasons a caller may give after a call, by event (log-data.json). */
    public static JSONObject GetAppLogRemarkMethod(Backend.Request r) throws Exception {
        org.json.JSONArray data = Backend.load("log-data.json").getJSONObject("remarks").optJSONArray(r.get("event"));
        return new JSONObject().put("data", data == null ? new org.json.JSONArray() : data).put("status", data != null);
    }

    /** The caller's reason for one of his logged calls. */
    public static synchronized JSONObject UpdateAppLogRemarkMethod(Backend.Request r) throws Exception {
        String uid = r.uid();
        for (JSONObject log : logs) {
            if (log.getString("id").equals(r.get("log_id")) && log.getString("uid").equals(uid)) {
                log.put("remark", r.get("remark"));
                return new JSONObject();
            }
        }
        throw new Backend.Refusal("记录不存在");
    }

    /** Reports on listings (obj: a ship "s" or a cargo "c"). */
    static final List<JSONObject> feedbacks = new ArrayList<>();

    public static synchronized JSONObject feedback(Backend.Request r) throws Exception {
        String uid = r.uid();
        if (r.get("content").trim().isEmpty()) {
            throw new Backend.Refusal("内容不能为空");
        }
        feedbacks.add(new JSONObject().put("uid", uid).put("obj", r.get("obj")).put("type", r.get("type"))
                .put("content", r.get("content")).put("c_time", String.valueOf(CargoClass.now())));
        return new JSONObject();
    }

    /** "2" when the user logged the contact event on the object, "1" the view event, else "0". */
    static synchronized String seen(String uid, String obj, int view, int contact) {
        String seen = "0";
        if (uid == null || uid.isEmpty()) {
            return seen;
        }
        for (JSONObject log : logs) {
            if (log.optString("uid").equals(uid) && log.optString("obj").equals(obj)) {
                if (log.optString("event").equals(String.valueOf(contact))) {
                    return "2";
                }
                seen = log.optString("event").equals(String.valueOf(view)) ? "1" : seen;
            }
        }
        return seen;
    }

    /** How many logged events of the kind there are on the object. */
    static synchronized int count(String obj, int event) {
        int count = 0;
        for (JSONObject log : logs) {
            count += log.optString("obj").equals(obj) && log.optString("event").equals(String.valueOf(event)) ? 1 : 0;
        }
        return count;
    }
}
