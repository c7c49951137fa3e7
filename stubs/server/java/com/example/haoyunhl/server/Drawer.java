package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: APIAdress.Drawer, the fleets: each user's fleets of ships that ShipClass's registry knows, and the
 * one-key analysis (the ships' last AIS positions by nearest city of fleet-data.json), which uses up one of the fleet
 * owner's free uses of the membership right 4 (OIL's VIP ledger; GetUserInfoMethod gives what is left as "spreadcount");
 * and for the refuel tab the notices of oil-data.json and the station clerk's order list (开票员, is_identity 4,
 * identity_id = station id).
 */
public class Drawer {
    /** A ship counts as under way when its last position is at most this many hours old. */
    static final int MOVING_HOURS = 6;
    static final Map<String, JSONObject> fleets = new LinkedHashMap<>();
    /** The ships in the fleets (FleetModel: id, fleet_id, ships_name, contacts_name, contacts_phone, location_num, ship_id). */
    static final Map<String, JSONObject> members = new LinkedHashMap<>();
    /** The rows of every analysis: number (the analysis), city, the ship and its position. */
    static final List<JSONObject> analysed = new ArrayList<>();
    static int nextFleet = 1, nextMember = 1, nextAnalysis = 1;

    static JSONObject fleet(String id) {
        JSONObject fleet = fleets.get(id);
        if (fleet == null) {
            throw new Backend.Refusal("船队不存在");
        }
        return fleet;
    }

    static JSONObject member(String id) {
        JSONObject member = members.get(id);
        if (member == null) {
            throw new Backend.Refusal("船舶不存在");
        }
        return member;
    }

    /** The registry ship of that name; refuses a name the registry doesn't know. */
    static JSONObject known(String name) throws Exception {
        ShipClass.ship("");
        for (String id : ShipClass.ships.keySet()) {
            JSONObject ship = ShipClass.ship(id);
            if (ship.getString("name").equals(name)) {
                return ship;
            }
        }
        throw new Backend.Refusal("船舶“" + name + "”不存在");
    }

    static List<JSONObject> membersOf(String fleetId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject member : members.values()) {
            if (member.getString("fleet_id").equals(fleetId)) {
                list.add(member);
            }
        }
        return list;
    }

    /** The ship's latest track point, or null when it reported none. */
    static JSONObject lastPoint(String shipId) throws Exception {
        JSONObject ship = ShipClass.ships.get(shipId);
        JSONArray track = ship == null ? new JSONArray() : ship.getJSONArray("track");
        JSONObject last = null;
        for (int i = 0; i < track.length(); i++) {
            if (last == null || track.getJSONObject(i).getLong("hours_ago") < last.getLong("hours_ago")) {
                last = track.getJSONObject(i);
            }
        }
        return last;
    }

    static void fill(JSONObject member, Backend.Request r, JSONObject ship) throws Exception {
        member.put("ship_id", ship.getString("id")).put("ships_name", ship.getString("name"))
                .put("contacts_name", r.get("contacts_name")).put("contacts", r.get("contacts_name"))
                .put("contacts_phone", r.get("tel"))
                .put("location_num", r.get("location_num").isEmpty() ? ship.getString("mmsi") : r.get("location_num"));
    }

    /** The user's fleets with their ship counts. */
    public static synchronized JSONObject Drawer_Fleet(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONArray data = new JSONArray();
        for (JSONObject fleet : fleets.values()) {
            if (fleet.getString("uid").equals(uid)) {
                data.put(new JSONObject().put("id", fleet.getString("id")).put("fleet_name", fleet.getString("fleet_name"))
                        .put("count", String.valueOf(membersOf(fleet.getString("id")).size())));
            }
        }
        if (data.length() == 0) {
            throw new Backend.Refusal("暂无船队");
        }
        return new JSONObject().put("data", data);
    }

    /** Creates a fleet; answers its id. */
    public static synchronized JSONObject Drawer_Add_Fleet(Backend.Request r) throws Exception {
        String uid = r.uid();
        if (r.get("fleet_name").isEmpty()) {
            throw new Backend.Refusal("请填写船队名称");
        }
        String id = String.valueOf(nextFleet++);
        fleets.put(id, new JSONObject().put("id", id).put("uid", uid).put("fleet_name", r.get("fleet_name")));
        return new JSONObject().put("data", id);
    }

    /** Renames one of the user's fleets. */
    public static synchronized JSONObject Drawer_Change_Fleet(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject fleet = fleet(r.get("fleet_id"));
        if (!fleet.getString("uid").equals(uid)) {
            throw new Backend.Refusal("船队不存在");
        }
        if (r.get("name").isEmpty()) {
            throw new Backend.Refusal("请填写船队名称");
        }
        fleet.put("fleet_name", r.get("name"));
        return new JSONObject().put("data", "修改成功");
    }

    /** Deletes the fleet and its ships. */
    public static synchronized JSONObject Drawer_Del_ship_Fleet(Backend.Request r) throws Exception {
        fleet(r.get("fleet_id"));
        for (JSONObject member : membersOf(r.get("fleet_id"))) {
            members.remove(member.getString("id"));
        }
        fleets.remove(r.get("fleet_id"));
        return new JSONObject().put("data", "删除成功");
    }

    /** The ships of the fleet. */
    public static synchronized JSONObject Drawer_Add_Detail(Backend.Request r) throws Exception {
        fleet(r.get("id"));
        List<JSONObject> list = membersOf(r.get("id"));
        if (list.isEmpty()) {
            throw new Backend.Refusal("暂无船舶");
        }
        return new JSONObject().put("data", new JSONArray(list));
    }

    /** Adds a ship the registry knows (by its name) to the fleet; its MMSI is the registry's unless one is sent. */
    public static synchronized JSONObject Drawer_Add_Ship(Backend.Request r) throws Exception {
        fleet(r.get("fleet_id"));
        JSONObject ship = known(r.get("ships_name"));
        String id = String.valueOf(nextMember++);
        JSONObject member = new JSONObject().put("id", id).put("fleet_id", r.get("fleet_id"));
        fill(member, r, ship);
        members.put(id, member);
        return new JSONObject().put("data", id);
    }

    /** Changes a fleet ship's name (a ship the registry knows), contact and phone. */
    public static synchronized JSONObject Drawer_Change_Ship(Backend.Request r) throws Exception {
        JSONObject member = member(r.get("shipid"));
        fill(member, r, known(r.get("ships_name")));
        return new JSONObject();
    }

    /** Removes a ship from its fleet. */
    public static synchronized JSONObject Drawer_Del_ship(Backend.Request r) throws Exception {
        members.remove(member(r.get("id")).getString("id"));
        return new JSONObject().put("data", "删除成功");
    }

    /** Moves a ship into another fleet (NewMonitorClass.ChangeFleet). */
    static synchronized void move(String memberId, String fleetId) throws Exception {
        fleet(fleetId);
        member(memberId).put("fleet_id", fleetId);
    }

    /**
     * The one-key analysis: the fleet ships' last positions, the cities they are near and the centre; uses one of the
     * fleet owner's free uses (OIL's right 4), refused when none is left or no ship of the fleet has a position.
     */
    public static synchronized JSONObject Drawer_analyse(Backend.Request r) throws Exception {
        JSONObject fleet = fleet(r.get("fleet_id"));
        JSONObject owner;
        synchronized (AuthClass.class) {
            owner = AuthClass.users.get(fleet.getString("uid"));
        }
        boolean isMember = "1".equals(owner.optString("is_member"));
        int uses;
        synchronized (OIL.class) {
            uses = isMember ? OIL.left(owner, "4") : 0;
        }
        if (uses <= 0) {
            throw new Backend.Refusal("您的一键分析免费次数已用完");
        }
        JSONArray cities = Backend.load("fleet-data.json").getJSONArray("cities");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String number = String.valueOf(nextAnalysis);
        String now = format.format(new Date());
        JSONArray data = new JSONArray();
        List<JSONObject> rows = new ArrayList<>();
        Map<String, JSONObject> cityList = new LinkedHashMap<>();
        double lat = 0, lng = 0;
        for (JSONObject member : membersOf(fleet.getString("id"))) {
            JSONObject point = lastPoint(member.getString("ship_id"));
            if (point == null) {
                continue;
            }
            JSONObject city = cities.getJSONObject(0);
            for (int i = 1; i < cities.length(); i++) {
                if (distance(cities.getJSONObject(i), point) < distance(city, point)) {
                    city = cities.getJSONObject(i);
                }
            }
            JSONObject item = new JSONObject().put("id", member.getString("id"))
                    .put("username", member.getString("contacts_name")).put("tel", member.getString("contacts_phone"))
                    .put("shipname", member.getString("ships_name"))
                    .put("lat", String.valueOf(point.getDouble("latitude"))).put("lng", String.valueOf(point.getDouble("longitude")))
                    .put("course", String.valueOf(point.getDouble("course")))
                    .put("posttime", format.format(new Date((CargoClass.now() - point.getLong("hours_ago") * 3600) * 1000)));
            data.put(item);
            rows.add(new JSONObject(item.toString()).put("city", city.getString("name")).put("number", number).put("create_time", now));
            cityList.put(city.getString("name"), new JSONObject().put("name", city.getString("name")).put("number", number));
            lat += point.getDouble("latitude");
            lng += point.getDouble("longitude");
        }
        if (data.length() == 0) {
            throw new Backend.Refusal("船队内暂无船舶位置");
        }
        nextAnalysis++;
        analysed.addAll(rows);
        synchronized (OIL.class) {
            OIL.use(owner, "4", 1, "一键分析");
        }
        JSONObject center = new JSONObject().put("lat", String.valueOf(lat / data.length())).put("lng", String.valueOf(lng / data.length()));
        return new JSONObject().put("data", data).put("center", center).put("citylist", new JSONArray(cityList.values())).put("msg", "");
    }

    static double distance(JSONObject city, JSONObject point) throws Exception {
        double dLat = city.getDouble("lat") - point.getDouble("latitude");
        double dLng = city.getDouble("lng") - point.getDouble("longitude");
        return dLat * dLat + dLng * dLng;
    }

    /** The ships of an analysis ("number") near the city ("name"). */
    public static synchronized JSONObject Drawer_cityposit(Backend.Request r) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject row : analysed) {
            if (row.getString("number").equals(r.get("number")) && row.getString("city").equals(r.get("name"))) {
                data.put(row);
            }
        }
        if (data.length() == 0) {
            throw new Backend.Refusal("暂无船舶");
        }
        return new JSONObject().put("data", data);
    }

    // ---- the refuel tab: notices and the station clerk's orders ----

    public static synchronized JSONObject Drawer_Notice(Backend.Request r) throws Exception {
        return new JSONObject().put("data", OIL.data.getJSONArray("notices"));
    }

    /** Km from the station to the named ship's latest track point, "--" for a ship that reported none. */
    static String km(JSONObject station, String shipName) throws Exception {
        ShipClass.ship("");
        JSONObject point = null;
        for (JSONObject ship : ShipClass.ships.values()) {
            JSONObject last = ship.getString("name").equals(shipName) ? lastPoint(ship.getString("id")) : null;
            point = last == null ? point : last;
        }
        if (point == null) {
            return "--";
        }
        double lat1 = Math.toRadians(station.getDouble("lat")), lat2 = Math.toRadians(point.getDouble("latitude"));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
                * Math.pow(Math.sin(Math.toRadians(point.getDouble("longitude") - station.getDouble("lng")) / 2), 2);
        return new java.math.BigDecimal(2 * 6371 * Math.asin(Math.sqrt(a))).setScale(1, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** type all, 1 refuelled, 2 waiting; filtered by ship name; newest first; each with the ship's distance. */
    public static synchronized JSONObject Drawer_OrderList(Backend.Request r) throws Exception {
        String siteId = Mechanism.identity(r, "4");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : OIL.orders.values()) {
            String node = order.optString("node");
            if (order.getString("site_id").equals(siteId) && (node.equals("site") || node.equals("done"))
                    && order.getString("shipname").contains(r.get("shipname"))
                    && (r.get("type").equals("all") || r.get("type").equals("1") == node.equals("done"))) {
                found.add(order.put("distance", km(OIL.station(siteId), order.getString("shipname"))));
            }
        }
        if (found.isEmpty()) {
            throw new Backend.Refusal("暂无订单");
        }
        Collections.reverse(found);
        return new JSONObject().put("data", new org.json.JSONArray(found));
    }
}
