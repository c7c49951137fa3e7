/*
 * assistant-data.json is read once through Backend.load on first use and then kept; each item's
 * date is today minus its days_ago, so dates move with the clock and a missing days_ago means
 * today. Water and weather lists keep reports with days_ago below time_length (7 when absent or
 * not all digits), grouped under their date, and the info calls find a report again by date, type
 * or the full title "yyyy年MM月dd日" plus title. Warnings and lock plans are sorted by days_ago
 * ascending, newest first; a warnings page holds max (10) items, a page below 1 counts as 1, and
 * an empty first page is refused. Lock plans list ships as whitespace-separated names, with &nbsp;
 * read as a space; AssistantSearchShip matches part of a name, GetLockInfoByShipName a whole name.
 * AddSearchRecord needs a uid known to AuthClass.users and keeps that user's names newest first
 * without repeats, and GetLockRecordList returns up to max (3) of them. Other empty lists come
 * back as "list": "".
 */
package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: APIAdress.AssistantClass, the shipping assistant (water levels, channel notices, safety warnings,
 * weather, lock plans) from assistant-data.json, whose reports are dated in days before today; and the ship names
 * that each user looked up in the lock plans.
 */
public class AssistantClass {
    private static JSONObject data;
    /** The ship names each user searched, by user id, the latest first. */
    static final Map<String, List<String>> records = new LinkedHashMap<>();

    private static synchronized JSONObject data() throws Exception {
        if (data == null) {
            data = Backend.load("assistant-data.json");
        }
        return data;
    }

    private static List<JSONObject> items(String name) throws Exception {
        JSONArray array = data().getJSONArray(name);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /** The date (yyyy-MM-dd) of an item of the data file. */
    private static String date(JSONObject item) {
        return LocalDate.now().minusDays(item.optInt("days_ago")).toString();
    }

    /** The title of a day's report as the app shows it: "yyyy年MM月dd日" + title. */
    private static String fullTitle(JSONObject report) {
        String[] d = date(report).split("-");
        return d[0] + "年" + d[1] + "月" + d[2] + "日" + report.optString("title");
    }

    private static int number(Backend.Request r, String key, int otherwise) {
        return r.get(key).matches("\\d+") ? Integer.parseInt(r.get(key)) : otherwise;
    }

    /** The reports of the last time_length days, keyed by date: {date: [{title, fullTitle, type, date}]}. */
    private static JSONObject reportsByDate(String name, int days) throws Exception {
        JSONObject list = new JSONObject();
        for (JSONObject report : items(name)) {
            if (report.optInt("days_ago") < days) {
                if (!list.has(date(report))) {
                    list.put(date(report), new JSONArray());
                }
                list.getJSONArray(date(report)).put(new JSONObject().put("title", report.optString("title"))
                        .put("fullTitle", fullTitle(report)).put("type", report.optString("type")).put("date", date(report)));
            }
        }
        return list;
    }

    private static JSONObject list(JSONArray list) throws Exception {
        return new JSONObject().put("list", list.length() > 0 ? list : "");
    }

    public static JSONObject GetWaterList(Backend.Request r) throws Exception {
        JSONObject list = reportsByDate("water", number(r, "time_length", 7));
        return new JSONObject().put("list", list.length() > 0 ? list : "");
    }

    /** The stations of the water report of the date and type (and full title, when sent). */
    public static JSONObject GetWaterInfo(Backend.Request r) throws Exception {
        for (JSONObject report : items("water")) {
            if (date(report).equals(r.get("date")) && report.optString("type").equals(r.get("type"))
                    && (r.get("title").isEmpty() || fullTitle(report).equals(r.get("title")))) {
                return list(report.getJSONArray("stations"));
            }
        }
        return list(new JSONArray());
    }

    /** The notices of the last time_length days, grouped by date, the latest first. */
    public static JSONObject GetNoticeList(Backend.Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (int day = 0; day < number(r, "time_length", 7); day++) {
            JSONArray notices = new JSONArray();
            for (JSONObject notice : items("notices")) {
                if (notice.optInt("days_ago") == day) {
                    notices.put(new JSONObject().put("id", notice.getString("id")).put("title", notice.getString("title"))
                            .put("date", date(notice)));
                }
            }
            if (notices.length() > 0) {
                list.put(new JSONObject().put("date", LocalDate.now().minusDays(day).toString()).put("list", notices));
            }
        }
        return list(list);
    }

    /** A page (max, page) of the safety warnings, the latest first. */
    public static JSONObject GetWaringList(Backend.Request r) throws Exception {
        List<JSONObject> warnings = items("warnings");
        warnings.sort((a, b) -> a.optInt("days_ago") - b.optInt("days_ago"));
        int max = number(r, "max", 10);
        int page = Math.max(number(r, "page", 1), 1);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * max; i < warnings.size() && i < page * max; i++) {
            JSONObject warning = warnings.get(i);
            list.put(new JSONObject().put("id", warning.getString("id")).put("title", warning.getString("title"))
                    .put("date", date(warning)));
        }
        if (list.length() == 0 && page == 1) {
            throw new Backend.Refusal("暂无预警信息");
        }
        return list(list);
    }

    /** A notice or a warning by id. */
    public static JSONObject GetContentInfo(Backend.Request r) throws Exception {
        List<JSONObject> contents = items("notices");
        contents.addAll(items("warnings"));
        for (JSONObject content : contents) {
            if (content.getString("id").equals(r.get("id"))) {
                return new JSONObject().put("info", new JSONObject().put("title", content.getString("title"))
                        .put("date", date(content)).put("content", content.getString("content")));
            }
        }
        throw new Backend.Refusal("内容不存在");
    }

    public static JSONObject GetWeatherList(Backend.Request r) throws Exception {
        JSONObject list = reportsByDate("weather", number(r, "time_length", 7));
        return new JSONObject().put("list", list.length() > 0 ? list : "");
    }

    /** The places (cities) of the weather report with the full title. */
    public static JSONObject GetWeatherInfo(Backend.Request r) throws Exception {
        for (JSONObject report : items("weather")) {
            if (fullTitle(report).equals(r.get("title"))) {
                return list(report.getJSONArray("places"));
            }
        }
        return list(new JSONArray());
    }

    public static JSONObject GetLockNameList(Backend.Request r) throws Exception {
        JSONArray list = new JSONArray();
        List<String> names = new ArrayList<>();
        for (JSONObject plan : items("locks")) {
            if (!names.contains(plan.getString("lock_name"))) {
                names.add(plan.getString("lock_name"));
                list.put(plan.getString("lock_name"));
            }
        }
        return list(list);
    }

    private static JSONObject gate(JSONObject plan) throws Exception {
        return new JSONObject().put("title", plan.optString("title")).put("lock_name", plan.getString("lock_name"))
                .put("gate", plan.optString("gate")).put("direct", plan.optString("direct"))
                .put("s_time", date(plan) + " " + plan.optString("time")).put("ships", plan.optString("ships"))
                .put("date", date(plan));
    }

    /** The ship names of a lock plan. */
    private static List<String> ships(JSONObject plan) {
        List<String> ships = new ArrayList<>();
        for (String ship : plan.optString("ships").replace("&nbsp;", " ").trim().split("\\s+")) {
            if (!ship.isEmpty()) {
                ships.add(ship);
            }
        }
        return ships;
    }

    /** The plans of the lock, keyed by date, the latest first. */
    public static JSONObject GetLockInfoByName(Backend.Request r) throws Exception {
        JSONObject list = new JSONObject();
        List<JSONObject> plans = items("locks");
        plans.sort((a, b) -> a.optInt("days_ago") - b.optInt("days_ago"));
        for (JSONObject plan : plans) {
            if (plan.getString("lock_name").equals(r.get("name"))) {
                if (!list.has(date(plan))) {
                    list.put(date(plan), new JSONArray());
                }
                list.getJSONArray(date(plan)).put(gate(plan));
            }
        }
        return new JSONObject().put("list", list.length() > 0 ? list : "");
    }

    /** The ships of the lock plans whose name contains ship_name. */
    public static JSONObject AssistantSearchShip(Backend.Request r) throws Exception {
        String name = r.get("ship_name").trim();
        if (name.isEmpty()) {
            throw new Backend.Refusal("请输入船名");
        }
        JSONArray list = new JSONArray();
        List<String> found = new ArrayList<>();
        for (JSONObject plan : items("locks")) {
            for (String ship : ships(plan)) {
                if (ship.contains(name) && !found.contains(ship)) {
                    found.add(ship);
                    list.put(new JSONObject().put("ship_name", ship));
                }
            }
        }
        if (found.isEmpty()) {
            throw new Backend.Refusal("没有找到该船舶");
        }
        return list(list);
    }

    /** The lock plans of the ship. */
    public static JSONObject GetLockInfoByShipName(Backend.Request r) throws Exception {
        JSONArray list = new JSONArray();
        List<JSONObject> plans = items("locks");
        plans.sort((a, b) -> a.optInt("days_ago") - b.optInt("days_ago"));
        for (JSONObject plan : plans) {
            if (ships(plan).contains(r.get("name").trim())) {
                list.put(gate(plan));
            }
        }
        return list(list);
    }

    /** Remembers that the user (uid) looked up the ship (name). */
    public static JSONObject AddSearchRecord(Backend.Request r) throws Exception {
        String name = r.get("name").trim();
        boolean known;
        synchronized (AuthClass.class) {
            known = AuthClass.users.containsKey(r.get("uid"));
        }
        if (!known) {
            throw new Backend.Refusal("请先登录");
        }
        if (name.isEmpty()) {
            throw new Backend.Refusal("请输入船名");
        }
        synchronized (records) {
            if (!records.containsKey(r.get("uid"))) {
                records.put(r.get("uid"), new ArrayList<String>());
            }
            List<String> names = records.get(r.get("uid"));
            names.remove(name);
            names.add(0, name);
        }
        return new JSONObject();
    }

    /** The latest max ship names that the user looked up: [{s_name}]. */
    public static JSONObject GetLockRecordList(Backend.Request r) throws Exception {
        JSONArray list = new JSONArray();
        synchronized (records) {
            List<String> names = records.get(r.get("uid"));
            for (int i = 0; names != null && i < names.size() && i < number(r, "max", 3); i++) {
                list.put(new JSONObject().put("s_name", names.get(i)));
            }
        }
        return list(list);
    }
}
