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

    static JSONObject user(String uid) throws Exception {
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

    // ---- issue 20: the ship owner's side of a deal (request a cargo, load, unload, pay the information fee) ----

    private static String minute(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(seconds * 1000));
    }

    /**
     * A ship owner requests a cargo listing with one of his ship listings (req_type "c"; the cargo owner confirms).
     * The deal's steps: 提交预约, 对方确认, 船东装货, 船东卸货.
     */
    public static synchronized JSONObject ReqCargoDeal(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject cargo;
        synchronized (CargoClass.class) {
            cargo = CargoClass.cargos.get(r.get("cargo_id"));
        }
        JSONObject shipping;
        synchronized (ShippingClass.class) {
            shipping = ShippingClass.shippings.get(r.get("shipping_id"));
        }
        if (cargo == null || cargo.getString("is_delete").equals("1")) {
            throw new Backend.Refusal("货盘不存在");
        }
        if (shipping == null || shipping.getString("is_delete").equals("1") || !shipping.getString("uid").equals(uid)) {
            throw new Backend.Refusal("船盘不存在");
        }
        if (cargo.getString("uid").equals(uid)) {
            throw new Backend.Refusal("自己的船盘不能请求自己的货盘!");
        }
        if (cargo.getLong("e_time") < CargoClass.now()) {
            throw new Backend.Refusal("该货盘已过期!");
        }
        for (JSONObject deal : deals.values()) {
            if (deal.getString("cargo_id").equals(cargo.getString("id")) && "0 1 3".contains(deal.getString("deal_status"))
                    && deal.getString("shipping_id").equals(shipping.getString("id"))) {
                throw new Backend.Refusal("已经预约过了!");
            }
        }
        String id = String.valueOf(deals.size() + 1);
        long now = CargoClass.now();
        JSONArray process = new JSONArray();
        for (String desc : new String[]{"提交预约", "对方确认", "船东装货", "船东卸货"}) {
            process.put(new JSONObject().put("desc", desc).put("time", ""));
        }
        process.getJSONObject(0).put("time", minute(now));
        deals.put(id, new JSONObject().put("id", id)
                .put("deal_no", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(now * 1000)) + id)
                .put("cargo_id", cargo.getString("id")).put("shipping_id", shipping.getString("id"))
                .put("cargo_uid", cargo.getString("uid")).put("shipping_uid", uid).put("req_uid", uid)
                .put("confirm_uid", cargo.getString("uid")).put("req_type", "c").put("deal_status", "0")
                .put("is_delete", "0").put("source", r.get("source")).put("name", cargo.getString("name"))
                .put("weight", cargo.getString("weight"))
                .put("b_port", cargo.getString("parent_b_port_name") + "-" + cargo.getString("b_port_name"))
                .put("e_port", cargo.getString("parent_e_port_name") + "-" + cargo.getString("e_port_name"))
                .put("b_time", cargo.getString("b_time")).put("show_time", cargo.getString("show_time"))
                .put("deal_fee", "0").put("cargo_mobile", user(cargo.getString("uid")).optString("mobile"))
                .put("shipping_mobile", user(uid).optString("mobile"))
                .put("req_time", String.valueOf(now)).put("req_time_fomation", minute(now)).put("process", process));
        int live = 0;
        for (JSONObject deal : deals.values()) {
            live += deal.getString("cargo_id").equals(cargo.getString("id")) && "0 1 3".contains(deal.getString("deal_status")) ? 1 : 0;
        }
        cargo.put("req_count", String.valueOf(live));
        return new JSONObject().put("id", id).put("msg", "预约成功!");
    }

    /** The ship owner (who) moves his deal from the state "from" to "to" and marks the step done. */
    private static JSONObject advance(Backend.Request r, String who, String from, String to, int step, String timeKey)
            throws Exception {
        JSONObject deal = deals.get(r.get("deal_id"));
        if (deal == null || !r.get(who).equals(deal.optString("shipping_uid"))) {
            throw new Backend.Refusal("运单不存在");
        }
        if (!deal.getString("deal_status").equals(from)) {
            throw new Backend.Refusal("运单状态已改变");
        }
        deal.put("deal_status", to).put(timeKey, r.get(timeKey));
        deal.getJSONArray("process").getJSONObject(step).put("time", minute(CargoClass.now()));
        return new JSONObject();
    }

    /** The ship owner (loading_uid) has loaded the cargo of a confirmed deal: 待卸货 ("3"). */
    public static synchronized JSONObject LoadDeal(Backend.Request r) throws Exception {
        return advance(r, "loading_uid", "1", "3", 2, "loading_time");
    }

    /** The ship owner (unloading_uid) has unloaded a loaded deal: done ("4"). */
    public static synchronized JSONObject UnloadDeal(Backend.Request r) throws Exception {
        return advance(r, "unloading_uid", "3", "4", 3, "unloading_time");
    }

    /**
     * The ship owner pays the cargo owner an information fee ("tip") from his wallet (pay_type 3): only after his pay
     * password was checked (AccountClass.CheckPayPassword, within 5 minutes) and when his balance covers it.
     */
    public static synchronized JSONObject PayDealFeeByWallet(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject deal = deals.get(r.get("deal_id"));
        if (deal == null || !uid.equals(deal.optString("shipping_uid"))) {
            throw new Backend.Refusal("运单不存在");
        }
        java.math.BigDecimal tip;
        try {
            tip = new java.math.BigDecimal(r.get("tip")).setScale(2, java.math.BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            throw new Backend.Refusal("金额不正确");
        }
        if (tip.signum() <= 0 || !r.get("pay_type").equals("3")) {
            throw new Backend.Refusal("金额不正确");
        }
        synchronized (AccountClass.class) {
            JSONObject wallet = AccountClass.wallet(uid);
            if (CargoClass.now() - wallet.optLong("pay_checked", 0) > 300) {
                throw new Backend.Refusal("请输入支付密码");
            }
            wallet.remove("pay_checked");
            if (tip.compareTo(new java.math.BigDecimal(wallet.getString("balance"))) > 0) {
                throw new Backend.Refusal("余额不足");
            }
            AccountClass.change(uid, tip.negate(), "3", "信息费", "账户余额");
            AccountClass.change(deal.getString("cargo_uid"), tip, "3", "信息费", "账户余额");
        }
        deal.put("deal_fee", new java.math.BigDecimal(deal.optString("deal_fee", "0")).add(tip).setScale(2).toPlainString());
        return new JSONObject();
    }
}
