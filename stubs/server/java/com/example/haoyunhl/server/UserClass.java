package com.example.haoyunhl.server;

import org.json.JSONObject;

/**
 * Stand-in server: APIAdress.UserClass, the user's profile.
 */
public class UserClass {

    public static JSONObject GetUserInfoMethod(Backend.Request r) throws Exception {
        JSONObject user;
        synchronized (AuthClass.class) {
            user = AuthClass.users.get(r.uid());
        }
        if (user == null) {
            throw new Backend.Refusal("用户不存在");
        }
        JSONObject info = info(user);
        // the member's free uses of the one-key analysis left (OIL's right 4, 船舶分布图)
        synchronized (OIL.class) {
            info.put("spreadcount", String.valueOf("1".equals(user.optString("is_member")) ? OIL.left(user, "4") : 0));
            // the user's vouchers (VIP_AUTHORITY's right 3) and a voucher's price (oil-data.json)
            info.put("coupon", user.optString("coupon", "0")).put("coupon_price", OIL.data.getString("coupon_price"));
        }
        return new JSONObject().put("user", info);
    }

    /** The names of the goods the user has published cargo listings for, the latest first, each once. */
    public static JSONObject frequent_good(Backend.Request r) throws Exception {
        String uid = r.uid();
        java.util.List<String> names = new java.util.ArrayList<>();
        synchronized (CargoClass.class) {
            for (JSONObject cargo : CargoClass.cargos.values()) {
                if (cargo.getString("uid").equals(uid)) {
                    names.remove(cargo.getString("name"));
                    names.add(0, cargo.getString("name"));
                }
            }
        }
        org.json.JSONArray data = new org.json.JSONArray();
        for (String name : names) {
            data.put(new JSONObject().put("name", name));
        }
        return new JSONObject().put("data", data).put("status", data.length() > 0);
    }

    /** The profile fields that UpdateSingleUserInfoMethod sets (headimgurl: the id of an upload). */
    static final String[] PROFILE_KEYS = {"username", "sex", "headimgurl", "unit_name", "unit_address", "unit_fax"};

    public static JSONObject UpdateSingleUserInfoMethod(Backend.Request r) throws Exception {
        String key = r.get("key");
        if (!java.util.Arrays.asList(PROFILE_KEYS).contains(key)) {
            throw new Backend.Refusal("不能修改的字段");
        }
        if (r.get("value").trim().isEmpty()) {
            throw new Backend.Refusal("内容不能为空");
        }
        synchronized (AuthClass.class) {
            JSONObject user = AuthClass.users.get(r.uid());
            if (user == null) {
                throw new Backend.Refusal("无效的token");
            }
            user.put(key, r.get("value"));
            if (key.equals("headimgurl")) {
                user.put("image_url", MediaClass.url(r.get("value")));
            }
        }
        return new JSONObject();
    }

    /** The states of the user's verifications: real name (u), ship (s, the latest ship verification), company (e). */
    public static JSONObject getUserAllAuthStatusMethod(Backend.Request r) throws Exception {
        String uid = r.uid();
        String u;
        synchronized (AuthClass.class) {
            JSONObject user = AuthClass.users.get(uid);
            if (user == null) {
                throw new Backend.Refusal("用户不存在");
            }
            u = user.optString("u_review", "0");
        }
        String e;
        synchronized (EnterpriseClass.class) {
            e = EnterpriseClass.enterprise(uid).getString("review");
        }
        String s = ShipAuthClass.review(uid);
        return new JSONObject().put("auth", new JSONObject()
                .put("u_review", u).put("u_review_name", UserAuthClass.reviewName(u))
                .put("s_review", s).put("s_review_name", UserAuthClass.reviewName(s))
                .put("e_review", e).put("e_review_name", UserAuthClass.reviewName(e)));
    }

    /** The user as the app reads it: everything but the password. */
    static JSONObject info(JSONObject user) throws Exception {
        JSONObject info = new JSONObject(user.toString());
        info.remove("password");
        // not set yet: sex 1 (male), no head image ("0")
        if (!info.has("sex")) {
            info.put("sex", "1");
        }
        if (!info.has("headimgurl")) {
            info.put("headimgurl", "0");
        }
        // the free trial membership can be claimed until OIL/VIP_FREE grants it
        if (!info.has("is_receive")) {
            info.put("is_receive", "1");
        }
        return info;
    }

    static JSONObject user(Backend.Request r) throws Exception {
        JSONObject user = AuthClass.users.get(r.uid());
        if (user == null) {
            throw new Backend.Refusal("用户不存在");
        }
        return user;
    }

    /** The business identity chosen in the frame: 1 ship owner, 2 cargo owner. */
    public static JSONObject CHOICE_SF(Backend.Request r) throws Exception {
        String identity = r.get("identity");
        String name = Backend.data.getJSONObject("business_types").optString(identity);
        if (name.isEmpty()) {
            throw new Backend.Refusal("身份不正确");
        }
        synchronized (AuthClass.class) {
            user(r).put("bussiness_type", identity).put("business_type_name", name);
        }
        return new JSONObject().put("msg", "身份选择成功");
    }

    /** Switching between ship owner and cargo owner (the personal centre); the switch is recorded (is_change "1"). */
    public static JSONObject ChangeIdentity(Backend.Request r) throws Exception {
        CHOICE_SF(r);
        synchronized (AuthClass.class) {
            user(r).put("is_change", "1");
        }
        return new JSONObject().put("msg", "身份切换成功");
    }

    /** A banned user (prohibit "1") is refused, with the service number to call. */
    public static JSONObject GetProhibitWithUser(Backend.Request r) throws Exception {
        synchronized (AuthClass.class) {
            if ("1".equals(user(r).optString("prohibit"))) {
                return new JSONObject().put("status", false).put("msg", "您的账号已被禁用，请联系客服").put("data", "400-000-0000");
            }
        }
        return new JSONObject().put("msg", "");
    }

    /** Whether a message catalog holds an article the user hasn't opened, and how often the user's listings were viewed. */
    public static JSONObject GetNotifyInfoWithUser(Backend.Request r) throws Exception {
        String uid = r.uid();
        boolean unread = false;
        org.json.JSONArray catalogs = ContentCatalog.GetCateLogList(r);
        for (int i = 0; i < catalogs.length(); i++) {
            unread |= catalogs.getJSONObject(i).getString("has_unread").equals("1");
        }
        r.params.put("type", "2");
        int viewed = LogClass.Isee_List(r).getJSONArray("data").length();
        return new JSONObject().put("has_unread", unread).put("browse_record_count", viewed);
    }

    public static JSONObject UpdateReadMsgStatus(Backend.Request r) throws Exception {
        String uid = r.uid();
        ContentCatalog.read.computeIfAbsent(uid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(r.get("class_id"));
        return new JSONObject().put("msg", "");
    }

    /** Deletes the account after the SMS code sent to its number; its listings go with it. */
    public static JSONObject cancel_account(Backend.Request r) throws Exception {
        synchronized (AuthClass.class) {
            JSONObject user = user(r);
            if (!r.get("code").equals(MobileSmsClass.sent.get(user.getString("mobile")))) {
                return new JSONObject().put("status", false).put("code", "验证码错误");
            }
            AuthClass.users.remove(user.getString("id"));
        }
        return new JSONObject().put("code", "账号已注销");
    }
}
