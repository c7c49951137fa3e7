package com.example.haoyunhl.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server: APIAdress.Drawer, for the refuel tab: the notices of oil-data.json and the station clerk's order list
 * (开票员, is_identity 4, identity_id = station id): the orders sent down to the station and those refuelled there.
 */
public class Drawer {

    public static synchronized JSONObject Drawer_Notice(Backend.Request r) throws Exception {
        return new JSONObject().put("data", OIL.data.getJSONArray("notices"));
    }

    /** type all, 1 refuelled, 2 waiting; filtered by ship name; newest first. */
    public static synchronized JSONObject Drawer_OrderList(Backend.Request r) throws Exception {
        String siteId = Mechanism.identity(r, "4");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : OIL.orders.values()) {
            String node = order.optString("node");
            if (order.getString("site_id").equals(siteId) && (node.equals("site") || node.equals("done"))
                    && order.getString("shipname").contains(r.get("shipname"))
                    && (r.get("type").equals("all") || r.get("type").equals("1") == node.equals("done"))) {
                found.add(order);
            }
        }
        if (found.isEmpty()) {
            throw new Backend.Refusal("暂无订单");
        }
        Collections.reverse(found);
        return new JSONObject().put("data", new org.json.JSONArray(found));
    }
}
