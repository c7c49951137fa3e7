package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: APIAdress.CargoClass, the cargo listings (货盘) that cargo owners publish: stored in memory, listed
 * for their owner, refreshed and deleted by the owner, and found by ship owners' searches.
 */
public class CargoClass {
    /** The cargo listings by id, as GoodModel reads them. */
    static final Map<String, JSONObject> cargos = new LinkedHashMap<>();

    /** The latest refreshed first; of two refreshed in the same second, the later published. */
    static final java.util.Comparator<JSONObject> LATEST_FIRST = (a, b) -> {
        long diff = b.optLong("u_time") - a.optLong("u_time");
        return diff != 0 ? (diff > 0 ? 1 : -1) : Long.compare(b.optLong("id"), a.optLong("id"));
    };

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A date "yyyy-MM-dd" as seconds; refuses anything else. */
    static long day(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000;
        } catch (Exception e) {
            throw new Backend.Refusal("日期格式不正确");
        }
    }

    public static synchronized JSONObject AddCargo(Backend.Request r) throws Exception {
        String uid = r.uid();
        if (r.get("name").isEmpty()) {
            throw new Backend.Refusal("货物名称不能为空");
        }
        JSONObject from = PortClass.resolve(r.get("b_port_id"));
        JSONObject to = PortClass.resolve(r.get("e_port_id"));
        long begin = day(r.get("b_time"));
        int valid = r.get("valid_count").isEmpty() ? 0 : Integer.parseInt(r.get("valid_count"));
        String id = String.valueOf(cargos.size() + 1);
        JSONObject cargo = new JSONObject().put("id", id).put("uid", uid).put("name", r.get("name"))
                .put("weight", r.get("weight")).put("show_weight", r.get("weight").isEmpty() ? "随船装" : r.get("weight"))
                .put("show_unit", "吨").put("price", r.get("price").isEmpty() ? "0" : r.get("price"))
                .put("price_unit", "元/吨").put("pay_type", r.get("pay_type")).put("package_type", r.get("package_type"))
                .put("remark", r.get("remark")).put("source", r.get("source")).put("cargo_type", r.get("cargo_type"))
                .put("b_port", r.get("b_port")).put("e_port", r.get("e_port"))
                .put("b_port_id", r.get("b_port_id")).put("e_port_id", r.get("e_port_id"))
                .put("b_port_name", from.getString("name")).put("parent_b_port_name", from.getString("parent_name"))
                .put("e_port_name", to.getString("name")).put("parent_e_port_name", to.getString("parent_name"))
                .put("b_port_address", r.get("b_port_address")).put("e_port_address", r.get("e_port_address"))
                .put("b_date", r.get("b_time")).put("b_time", String.valueOf(begin))
                .put("e_time", String.valueOf(begin + valid * 86400L + 86399)).put("day_num", String.valueOf(valid))
                .put("show_time", r.get("b_time")).put("tonnage_min", r.get("tonnage_min"))
                .put("tonnage_max", r.get("tonnage_max")).put("deal_status", "0").put("is_stop", "0")
                .put("is_delete", "0").put("req_count", "0").put("show_type", "1")
                .put("c_time", String.valueOf(now())).put("u_time", String.valueOf(now()));
        cargos.put(id, cargo);
        return new JSONObject().put("id", id);
    }

    /** The user's cargo listings, the latest refreshed first, one page of "max". */
    public static synchronized JSONObject GetCargoListByUid(Backend.Request r) throws Exception {
        String uid = r.uid();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject cargo : cargos.values()) {
            if (cargo.getString("uid").equals(uid) && cargo.getString("is_delete").equals("0")) {
                mine.add(0, cargo);
            }
        }
        mine.sort(CargoClass.LATEST_FIRST);
        JSONArray list = page(mine, r);
        return new JSONObject().put("list", list).put("totalCount", mine.size()).put("status", list.length() > 0);
    }

    /** One page of the items ("page" from 1, "max" per page). */
    static JSONArray page(List<JSONObject> items, Backend.Request r) throws Exception {
        int max = r.get("max").isEmpty() ? 10 : Integer.parseInt(r.get("max"));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * max; i < items.size() && i < page * max; i++) {
            list.put(withUser(items.get(i)));
        }
        return list;
    }

    /** The listing with its publisher (as the app reads a user) under "user". */
    static JSONObject withUser(JSONObject item) throws Exception {
        JSONObject copy = new JSONObject(item.toString());
        JSONObject user;
        synchronized (AuthClass.class) {
            user = AuthClass.users.get(item.getString("uid"));
        }
        return copy.put("user", user == null ? new JSONObject() : UserClass.info(user));
    }

    /** The caller's own, undeleted cargo listing. */
    private static JSONObject mine(Backend.Request r) throws Exception {
        JSONObject cargo = cargos.get(r.get("cargo_id"));
        if (cargo == null || !cargo.getString("uid").equals(r.uid()) || cargo.getString("is_delete").equals("1")) {
            throw new Backend.Refusal("货盘不存在");
        }
        return cargo;
    }

    public static synchronized JSONObject DeleteCargo(Backend.Request r) throws Exception {
        mine(r).put("is_delete", "1");
        return new JSONObject();
    }

    public static synchronized JSONObject RefreshCargo(Backend.Request r) throws Exception {
        mine(r).put("u_time", String.valueOf(now()));
        return new JSONObject().put("msg", "刷新货盘成功!");
    }

    public static synchronized JSONObject GetCargoInfo(Backend.Request r) throws Exception {
        JSONObject cargo = cargos.get(r.get("cargo_id"));
        if (cargo == null || cargo.getString("is_delete").equals("1")) {
            throw new Backend.Refusal("货盘不存在");
        }
        return new JSONObject().put("cargo", withUser(cargo)).put("req_count", cargo.getString("req_count"));
    }

    // ---- cargo listings as the ship owner sees them ----

    /**
     * A cargo listing for a ship owner: the listing, its publisher with his statistics, how often it was called
     * (tel_count: calls logged on it), and has_book: the caller has a live deal (waiting, confirmed, loaded) on it.
     */
    public static JSONObject GetCargoInfoBook(Backend.Request r) throws Exception {
        String viewer = Backend.readToken(r.get("access_token"));
        JSONObject cargo;
        synchronized (CargoClass.class) {
            cargo = cargos.get(r.get("cargo_id"));
            if (cargo == null || cargo.getString("is_delete").equals("1")) {
                throw new Backend.Refusal("货盘不存在");
            }
            cargo = new JSONObject(cargo.toString());
        }
        boolean booked = false;
        synchronized (DealClass.class) {
            for (JSONObject deal : DealClass.deals.values()) {
                booked |= deal.optString("cargo_id").equals(cargo.getString("id")) && viewer != null
                        && viewer.equals(deal.optString("shipping_uid")) && "0 1 3".contains(deal.optString("deal_status"));
            }
        }
        int calls = 0;
        synchronized (LogClass.class) {
            for (JSONObject log : LogClass.logs) {
                calls += log.optString("obj").equals(cargo.getString("id")) && log.optString("event").equals("5") ? 1 : 0;
            }
        }
        JSONObject user = DealClass.user(cargo.getString("uid"));
        JSONObject statistics = (JSONObject) user.remove("statistics");
        return new JSONObject().put("cargo", cargo).put("user", user).put("statistics", statistics)
                .put("tel_count", String.valueOf(calls)).put("has_book", booked);
    }

    /** The cargo listings that deals of the caller's ship listing run with, each with its deal, the latest first. */
    public static JSONObject GetCargoListByShippingId(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject shipping;
        synchronized (ShippingClass.class) {
            shipping = ShippingClass.shippings.get(r.get("shipping_id"));
        }
        if (shipping == null || !shipping.getString("uid").equals(uid)) {
            throw new Backend.Refusal("船盘不存在");
        }
        List<JSONObject> deals = new ArrayList<>();
        synchronized (DealClass.class) {
            for (JSONObject deal : DealClass.deals.values()) {
                if (deal.optString("shipping_id").equals(shipping.getString("id"))) {
                    JSONObject plain = new JSONObject(deal.toString());
                    plain.remove("process");
                    deals.add(0, plain);
                }
            }
        }
        JSONArray data = new JSONArray();
        synchronized (CargoClass.class) {
            for (JSONObject deal : deals) {
                data.put(withUser(cargos.get(deal.getString("cargo_id"))).put("deal", deal));
            }
        }
        return new JSONObject().put("data", data).put("status", data.length() > 0);
    }

    /** Does the listing's port ("province-port") lie in the searched area (a province, a port by path or id, or anything if empty)? */
    static boolean inArea(String path, String area) {
        return area.isEmpty() || path.equals(area) || path.startsWith(area + "-") || path.endsWith("-" + area);
    }

    /** Does the tonnage lie in the range "min-max" (0 for no bound; an empty range takes any)? */
    static boolean inRange(String tons, String range) {
        if (range.isEmpty()) {
            return true;
        }
        String[] bounds = range.split("-");
        double value = tons.isEmpty() ? 0 : Double.parseDouble(tons);
        double min = Double.parseDouble(bounds[0]);
        double max = bounds.length > 1 ? Double.parseDouble(bounds[1]) : 0;
        return value >= min && (max == 0 || value <= max);
    }

    /**
     * Cargo owners' search for ships: the open ship listings of all users, filtered, the latest first ("order":
     * review puts verified ships first, u_time the latest refreshed); is_see tells whether the caller viewed (1) or
     * called (2) the listing, vipident the publisher's membership grade.
     */
    public static JSONObject GetRecommandedShippingWithCargo(Backend.Request r) throws Exception {
        String viewer = Backend.readToken(r.get("access_token"));
        AddressClass.remember(viewer, "s", r.get("query_word"));
        List<JSONObject> found = new ArrayList<>();
        synchronized (ShippingClass.class) {
            for (JSONObject shipping : ShippingClass.shippings.values()) {
                JSONObject ship = ShipClass.ship(shipping.getString("ship_id"));
                String word = r.get("query_word");
                if (shipping.getString("is_delete").equals("0") && shipping.optString("is_stop", "0").equals("0")
                        && shipping.getLong("valid_time") >= now() && inArea(shipping.getString("port_path"), r.get("n_port"))
                        && inRange(ship.optString("deadweight"), r.get("weight"))
                        && (r.get("has_cover").isEmpty() || r.get("has_cover").equals(ship.optString("has_cover")))
                        && (r.get("has_crane").isEmpty() || r.get("has_crane").equals(ship.optString("has_crane")))
                        && (r.get("has_monitor").isEmpty() || r.get("has_monitor").equals(ship.optString("has_monitor")))
                        && (word.isEmpty() || ship.optString("name").contains(word) || shipping.getString("n_port_name").contains(word)
                        || shipping.getString("n_port_address").contains(word))) {
                    found.add(0, new JSONObject(shipping.toString()).put("ship", ship)
                            .put("is_see", LogClass.seen(viewer, shipping.getString("id"), 1, 4))
                            .put("vipident", ShippingClass.vipident(shipping.getString("uid"))));
                }
            }
        }
        if (r.get("order").equals("review")) {
            found.sort((a, b) -> (b.optJSONObject("ship").optString("review").equals("2") ? 1 : 0)
                    - (a.optJSONObject("ship").optString("review").equals("2") ? 1 : 0));
        } else if (r.get("order").equals("u_time")) {
            found.sort(LATEST_FIRST);
        }
        JSONArray list = page(found, r);
        return new JSONObject().put("list", list).put("status", list.length() > 0);
    }

    public static synchronized JSONObject StopCargo(Backend.Request r) throws Exception {
        mine(r).put("is_stop", "1");
        return new JSONObject();
    }

    public static synchronized JSONObject StartCargo(Backend.Request r) throws Exception {
        mine(r).put("is_stop", "0");
        return new JSONObject();
    }

    /** The caller's open cargo listings that have no live deal with the ship listing yet (to request it with). */
    public static JSONObject GetUnConfirmCargoList(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONArray list = new JSONArray();
        synchronized (DealClass.class) {
            synchronized (CargoClass.class) {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject cargo : cargos.values()) {
                    if (cargo.getString("uid").equals(uid) && cargo.getString("is_delete").equals("0")
                            && cargo.getString("is_stop").equals("0") && cargo.getLong("e_time") >= now()) {
                        boolean booked = false;
                        for (JSONObject deal : DealClass.deals.values()) {
                            booked |= deal.getString("cargo_id").equals(cargo.getString("id"))
                                    && deal.getString("shipping_id").equals(r.get("shipping_id"))
                                    && "0 1 3".contains(deal.getString("deal_status"));
                        }
                        if (!booked) {
                            mine.add(cargo);
                        }
                    }
                }
                mine.sort(LATEST_FIRST);
                for (JSONObject cargo : mine) {
                    list.put(withUser(cargo));
                }
            }
        }
        return new JSONObject().put("list", list).put("status", list.length() > 0);
    }
}
