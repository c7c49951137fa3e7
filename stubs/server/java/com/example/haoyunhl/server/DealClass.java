package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: APIAdress.DealClass, the deals (运单) between a cargo listing and a ship listing: read with their
 * two parties, and the steps of their progress. A deal holds DealModel's fields; its "process" holds the steps
 * ({"time","desc"}, time empty until the step is done).
 */
public class DealClass {
    /** The deals by id; the booking calls add them. */
    static final Map<String, JSONObject> deals = new LinkedHashMap<>();

    /** The deal as DealInfoModel reads it, for one of its two parties. */
    private static JSONObject info(JSONObject deal, String uid) throws Exception {
        JSONObject cargo = CargoClass.cargos.get(deal.optString("cargo_id"));
        JSONObject shipping = ShippingClass.shippings.get(deal.optString("shipping_id"));
        String cargoUid = cargo == null ? "" : cargo.getString("uid");
        String shippingUid = shipping == null ? "" : shipping.getString("uid");
        if (!uid.equals(cargoUid) && !uid.equals(shippingUid)) {
            throw new Backend.Refusal("运单不存在");
        }
        JSONObject plain = new JSONObject(deal.toString());
        plain.remove("process");
        return new JSONObject().put("deal", plain).put("cargo", cargo == null ? new JSONObject() : cargo)
                .put("shipping", shipping == null ? new JSONObject() : shipping)
                .put("cargo_user", user(cargoUid)).put("shipping_user", user(shippingUid))
                .put("ship", shipping == null ? new JSONObject() : ShipClass.ship(shipping.getString("ship_id")));
    }

    private static JSONObject user(String uid) throws Exception {
        JSONObject user;
        synchronized (AuthClass.class) {
            user = AuthClass.users.get(uid);
        }
        return user == null ? new JSONObject() : UserClass.info(user).put("statistics", new JSONObject()
                .put("my_count", "0").put("success_deal_count", "0").put("break_deal_count", "0"));
    }

    public static synchronized JSONObject GetDeal(Backend.Request r) throws Exception {
        JSONObject deal = deals.get(r.get("deal_id"));
        if (deal == null) {
            throw new Backend.Refusal("运单不存在");
        }
        return info(deal, r.uid());
    }

    /** The latest deal on the ship listing. */
    public static synchronized JSONObject GetDealInfoByShippingId(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject found = null;
        for (JSONObject deal : deals.values()) {
            if (deal.optString("shipping_id").equals(r.get("shipping_id"))) {
                found = deal;
            }
        }
        if (found == null) {
            throw new Backend.Refusal("运单不存在");
        }
        return info(found, uid);
    }

    /** The steps of the deal's progress: answered as the bare list under "result". */
    public static synchronized JSONArray GetDealProcessList(Backend.Request r) throws Exception {
        JSONObject deal = deals.get(r.get("deal_id"));
        if (deal == null) {
            throw new Backend.Refusal("运单不存在");
        }
        return deal.optJSONArray("process") == null ? new JSONArray() : deal.getJSONArray("process");
    }
}
