package com.example.haoyunhl.server;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: APIAdress.ShippingClass, the ship listings (船盘: a ship reported empty at a port from a date) that
 * ship owners publish, stored in memory.
 */
public class ShippingClass {
    /** The ship listings by id, as ShippingModel reads them. */
    static final Map<String, JSONObject> shippings = new LinkedHashMap<>();

    public static synchronized JSONObject AddShipping(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject ship = ShipClass.ship(r.get("ship_id"));
        if (ship == null) {
            throw new Backend.Refusal("船舶不存在");
        }
        JSONObject port = PortClass.resolve(r.get("n_port"));
        long begin = CargoClass.day(r.get("n_time"));
        int valid = r.get("valid_count").isEmpty() ? 0 : Integer.parseInt(r.get("valid_count"));
        boolean child = !port.getString("parent_id").isEmpty();
        String id = String.valueOf(shippings.size() + 1);
        shippings.put(id, new JSONObject().put("id", id).put("uid", uid).put("ship_id", ship.getString("id"))
                .put("name", ship.getString("name")).put("cargo_ton", r.get("cargo_ton"))
                .put("n_port", "").put("n_port_id", port.getString("id")).put("n_port_name", port.getString("name"))
                .put("parent_n_port", child ? port.getString("parent_id") : "")
                .put("parent_n_port_name", child ? port.getString("parent_name") : "")
                .put("port_path", r.get("n_port")).put("n_port_address", r.get("n_port_address"))
                .put("n_time", String.valueOf(begin)).put("show_time", r.get("n_time"))
                .put("day_num", String.valueOf(valid)).put("valid_time", String.valueOf(begin + valid * 86400L + 86399))
                .put("remark", r.get("remark")).put("source", r.get("source")).put("opening", r.get("opening"))
                .put("over_shipping_id", r.get("over_shipping_id")).put("review", "0").put("deal_status", "0")
                .put("is_stop", "0").put("is_delete", "0").put("shipping_status", "3").put("shipping_status_name", "空闲")
                .put("c_time", String.valueOf(CargoClass.now())).put("u_time", String.valueOf(CargoClass.now())));
        return new JSONObject().put("id", id);
    }

    public static synchronized JSONObject GetShippingInfo(Backend.Request r) throws Exception {
        JSONObject shipping = shippings.get(r.get("shipping_id"));
        if (shipping == null || shipping.getString("is_delete").equals("1")) {
            throw new Backend.Refusal("船盘不存在");
        }
        return new JSONObject().put("info", new JSONObject().put("shipping", shipping)
                .put("ship", ShipClass.ship(shipping.getString("ship_id"))));
    }

    /** How many open listings report a ship empty in the area (a province "1" or a port "1-101"), today or later. */
    static synchronized int countAt(String area) throws Exception {
        int count = 0;
        for (JSONObject shipping : shippings.values()) {
            String path = shipping.getString("port_path");
            if (shipping.getString("is_delete").equals("0") && shipping.getLong("valid_time") >= CargoClass.now()
                    && (path.equals(area) || path.startsWith(area + "-"))) {
                count++;
            }
        }
        return count;
    }

    // ---- the ship owner manages his ship listings ----

    /** The publisher's membership grade ("0" for none). */
    static String vipident(String uid) {
        JSONObject user;
        synchronized (AuthClass.class) {
            user = AuthClass.users.get(uid);
        }
        return user != null && "1".equals(user.optString("is_member")) ? user.optString("member_grade", "0") : "0";
    }

    /**
     * The order of the cargo search: b_time the nearest loading date first, price the highest freight first, review
     * the verified cargo owners first, else (u_time, "") the latest refreshed first.
     */
    static java.util.Comparator<JSONObject> cargoOrder(String order) {
        switch (order) {
            case "b_time":
                return java.util.Comparator.comparingLong((JSONObject c) -> c.optLong("b_time")).thenComparing(CargoClass.LATEST_FIRST);
            case "price":
                return java.util.Comparator.comparingDouble((JSONObject c) -> -c.optDouble("price", 0)).thenComparing(CargoClass.LATEST_FIRST);
            case "review":
                return java.util.Comparator.comparingInt((JSONObject c) -> verified(c.optString("uid")) ? 0 : 1).thenComparing(CargoClass.LATEST_FIRST);
            default:
                return CargoClass.LATEST_FIRST;
        }
    }

    private static boolean verified(String uid) {
        synchronized (AuthClass.class) {
            JSONObject user = AuthClass.users.get(uid);
            return user != null && "2".equals(user.optString("u_review"));
        }
    }

    /**
     * The ship's latest listing with its state (see ShipClass.GetShipingList) and its waiting requests (req_count);
     * a ship without listing is 空闲.
     */
    static JSONObject current(String shipId) throws Exception {
        JSONObject shipping = null;
        synchronized (ShippingClass.class) {
            for (JSONObject item : shippings.values()) {
                if (item.getString("ship_id").equals(shipId) && item.getString("is_delete").equals("0")) {
                    shipping = new JSONObject(item.toString());
                }
            }
        }
        if (shipping == null) {
            return new JSONObject().put("shipping_status", "0").put("shipping_status_name", "空闲").put("req_count", "0");
        }
        String last = "";
        int waiting = 0;
        boolean confirmed = false;
        boolean loaded = false;
        synchronized (DealClass.class) {
            for (JSONObject deal : DealClass.deals.values()) {
                if (deal.optString("shipping_id").equals(shipping.getString("id"))) {
                    last = deal.optString("deal_status");
                    waiting += last.equals("0") ? 1 : 0;
                    confirmed |= last.equals("1");
                    loaded |= last.equals("3");
                }
            }
        }
        String[] state = loaded ? new String[]{"3", "待卸货"} : confirmed ? new String[]{"2", "待装货"}
                : last.equals("4") ? new String[]{"4", "已完成"}
                : shipping.getLong("valid_time") < CargoClass.now() ? new String[]{"5", "已过期"} : new String[]{"1", "预约中"};
        return shipping.put("shipping_status", state[0]).put("shipping_status_name", state[1])
                .put("req_count", String.valueOf(waiting));
    }

    /** The caller's own, undeleted ship listing. */
    private static JSONObject mine(Backend.Request r) throws Exception {
        JSONObject shipping = shippings.get(r.get("shipping_id"));
        if (shipping == null || !shipping.getString("uid").equals(r.uid()) || shipping.getString("is_delete").equals("1")) {
            throw new Backend.Refusal("船盘不存在");
        }
        return shipping;
    }

    public static synchronized JSONObject DeleteShipping(Backend.Request r) throws Exception {
        mine(r).put("is_delete", "1");
        return new JSONObject();
    }

    public static synchronized JSONObject RefreshShipping(Backend.Request r) throws Exception {
        mine(r).put("u_time", String.valueOf(CargoClass.now()));
        return new JSONObject().put("msg", "刷新船盘成功!");
    }

    public static synchronized JSONObject StopShipping(Backend.Request r) throws Exception {
        mine(r).put("is_stop", "1");
        return new JSONObject();
    }

    public static synchronized JSONObject StartShipping(Backend.Request r) throws Exception {
        mine(r).put("is_stop", "0");
        return new JSONObject();
    }

    /** How many requests wait on the ship listing ("data", a count). */
    public static JSONObject GetReqCountByShippingId(Backend.Request r) throws Exception {
        int count = 0;
        synchronized (DealClass.class) {
            for (JSONObject deal : DealClass.deals.values()) {
                count += deal.optString("shipping_id").equals(r.get("shipping_id")) && deal.optString("deal_status").equals("0") ? 1 : 0;
            }
        }
        return new JSONObject().put("data", String.valueOf(count));
    }

    /** Ship owners' search for cargo: the open cargo listings of all users, filtered, the latest refreshed first. */
    public static JSONObject GetRecommendedCargoList(Backend.Request r) throws Exception {
        String viewer = Backend.readToken(r.get("access_token"));
        AddressClass.remember(viewer, "c", r.get("query_word"));
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        synchronized (CargoClass.class) {
            for (JSONObject cargo : CargoClass.cargos.values()) {
                String word = r.get("query_word");
                if (cargo.getString("is_delete").equals("0") && cargo.getString("is_stop").equals("0")
                        && cargo.getLong("e_time") >= CargoClass.now()
                        && CargoClass.inArea(cargo.getString("b_port_id"), r.get("b_port"))
                        && CargoClass.inArea(cargo.getString("e_port_id"), r.get("e_port"))
                        && CargoClass.inRange(cargo.getString("weight"), r.get("weight"))
                        && (word.isEmpty() || cargo.getString("name").contains(word)
                        || cargo.getString("b_port_name").contains(word) || cargo.getString("e_port_name").contains(word))) {
                    found.add(new JSONObject(cargo.toString()).put("is_see", LogClass.seen(viewer, cargo.getString("id"), 2, 5))
                            .put("vipident", vipident(cargo.getString("uid"))));
                }
            }
            found.sort(cargoOrder(r.get("order")));
            org.json.JSONArray list = CargoClass.page(found, r);
            return new JSONObject().put("list", list).put("status", list.length() > 0);
        }
    }

    /**
     * A ship listing as a cargo owner sees it: the listing, its ship and routes, its publisher with his statistics,
     * how often it was called (tel_count), and has_book: the caller (if the token names one) has a live deal on it.
     */
    public static JSONObject ShippingIsOrder(Backend.Request r) throws Exception {
        String viewer = Backend.readToken(r.get("access_token"));
        JSONObject shipping;
        synchronized (ShippingClass.class) {
            shipping = shippings.get(r.get("shipping_id"));
        }
        if (shipping == null || shipping.getString("is_delete").equals("1")) {
            throw new Backend.Refusal("船盘不存在");
        }
        JSONObject user = DealClass.user(shipping.getString("uid"));
        boolean booked = false;
        synchronized (DealClass.class) {
            for (JSONObject deal : DealClass.deals.values()) {
                booked |= deal.getString("shipping_id").equals(shipping.getString("id"))
                        && DealClass.isParty(deal, viewer == null ? "" : viewer) && "0 1 3".contains(deal.getString("deal_status"));
            }
        }
        org.json.JSONArray routes = new org.json.JSONArray();
        synchronized (RouteClass.class) {
            for (JSONObject route : RouteClass.routes.values()) {
                if (route.getString("ship_id").equals(shipping.getString("ship_id"))) {
                    routes.put(route);
                }
            }
        }
        JSONObject statistics = (JSONObject) user.remove("statistics");
        return new JSONObject().put("info", new JSONObject().put("shipping", shipping)
                .put("ship", ShipClass.ship(shipping.getString("ship_id"))).put("user", user).put("statistics", statistics)
                .put("tel_count", String.valueOf(LogClass.count(shipping.getString("id"), 4))).put("has_book", booked)
                .put("route_list", new JSONObject().put("list", routes).put("status", routes.length() > 0)));
    }

    /** Has a deal on the ship listing been confirmed (waiting for loading, loaded or done)? */
    private static boolean booked(String shippingId) throws Exception {
        for (JSONObject deal : DealClass.deals.values()) {
            if (deal.getString("shipping_id").equals(shippingId) && "1 3 4".contains(deal.getString("deal_status"))) {
                return true;
            }
        }
        return false;
    }

    /** The ship listings that deals of the caller's cargo listing run with, each with its deal, the latest first. */
    public static JSONObject GetShippingListByCargoId(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject cargo;
        synchronized (CargoClass.class) {
            cargo = CargoClass.cargos.get(r.get("cargo_id"));
        }
        if (cargo == null || !cargo.getString("uid").equals(uid)) {
            throw new Backend.Refusal("货盘不存在");
        }
        org.json.JSONArray data = new org.json.JSONArray();
        synchronized (DealClass.class) {
            java.util.List<JSONObject> found = new java.util.ArrayList<>();
            for (JSONObject deal : DealClass.deals.values()) {
                if (deal.getString("cargo_id").equals(cargo.getString("id"))) {
                    JSONObject shipping;
                    synchronized (ShippingClass.class) {
                        shipping = shippings.get(deal.getString("shipping_id"));
                    }
                    JSONObject plain = new JSONObject(deal.toString());
                    plain.remove("process");
                    found.add(0, CargoClass.withUser(shipping).put("deal", plain)
                            .put("ship", ShipClass.ship(shipping.getString("ship_id")))
                            .put("req_count", String.valueOf(DealClass.liveCount("shipping_id", shipping.getString("id"))))
                            .put("is_deal", String.valueOf(booked(shipping.getString("id")))));
                }
            }
            for (JSONObject item : found) {
                data.put(item);
            }
        }
        return new JSONObject().put("data", data).put("status", data.length() > 0);
    }
}
