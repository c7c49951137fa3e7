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
}
