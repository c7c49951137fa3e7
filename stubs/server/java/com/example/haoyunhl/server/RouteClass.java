package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: APIAdress.RouteClass, the routes (航线, from a port to a port) that a ship owner sets for a ship,
 * stored in memory; a ship has at most 5 and never the same route twice.
 */
public class RouteClass {
    /** The routes by id, as LineModel reads them. */
    static final Map<String, JSONObject> routes = new LinkedHashMap<>();
    private static int lastId;

    public static synchronized JSONObject GetShipRouteList(Backend.Request r) throws Exception {
        r.uid();
        JSONArray list = new JSONArray();
        for (JSONObject route : routes.values()) {
            if (route.getString("ship_id").equals(r.get("ship_id"))) {
                list.put(route);
            }
        }
        return new JSONObject().put("list", list).put("status", list.length() > 0);
    }

    public static synchronized JSONObject GetRouteInfo(Backend.Request r) throws Exception {
        return new JSONObject().put("info", mine(r));
    }

    /** status true when the ship already has a route between the two places (other than route_id). */
    public static synchronized JSONObject ExistLine(Backend.Request r) throws Exception {
        r.uid();
        String shipId = r.get("ship_id").isEmpty() && routes.containsKey(r.get("route_id"))
                ? routes.get(r.get("route_id")).getString("ship_id") : r.get("ship_id");
        for (JSONObject route : routes.values()) {
            if (route.getString("ship_id").equals(shipId) && !route.getString("id").equals(r.get("route_id"))
                    && route.getString("path").equals(r.get("from_loc") + ">" + r.get("to_loc"))) {
                return new JSONObject().put("status", true);
            }
        }
        return new JSONObject().put("status", false);
    }

    public static synchronized JSONObject AddRouteLine(Backend.Request r) throws Exception {
        String uid = r.uid();
        if (ShipClass.ship(r.get("ship_id")) == null) {
            throw new Backend.Refusal("船舶不存在");
        }
        int count = 0;
        for (JSONObject route : routes.values()) {
            count += route.getString("ship_id").equals(r.get("ship_id")) ? 1 : 0;
        }
        if (count >= 5) {
            throw new Backend.Refusal("最多设置5条航线");
        }
        String id = String.valueOf(++lastId);
        JSONObject route = new JSONObject().put("id", id).put("uid", uid).put("ship_id", r.get("ship_id"))
                .put("c_time", String.valueOf(CargoClass.now()));
        routes.put(id, places(route, r));
        return new JSONObject().put("id", id);
    }

    public static synchronized JSONObject UpdateRouteLine(Backend.Request r) throws Exception {
        places(mine(r), r);
        return new JSONObject();
    }

    public static synchronized JSONObject DeleteRouteLine(Backend.Request r) throws Exception {
        routes.remove(mine(r).getString("id"));
        return new JSONObject();
    }

    private static JSONObject mine(Backend.Request r) throws Exception {
        JSONObject route = routes.get(r.get("route_id"));
        if (route == null || !route.getString("uid").equals(r.uid())) {
            throw new Backend.Refusal("航线不存在");
        }
        return route;
    }

    /** Sets from_loc/to_loc (port ids "province-port" or "province") with their names; a province has no parent. */
    private static JSONObject places(JSONObject route, Backend.Request r) throws Exception {
        JSONObject from = PortClass.resolve(r.get("from_loc"));
        JSONObject to = PortClass.resolve(r.get("to_loc"));
        route.put("path", r.get("from_loc") + ">" + r.get("to_loc"));
        route.put("from_loc", from.getString("id")).put("from_loc_name", from.getString("name"))
                .put("to_loc", to.getString("id")).put("to_loc_name", to.getString("name"));
        route.remove("parent_from_loc");
        route.remove("parent_from_loc_name");
        route.remove("parent_to_loc");
        route.remove("parent_to_loc_name");
        if (!from.getString("parent_id").isEmpty()) {
            route.put("parent_from_loc", from.getString("parent_id")).put("parent_from_loc_name", from.getString("parent_name"));
        }
        if (!to.getString("parent_id").isEmpty()) {
            route.put("parent_to_loc", to.getString("parent_id")).put("parent_to_loc_name", to.getString("parent_name"));
        }
        return route;
    }
}
