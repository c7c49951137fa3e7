package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: APIAdress.DealClass, the deals (运单) between a cargo listing and a ship listing: read with their
 * two parties, and the steps of their progress. A deal holds DealModel's fields; its "process" holds the steps
 * ({"time","desc"}, time in unix seconds, empty until the step is done).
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
        return user == null ? new JSONObject() : party(UserClass.info(user)).put("statistics", statistics(uid));
    }

    /** The user's scores from the other parties of the deals: total_comment_sroce (sum) and comment_count. */
    static synchronized JSONObject party(JSONObject user) throws Exception {
        String uid = user.optString("id");
        int total = 0;
        int count = 0;
        for (JSONObject deal : deals.values()) {
            String key = uid.equals(deal.optString("req_uid")) ? "confirm_comment_score"
                    : uid.equals(deal.optString("confirm_uid")) ? "req_comment_score" : null;
            if (key != null && deal.has(key)) {
                total += deal.getInt(key);
                count++;
            }
        }
        return user.put("total_comment_sroce", String.valueOf(total)).put("comment_count", String.valueOf(count));
    }

    /** The user's listings (my_count), completed deals and deals the user broke. */
    static synchronized JSONObject statistics(String uid) throws Exception {
        int listings = 0;
        synchronized (CargoClass.class) {
            for (JSONObject cargo : CargoClass.cargos.values()) {
                listings += cargo.getString("uid").equals(uid) && cargo.getString("is_delete").equals("0") ? 1 : 0;
            }
        }
        synchronized (ShippingClass.class) {
            for (JSONObject shipping : ShippingClass.shippings.values()) {
                listings += shipping.getString("uid").equals(uid) && shipping.getString("is_delete").equals("0") ? 1 : 0;
            }
        }
        int success = 0;
        int broken = 0;
        for (JSONObject deal : deals.values()) {
            String status = deal.getString("deal_status");
            success += status.equals("4") && isParty(deal, uid) ? 1 : 0;
            broken += status.equals("8") && uid.equals(deal.optString("shipping_uid"))
                    || status.equals("9") && uid.equals(deal.optString("cargo_uid")) ? 1 : 0;
        }
        return new JSONObject().put("my_count", String.valueOf(listings))
                .put("success_deal_count", String.valueOf(success)).put("break_deal_count", String.valueOf(broken));
    }

    static boolean isParty(JSONObject deal, String uid) {
        return !uid.isEmpty() && (uid.equals(deal.optString("cargo_uid")) || uid.equals(deal.optString("shipping_uid")));
    }

    /** The live deals (waiting, confirmed or loaded) of a cargo or ship listing ("cargo_id"/"shipping_id"). */
    static synchronized int liveCount(String key, String id) {
        int count = 0;
        for (JSONObject deal : deals.values()) {
            count += deal.optString(key).equals(id) && "0 1 3".contains(deal.optString("deal_status")) ? 1 : 0;
        }
        return count;
    }

    static String time(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(seconds * 1000));
    }

    /** Marks step i of the deal's progress done now. */
    static void step(JSONObject deal, int i) throws Exception {
        deal.getJSONArray("process").getJSONObject(i).put("time", String.valueOf(CargoClass.now()));
    }

    /**
     * A new deal between a cargo listing and a ship listing, requested by the caller: req_type "s" when the cargo
     * owner requests the ship (the ship owner confirms), "c" when the ship owner requests the cargo.
     */
    static synchronized JSONObject request(Backend.Request r, String reqType) throws Exception {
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
        if (shipping == null || shipping.getString("is_delete").equals("1")) {
            throw new Backend.Refusal("船盘不存在");
        }
        String mine = reqType.equals("s") ? cargo.getString("uid") : shipping.getString("uid");
        if (!mine.equals(uid)) {
            throw new Backend.Refusal(reqType.equals("s") ? "只能用自己的货盘预约" : "只能用自己的船盘预约");
        }
        if (cargo.getString("is_stop").equals("1") || shipping.optString("is_stop", "0").equals("1")) {
            throw new Backend.Refusal("该" + (cargo.getString("is_stop").equals("1") ? "货盘" : "船盘") + "已暂停!");
        }
        if (cargo.getString("uid").equals(shipping.getString("uid"))) {
            throw new Backend.Refusal("自己的货盘不能请求自己的船盘!");
        }
        if (reqType.equals("s") ? shipping.getLong("valid_time") < CargoClass.now() : cargo.getLong("e_time") < CargoClass.now()) {
            throw new Backend.Refusal("该预约已过期!");
        }
        for (JSONObject deal : deals.values()) {
            if (deal.getString("cargo_id").equals(cargo.getString("id"))
                    && deal.getString("shipping_id").equals(shipping.getString("id"))
                    && "0 1 3".contains(deal.getString("deal_status"))) {
                throw new Backend.Refusal("已经预约过了!");
            }
        }
        String id = String.valueOf(deals.size() + 1);
        long now = CargoClass.now();
        JSONObject cargoUser = user(cargo.getString("uid"));
        JSONObject shippingUser = user(shipping.getString("uid"));
        JSONArray process = new JSONArray();
        for (String desc : new String[]{"提交预约", "对方确认", "船东装货", "船东卸货"}) {
            process.put(new JSONObject().put("desc", desc).put("time", ""));
        }
        JSONObject deal = new JSONObject().put("id", id)
                .put("deal_no", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(now * 1000)) + id)
                .put("cargo_id", cargo.getString("id")).put("shipping_id", shipping.getString("id"))
                .put("cargo_uid", cargo.getString("uid")).put("shipping_uid", shipping.getString("uid"))
                .put("req_uid", uid).put("confirm_uid", reqType.equals("s") ? shipping.getString("uid") : cargo.getString("uid"))
                .put("req_type", reqType).put("deal_status", "0").put("is_delete", "0").put("source", r.get("source"))
                .put("name", cargo.getString("name")).put("weight", cargo.getString("weight"))
                .put("b_port", cargo.getString("parent_b_port_name") + "-" + cargo.getString("b_port_name"))
                .put("e_port", cargo.getString("parent_e_port_name") + "-" + cargo.getString("e_port_name"))
                .put("b_time", cargo.getString("b_time")).put("show_time", cargo.getString("show_time"))
                .put("deal_fee", "0").put("cargo_mobile", cargoUser.optString("mobile"))
                .put("shipping_mobile", shippingUser.optString("mobile"))
                .put("req_time", String.valueOf(now)).put("req_time_fomation", time(now)).put("process", process);
        step(deal, 0);
        deals.put(id, deal);
        cargo.put("req_count", String.valueOf(liveCount("cargo_id", cargo.getString("id"))));
        return new JSONObject().put("id", id).put("msg", "预约成功!");
    }

    /** A cargo owner requests a ship listing for one of his cargo listings. */
    public static JSONObject ReqShippingDeal(Backend.Request r) throws Exception {
        return request(r, "s");
    }

    /** The deal of one of the caller's deals. */
    private static JSONObject mine(Backend.Request r) throws Exception {
        JSONObject deal = deals.get(r.get("deal_id"));
        if (deal == null || !isParty(deal, r.uid())) {
            throw new Backend.Refusal("运单不存在");
        }
        return deal;
    }

    public static synchronized JSONObject GetCurrentDealStatus(Backend.Request r) throws Exception {
        JSONObject deal = deals.get(r.get("deal_id"));
        if (deal == null) {
            throw new Backend.Refusal("运单不存在");
        }
        return new JSONObject().put("deal_status", deal.getString("deal_status"));
    }

    /** The other party accepts a waiting request: the deal waits for loading. */
    public static synchronized JSONObject ConfirmDeal(Backend.Request r) throws Exception {
        JSONObject deal = mine(r);
        if (!deal.getString("confirm_uid").equals(r.uid())) {
            throw new Backend.Refusal("只有被预约方可以确认");
        }
        if (!deal.getString("deal_status").equals("0")) {
            throw new Backend.Refusal("运单状态已改变");
        }
        deal.put("deal_status", "1").put("confirm_time", String.valueOf(CargoClass.now()));
        step(deal, 1);
        return new JSONObject();
    }

    /** The requester withdraws a request that is still waiting: cancelled ("2"), with the reason chosen. */
    public static synchronized JSONObject CancleDeal(Backend.Request r) throws Exception {
        JSONObject deal = mine(r);
        if (!deal.getString("req_uid").equals(r.uid())) {
            throw new Backend.Refusal("只有预约方可以取消");
        }
        if (!deal.getString("deal_status").equals("0")) {
            throw new Backend.Refusal("对方已确认，如需取消，请致电客服!");
        }
        long now = CargoClass.now();
        deal.put("deal_status", "2").put("weiy_reason", r.get("cancel_deal")).put("cancel_reason_id", r.get("cancel_reason_id"))
                .put("weiy_time", String.valueOf(now));
        JSONArray process = new JSONArray().put(deal.getJSONArray("process").get(0))
                .put(new JSONObject().put("desc", "预约已取消").put("time", String.valueOf(now)));
        deal.put("process", process);
        JSONObject cargo;
        synchronized (CargoClass.class) {
            cargo = CargoClass.cargos.get(deal.getString("cargo_id"));
        }
        cargo.put("req_count", String.valueOf(liveCount("cargo_id", cargo.getString("id"))));
        return new JSONObject();
    }

    /** After unloading each party scores the other once (1-5): the requester's req_comment_*, the other's confirm_comment_*. */
    public static synchronized JSONObject Comment(Backend.Request r) throws Exception {
        JSONObject deal = mine(r);
        if (!deal.getString("deal_status").equals("4")) {
            throw new Backend.Refusal("运单未完成,不能评价");
        }
        String side = deal.getString("req_uid").equals(r.uid()) ? "req" : "confirm";
        if (deal.has(side + "_comment_score")) {
            throw new Backend.Refusal("已经评价过了");
        }
        int score = r.get("score").matches("[1-5]") ? Integer.parseInt(r.get("score")) : 0;
        if (score == 0) {
            throw new Backend.Refusal("评分为1到5分");
        }
        deal.put(side + "_comment_score", String.valueOf(score)).put(side + "_comment_time", time(CargoClass.now()));
        return new JSONObject();
    }

    /** The caller's deals (either party), the latest first, one page of "max"; deal_status filters when given. */
    public static synchronized JSONObject GetDealLisWithPage(Backend.Request r) throws Exception {
        String uid = r.uid();
        java.util.List<JSONObject> mine = new java.util.ArrayList<>();
        for (JSONObject deal : deals.values()) {
            if (isParty(deal, uid) && (r.get("deal_status").isEmpty() || r.get("deal_status").equals(deal.getString("deal_status")))) {
                JSONObject item = new JSONObject(deal.toString());
                item.remove("process");
                synchronized (CargoClass.class) {
                    item.put("cargo", CargoClass.cargos.get(deal.getString("cargo_id")));
                }
                synchronized (ShippingClass.class) {
                    item.put("shipping", ShippingClass.shippings.get(deal.getString("shipping_id")));
                }
                mine.add(0, item);
            }
        }
        int max = r.get("max").isEmpty() ? 10 : Integer.parseInt(r.get("max"));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * max; i < mine.size() && i < page * max; i++) {
            list.put(mine.get(i));
        }
        // no deals on the page: the list is not an array
        return new JSONObject().put("totalCount", mine.size()).put("list", list.length() > 0 ? list : (Object) "");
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

    // ---- the ship owner's side of a deal (request a cargo, load, unload, pay the information fee) ----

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
        process.getJSONObject(0).put("time", String.valueOf(now));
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
        deal.getJSONArray("process").getJSONObject(step).put("time", String.valueOf(CargoClass.now()));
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
