package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.example.haoyunhl.server.Backend.data;

/**
 * Stand-in server: APIAdress.PortClass, the areas (provinces and their ports) where a ship can go empty, with how many
 * open ship listings lie there; and the port ids ("province-port" or "province") that the listings and routes send.
 */
public class PortClass {

    public static JSONObject ProvinceList(Backend.Request r) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray provinces = data.getJSONArray("ports");
        for (int i = 0; i < provinces.length(); i++) {
            list.put(area(provinces.getJSONObject(i), provinces.getJSONObject(i).getString("id")));
        }
        return new JSONObject().put("data", list);
    }

    public static JSONObject CityList(Backend.Request r) throws Exception {
        JSONObject province = province(r.get("parent_id"));
        if (province == null) {
            throw new Backend.Refusal("地区不存在");
        }
        JSONArray list = new JSONArray();
        JSONArray ports = province.getJSONArray("ports");
        for (int i = 0; i < ports.length(); i++) {
            list.put(area(ports.getJSONObject(i), province.getString("id") + "-" + ports.getJSONObject(i).getString("id")));
        }
        return new JSONObject().put("data", list);
    }

    /** An area as MyProvinceModel: its open ship listings counted; color "1" marks an area that has some. */
    private static JSONObject area(JSONObject area, String portId) throws Exception {
        int count = ShippingClass.countAt(portId);
        return new JSONObject().put("id", area.getString("id")).put("name", area.getString("name"))
                .put("count", String.valueOf(count)).put("color", count > 0 ? "1" : "0");
    }

    static JSONObject province(String id) throws Exception {
        JSONArray provinces = data.getJSONArray("ports");
        for (int i = 0; i < provinces.length(); i++) {
            if (provinces.getJSONObject(i).getString("id").equals(id)) {
                return provinces.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The port that an id "province-port" (or "province") names: id, name, parent (the province's id and name, empty
     * for a whole province). Refuses an id the reference data doesn't hold.
     */
    static JSONObject resolve(String portId) throws Exception {
        String[] ids = portId.split("-", 2);
        JSONObject province = province(ids[0]);
        if (province != null && ids.length == 1) {
            return new JSONObject().put("id", province.getString("id")).put("name", province.getString("name"))
                    .put("parent_id", "").put("parent_name", "");
        }
        JSONArray ports = province == null ? new JSONArray() : province.getJSONArray("ports");
        for (int i = 0; i < ports.length(); i++) {
            if (ports.getJSONObject(i).getString("id").equals(ids[1])) {
                return new JSONObject().put("id", ids[1]).put("name", ports.getJSONObject(i).getString("name"))
                        .put("parent_id", province.getString("id")).put("parent_name", province.getString("name"));
            }
        }
        throw new Backend.Refusal("港口不存在: " + portId);
    }
}
