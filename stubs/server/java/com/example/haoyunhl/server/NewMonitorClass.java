/*
 * Answers the see51 camera requests from the fixed arrays of MonitorClass.data, and none of the
 * methods here ever writes to those arrays. Per-device queries first narrow an array to one
 * device_id through byDevice, then filter it by time or type, and page from the end of the array,
 * so page 1 holds its last ten entries. The fleet methods read fleet membership from Drawer while
 * holding Drawer's class lock, then count devices from MonitorClass.ships, where a member with no
 * listed ship adds no devices.
 */
package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.example.haoyunhl.server.MonitorClass.data;

/**
 * Stand-in server: APIAdress.NewMonitorClass, the ships' see51 cameras (devices, sailing reports with positions,
 * recordings, home-guard events, fleet screenshots), from monitor-data.json.
 */
public class NewMonitorClass {

    /** The devices of the ship, or of the user's own ships when no ship is given. */
    public static synchronized JSONObject GetMonitorList(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONArray list = new JSONArray();
        for (JSONObject ship : MonitorClass.ships.values()) {
            if (ship.getString("ship_id").equals(r.get("ship_id"))
                    || (!MonitorClass.ships.containsKey(r.get("ship_id")) && MonitorClass.isOwner(uid, ship))) {
                JSONArray devices = ship.getJSONArray("devices");
                for (int i = 0; i < devices.length(); i++) {
                    list.put(devices.get(i));
                }
            }
        }
        return new JSONObject().put("data", list);
    }

    /** The device's sailing reports, newest first, ten a page. */
    public static synchronized JSONObject GetSailReportList(Backend.Request r) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray reports = byDevice(data.getJSONArray("reports"), r.get("device_id"));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        for (int i = reports.length() - 1 - (page - 1) * 10, n = 0; i >= 0 && n < 10; i--, n++) {
            JSONObject report = reports.getJSONObject(i);
            list.put(new JSONObject().put("start_port", report.get("start_port")).put("end_port", report.get("end_port"))
                    .put("start_time", report.get("start_time")).put("end_time", report.get("end_time")));
        }
        return new JSONObject().put("data", list);
    }

    public static synchronized JSONObject GetSailReportDetail(Backend.Request r) throws Exception {
        JSONArray reports = byDevice(data.getJSONArray("reports"), r.get("device_id"));
        for (int i = 0; i < reports.length(); i++) {
            JSONObject report = reports.getJSONObject(i);
            if (report.getString("start_time").equals(r.get("start_time")) && report.getString("end_time").equals(r.get("end_time"))) {
                JSONObject portInfo = new JSONObject().put("start_port", report.get("start_port")).put("end_port", report.get("end_port"))
                        .put("start_port_in_time", report.get("start_port_in_time")).put("end_port_in_time", report.get("end_port_in_time"))
                        .put("home_list", report.getJSONArray("home_list").toString());
                return new JSONObject().put("data", new JSONObject().put("port_info", portInfo)
                        .put("anchorage_list", report.getJSONArray("anchorage_list").toString()));
            }
        }
        throw new Backend.Refusal("航行报告不存在");
    }

    /** The device's positions between the two times, in time order. */
    public static synchronized JSONObject GetPositionByTime(Backend.Request r) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray positions = byDevice(data.getJSONArray("positions"), r.get("device_id"));
        for (int i = 0; i < positions.length(); i++) {
            JSONObject p = positions.getJSONObject(i);
            String time = p.getString("time");
            if (time.compareTo(r.get("start_time")) >= 0 && time.compareTo(r.get("end_time")) <= 0) {
                list.put(new JSONObject().put("latitude", p.get("latitude")).put("longitude", p.get("longitude")).put("course", p.get("course")));
            }
        }
        return new JSONObject().put("data", list).put("msg", "");
    }

    /** The device's recordings made up to the end of the given hour (yyyyMMddHH), newest first. */
    public static synchronized JSONObject GetVideoList(Backend.Request r) throws Exception {
        String date = r.get("date");
        if (!date.matches("\\d{10}")) {
            throw new Backend.Refusal("日期格式错误");
        }
        String until = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " " + date.substring(8, 10) + ":59:59";
        JSONArray list = new JSONArray();
        JSONArray videos = byDevice(data.getJSONArray("videos"), r.get("device_id"));
        for (int i = videos.length() - 1; i >= 0; i--) {
            if (videos.getJSONObject(i).getString("start_time").compareTo(until) <= 0) {
                list.put(videos.get(i));
            }
        }
        if (list.length() == 0) {
            throw new Backend.Refusal("暂无录像");
        }
        return new JSONObject().put("data", list).put("msg", "");
    }

    /** The device's home-guard events of the day (yyyy-MM-dd), of the type ("0" all). */
    public static synchronized JSONObject GetHomeEventList(Backend.Request r) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray events = byDevice(data.getJSONArray("events"), r.get("device_id"));
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            if (e.getString("create_time").startsWith(r.get("date") + " ")
                    && (r.get("type").isEmpty() || r.get("type").equals("0") || r.get("type").equals(e.getString("type")))) {
                list.put(new JSONObject().put("id", e.get("id")).put("create_time", e.get("create_time"))
                        .put("desc", e.get("desc")).put("image", e.getJSONArray("image").toString()));
            }
        }
        if (list.length() == 0) {
            throw new Backend.Refusal("暂无看家云事件");
        }
        return new JSONObject().put("data", list).put("msg", "");
    }

    /** The fleet's camera screenshots ("captures": fleetid, create_time, piclist), newest first, ten a page. */
    public static synchronized JSONObject GetCaptureList(Backend.Request r) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray captures = data.getJSONArray("captures");
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        int skip = (page - 1) * 10;
        for (int i = captures.length() - 1; i >= 0 && list.length() < 10; i--) {
            JSONObject c = captures.getJSONObject(i);
            if (c.getString("fleetid").equals(r.get("fleetid")) && skip-- <= 0) {
                list.put(new JSONObject().put("create_time", c.get("create_time")).put("piclist", c.getJSONArray("piclist").toString()));
            }
        }
        return new JSONObject().put("data", list);
    }

    /** Moves a fleet ship (ship_id: its id in the fleet) into the fleet fleetid (Drawer's fleets). */
    public static JSONObject ChangeFleet(Backend.Request r) throws Exception {
        Drawer.move(r.get("ship_id"), r.get("fleetid"));
        return new JSONObject().put("msg", "移动成功");
    }

    /**
     * The fleet's cameras and ships: the devices of its ships (online: those of ships under way, whose last position is
     * at most Drawer.MOVING_HOURS old), the ships under way and the ships at anchor.
     */
    public static JSONObject GetNmuberByFleet(Backend.Request r) throws Exception {
        int total = 0, online = 0, trans = 0, anchorage = 0;
        synchronized (Drawer.class) {
            Drawer.fleet(r.get("fleetid"));
            for (JSONObject member : Drawer.membersOf(r.get("fleetid"))) {
                JSONObject point = Drawer.lastPoint(member.getString("ship_id"));
                boolean moving = point != null && point.getLong("hours_ago") <= Drawer.MOVING_HOURS;
                JSONObject ship = MonitorClass.ships.get(member.getString("ship_id"));
                int devices = ship == null ? 0 : ship.getJSONArray("devices").length();
                total += devices;
                online += moving ? devices : 0;
                trans += moving ? 1 : 0;
                anchorage += moving ? 0 : 1;
            }
        }
        return new JSONObject().put("data", new JSONObject().put("number_total", String.valueOf(total))
                .put("number_online", String.valueOf(online)).put("number_trans", String.valueOf(trans))
                .put("number_anchorage", String.valueOf(anchorage)).toString());
    }

    /**
     * Asks every camera of the fleet's ships for a screenshot; the cameras never connect here (no device answers), so
     * none is made and "captures" stays as it is.
     */
    public static JSONObject ScreenshotByFleet(Backend.Request r) throws Exception {
        int cameras = 0;
        synchronized (Drawer.class) {
            Drawer.fleet(r.get("fleetid"));
            for (JSONObject member : Drawer.membersOf(r.get("fleetid"))) {
                JSONObject ship = MonitorClass.ships.get(member.getString("ship_id"));
                cameras += ship == null ? 0 : ship.getJSONArray("devices").length();
            }
        }
        if (cameras == 0) {
            throw new Backend.Refusal("船队内暂无监控设备");
        }
        return new JSONObject();
    }

    static JSONArray byDevice(JSONArray all, String deviceId) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("device_id").equals(deviceId)) {
                list.put(all.get(i));
            }
        }
        return list;
    }
}
