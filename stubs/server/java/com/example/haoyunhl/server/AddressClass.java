/*
 * Each user's searches sit in recent under "uid/type", trimmed, without repeats and newest first,
 * so searching a value again moves it to the front; a non-type value given to DeleteRecentAddress
 * is removed from all of that user's lists. GetAddressList and SearchCargoAddress read
 * ShippingClass.shippings or CargoClass.cargos while holding that class's lock: type "s" picks
 * ships, anything else cargos. Places are counted as "province-port", or the port alone when the
 * province is empty, and equal counts keep first-seen order because List.sort is stable.
 * SearchCargoAddress lists matching ports before listing addresses, each address once, and pages
 * with limit 20 and page 1 by default, so page 2 of 45 hits gives items 20 to 39.
 */
package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: APIAdress.AddressClass, the places searched for listings ("s": ship listings, "c": cargo
 * listings): each user's recent searches, the places most listed, and the ports and listing addresses matching a word.
 */
public class AddressClass {
    /** The recent searches: "uid/type" to the values, the latest first. */
    static final Map<String, List<String>> recent = new LinkedHashMap<>();

    /** Keeps a user's search of listings of the type (called by the searches). */
    static synchronized void remember(String uid, String type, String value) {
        if (uid == null || uid.isEmpty() || value.trim().isEmpty()) {
            return;
        }
        List<String> values = recent.computeIfAbsent(uid + "/" + type, k -> new ArrayList<>());
        values.remove(value.trim());
        values.add(0, value.trim());
    }

    public static synchronized JSONObject GetRecentAddress(Backend.Request r) throws Exception {
        List<String> values = recent.getOrDefault(r.uid() + "/" + r.get("type"), new ArrayList<>());
        int num = r.get("num").isEmpty() ? values.size() : Integer.parseInt(r.get("num"));
        JSONArray list = new JSONArray();
        for (int i = 0; i < values.size() && i < num; i++) {
            list.put(new JSONObject().put("search_value", values.get(i)));
        }
        return new JSONObject().put("list", list).put("status", list.length() > 0);
    }

    /** "type" c or s clears the user's searches of that type; any other value removes that one search. */
    public static synchronized JSONObject DeleteRecentAddress(Backend.Request r) throws Exception {
        String uid = r.uid();
        String type = r.get("type");
        if (type.equals("c") || type.equals("s")) {
            recent.remove(uid + "/" + type);
        } else {
            for (Map.Entry<String, List<String>> entry : recent.entrySet()) {
                if (entry.getKey().startsWith(uid + "/")) {
                    entry.getValue().remove(type);
                }
            }
        }
        return new JSONObject();
    }

    /** The places of the open listings of the type ("province-port"), the most listed first. */
    public static JSONObject GetAddressList(Backend.Request r) throws Exception {
        Map<String, Integer> counts = new LinkedHashMap<>();
        if (r.get("type").equals("s")) {
            synchronized (ShippingClass.class) {
                for (JSONObject shipping : ShippingClass.shippings.values()) {
                    if (shipping.getString("is_delete").equals("0") && shipping.getLong("valid_time") >= CargoClass.now()) {
                        counts.merge(place(shipping.getString("parent_n_port_name"), shipping.getString("n_port_name")), 1, Integer::sum);
                    }
                }
            }
        } else {
            synchronized (CargoClass.class) {
                for (JSONObject cargo : CargoClass.cargos.values()) {
                    if (cargo.getString("is_delete").equals("0") && cargo.getLong("e_time") >= CargoClass.now()) {
                        counts.merge(place(cargo.getString("parent_b_port_name"), cargo.getString("b_port_name")), 1, Integer::sum);
                    }
                }
            }
        }
        List<Map.Entry<String, Integer>> places = new ArrayList<>(counts.entrySet());
        places.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> place : places) {
            list.put(new JSONObject().put("address_name", place.getKey()));
        }
        return new JSONObject().put("list", list).put("status", list.length() > 0);
    }

    private static String place(String parent, String name) {
        return parent.isEmpty() ? name : parent + "-" + name;
    }

    /** The ports (backend-data.json) and the listings' port addresses that hold the keyword, one page of "limit". */
    public static JSONObject SearchCargoAddress(Backend.Request r) throws Exception {
        String keyword = r.get("keyword").trim();
        List<JSONObject> found = new ArrayList<>();
        if (!keyword.isEmpty()) {
            JSONArray provinces = Backend.data.getJSONArray("ports");
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                JSONArray ports = province.getJSONArray("ports");
                for (int j = 0; j < ports.length(); j++) {
                    if (ports.getJSONObject(j).getString("name").contains(keyword)) {
                        found.add(new JSONObject().put("port_name", ports.getJSONObject(j).getString("name"))
                                .put("parent_port_name", province.getString("name")).put("port_address", ""));
                    }
                }
            }
            List<String> addresses = new ArrayList<>();
            if (r.get("type").equals("s")) {
                synchronized (ShippingClass.class) {
                    for (JSONObject shipping : ShippingClass.shippings.values()) {
                        address(found, addresses, keyword, shipping.getString("n_port_address"),
                                shipping.getString("n_port_name"), shipping.getString("parent_n_port_name"));
                    }
                }
            } else {
                synchronized (CargoClass.class) {
                    for (JSONObject cargo : CargoClass.cargos.values()) {
                        address(found, addresses, keyword, cargo.getString("b_port_address"),
                                cargo.getString("b_port_name"), cargo.getString("parent_b_port_name"));
                    }
                }
            }
        }
        int limit = r.get("limit").isEmpty() ? 20 : Integer.parseInt(r.get("limit"));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
            list.put(found.get(i));
        }
        return new JSONObject().put("list", list).put("count", found.size()).put("status", found.size() > 0);
    }

    private static void address(List<JSONObject> found, List<String> seen, String keyword, String address,
                                String port, String parent) throws Exception {
        if (address.contains(keyword) && !seen.contains(address)) {
            seen.add(address);
            found.add(new JSONObject().put("port_name", port).put("parent_port_name", parent).put("port_address", address));
        }
    }
}
