package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: APIAdress.ShipClass, the ships (names searched from ship-query-data.json).
 */
public class ShipClass {
    private static JSONObject ships;

    /** The ships whose names hold "name", a page at a time (page 1, 10 a page unless told). */
    public static synchronized JSONObject QueryShipListWithPageMethod(Backend.Request r) throws Exception {
        if (ships == null) {
            ships = Backend.load("ship-query-data.json");
        }
        int max = r.get("max").isEmpty() ? 10 : Integer.parseInt(r.get("max"));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        JSONArray all = ships.getJSONArray("ships");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("name").contains(r.get("name"))) {
                found.put(all.getJSONObject(i));
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * max; i < Math.min(found.length(), page * max); i++) {
            list.put(found.get(i));
        }
        return new JSONObject().put("data", list);
    }
}
