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

    public static JSONObject GetShipInfoMethod(Backend.Request r) throws Exception {
        r.uid();
        JSONObject ship = ship(r.get("ship_id"));
        if (ship == null) {
            throw new Backend.Refusal("船舶不存在");
        }
        return new JSONObject().put("ship", ship);
    }

    /** The caller's own ships, one page of "max". */
    public static synchronized JSONObject GetShipListWithPageMethod(Backend.Request r) throws Exception {
        String uid = r.uid();
        ship("");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject ship : ships.values()) {
            if (uid.equals(ship.optString("uid"))) {
                mine.add(ship(ship.getString("id")));
            }
        }
        JSONArray list = CargoClass.page(mine, r);
        return new JSONObject().put("list", list).put("status", list.length() > 0);
    }

    /** Changes the ship's data; only its owner may (a registry ship nobody added has none). */
    public static synchronized JSONObject UpdateShipMethod(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject ship = ship(r.get("ship_id")) == null ? null : ships.get(r.get("ship_id"));
        if (ship == null || !uid.equals(ship.optString("uid"))) {
            throw new Backend.Refusal("无权修改该船舶");
        }
        for (String key : new String[]{"name", "type_id", "deadweight", "length", "width", "draught", "image_id", "has_cover", "has_crane"}) {
            ship.put(key, r.get(key));
        }
        return new JSONObject().put("id", ship.getString("id")).put("msg", "船舶修改成功");
    }

    /** The ship's track points between startTime and endTime ("yyyy-MM-dd HH:mm:ss"), the latest first. */
    public static JSONObject QueryShipTrack(Backend.Request r) throws Exception {
        if (ship(r.get("ship_id")) == null) {
            throw new Backend.Refusal("船舶不存在");
        }
        track(Backend.readToken(r.get("access_token")), r.get("ship_id"));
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

    /** user id → the ships the user looked up (tracking records), the latest first. */
    static final Map<String, List<String>> tracked = new LinkedHashMap<>();

    static synchronized void track(String uid, String shipId) {
        if (uid != null) {
            List<String> mine = tracked.computeIfAbsent(uid, k -> new ArrayList<>());
            mine.remove(shipId);
            mine.add(0, shipId);
        }
    }

    /** The user's tracking records whose ship names hold "name" (at most "length"). */
    public static synchronized JSONObject QueryShipByName(Backend.Request r) throws Exception {
        JSONArray data = new JSONArray();
        for (String id : tracked.getOrDefault(r.uid(), new ArrayList<String>())) {
            JSONObject ship = ship(id);
            if (ship.getString("name").contains(r.get("name")) && data.length() < Integer.parseInt(r.get("length"))) {
                data.put(ship.put("is_lib", "0"));
            }
        }
        return new JSONObject().put("data", data).put("status", data.length() > 0);
    }

    /** Deletes one tracking record (id: the ship's), or all of them without an id. */
    public static synchronized JSONObject del_tracking_record(Backend.Request r) throws Exception {
        List<String> mine = tracked.getOrDefault(r.uid(), new ArrayList<String>());
        if (r.get("id").isEmpty()) {
            mine.clear();
        } else if (!mine.remove(r.get("id"))) {
            throw new Backend.Refusal("记录不存在");
        }
        return new JSONObject();
    }
}
