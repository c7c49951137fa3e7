package com.example.haoyunhl.server;

import org.json.JSONObject;

/**
 * Stand-in server: APIAdress.OrderClass, one order's details and deleting it (the data-package orders of
 * FlowUserRecharge, order_type "flow").
 */
public class OrderClass {

    public static JSONObject GetOrderDetails(Backend.Request r) throws Exception {
        synchronized (FlowUserRecharge.class) {
            JSONObject order = FlowUserRecharge.orders.get(r.get("order_id"));
            if (order == null) {
                throw new Backend.Refusal("订单不存在");
            }
            return new JSONObject().put("info", new JSONObject(order.toString()));
        }
    }

    public static JSONObject DeleteOrderById(Backend.Request r) throws Exception {
        synchronized (FlowUserRecharge.class) {
            if (FlowUserRecharge.orders.remove(r.get("order_id")) == null) {
                throw new Backend.Refusal("订单不存在");
            }
            return new JSONObject();
        }
    }
}
