package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: APIAdress.FlowPackge, the data packages on sale for ship monitoring (type 1) and Wi-Fi (type 2),
 * from flow-data.json.
 */
public class FlowPackge {
    static JSONArray packages;

    static synchronized JSONArray packages() throws Exception {
        if (packages == null) {
            packages = Backend.load("flow-data.json").getJSONArray("packages");
        }
        return packages;
    }

    static JSONObject find(String id) throws Exception {
        for (int i = 0; i < packages().length(); i++) {
            if (packages().getJSONObject(i).getString("id").equals(id)) {
                return packages().getJSONObject(i);
            }
        }
        return null;
    }

    /** The packages of the kind type_id. */
    public static JSONObject GetPackageList(Backend.Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < packages().length(); i++) {
            JSONObject p = packages().getJSONObject(i);
            if (p.getString("type_id").equals(r.get("type_id"))) {
                list.put(p);
            }
        }
        return new JSONObject().put("list", list);
    }
}
