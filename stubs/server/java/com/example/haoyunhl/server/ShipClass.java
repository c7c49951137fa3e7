package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: APIAdress.ShipClass, the ships: the ship registry of ship-data.json with the AIS track points each
 * ship reported (hours before now), and the error-correction reports (a missing ship, a wrong MMSI) users send.
 */
public class ShipClass {
    /** The ships by id, as BoatModel reads them (their track points under "track"). */
    static final Map<String, JSONObject> ships = new LinkedHashMap<>();
    /** The error-correction reports, in the order they came. */
    static final List<JSONObject> corrections = new ArrayList<>();

    static synchronized JSONObject ship(String id) throws Exception {
        if (ships.isEmpty()) {
            JSONArray list = Backend.load("ship-data.json").getJSONArray("ships");
            for (int i = 0; i < list.length(); i++) {
                ships.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
            }
        }
        JSONObject ship = ships.get(id);
        if (ship == null) {
            return null;
        }
        JSONObject copy = new JSONObject(ship.toString());
        copy.remove("track");
        return copy;
    }

    /** The ships whose names hold "name", a page at a time (page 1, 10 a page unless told). */
    public static JSONObject QueryShipListWithPageMethod(Backend.Request r) throws Exception {
        int max = r.get("max").isEmpty() ? 10 : Integer.parseInt(r.get("max"));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        ship("");
        List<JSONObject> found = new ArrayList<>();
        for (String id : ships.keySet()) {
            JSONObject ship = ship(id);
            if (ship.getString("name").contains(r.get("name"))) {
                found.add(ship.put("is_lib", "0"));
            }
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * max; i < Math.min(found.size(), page * max); i++) {
            data.put(found.get(i));
        }
        return new JSONObject().put("data", data);
    }

    /** The ship's track points between startTime and endTime ("yyyy-MM-dd HH:mm:ss"), the latest first. */
    public static JSONObject QueryShipTrack(Backend.Request r) throws Exception {
        if (ship(r.get("ship_id")) == null) {
            throw new Backend.Refusal("船舶不存在");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long start = format.parse(r.get("startTime")).getTime() / 1000;
        long end = format.parse(r.get("endTime")).getTime() / 1000;
        JSONArray track = ships.get(r.get("ship_id")).getJSONArray("track");
        JSONArray data = new JSONArray();
        for (int i = 0; i < track.length(); i++) {
            JSONObject point = track.getJSONObject(i);
            long time = CargoClass.now() - point.getLong("hours_ago") * 3600;
            if (time >= start && time <= end) {
                data.put(new JSONObject().put("latitude", point.getDouble("latitude"))
                        .put("longitude", point.getDouble("longitude")).put("course", point.getDouble("course"))
                        .put("postime", String.valueOf(time)));
            }
        }
        return new JSONObject().put("data", data);
    }

    /** A report that a ship is missing (type 1) or its data wrong (type 2): stored for review. */
    public static synchronized JSONObject MMSI_CHANGE(Backend.Request r) throws Exception {
        String uid = Backend.readToken(r.get("access_token"));
        if (uid == null || r.get("ship_name").isEmpty() || !r.get("mmsi").matches("\\d{9}")) {
            return new JSONObject().put("status", false).put("res", uid == null ? "无效的token" : "请填写船名和9位MMSI");
        }
        corrections.add(new JSONObject().put("uid", uid).put("ship_name", r.get("ship_name")).put("mmsi", r.get("mmsi"))
                .put("remark", r.get("remark")).put("type", r.get("type")).put("status", "0"));
        return new JSONObject().put("res", "提交成功,等待审核");
    }
}
