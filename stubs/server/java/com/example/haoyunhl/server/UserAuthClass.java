package com.example.haoyunhl.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in server: APIAdress.UserAuthClass, the users' real-name verification (name, ID number, ID photo), kept in
 * memory; a submission waits for review (review 1) and shows on the user (review, u_review).
 */
public class UserAuthClass {
    /** Automatic submissions a user has before the manual one (with the ID photo) is asked for. */
    static final int AUTO_SUBMITS = 2;
    static final Map<String, JSONObject> auths = new HashMap<>();

    public static synchronized JSONObject GetUsersAuthenticationAutoMethod(Backend.Request r) throws Exception {
        JSONObject auth = auth(r.uid());
        return new JSONObject().put("users_authentication", new JSONObject().put("review", auth.getString("review"))
                .put("can_submit_count", auth.getString("can_submit_count")));
    }

    public static synchronized JSONObject GetUsersAuthenticationMethod(Backend.Request r) throws Exception {
        JSONObject auth = auth(r.uid());
        return new JSONObject().put("users_authentication", auth.has("id_no") ? auth : (Object) "");
    }

    public static synchronized JSONObject SubmitUsersAuthenticationAutoMethod(Backend.Request r) throws Exception {
        JSONObject auth = auth(r.uid());
        int left = auth.getInt("can_submit_count");
        if (left <= 0) {
            throw new Backend.Refusal("自动认证次数已用完,请上传身份证照片");
        }
        submit(r, auth);
        auth.put("can_submit_count", String.valueOf(left - 1));
        return new JSONObject();
    }

    public static synchronized JSONObject SubmitUsersAuthenticationMethod(Backend.Request r) throws Exception {
        JSONObject auth = auth(r.uid());
        if (MediaClass.url(r.get("id_front_file_id")).isEmpty()) {
            throw new Backend.Refusal("请上传身份证照片");
        }
        submit(r, auth);
        auth.put("id_front_file_id", r.get("id_front_file_id")).put("id_front_file_url", MediaClass.url(r.get("id_front_file_id")));
        return new JSONObject();
    }

    private static void submit(Backend.Request r, JSONObject auth) throws Exception {
        String review = auth.getString("review");
        if (review.equals("1") || review.equals("2")) {
            throw new Backend.Refusal("已提交认证,请勿重复提交");
        }
        if (r.get("name").trim().isEmpty()) {
            throw new Backend.Refusal("真实姓名不能为空");
        }
        if (!r.get("id_no").matches("\\d{17}[\\dXx]")) {
            throw new Backend.Refusal("身份证号格式不正确");
        }
        auth.put("name", r.get("name")).put("id_no", r.get("id_no")).put("review", "1");
        synchronized (AuthClass.class) {
            AuthClass.users.get(r.uid()).put("review", "1").put("u_review", "1");
        }
    }

    /** The user's verification, "not verified" (review 0) until one is submitted. */
    private static JSONObject auth(String uid) throws Exception {
        synchronized (AuthClass.class) {
            if (!AuthClass.users.containsKey(uid)) {
                throw new Backend.Refusal("用户不存在");
            }
        }
        if (!auths.containsKey(uid)) {
            auths.put(uid, new JSONObject().put("user_id", uid).put("review", "0")
                    .put("can_submit_count", String.valueOf(AUTO_SUBMITS)));
        }
        return auths.get(uid);
    }

    /** The names of the review states, as the app shows them. */
    static String reviewName(String review) {
        switch (review) {
            case "1":
                return "审核中";
            case "2":
                return "已认证";
            case "3":
                return "未通过";
            default:
                return "未认证";
        }
    }
}
