package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: APIAdress.Mechanism, the refuelling organisations (机构, is_identity 1, identity_id = organisation id
 * of oil-data.json "organs"): their stations and offers, their own orders and their customers' orders, which pass
 * organisation → account manager (Manager) → dispatcher → station clerk (Drawer, OIL codes); coupons, settlement prices.
 * An order's "node" says who holds it (organ, manager, dispatch, site, done); a rejection keeps the node and marks it.
 */
public class Mechanism {
    /** id → coupon (organid, siteid, price, stock). */
    static final Map<String, JSONObject> coupons = new LinkedHashMap<>();

    /**
     * The back office's part: makes the user of `mobile` a member of an organisation (role 1), an account manager (2), a
     * dispatcher (3) or a station's clerk (4); identityId is the organisation, manager, dispatcher or station id.
     */
    public static void appoint(String mobile, String role, String identityId) throws Exception {
        synchronized (AuthClass.class) {
            for (JSONObject user : AuthClass.users.values()) {
                if (user.optString("mobile").equals(mobile)) {
                    user.put("is_identity", role).put("identity_id", identityId);
                }
            }
        }
    }

    static JSONObject user(Backend.Request r) {
        synchronized (AuthClass.class) {
            return AuthClass.users.get(r.uid());
        }
    }

    /** The caller's identity_id when the caller has that role (1 机构, 2 客户经理, 3 调度, 4 开票员). */
    static String identity(Backend.Request r, String role) {
        JSONObject user = user(r);
        if (!user.optString("is_identity").equals(role)) {
            throw new Backend.Refusal("无权操作");
        }
        return user.optString("identity_id");
    }

    static JSONObject organ(String id) throws Exception {
        JSONArray organs = OIL.data.getJSONArray("organs");
        for (int i = 0; i < organs.length(); i++) {
            if (organs.getJSONObject(i).getString("id").equals(id)) {
                return organs.getJSONObject(i);
            }
        }
        throw new Backend.Refusal("机构不存在");
    }

    static JSONObject order(String id) {
        JSONObject order = OIL.orders.get(id);
        if (order == null) {
            throw new Backend.Refusal("订单不存在");
        }
        return order;
    }

    static String node(JSONObject order) {
        return order.optString("node", "organ");
    }

    /** Hands the order on to the next node: its status, the next approver's name, unseen by the new holder. */
    static void moveTo(JSONObject order, String node) throws Exception {
        order.put("node", node).put("rejected", false).put("approval_status", "0").put("view", "未查看").put("urge", "0")
                .put("approvename", node.equals("manager") ? "调度" : "开票员")
                .put("current_audit", node.equals("manager") ? "2" : node.equals("dispatch") ? "3" : "");
        if (node.equals("site")) {
            order.put("status", "2");
        }
    }

    /**
     * `node` rejects the order back to `backTo` (approval_status 1): back at the organisation it is 被驳回 (status 5),
     * back at the manager still under review (status 1), who may send it on again or reject it too.
     */
    static void reject(JSONObject order, String node, String backTo, String reason) throws Exception {
        if (!node(order).equals(node) || order.optString("status").equals("5")) {
            throw new Backend.Refusal("当前订单不可驳回");
        }
        if (reason.trim().isEmpty()) {
            throw new Backend.Refusal("请输入驳回原因");
        }
        order.put("node", backTo).put("rejected", true).put("rejected_by", node).put("approval_status", "1")
                .put("reject", reason.trim()).put("status", backTo.equals("organ") ? "5" : "1");
        if (backTo.equals("organ")) {
            refund(order);
        }
    }

    /** What an order takes from its organisation, by its deduct_type: 1 balance (元), 2 allowance (吨), 3 credit (元). */
    static final String[] FUNDS = {"balance", "allowance", "credit"};

    /** Takes an order's cost (tons from the allowance, else money) from the organisation; refuses it past what is left. */
    static void charge(JSONObject organ, String deductType, BigDecimal tons, BigDecimal money) throws Exception {
        String fund = FUNDS[Integer.parseInt(deductType) - 1];
        BigDecimal left = new BigDecimal(organ.getString(fund)).subtract(fund.equals("allowance") ? tons : money);
        if (left.signum() < 0) {
            throw new Backend.Refusal(fund.equals("balance") ? "您的余额不足" : fund.equals("allowance") ? "您的余量不足" : "您的授信不足");
        }
        organ.put(fund, left.toPlainString());
    }

    /** Takes an order's cost (times sign: -1 gives it back) from its organisation by its deduct type; marks it charged or not. */
    static void chargeOrder(JSONObject order, int sign) throws Exception {
        BigDecimal by = BigDecimal.valueOf(sign);
        charge(organ(order.getString("organ")), order.getString("deduct_type"),
                new BigDecimal(order.getString("amount")).multiply(by), new BigDecimal(order.getString("actualprice")).multiply(by));
        order.put("charged", sign > 0);
    }

    /** Gives a cancelled or rejected order's cost back to its organisation. */
    static void refund(JSONObject order) throws Exception {
        if (order.optBoolean("charged")) {
            chargeOrder(order, -1);
        }
    }

    /** The organisation's figures that its orders carry for the order form and detail: its offer's stock there, balance, credit, allowance. */
    static void figures(JSONObject order) throws Exception {
        JSONObject organ = organ(order.getString("organ"));
        String stock = "0";
        for (JSONObject offer : OIL.offers.values()) {
            if (offer.getString("organid").equals(organ.getString("id")) && offer.getString("siteid").equals(order.getString("site_id"))) {
                stock = offer.getString("stock");
            }
        }
        order.put("stock", stock).put("balance", organ.getString("balance")).put("credit", organ.getString("credit"))
                .put("allowance", organ.getString("allowance"));
    }

    /** A rejected order sent on again to the node after the one holding it. */
    static void again(JSONObject order) throws Exception {
        if (!order.optBoolean("rejected")) {
            throw new Backend.Refusal("当前订单无需重新提交");
        }
        moveTo(order, PATH.get(PATH.indexOf(node(order)) + 1));
        order.put("reject", "").put("status", "1");
    }

    /**
     * One page of the orders a role sees: type 1 waiting at `node`, 2 passed on from it, 3 rejected by it or back at it
     * rejected; newest first.
     */
    static JSONArray list(List<String> path, String node, String type, String page, java.util.function.Predicate<JSONObject> mine) {
        List<JSONObject> found = new ArrayList<>();
        int at = path.indexOf(node);
        for (JSONObject order : OIL.orders.values()) {
            if (!order.has("node") && !node.equals("organ") || !mine.test(order)) {
                continue;
            }
            int i = path.indexOf(node(order));
            boolean rejected = order.optBoolean("rejected");
            if (type.equals("1") && i == at && !rejected || type.equals("2") && i > at
                    || type.equals("3") && rejected && (i == at || order.optString("rejected_by").equals(node))) {
                found.add(order);
            }
        }
        Collections.reverse(found);
        return OIL.page(found, page, "当前不存在订单数据");
    }

    static final List<String> PATH = java.util.Arrays.asList("organ", "manager", "dispatch", "site", "done");

    /** The ways an organisation's order is paid: balance, allowance (tons), credit. */
    public static synchronized JSONObject TAKE_OFF(Backend.Request r) throws Exception {
        return new JSONObject().put("data", OIL.data.getJSONArray("payways")).put("msg", "");
    }

    /** The stations where the organisation has an offer (stock, its balance/allowance/credit, its coupon there). */
    public static synchronized JSONObject Mechanism_OrganList(Backend.Request r) throws Exception {
        JSONObject organ = organ(r.get("organid"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject offer : OIL.offers.values()) {
            JSONObject station = OIL.stations.get(offer.getString("siteid"));
            if (!offer.getString("organid").equals(organ.getString("id")) || !station.getString("gas_name").contains(r.get("search"))) {
                continue;
            }
            JSONObject item = new JSONObject(station.toString()).put("name", station.getString("gas_name"))
                    .put("stock", offer.getString("stock")).put("balance", organ.getString("balance"))
                    .put("allowance", organ.getString("allowance")).put("credit", organ.getString("credit"));
            for (JSONObject coupon : coupons.values()) {
                if (coupon.getString("organid").equals(organ.getString("id")) && coupon.getString("siteid").equals(station.getString("id"))) {
                    item.put("couponid", coupon.getString("id")).put("coupon_price", coupon.getString("price"))
                            .put("coupon_stock", coupon.getString("stock"));
                }
            }
            found.add(item);
        }
        if (r.get("page").equals("all")) {
            if (found.isEmpty()) {
                throw new Backend.Refusal("当前不存在加油站数据");
            }
            return new JSONObject().put("data", new JSONArray(found));
        }
        return new JSONObject().put("data", OIL.page(found, r.get("page"), "当前不存在加油站数据"));
    }

    /** The organisation orders refuelling for a ship at one of its stations; it goes to its account manager. */
    public static synchronized JSONObject Mechanism_SubmitOrder(Backend.Request r) throws Exception {
        String organId = identity(r, "1");
        if (!organId.equals(r.get("organ"))) {
            throw new Backend.Refusal("无权操作");
        }
        JSONObject organ = organ(organId);
        JSONObject station = OIL.station(r.get("siteid"));
        if (r.get("shipname").trim().isEmpty()) {
            throw new Backend.Refusal("请输入加油船名");
        }
        if (!r.get("oilingdate").matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new Backend.Refusal("请选择加油日期");
        }
        if (!r.get("amount").matches("\\d+(\\.\\d+)?") || new BigDecimal(r.get("amount")).signum() <= 0) {
            throw new Backend.Refusal("请输入加油量");
        }
        if (!r.get("deduct_type").matches("[123]")) {
            throw new Backend.Refusal("请选择扣减方式");
        }
        JSONObject order = null;
        if (!r.get("ordernumber").isEmpty()) {
            for (JSONObject o : OIL.orders.values()) {
                if (o.getString("ordernumber").equals(r.get("ordernumber")) && o.getString("uid").equals(r.uid())) {
                    order = o;
                }
            }
            if (order == null) {
                throw new Backend.Refusal("订单不存在");
            }
            refund(order);
        }
        BigDecimal amount = new BigDecimal(r.get("amount"));
        String money = amount.multiply(new BigDecimal(station.getString("listing_price"))).stripTrailingZeros().toPlainString();
        charge(organ, r.get("deduct_type"), amount, new BigDecimal(money));
        if (order == null) {
            String id = String.valueOf(OIL.orders.size() + 1);
            order = new JSONObject().put("id", id).put("uid", r.uid())
                    .put("ordernumber", "JG" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", OIL.orders.size() + 1))
                    .put("qrcode", OIL.code(id))
                    .put("create_time", OIL.today()).put("is_appraise", "0").put("is_miss", "0").put("imagearr", "[]")
                    .put("oilstatus", "0").put("billstatus", "0").put("is_direct", "0").put("complete_time", "").put("reminded", false);
            OIL.orders.put(id, order);
        }
        JSONObject user = user(r);
        order.put("site_id", station.getString("id")).put("site_name", station.getString("gas_name"))
                .put("stationname", station.getString("gas_name")).put("site_address", station.getString("address"))
                .put("address", station.getString("address")).put("aspect", station.getString("aspect"))
                .put("site_phone", station.getString("phone_number")).put("organ", organId)
                .put("organ_name", organ.getString("name")).put("organ_number", organ.getString("number"))
                .put("organ_tel", organ.getString("tel")).put("organ_stock", organ.getString("allowance"))
                .put("manager", organ.getString("manager")).put("shipname", r.get("shipname").trim())
                .put("code", r.get("code")).put("special_code", order.getString("qrcode")).put("oilingdate", r.get("oilingdate"))
                .put("week", new SimpleDateFormat("EEE", java.util.Locale.CHINA).format(new SimpleDateFormat("yyyy-MM-dd").parse(r.get("oilingdate"))))
                .put("amount", amount.toPlainString()).put("unitprice", station.getString("listing_price"))
                .put("listing_price", station.getString("listing_price")).put("price", station.getString("listing_price"))
                .put("cost_price", money).put("actualprice", money).put("discountid", "0")
                .put("deduct_type", r.get("deduct_type"))
                .put("status", "1").put("reject", "").put("username", user.optString("username"))
                .put("usermobile", user.optString("mobile")).put("charged", true);
        moveTo(order, "manager");
        return new JSONObject().put("msg", "提交成功");
    }

    /** Customers' orders on the organisation's offers, once paid: 1 to approve, 2 approved, 3 rejected. */
    public static synchronized JSONObject Mechanism_CUSTOMER(Backend.Request r) throws Exception {
        String organId = identity(r, "1");
        return new JSONObject().put("data", list(PATH, "organ", r.get("type"), r.get("page"),
                o -> o.optString("organ").equals(organId) && o.optString("payment_status").equals("1")));
    }

    static JSONObject organOrder(Backend.Request r) throws Exception {
        JSONObject order = order(r.get("orderid"));
        String organId = identity(r, "1");
        if (!order.optString("organ").equals(organId)) {
            throw new Backend.Refusal("订单不存在");
        }
        return order;
    }

    public static synchronized JSONObject Mechanism_Submit_To_Manager(Backend.Request r) throws Exception {
        JSONObject order = organOrder(r);
        if (!node(order).equals("organ") || order.optBoolean("rejected")) {
            throw new Backend.Refusal("当前订单不可提交");
        }
        chargeOrder(order.put("deduct_type", r.get("deduct_type")), 1);
        order.put("manager", organ(order.getString("organ")).getString("manager"));
        moveTo(order, "manager");
        return new JSONObject().put("msg", "提交成功");
    }

    public static synchronized JSONObject Mechanism_Reject(Backend.Request r) throws Exception {
        JSONObject order = order(r.get("orderid"));
        reject(order, node(order), "organ", r.get("reject"));
        return new JSONObject().put("msg", "驳回成功");
    }

    public static synchronized JSONObject Mechanism_Again_Submit(Backend.Request r) throws Exception {
        JSONObject order = order(r.get("orderid"));
        // a customer's order that a rejection back to the organisation gave back
        if (order.optBoolean("rejected") && !order.optBoolean("charged") && !order.optString("deduct_type").isEmpty()) {
            chargeOrder(order, 1);
        }
        again(order.put("manager", organ(order.getString("organ")).getString("manager")));
        return new JSONObject().put("msg", "提交成功");
    }

    /** The organisation's coupon at one of its stations: so much off the listed price per ton, for so many tons. */
    public static synchronized JSONObject Mechanism_AddCoupon(Backend.Request r) throws Exception {
        String organId = identity(r, "1");
        if (!organId.equals(r.get("organid"))) {
            throw new Backend.Refusal("无权操作");
        }
        JSONObject station = OIL.station(r.get("siteid"));
        for (JSONObject coupon : coupons.values()) {
            if (coupon.getString("organid").equals(organId) && coupon.getString("siteid").equals(r.get("siteid"))) {
                throw new Backend.Refusal("该加油站已有抵扣券");
            }
        }
        check(r, station);
        String id = String.valueOf(coupons.size() + 1);
        coupons.put(id, new JSONObject().put("id", id).put("organid", organId).put("siteid", r.get("siteid"))
                .put("price", r.get("price")).put("stock", r.get("stock")));
        return new JSONObject().put("msg", "添加成功");
    }

    static void check(Backend.Request r, JSONObject station) throws Exception {
        if (!r.get("price").matches("[1-9]\\d*") || Integer.parseInt(r.get("price")) > Integer.parseInt(station.getString("listing_price"))) {
            throw new Backend.Refusal("请设置抵扣金额");
        }
        if (!r.get("stock").matches("[1-9]\\d*")) {
            throw new Backend.Refusal("请设置优惠数量");
        }
    }

    public static synchronized JSONObject Mechanism_EditCoupon(Backend.Request r) throws Exception {
        JSONObject coupon = coupons.get(r.get("id"));
        if (coupon == null || !coupon.getString("organid").equals(identity(r, "1"))) {
            throw new Backend.Refusal("抵扣券不存在");
        }
        check(r, OIL.station(coupon.getString("siteid")));
        coupon.put("price", r.get("price")).put("stock", r.get("stock"));
        return new JSONObject().put("msg", "修改成功");
    }

    public static synchronized JSONObject Mechanism_DelCoupon(Backend.Request r) throws Exception {
        if (coupons.remove(r.get("id")) == null) {
            throw new Backend.Refusal("抵扣券不存在");
        }
        return new JSONObject().put("msg", "删除成功");
    }

    /** The organisation's settlement price at each station of its offers. */
    public static synchronized JSONObject Mechanism_Organsettlement(Backend.Request r) throws Exception {
        String organId = identity(r, "1");
        JSONArray out = new JSONArray();
        for (JSONObject offer : OIL.offers.values()) {
            if (offer.getString("organid").equals(organId)) {
                out.put(new JSONObject().put("id", offer.getString("id")).put("sitename", offer.getString("sitename"))
                        .put("statements", offer.getString("true_price")));
            }
        }
        return new JSONObject().put("data", out);
    }

    public static synchronized JSONObject Mechanism_Price_Record(Backend.Request r) throws Exception {
        JSONArray records = OIL.data.getJSONObject("price_records").optJSONArray(r.get("id"));
        if (records == null || records.length() == 0) {
            throw new Backend.Refusal("暂无调价记录");
        }
        return new JSONObject().put("data", records).put("msg", "");
    }

    /**
     * The organisation's fund pool for one way of paying (type 1 balance 元, 2 allowance 吨, 3 credit 元): what is left
     * (newdata) and its bookings (PullInfo type 2), at one station (seetype 1: siteid) or all; for the organisation or
     * its manager.
     */
    public static synchronized JSONObject Mechanism_Fund_Pool(Backend.Request r) throws Exception {
        JSONObject organ = organ(r.get("organid"));
        JSONObject user = user(r);
        String id = user.optString("identity_id");
        if (!(user.optString("is_identity").equals("1") && id.equals(organ.getString("id"))
                || user.optString("is_identity").equals("2") && id.equals(organ.getString("manager")))) {
            throw new Backend.Refusal("无权操作");
        }
        if (!r.get("type").matches("[123]")) {
            throw new Backend.Refusal("请选择扣减方式");
        }
        String left = organ.getString(r.get("type").equals("1") ? "balance" : r.get("type").equals("2") ? "allowance" : "credit");
        JSONArray list = new JSONArray();
        List<JSONObject> mine = new ArrayList<>(OIL.orders.values());
        Collections.reverse(mine);
        for (JSONObject order : mine) {
            if (order.optString("organ").equals(organ.getString("id")) && order.optString("deduct_type").equals(r.get("type"))
                    && (!r.get("seetype").equals("1") || order.optString("site_id").equals(r.get("siteid")))) {
                list.put(new JSONObject().put("type", "2").put("objname", order.getString("shipname"))
                        .put("allowance", r.get("type").equals("2") ? order.getString("amount") : order.getString("actualprice"))
                        .put("allowance_margin", left).put("date", order.getString("create_time")));
            }
        }
        return new JSONObject().put("data", new JSONObject().put("newdata", left).put("list", list)).put("code", "1");
    }
}
