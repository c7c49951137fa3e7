package com.example.haoyunhl.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in server: APIAdress.EnterpriseClass, the company verification (business licence photo), kept in memory; a
 * submission waits for review (review 1).
 */
public class EnterpriseClass {
    static final Map<String, JSONObject> enterprises = new HashMap<>();

    public static synchronized JSONObject GetEnterpriseInfoMethod(Backend.Request r) throws Exception {
        return new JSONObject().put("enterprise", enterprise(r.uid()));
    }

    public static synchronized JSONObject SubmitEnterpriseInfoMethod(Backend.Request r) throws Exception {
        JSONObject enterprise = enterprise(r.uid());
        String review = enterprise.getString("review");
        if (review.equals("1") || review.equals("2")) {
            throw new Backend.Refusal("已提交认证,请勿重复提交");
        }
        String url = MediaClass.url(r.get("licence_id"));
        if (url.isEmpty()) {
            throw new Backend.Refusal("请上传营业执照!");
        }
        enterprise.put("licence_id", r.get("licence_id")).put("licence_url", url).put("review", "1")
                .put("review_name", UserAuthClass.reviewName("1")).put("review_content", "营业执照已提交,等待审核");
        return new JSONObject().put("msg", "提交成功,请等待审核!");
    }

    /** The user's company verification, "not verified" (review 0) until one is submitted. */
    static JSONObject enterprise(String uid) throws Exception {
        if (!enterprises.containsKey(uid)) {
            enterprises.put(uid, new JSONObject().put("user_id", uid).put("review", "0")
                    .put("review_name", UserAuthClass.reviewName("0")).put("review_content", "请上传营业执照"));
        }
        return enterprises.get(uid);
    }
}
