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
 * ship reported (hours before now), and the error-correction reports (a missing ship, a wrong MMSI) users send; and the
 * ads (ad-data.json switches and prices; what AD_REQUEST stores is what AD_FRAGMENT lists).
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
        String uid = r.uid();
        JSONObject ship = ship(r.get("ship_id"));
        if (ship == null) {
            throw new Backend.Refusal("船舶不存在");
        }
        return new JSONObject().put("ship", owned(ship, uid));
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
        uid = AuthClass.users.containsKey(uid) ? uid : null; // a token of no registered user is invalid too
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

    // ---- a user's own ships (add, delete, list with their current ship listing) ----

    private static int nextShip = 1;

    /** Adds a ship of the caller's (as UpdateShipMethod later changes it); its type name comes from the ship types. */
    public static synchronized JSONObject AddShipMethod(Backend.Request r) throws Exception {
        String uid = r.uid();
        if (r.get("name").trim().isEmpty()) {
            throw new Backend.Refusal("船名不能为空");
        }
        ship("");
        String id = "u" + nextShip++;
        ships.put(id, new JSONObject().put("id", id).put("uid", uid).put("name", r.get("name")).put("mmsi", r.get("mmsi"))
                .put("type_id", r.get("type_id")).put("type_name", Backend.data.getJSONObject("ship_types").optString(r.get("type_id")))
                .put("deadweight", r.get("deadweight")).put("length", r.get("length")).put("width", r.get("width"))
                .put("draught", r.get("draught")).put("image_id", r.get("image_id")).put("image_url", MediaClass.url(r.get("image_id")))
                .put("has_cover", r.get("has_cover")).put("has_crane", r.get("has_crane"))
                .put("has_monitor", MonitorClass.named(r.get("name")) == null ? "0" : "1")
                .put("registry", r.get("registry")).put("source", r.get("source")).put("review", "0").put("is_replace", "0")
                .put("track", new JSONArray()));
        return new JSONObject().put("id", id).put("msg", "船舶添加成功");
    }

    /** The ship as its viewer reads it: its review from its certificate verification, can_op for its owner. */
    static JSONObject owned(JSONObject ship, String uid) throws Exception {
        synchronized (ShipAuthClass.class) {
            JSONObject auth = ShipAuthClass.auths.get(ship.getString("id"));
            if (auth != null) {
                ship.put("review", auth.getString("review"));
            }
        }
        return ship.put("can_op", uid.equals(ship.optString("uid")));
    }

    /** Deletes one of the caller's ships. */
    public static synchronized JSONObject DeleteShipMethod(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject ship = ship(r.get("ship_id")) == null ? null : ships.get(r.get("ship_id"));
        if (ship == null || !uid.equals(ship.optString("uid"))) {
            throw new Backend.Refusal("无权删除该船舶");
        }
        ships.remove(r.get("ship_id"));
        return new JSONObject().put("msg", "船舶删除成功");
    }

    /**
     * The caller's ships, each with its latest ship listing under "shipping" and the state of that listing:
     * 0 空闲 (none), 1 预约中 (open), 2 待装货 / 3 待卸货 (a deal confirmed / loaded), 4 已完成, 5 已过期.
     */
    public static JSONObject GetShipingList(Backend.Request r) throws Exception {
        String uid = r.uid();
        List<JSONObject> mine = new ArrayList<>();
        synchronized (ShipClass.class) {
            ship("");
            for (JSONObject ship : ships.values()) {
                if (uid.equals(ship.optString("uid"))) {
                    mine.add(ship(ship.getString("id")));
                }
            }
        }
        JSONArray list = new JSONArray();
        int max = r.get("max").isEmpty() ? 10 : Integer.parseInt(r.get("max"));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        for (int i = (page - 1) * max; i < mine.size() && i < page * max; i++) {
            JSONObject ship = owned(mine.get(i), uid);
            list.put(ship.put("is_replace", ship.optString("is_replace", "0"))
                    .put("shipping", ShippingClass.current(ship.getString("id"))));
        }
        return new JSONObject().put("list", list).put("status", list.length() > 0);
    }

    // ---- ads (ad-data.json: the switches, the price tables by showtype 1 次数 / 2 天数, the unit prices) ----
    /** The ad requests, in the order they came (uid, title, words, image_id, city, type, showtype, strip, money, clicks). */
    static final List<JSONObject> ads = new ArrayList<>();
    static JSONObject adData;

    static synchronized JSONObject adData() throws Exception {
        if (adData == null) {
            adData = Backend.load("ad-data.json");
        }
        return adData;
    }

    /** The ad and feature switches. */
    public static JSONObject AD_OC(Backend.Request r) throws Exception {
        return new JSONObject().put("data", adData().getJSONObject("switches"));
    }

    /** The price table of a showtype (1 by count, 2 by days) for the audience (facetype) and region (city). */
    public static JSONObject AD_PRICE(Backend.Request r) throws Exception {
        JSONArray table = adData().getJSONObject("prices").optJSONArray(r.get("showtype"));
        if (table == null) {
            throw new Backend.Refusal("广告类型不存在");
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < table.length(); i++) {
            out.put(new JSONObject(table.getJSONObject(i).toString()).put("type", r.get("facetype")).put("city", r.get("city")));
        }
        return new JSONObject().put("data", out);
    }

    /** The price of a chosen count (type 1) or number of days (type 2): amount times the unit price. */
    public static JSONObject AD_CUSTOM(Backend.Request r) throws Exception {
        String unit = adData().getJSONObject("unit_price").optString(r.get("type"));
        if (unit.isEmpty() || !r.get("amount").matches("\\d+(\\.0+)?")) {
            throw new Backend.Refusal("请输入正确的数量");
        }
        return new JSONObject().put("data", new java.math.BigDecimal(r.get("amount")).multiply(new java.math.BigDecimal(unit))
                .stripTrailingZeros().toPlainString());
    }

    /** Stores an ad of a member within the free quota (is_member 1: one free use of 广告宣传); paid ads go through WeChat pay. */
    public static JSONObject AD_REQUEST(Backend.Request r) throws Exception {
        String uid = r.uid();
        if (r.get("title").isEmpty()) {
            throw new Backend.Refusal("请输入广告标题");
        }
        if (r.get("words").isEmpty() || r.get("city").isEmpty()) {
            throw new Backend.Refusal("请填写广告内容和显示地区");
        }
        if (!r.get("is_member").equals("1")) {
            throw new Backend.Refusal("请先支付广告费用");
        }
        synchronized (OIL.class) {
            OIL.use(OIL.member(r, "开通会员后才能免费发布广告"), "1", 1, "发布广告");
        }
        synchronized (ShipClass.class) {
            ads.add(new JSONObject().put("id", String.valueOf(ads.size() + 1)).put("uid", uid).put("title", r.get("title"))
                    .put("words", r.get("words")).put("image_id", r.get("image_id")).put("city", r.get("city"))
                    .put("type", r.get("type")).put("showtype", r.get("showtype"))
                    .put("strip", r.get("strip").matches("\\d+") ? r.get("strip") : "1").put("money", "0").put("clicks", 0));
        }
        return new JSONObject().put("data", "广告投放成功");
    }

    /** The ads: the user's own (mine=1, for 我的广告) or everyone's as banner items (jump_type 3: the ad's detail). */
    public static synchronized JSONObject AD_FRAGMENT(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONArray out = new JSONArray();
        for (JSONObject ad : ads) {
            if (r.get("mine").equals("1") && !ad.getString("uid").equals(uid)) {
                continue;
            }
            out.put(new JSONObject(ad.toString()).put("jump_type", "3").put("module_id", "0").put("url", "")
                    .put("custom", "").put("image_url", "").put("shareimg_url", "").put("sharetitle", ad.getString("title"))
                    .put("title2", ""));
        }
        if (out.length() == 0) {
            throw new Backend.Refusal("暂无广告");
        }
        return new JSONObject().put("data", out);
    }

    /** Counts a click on an ad. */
    public static synchronized JSONObject AD_FRAGMENT_CLICK(Backend.Request r) throws Exception {
        r.uid();
        for (JSONObject ad : ads) {
            if (ad.getString("id").equals(r.get("id"))) {
                ad.put("clicks", ad.getInt("clicks") + 1);
                return new JSONObject().put("data", "");
            }
        }
        throw new Backend.Refusal("广告不存在");
    }
}
