package com.example.haoyunhl.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in server: APIAdress.MonitorClass, a ship's on-board monitor invite code and Wi-Fi password (in memory).
 */
public class MonitorClass {
    /** ship id → invite code, ship id → Wi-Fi password ("" until set). */
    static final Map<String, String> inviteCodes = new HashMap<>();
    static final Map<String, String> wifiPasswords = new HashMap<>();

    public static synchronized JSONObject GetInviteCode(Backend.Request r) throws Exception {
        r.uid();
        return new JSONObject().put("data", value(inviteCodes, r.get("ship_id")));
    }

    public static synchronized JSONObject GetWifiPassword(Backend.Request r) throws Exception {
        r.uid();
        return new JSONObject().put("data", value(wifiPasswords, r.get("ship_id")));
    }

    /** The old code must be the ship's, and the new one must be 8 digits that no other ship uses. */
    public static synchronized JSONObject ChangeInviteCode(Backend.Request r) throws Exception {
        r.uid();
        String ship = r.get("ship_id");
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
