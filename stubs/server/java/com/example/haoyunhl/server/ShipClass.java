package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: APIAdress.ShipClass, the ships the server knows (ship-data.json) and searching them by name.
 */
public class ShipClass {
    static JSONArray ships;

    static synchronized JSONArray ships() throws Exception {
        if (ships == null) {
            ships = Backend.load("ship-data.json").getJSONArray("ships");
        }
        return ships;
    }

    /** The ships whose name holds "name". */
    public static JSONObject QueryShipListWithPageMethod(Backend.Request r) throws Exception {
        JSONArray data = new JSONArray();
        for (int i = 0; i < ships().length(); i++) {
            JSONObject ship = ships().getJSONObject(i);
            if (ship.getString("name").contains(r.get("name"))) {
                data.put(new JSONObject(ship.toString()).put("is_lib", "0"));
            }
        }
        return new JSONObject().put("data", data);
    }
}
