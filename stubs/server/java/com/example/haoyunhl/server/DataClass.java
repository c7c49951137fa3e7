package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.example.haoyunhl.server.Backend.data;

/**
 * Stand-in server: APIAdress.DataClass, the reference data (regions, ports, types, weights, fees, reasons).
 */
public class DataClass {

    public static JSONObject GetProvinceList(Backend.Request r) throws Exception {
        return list(data.getJSONArray("regions"), "list");
    }

    public static JSONObject GetCityListByProvinceId(Backend.Request r) throws Exception {
        return list(child(data.getJSONArray("regions"), r.get("province_id")).getJSONArray("cities"), "list");
    }

    public static JSONObject GetAreaListByCityId(Backend.Request r) throws Exception {
        JSONArray provinces = data.getJSONArray("regions");
        for (int i = 0; i < provinces.length(); i++) {
            JSONObject city = find(provinces.getJSONObject(i).getJSONArray("cities"), r.get("city_id"));
            if (city != null) {
                return list(city.getJSONArray("areas"), "list");
            }
        }
        throw new Backend.Refusal("城市不存在");
    }

    /** The top level of the ports: provinces, each with its ports under it. */
    public static JSONObject GetProvincePorts(Backend.Request r) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray provinces = data.getJSONArray("ports");
        for (int i = 0; i < provinces.length(); i++) {
            list.put(port(provinces.getJSONObject(i), null));
        }
        return new JSONObject().put("list", list);
    }

    public static JSONObject GetNextPorts(Backend.Request r) throws Exception {
        JSONObject province = child(data.getJSONArray("ports"), r.get("port_id"));
        return ports(province, "");
    }

    public static JSONObject CheckPortByName(Backend.Request r) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray provinces = data.getJSONArray("ports");
        for (int i = 0; i < provinces.length(); i++) {
            JSONArray found = ports(provinces.getJSONObject(i), r.get("name")).getJSONArray("list");
            for (int j = 0; j < found.length(); j++) {
                list.put(found.get(j));
            }
        }
        return new JSONObject().put("list", list);
    }

    public static JSONObject GetBusinessTypeListMethod(Backend.Request r) throws Exception {
        return new JSONObject().put("list", data.getJSONObject("business_types"));
    }

    public static JSONObject GetShipTypeMapMothod(Backend.Request r) throws Exception {
        return new JSONObject().put("list", data.getJSONObject("ship_types"));
    }

    public static JSONObject GetWeightList(Backend.Request r) throws Exception {
        return list(data.getJSONArray("weights"), "list");
    }

    public static JSONObject GetFeeList(Backend.Request r) throws Exception {
        r.uid();
        return list(data.getJSONArray("fees"), "data");
    }

    public static JSONObject GetCargoCancleReason(Backend.Request r) throws Exception {
        return list(data.getJSONArray("cargo_cancel_reasons"), "data");
    }

    public static JSONObject GetShipCancleReason(Backend.Request r) throws Exception {
        return list(data.getJSONArray("ship_cancel_reasons"), "data");
    }

    /** The goods' packing units of the insurance (insure-data.json); the app sends their index. */
    public static JSONObject GetUnitList(Backend.Request r) throws Exception {
        return new JSONObject().put("list", InsureClass.data().getJSONArray("units"));
    }

    /** The ship age classes of the insurance (insure-data.json), keyed by id. */
    public static JSONObject GetShipAgeList(Backend.Request r) throws Exception {
        return new JSONObject().put("list", InsureClass.data().getJSONObject("ship_ages"));
    }

    /** The province's ports whose names hold the given text. */
    private static JSONObject ports(JSONObject province, String name) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray ports = province.getJSONArray("ports");
        for (int i = 0; i < ports.length(); i++) {
            if (ports.getJSONObject(i).getString("name").contains(name)) {
                list.put(port(ports.getJSONObject(i), province));
            }
        }
        return new JSONObject().put("list", list);
    }

    private static JSONObject port(JSONObject port, JSONObject parent) throws Exception {
        return new JSONObject().put("id", port.getString("id")).put("name", port.getString("name"))
                .put("parent_id", parent == null ? "0" : parent.getString("id"))
                .put("parent_name", parent == null ? "" : parent.getString("name"))
                .put("remark", port.optString("remark"));
    }

    /** The items without their nested levels. */
    private static JSONObject list(JSONArray items, String key) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = new JSONObject(items.getJSONObject(i).toString());
            item.remove("cities");
            item.remove("areas");
            list.put(item);
        }
        return new JSONObject().put(key, list);
    }

    private static JSONObject child(JSONArray items, String id) throws Exception {
        JSONObject item = find(items, id);
        if (item == null) {
            throw new Backend.Refusal("不存在: " + id);
        }
        return item;
    }

    private static JSONObject find(JSONArray items, String id) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }
}
