package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server: APIAdress.MonitorClass, the ships' legacy cameras (lists, viewing rights, invite codes, view records),
 * from monitor-data.json, and each ship's on-board Wi-Fi password (monitor-data.json's, else "").
 */
public class MonitorClass {
    /** The ships with cameras, their monitors (legacy) and devices (see51), by ship id. */
    static final Map<String, JSONObject> ships = new HashMap<>();
    /** Each ship's monitor invite code ("" = the owner shares the cameras with nobody). */
    static final Map<String, String> inviteCodes = new HashMap<>();
    /** "uid/ship_id" of the users that entered the ship's right invite code. */
    static final Set<String> granted = new HashSet<>();
    static final Map<String, String> wifiPasswords = new HashMap<>();
    /** The views reported by the player. */
    static final List<JSONObject> records = new ArrayList<>();
    static final JSONObject data;

    static {
        try {
            data = Backend.load("monitor-data.json");
            JSONArray list = data.getJSONArray("ships");
            for (int i = 0; i < list.length(); i++) {
                JSONObject ship = list.getJSONObject(i);
                ships.put(ship.getString("ship_id"), ship);
                inviteCodes.put(ship.getString("ship_id"), ship.getString("invite_code"));
                wifiPasswords.put(ship.getString("ship_id"), ship.optString("wifi_password"));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JSONObject ship(String shipId) {
        JSONObject ship = ships.get(shipId);
        if (ship == null) {
            throw new Backend.Refusal("该船舶没有监控设备!");
        }
        return ship;
    }

    /** The listed ship of that name (a ship a user adds to their ships is listed by its name), or null. */
    static JSONObject named(String name) throws Exception {
        for (JSONObject ship : ships.values()) {
            if (ship.getString("ship_name").equals(name)) {
                return ship;
            }
        }
        return null;
    }

    /** The ship_id here of a ship: its own, or that of the listed ship of the name of a ship a user added. */
    static String key(String shipId) throws Exception {
        JSONObject added = ShipClass.ships.get(shipId);
        JSONObject listed = ships.containsKey(shipId) || added == null ? null : named(added.getString("name"));
        return listed == null ? shipId : listed.getString("ship_id");
    }

    static boolean isOwner(String uid, JSONObject ship) throws Exception {
        JSONObject user = AuthClass.users.get(uid);
        return user != null && user.getString("mobile").equals(ship.getString("owner_mobile"));
    }

    /** The ship's monitors, each under a numeric key. */
    public static synchronized JSONObject GetMonitorListMethod(Backend.Request r) throws Exception {
        r.uid();
        JSONArray monitors = ship(r.get("ship_id")).getJSONArray("monitors");
        if (monitors.length() == 0) {
            throw new Backend.Refusal("该船舶没有监控设备!");
        }
        JSONObject result = new JSONObject();
        for (int i = 0; i < monitors.length(); i++) {
            result.put(String.valueOf(i), monitors.getJSONObject(i));
        }
        return result;
    }

    /** The owner and those who entered the invite code may watch; without a code nobody else may (6102). */
    public static synchronized JSONObject CheckMonitorRights(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject ship = ship(r.get("ship_id"));
        if (isOwner(uid, ship) || granted.contains(uid + "/" + r.get("ship_id"))) {
            return new JSONObject();
        }
        if (inviteCodes.get(r.get("ship_id")).isEmpty()) {
            return new JSONObject().put("status", false).put("code", 6102).put("msg", "船东未开放监控查看权限");
        }
        return new JSONObject().put("status", false).put("msg", "请输入邀请码");
    }

    public static synchronized JSONObject CheckMonitorCodeMethod(Backend.Request r) throws Exception {
        String uid = r.uid();
        ship(r.get("ship_id"));
        String code = inviteCodes.get(r.get("ship_id"));
        if (r.get("monitor_code").isEmpty()) {
            throw new Backend.Refusal("请输入邀请码");
        }
        if (code.isEmpty() || !code.equals(r.get("monitor_code"))) {
            throw new Backend.Refusal("邀请码错误");
        }
        granted.add(uid + "/" + r.get("ship_id"));
        return new JSONObject().put("msg", "验证成功");
    }

    /** Live view, screenshots and recordings need the ship's data package (flow) not used up. */
    public static synchronized JSONObject IsMonitorCanViewedMethod(Backend.Request r) throws Exception {
        r.uid();
        JSONObject ship = ship(r.get("ship_id"));
        if (Double.parseDouble(ship.getString("flow_left")) <= 0) {
            return new JSONObject().put("status", false).put("msg", "该船舶监控流量已用完，请充值");
        }
        return new JSONObject().put("msg", "");
    }

    public static synchronized JSONObject UploadMonitorRecordMethod(Backend.Request r) throws Exception {
        records.add(new JSONObject().put("uid", r.uid()).put("sn", r.get("sn")).put("channel", r.get("channel"))
                .put("result", r.get("result")).put("client_lng", r.get("client_lng")).put("client_lat", r.get("client_lat")));
        return new JSONObject();
    }

    public static synchronized JSONObject GetInviteCode(Backend.Request r) throws Exception {
        r.uid();
        return new JSONObject().put("data", value(inviteCodes, key(r.get("ship_id"))));
    }

    public static synchronized JSONObject GetWifiPassword(Backend.Request r) throws Exception {
        r.uid();
        return new JSONObject().put("data", value(wifiPasswords, key(r.get("ship_id"))));
    }

    /** The old code must be the ship's, and the new one must be 8 digits that no other ship uses. */
    public static synchronized JSONObject ChangeInviteCode(Backend.Request r) throws Exception {
        r.uid();
        String ship = key(r.get("ship_id"));
        if (ship.isEmpty()) {
            throw new Backend.Refusal("船舶不存在");
        }
        if (!r.get("old_code").equals(value(inviteCodes, ship))) {
            throw new Backend.Refusal("原邀请码不正确");
        }
        String code = r.get("new_code");
        if (!code.matches("\\d{8}")) {
            throw new Backend.Refusal("邀请码应为8位数字");
        }
        for (Map.Entry<String, String> entry : inviteCodes.entrySet()) {
            if (entry.getValue().equals(code) && !entry.getKey().equals(ship)) {
                throw new Backend.Refusal("该邀请码已存在");
            }
        }
        inviteCodes.put(ship, code);
        return new JSONObject();
    }

    private static String value(Map<String, String> map, String ship) {
        return map.containsKey(ship) ? map.get(ship) : "";
    }
}
