package com.example.haoyunhl.server;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: APIAdress.ShipAuthClass, the ships' certificate verification (certificate photos), kept in memory
 * by ship; a submission waits for review (review 1).
 */
public class ShipAuthClass {
    /** ship id → its verification. */
    static final Map<String, JSONObject> auths = new LinkedHashMap<>();

    public static synchronized JSONObject GetShipAuthenticationMethod(Backend.Request r) throws Exception {
        return new JSONObject().put("ship_authentication", auth(r.get("ship_id")));
    }

    public static synchronized JSONObject GetShipAuthenticationAutoMethod(Backend.Request r) throws Exception {
        return new JSONObject().put("ship_authentication", auth(r.get("ship_id")));
    }

    /** The certificate photo of a ship (the owner's name and ID number come with it). */
    public static synchronized JSONObject SubmitShipAuthenticationMethod(Backend.Request r) throws Exception {
        if (r.get("ship_id").isEmpty()) {
            throw new Backend.Refusal("船舶不存在");
        }
        JSONObject auth = open(r.get("ship_id"));
        for (String key : new String[]{"owner_file_id", "inspect_file_id"}) {
            if (!MediaClass.url(r.get(key)).isEmpty()) {
                auth.put(key, r.get(key)).put(key.replace("_id", "_url"), MediaClass.url(r.get(key)));
            }
        }
        if (!auth.has("owner_file_id") && !auth.has("inspect_file_id")) {
            throw new Backend.Refusal("请上传船舶证书");
        }
        auth.put("name", r.get("name")).put("ship_owner_name", r.get("ship_owner_name"))
                .put("ship_owner_id_no", r.get("ship_owner_id_no"));
        review(auth, "1");
        return new JSONObject();
    }

    /**
     * 保存 (certificate ids 0, ship_id 0) adds the user's ship (ShipClass) with its name and tonnage, not verified
     * (review 0), and answers its id ("ship"); the certificate photos then come with that ship's id and wait for review.
     */
    public static synchronized JSONObject SubmitShipAuthenticationAutoMethod(Backend.Request r) throws Exception {
        String uid = r.uid();
        if (r.get("name").trim().isEmpty()) {
            throw new Backend.Refusal("船名不能为空");
        }
        String certificate = MediaClass.url(r.get("certificate_file_id"));
        String inspect = MediaClass.url(r.get("inspect_file_id"));
        boolean saving = r.get("certificate_file_id").equals("0") && r.get("inspect_file_id").equals("0");
        if (!saving && (certificate.isEmpty() || inspect.isEmpty())) {
            throw new Backend.Refusal("请上传船舶证书");
        }
        String ship = r.get("ship_id");
        if (ship.isEmpty() || ship.equals("0")) {
            ship = ShipClass.AddShipMethod(r).getString("id");
        }
        JSONObject auth = open(ship);
        auth.put("user_id", uid).put("name", r.get("name")).put("deadweight", r.get("deadweight"))
                .put("has_cover", r.get("has_cover")).put("has_crane", r.get("has_crane"))
                .put("certificate_file_url", certificate).put("inspect_file_url", inspect);
        review(auth, saving ? "0" : "1");
        return new JSONObject().put("ship", new JSONObject().put("id", ship))
                .put("msg", saving ? "船舶已保存,请上传船舶证书" : "提交成功,请等待审核!");
    }

    /** The review of the user's latest ship verification ("0" for none). */
    static synchronized String review(String uid) throws Exception {
        String review = "0";
        for (JSONObject auth : auths.values()) {
            if (uid.equals(auth.optString("user_id"))) {
                review = auth.getString("review");
            }
        }
        return review;
    }

    private static JSONObject open(String ship) throws Exception {
        JSONObject auth = auth(ship);
        String review = auth.getString("review");
        if (review.equals("1") || review.equals("2")) {
            throw new Backend.Refusal("已提交认证,请勿重复提交");
        }
        auths.put(ship, auth);
        return auth;
    }

    private static void review(JSONObject auth, String review) throws Exception {
        auth.put("review", review).put("review_name", UserAuthClass.reviewName(review))
                .put("review_content", review.equals("1") ? "船舶证书已提交,等待审核" : "");
    }

    /**
     * The ship's verification, "not verified" (review 0, no ship id) until one is submitted; a ship added through
     * ShipClass comes with its particulars.
     */
    private static JSONObject auth(String ship) throws Exception {
        if (auths.containsKey(ship)) {
            return auths.get(ship);
        }
        JSONObject auth = new JSONObject().put("ship_id", ship.isEmpty() ? "" : ship);
        JSONObject added = ShipClass.ship(ship);
        for (String key : new String[]{"name", "deadweight", "has_cover", "has_crane"}) {
            auth.put(key, added == null ? "" : added.optString(key));
        }
        review(auth, "0");
        auth.put("review_content", "请上传船舶证书");
        return auth;
    }
}
