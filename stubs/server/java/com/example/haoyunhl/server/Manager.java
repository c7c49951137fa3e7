package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: APIAdress.Manager, the account managers (客户经理, is_identity 2, identity_id = the "manager" of their
 * organisations in oil-data.json) and the dispatchers (调度, is_identity 3): they review the orders that Mechanism passes
 * on and send them to the dispatcher or the station.
 */
public class Manager {

    /** The manager's organisations whose name or number holds `search`, with their allowance and settlement price. */
    public static synchronized JSONObject Manager_Organ_List(Backend.Request r) throws Exception {
        String managerId = Mechanism.identity(r, "2");
        JSONArray organs = OIL.data.getJSONArray("organs");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < organs.length(); i++) {
            JSONObject organ = organs.getJSONObject(i);
            if (organ.getString("manager").equals(managerId)
                    && (organ.getString("name").contains(r.get("search")) || organ.getString("number").contains(r.get("search")))) {
                String statements = null;
                for (JSONObject offer : OIL.offers.values()) {
                    if (offer.getString("organid").equals(organ.getString("id"))) {
                        statements = offer.getString("true_price");
                    }
                }
                found.add(new JSONObject(organ.toString()).put("statements", statements == null ? "null" : statements));
            }
        }
        if (found.isEmpty()) {
            throw new Backend.Refusal("暂无客户");
        }
        return new JSONObject().put("data", new JSONArray(found)).put("msg", "");
    }

    /** Orders of the manager's organisations: 1 to review, 2 passed on, 3 rejected. */
    public static synchronized JSONObject Manager_Customer_Order(Backend.Request r) throws Exception {
        String managerId = Mechanism.identity(r, "2");
        return new JSONObject().put("data", Mechanism.list(Mechanism.PATH, "manager", r.get("type"), r.get("page"),
                o -> o.optString("manager").equals(managerId)));
    }

    /** Orders at the dispatcher: 1 to send to a station, 2 sent, 3 rejected. */
    public static synchronized JSONObject Dispatch_Customer_order(Backend.Request r) throws Exception {
        Mechanism.identity(r, "3");
        return new JSONObject().put("data", Mechanism.list(Mechanism.PATH, "dispatch", r.get("type"), r.get("page"), o -> true));
    }

    static JSONObject at(Backend.Request r, String... nodes) {
        JSONObject order = Mechanism.order(r.get("orderid"));
        if (!java.util.Arrays.asList(nodes).contains(Mechanism.node(order)) || order.optBoolean("rejected")) {
            throw new Backend.Refusal("当前订单不可提交");
        }
        return order;
    }

    public static synchronized JSONObject Manager_Submit_Dispatch(Backend.Request r) throws Exception {
        Mechanism.identity(r, "2");
        Mechanism.moveTo(at(r, "manager"), "dispatch");
        return new JSONObject().put("msg", "提交成功");
    }

    /** The manager or the dispatcher sends the order down to its station. */
    public static synchronized JSONObject Manager_Submit_Site(Backend.Request r) throws Exception {
        Mechanism.moveTo(at(r, "manager", "dispatch"), "site");
        return new JSONObject().put("msg", "下发成功");
    }

    public static synchronized JSONObject Manager_Reject(Backend.Request r) throws Exception {
        Mechanism.identity(r, "2");
        Mechanism.reject(Mechanism.order(r.get("orderid")), "manager", "organ", r.get("reject"));
        return new JSONObject().put("msg", "驳回成功");
    }

    public static synchronized JSONObject Dispatch_Reject(Backend.Request r) throws Exception {
        Mechanism.identity(r, "3");
        Mechanism.reject(Mechanism.order(r.get("orderid")), "dispatch", "manager", r.get("reject"));
        return new JSONObject().put("msg", "驳回成功");
    }

    public static synchronized JSONObject Manager_Again_Submit(Backend.Request r) throws Exception {
        Mechanism.again(Mechanism.order(r.get("orderid")));
        return new JSONObject().put("msg", "提交成功");
    }
}
