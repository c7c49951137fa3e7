package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: APIAdress.FlowUserRecharge, the users' data-package orders. An order is created unpaid; there is
 * no payment here (billing answers unpaid), so it stays unpaid.
 */
public class FlowUserRecharge {
    /** The orders by id. */
    static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private static int lastId;

    /** Creates the unpaid order of a package for the ship "name". */
    public static synchronized JSONObject AddFlowOrder(Backend.Request r) throws Exception {
        String uid = r.uid();
        if (r.get("name").isEmpty()) {
            throw new Backend.Refusal("充值船舶名称不能为空!");
        }
        JSONObject pkg = FlowPackge.find(r.get("package_id"));
        if (pkg == null) {
            throw new Backend.Refusal("充值套餐不存在");
        }
        JSONObject user;
        synchronized (AuthClass.class) {
            user = AuthClass.users.get(uid);
        }
        long now = System.currentTimeMillis();
        String id = String.valueOf(++lastId);
        JSONObject order = new JSONObject().put("id", id).put("uid", uid)
                .put("order_no", "LL" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + id)
                .put("contact_phone", user == null ? "" : user.getString("mobile")).put("name", r.get("name"))
                .put("package_id", pkg.getString("id")).put("package_name", pkg.getString("name"))
                .put("money", pkg.getString("money")).put("type_id", pkg.getString("type_id")).put("is_pay", "0")
                .put("c_time", String.valueOf(now / 1000)).put("p_time", "")
                .put("date_format", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
        orders.put(id, order);
        return new JSONObject().put("id", id).put("order_no", order.getString("order_no"));
    }

    /** The user's orders, newest first, of the kind type_id ("" = all), one page of page_size. */
    public static synchronized JSONObject GetOrderByUid(Backend.Request r) throws Exception {
        String uid = r.uid();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : orders.values()) {
            if (order.getString("uid").equals(uid)
                    && (r.get("type_id").isEmpty() || order.getString("type_id").equals(r.get("type_id")))) {
                mine.add(0, order);
            }
        }
        int size = r.get("page_size").isEmpty() ? 10 : Integer.parseInt(r.get("page_size"));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            list.put(mine.get(i));
        }
        if (list.length() == 0) {
            throw new Backend.Refusal("暂无充值记录");
        }
        return new JSONObject().put("list", list);
    }
}
