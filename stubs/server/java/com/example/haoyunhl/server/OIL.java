/*
 * Serves the refuelling marketplace and VIP membership from in-memory state: the static block
 * reads stations and offers once from oil-data.json, vip() reads vip-data.json on first use, and
 * orders, comments, voucher flows and VIP ledgers exist only in this process's maps. Each public
 * handler is synchronized on the class, and direct reads and writes of AuthClass.users here take
 * the AuthClass.class lock as well. An order on a station's listed price starts at status 1, and
 * one on an organisation's offer starts at status 0 until paid() moves it to 1. Drawer_Sweep_Code
 * later marks an order done (status 3), and CANCEL_ORDER marks it 4. The clerk's lookup in
 * codeOrder only matches orders whose node is "site".
 */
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
 * Stand-in server: APIAdress.OIL, the refuelling marketplace (stations, organisations' offers, oil orders, comments,
 * vouchers, banner) and VIP membership (vip-data.json; the trial is granted, purchases stay unpaid). Stations, offers
 * and banners come from oil-data.json; orders and comments are what is submitted.
 */
public class OIL {
    static final int PAGE = 10;
    static final JSONObject data;
    /** id → station (gas_name, address, lat, lng, listing_price, phone_number, is_* flags ...). */
    static final Map<String, JSONObject> stations = new LinkedHashMap<>();
    /** id → an organisation's offer at a station (organid, siteid, discount, stock ...). */
    static final Map<String, JSONObject> offers = new LinkedHashMap<>();
    /** id → oil order (uid, site_id, organ, shipname, amount, status 0 unpaid / 1 审核中 / 2 待加油 / 3 已完成 ...). */
    public static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** comments on stations, oldest first (siteid, uid, username, mark, content, date). */
    static final List<JSONObject> comments = new ArrayList<>();
    /** uid → voucher ledger (type 1 gained, 2 used; used, surplus, date). */
    static final Map<String, List<JSONObject>> couponFlows = new LinkedHashMap<>();

    static {
        try {
            data = Backend.load("oil-data.json");
            for (int i = 0; i < data.getJSONArray("stations").length(); i++) {
                JSONObject station = data.getJSONArray("stations").getJSONObject(i);
                stations.put(station.getString("id"), station);
            }
            for (int i = 0; i < data.getJSONArray("offers").length(); i++) {
                JSONObject offer = data.getJSONArray("offers").getJSONObject(i);
                offers.put(offer.getString("id"), offer);
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The items of one page (page from 1); refuses an empty page with msg. */
    static JSONArray page(List<JSONObject> all, String page, String msg) {
        int p = page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
        JSONArray out = new JSONArray();
        for (int i = (p - 1) * PAGE; i < all.size() && i < p * PAGE; i++) {
            out.put(all.get(i));
        }
        if (out.length() == 0) {
            throw new Backend.Refusal(msg);
        }
        return out;
    }

    static JSONObject station(String id) {
        JSONObject station = stations.get(id);
        if (station == null) {
            throw new Backend.Refusal("加油站不存在");
        }
        return station;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The order's 6-digit code, which the station's clerk types (special_code) or scans. */
    static String code(String id) {
        return String.format("%06d", (Integer.parseInt(id) * 7919 + 123457) % 1000000);
    }

    /** An order not refuelled by its refuelling date is missed (is_miss 1) until it is given a new date. */
    static JSONObject miss(JSONObject order) throws Exception {
        return order.put("is_miss", order.getString("status").matches("[12]") && !order.optString("oilstatus").equals("1")
                && order.getString("oilingdate").compareTo(today().substring(0, 10)) < 0 ? "1" : "0");
    }

    /**
     * The payment's part, which never comes here (WeChat Pay answers unpaid): the order on an organisation's offer is
     * paid and waits for the organisation's review (审核中).
     */
    public static synchronized void paid(String orderid) throws Exception {
        orders.get(orderid).put("payment_status", "1").put("status", "1").put("node", "organ").put("view", "未查看")
                .put("urge", "0").put("approvename", "客户经理");
    }

    public static synchronized JSONObject OIL_BANNER(Backend.Request r) throws Exception {
        return new JSONObject().put("data", data.getJSONArray("banners"));
    }

    /** Stations whose name or address holds `search`. */
    public static synchronized JSONObject OIL_SITE_LIST(Backend.Request r) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject station : stations.values()) {
            if (station.getString("gas_name").contains(r.get("search")) || station.getString("address").contains(r.get("search"))) {
                JSONObject item = new JSONObject(station.toString());
                int bookings = 0;
                for (JSONObject order : orders.values()) {
                    bookings += order.getString("site_id").equals(station.getString("id")) ? 1 : 0;
                }
                item.put("name", station.getString("gas_name")).put("mobile", station.getString("phone_number"))
                        .put("bookman", String.valueOf(bookings));
                found.add(item);
            }
        }
        return new JSONObject().put("data", page(found, r.get("page"), "当前不存在加油站数据"));
    }

    public static synchronized JSONObject OIL_STATION_DETAIL(Backend.Request r) throws Exception {
        JSONObject detail = new JSONObject(station(r.get("id")).toString());
        int offerCount = 0;
        for (JSONObject offer : offers.values()) {
            if (offer.getString("siteid").equals(r.get("id"))) {
                offerCount++;
            }
        }
        int count = 0;
        int marks = 0;
        for (JSONObject comment : comments) {
            if (comment.getString("siteid").equals(r.get("id"))) {
                count++;
                marks += comment.getInt("mark");
            }
        }
        detail.put("offercount", String.valueOf(offerCount)).put("appraisecount", String.valueOf(count))
                .put("average", count == 0 ? "0" : new BigDecimal(marks).divide(new BigDecimal(count), 1, BigDecimal.ROUND_HALF_UP).toPlainString());
        return new JSONObject().put("data", detail);
    }

    public static synchronized JSONObject OIL_ORGAN_OFFER(Backend.Request r) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject offer : offers.values()) {
            if (offer.getString("siteid").equals(r.get("siteid"))) {
                found.add(offer);
            }
        }
        return new JSONObject().put("data", page(found, r.get("page"), "当前不存在机构报价"));
    }

    /** Newest first. */
    public static synchronized JSONObject OIL_COMMENT_LIST(Backend.Request r) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (comment.getString("siteid").equals(r.get("siteid"))) {
                found.add(comment);
            }
        }
        Collections.reverse(found);
        return new JSONObject().put("data", page(found, r.get("page"), "当前不存在评论数据"));
    }

    /** A comment on one's own order, once per order. */
    public static synchronized JSONObject OIL_COMMENT(Backend.Request r) throws Exception {
        JSONObject order = myOrder(r);
        if (order.getString("is_appraise").equals("1")) {
            throw new Backend.Refusal("该订单已评价");
        }
        if (!r.get("mark").matches("[1-5]")) {
            throw new Backend.Refusal("请为加油站评分");
        }
        if (r.get("content").trim().isEmpty()) {
            throw new Backend.Refusal("请输入评价内容");
        }
        JSONObject user;
        synchronized (AuthClass.class) {
            user = AuthClass.users.get(r.uid());
        }
        comments.add(new JSONObject().put("siteid", order.getString("site_id")).put("orderid", order.getString("id"))
                .put("uid", r.uid()).put("username", user.optString("username")).put("headimgurl", user.optString("headimgurl"))
                .put("mark", Integer.parseInt(r.get("mark"))).put("content", r.get("content").trim())
                .put("date", today()).put("imagelist", "[]"));
        order.put("is_appraise", "1");
        return new JSONObject().put("msg", "评价成功");
    }

    /** The ship names of the user's earlier orders. */
    public static synchronized JSONObject OIL_FILL(Backend.Request r) throws Exception {
        String uid = r.uid();
        List<String> names = new ArrayList<>();
        JSONArray out = new JSONArray();
        for (JSONObject order : orders.values()) {
            if (order.getString("uid").equals(uid) && !names.contains(order.getString("shipname"))) {
                names.add(order.getString("shipname"));
                out.put(new JSONObject().put("name", order.getString("shipname")));
            }
        }
        return new JSONObject().put("data", out);
    }

    /**
     * An order at a station: at its listed price (organ empty: 审核中 at once), or on an organisation's offer (organ =
     * organid), which must have the stock; that one waits for payment (status 0) and the answer carries the WeChat
     * prepay data, which the pay stand-in answers unpaid.
     */
    public static synchronized JSONObject OIL_SubmitOrder_SITE(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject station = station(r.get("siteid"));
        if (r.get("shipname").trim().isEmpty()) {
            throw new Backend.Refusal("请输入加油船名");
        }
        if (!r.get("oilingdate").matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new Backend.Refusal("请选择加油日期");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.get("amount"));
        } catch (NumberFormatException e) {
            throw new Backend.Refusal("请输入加油量");
        }
        if (amount.signum() <= 0) {
            throw new Backend.Refusal("请输入加油量");
        }
        JSONObject offer = null;
        if (!r.get("organ").isEmpty()) {
            for (JSONObject o : offers.values()) {
                if (o.getString("siteid").equals(r.get("siteid")) && o.getString("organid").equals(r.get("organ"))) {
                    offer = o;
                }
            }
            if (offer == null) {
                throw new Backend.Refusal("该机构没有报价");
            }
            if (new BigDecimal(offer.getString("stock")).signum() == 0) {
                throw new Backend.Refusal("已抢光");
            }
            if (amount.compareTo(new BigDecimal(offer.getString("stock"))) > 0) {
                throw new Backend.Refusal("库存不足,剩余" + offer.getString("stock") + "吨");
            }
        }
        String unit = offer == null ? station.getString("listing_price") : offer.getString("discount");
        String money = amount.multiply(new BigDecimal(unit)).stripTrailingZeros().toPlainString();
        String id = String.valueOf(orders.size() + 1);
        String number = "YY" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", orders.size() + 1);
        JSONObject user;
        synchronized (AuthClass.class) {
            user = AuthClass.users.get(uid);
        }
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(r.get("oilingdate"));
        JSONObject order = new JSONObject().put("id", id).put("uid", uid).put("ordernumber", number)
                .put("site_id", station.getString("id")).put("site_name", station.getString("gas_name"))
                .put("stationname", station.getString("gas_name")).put("site_address", station.getString("address"))
                .put("address", station.getString("address")).put("aspect", station.getString("aspect"))
                .put("site_aspect", station.getString("aspect")).put("site_phone", station.getString("phone_number"))
                .put("organ", r.get("organ")).put("organ_name", offer == null ? "" : offer.getString("organ_name"))
                .put("organ_number", offer == null ? "" : offer.getString("number"))
                .put("organ_tel", offer == null ? "" : offer.getString("organ_tel"))
                .put("organ_stock", offer == null ? "" : offer.getString("stock"))
                .put("is_direct", offer == null ? "1" : "0").put("status", offer == null ? "1" : "0")
                .put("payment_status", offer == null ? "" : "0").put("shipname", r.get("shipname").trim())
                .put("code", r.get("code")).put("special_code", code(id)).put("companyname", r.get("companyname"))
                .put("oilingdate", r.get("oilingdate")).put("week", new SimpleDateFormat("EEE", java.util.Locale.CHINA).format(date))
                .put("amount", amount.toPlainString()).put("unitprice", unit).put("listing_price", station.getString("listing_price"))
                .put("price", offer == null ? "" : unit).put("cost_price", money).put("actualprice", money)
                .put("discountid", r.get("discountid")).put("allowance", "0").put("deduct_type", "")
                .put("is_reflow", offer == null ? "0" : offer.getString("is_reflow"))
                .put("reflow_node", offer == null ? "0" : offer.getString("reflow_node"))
                .put("reflow_price", offer == null ? "0" : offer.getString("reflow_price"))
                .put("is_appraise", "0").put("is_miss", "0").put("reject", "").put("qrcode", code(id)).put("share_url", "")
                .put("username", user.optString("username")).put("usermobile", user.optString("mobile"))
                .put("create_time", today()).put("complete_time", "").put("reminded", false);
        orders.put(id, order);
        JSONObject answer = new JSONObject().put("msg", "预定成功").put("orderid", id);
        if (offer != null) {
            // A WeChat Pay app payment needs a prepayid issued by WeChat and a payload signed with
            // the merchant's appid and partnerid. Here appid, partnerid and sign are fixed empty
            // strings and the prepayid is built locally from the order number, so the client
            // cannot complete a real payment with this data.
            answer.put("data", new JSONObject().put("orderid", id).put("ordernumber", number)
                    .put("organ_name", offer.getString("organ_name")).put("organ_tel", offer.getString("organ_tel"))
                    .put("appid", "").put("partnerid", "").put("prepayid", "wx" + number).put("package", "Sign=WXPay")
                    .put("noncestr", number).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", ""));
        }
        return answer;
    }

    /** The user's orders, newest first; type "all" or a status. */
    public static synchronized JSONObject MY_ORDER(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject user = Mechanism.user(r);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : orders.values()) {
            if (order.getString("uid").equals(uid)
                    && (r.get("type").isEmpty() || r.get("type").equals("all") || r.get("type").equals(order.getString("status")))) {
                found.add(miss(order));
                if (user.optString("is_identity").equals("1") && order.getString("organ").equals(user.optString("identity_id"))) {
                    Mechanism.figures(order);
                }
            }
        }
        Collections.reverse(found);
        return new JSONObject().put("data", page(found, r.get("page"), "当前不存在订单数据"));
    }

    static JSONObject myOrder(Backend.Request r) {
        JSONObject order = orders.get(r.get("orderid"));
        if (order == null || !order.optString("uid").equals(r.uid())) {
            throw new Backend.Refusal("订单不存在");
        }
        return order;
    }

    public static synchronized JSONObject ORDER_INFO(Backend.Request r) throws Exception {
        JSONObject order = visibleOrder(r);
        if (!order.optString("organ").isEmpty()) {
            Mechanism.figures(order);
        }
        return new JSONObject().put("data", order).put("msg", "");
    }

    /** One's own order, or one that the caller's role handles (Mechanism): its organisation, manager, any dispatcher, its station. */
    static JSONObject visibleOrder(Backend.Request r) throws Exception {
        JSONObject order = orders.get(r.get("orderid"));
        JSONObject user;
        synchronized (AuthClass.class) {
            user = AuthClass.users.get(r.uid());
        }
        String role = user.optString("is_identity");
        String id = user.optString("identity_id");
        if (order == null || !(order.optString("uid").equals(r.uid()) || role.equals("1") && order.optString("organ").equals(id)
                || role.equals("2") && order.optString("manager").equals(id) || role.equals("3") && order.has("node")
                || role.equals("4") && order.optString("site_id").equals(id))) {
            throw new Backend.Refusal("订单不存在");
        }
        return miss(order);
    }

    /** The order sent down to the clerk's station (siteid) whose code (or number, from its QR code) is `qrcode`. */
    static JSONObject codeOrder(Backend.Request r) {
        for (JSONObject order : orders.values()) {
            if (order.optString("site_id").equals(r.get("siteid")) && order.has("node") && !r.get("qrcode").isEmpty()
                    && (order.optString("qrcode").equals(r.get("qrcode")) || order.optString("ordernumber").equals(r.get("qrcode")))) {
                if (order.optString("node").equals("done")) {
                    throw new Backend.Refusal("该订单已加油");
                }
                if (!order.optString("node").equals("site") || order.optBoolean("rejected")) {
                    throw new Backend.Refusal("该订单尚未下发至本加油站");
                }
                return order;
            }
        }
        throw new Backend.Refusal("验证码错误");
    }

    /** The clerk identifies an order by its QR code (type 1) or its typed code (type 2). */
    public static synchronized JSONObject CODE_GET_INFO(Backend.Request r) throws Exception {
        JSONObject order = codeOrder(r);
        return new JSONObject().put("msg", "识别成功").put("data", new JSONObject().put("ordernumber", order.getString("ordernumber"))
                .put("shipname", order.getString("shipname")).put("code", order.optString("code"))
                .put("oilingdate", order.getString("oilingdate")).put("amount", order.getString("amount"))
                .put("site_name", order.getString("site_name")).put("is_direct", order.optString("is_direct")));
    }

    /** The clerk confirms the refuelling of the order (qrcode = its number): done, 已完成. */
    public static synchronized JSONObject Drawer_Sweep_Code(Backend.Request r) throws Exception {
        JSONObject order = codeOrder(r);
        order.put("node", "done").put("status", "3").put("oilstatus", "1").put("complete_time", today());
        return new JSONObject().put("msg", "加油成功");
    }

    /** Reminds the station of an order under review (审核中), once. */
    public static synchronized JSONObject REMINDER_ORDER(Backend.Request r) throws Exception {
        JSONObject order = myOrder(r);
        if (!order.getString("status").equals("1")) {
            throw new Backend.Refusal("当前订单无需催单");
        }
        if (order.getBoolean("reminded")) {
            throw new Backend.Refusal("已催单,请耐心等待");
        }
        order.put("reminded", true);
        return new JSONObject().put("msg", "催单成功");
    }

    /** Cancels one's order before it is refuelled: refunded (status 4), out of every role's list. */
    public static synchronized JSONObject CANCEL_ORDER(Backend.Request r) throws Exception {
        JSONObject order = myOrder(r);
        if (!order.getString("status").equals("1") && !order.getString("status").equals("2")) {
            throw new Backend.Refusal("当前订单不可取消");
        }
        order.put("status", "4").put("node", "cancelled");
        Mechanism.refund(order);
        return new JSONObject().put("msg", "取消成功");
    }

    /** Gives a missed order (is_miss 1) a new refuelling date. */
    public static synchronized JSONObject ACTIVATION_ORDER(Backend.Request r) throws Exception {
        JSONObject order = miss(myOrder(r));
        if (!order.optString("is_miss").equals("1")) {
            throw new Backend.Refusal("当前订单无需激活");
        }
        if (!r.get("oilingdate").matches("\\d{4}-\\d{2}-\\d{2}") || r.get("oilingdate").compareTo(today().substring(0, 10)) < 0) {
            throw new Backend.Refusal("请选择加油日期");
        }
        order.put("oilingdate", r.get("oilingdate")).put("is_miss", "0");
        return new JSONObject().put("msg", "激活成功");
    }

    /** The user's voucher ledger, newest first. */
    public static synchronized JSONObject COUPON_FLOW(Backend.Request r) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> mine = couponFlows.get(r.uid());
        if (mine != null) {
            found.addAll(mine);
        }
        Collections.reverse(found);
        return new JSONObject().put("data", page(found, r.get("page"), "当前不存在抵扣券流水"));
    }

    // ---- VIP membership (vip-data.json: levels with their price and rights, the trial, the rights' introductions) ----
    static JSONObject vip;

    static synchronized JSONObject vip() throws Exception {
        if (vip == null) {
            vip = Backend.load("vip-data.json");
        }
        return vip;
    }

    /** The lowest monthly price of a membership. */
    public static synchronized JSONObject VIP_NOT_MEMBER(Backend.Request r) throws Exception {
        JSONArray levels = vip().getJSONArray("levels");
        BigDecimal lowest = null;
        for (int i = 0; i < levels.length(); i++) {
            BigDecimal price = new BigDecimal(levels.getJSONObject(i).getString("price"));
            lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
        }
        return new JSONObject().put("data", lowest.toPlainString());
    }

    /** uid → purchase records (level, type 1 连续包月 .. 4 包年 / 5 免费领取, price, create_time), oldest first. */
    static final Map<String, List<JSONObject>> vipRecords = new LinkedHashMap<>();
    /** uid + "/" + right type → the right's ledger (type 1 gained / 2 used, sub, used, create_time), oldest first. */
    static final Map<String, List<JSONObject>> vipLedgers = new LinkedHashMap<>();

    static JSONObject level(String level) throws Exception {
        JSONArray levels = vip().getJSONArray("levels");
        for (int i = 0; i < levels.length(); i++) {
            if (levels.getJSONObject(i).getString("level").equals(level)) {
                return levels.getJSONObject(i);
            }
        }
        throw new Backend.Refusal("会员等级不存在");
    }

    /** The signed-in user, who must be a member. */
    static JSONObject member(Backend.Request r, String refusal) throws Exception {
        JSONObject user;
        synchronized (AuthClass.class) {
            user = AuthClass.users.get(r.uid());
        }
        if (user == null || !"1".equals(user.optString("is_member"))) {
            throw new Backend.Refusal(refusal);
        }
        return user;
    }

    static List<JSONObject> ledger(String uid, String type) {
        List<JSONObject> ledger = vipLedgers.get(uid + "/" + type);
        if (ledger == null) {
            ledger = new ArrayList<>();
            vipLedgers.put(uid + "/" + type, ledger);
        }
        return ledger;
    }

    /** What is left of a counted right (1 广告宣传, 4 船舶分布图) this membership: the level's count less the uses. */
    static int left(JSONObject user, String type) throws Exception {
        String count = level(user.getString("member_grade")).getString(type.equals("1") ? "advertising" : "spread");
        int left = Integer.parseInt(count);
        for (JSONObject line : ledger(user.getString("id"), type)) {
            if (line.getString("type").equals("2")) {
                left -= Integer.parseInt(line.getString("used"));
            }
        }
        return Math.max(0, left);
    }

    /** Uses n of a counted right; refuses past what is left. */
    static void use(JSONObject user, String type, int n, String sub) throws Exception {
        if (n > left(user, type)) {
            throw new Backend.Refusal("会员免费次数不足");
        }
        ledger(user.getString("id"), type).add(new JSONObject().put("type", "2").put("sub", sub)
                .put("used", String.valueOf(n)).put("create_time", today()));
    }

    /** Claims the free trial membership (青铜会员 for trial_days days), once per user and only for a non-member. */
    public static synchronized JSONObject VIP_FREE(Backend.Request r) throws Exception {
        JSONObject user;
        synchronized (AuthClass.class) {
            user = AuthClass.users.get(r.uid());
        }
        if ("1".equals(user.optString("vip_free"))) {
            throw new Backend.Refusal("您已领取过免费会员");
        }
        if ("1".equals(user.optString("is_member"))) {
            throw new Backend.Refusal("您已经是会员");
        }
        String days = vip().getString("trial_days");
        long now = System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        synchronized (AuthClass.class) {
            user.put("vip_free", "1").put("is_receive", "0").put("is_member", "1").put("member_grade", "1").put("term", days)
                    .put("vip_start", day.format(new Date(now)))
                    .put("vip_end", day.format(new Date(now + Long.parseLong(days) * 24 * 3600 * 1000)));
        }
        List<JSONObject> records = vipRecords.get(user.getString("id"));
        if (records == null) {
            records = new ArrayList<>();
            vipRecords.put(user.getString("id"), records);
        }
        records.add(new JSONObject().put("level", "1").put("type", "5").put("price", "0").put("create_time", today()));
        return new JSONObject().put("msg", "领取成功");
    }

    /** A member's rights at their level, the membership's end and the days left. */
    public static synchronized JSONObject VIP_CENTER(Backend.Request r) throws Exception {
        JSONObject user = member(r, "您还不是会员");
        JSONObject level = level(user.getString("member_grade"));
        long left = (new SimpleDateFormat("yyyy-MM-dd").parse(user.getString("vip_end")).getTime()
                - System.currentTimeMillis()) / (24 * 3600 * 1000) + 1;
        return new JSONObject().put("data", new JSONObject().put("advert", level.getString("advert"))
                .put("is_spread", level.getString("is_spread")).put("top", level.getString("top"))
                .put("coupon", level.getString("coupon")).put("deduct", level.getString("deduct"))
                .put("advertising", String.valueOf(left(user, "1"))).put("spread", String.valueOf(left(user, "4")))
                .put("effective_date", user.getString("vip_end")).put("surplus_day", String.valueOf(Math.max(0, left)))
                .put("is_show", "0"));
    }

    /** The stations where members refuel (vip-data.json "stations"). */
    public static synchronized JSONObject VIP_OIL_LIST(Backend.Request r) throws Exception {
        r.uid();
        JSONArray found = new JSONArray();
        JSONArray ids = vip().getJSONArray("stations");
        for (int i = 0; i < ids.length(); i++) {
            found.put(station(ids.getString(i)));
        }
        if (found.length() == 0) {
            throw new Backend.Refusal("暂无会员加油站");
        }
        return new JSONObject().put("data", found).put("msg", "");
    }

    /** The introduction of one right (type 1 广告宣传, 2 身份彰显, 3 加油抵扣券, 4 船舶分布图). */
    public static synchronized JSONObject VIP_INTRODUCE(Backend.Request r) throws Exception {
        JSONObject right = vip().getJSONObject("rights").optJSONObject(r.get("type"));
        if (right == null) {
            throw new Backend.Refusal("权益不存在");
        }
        return new JSONObject().put("data", right);
    }

    /** The user's membership purchases, newest first. */
    public static synchronized JSONObject VIP_RECORD(Backend.Request r) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> mine = vipRecords.get(r.uid());
        if (mine != null) {
            found.addAll(mine);
        }
        if (found.isEmpty()) {
            throw new Backend.Refusal("暂无购买记录");
        }
        Collections.reverse(found);
        return new JSONObject().put("data", new JSONArray(found)).put("msg", "");
    }

    /** One right of a member: what is left of it (total), the membership's dates and the right's ledger. */
    public static synchronized JSONObject VIP_AUTHORITY(Backend.Request r) throws Exception {
        JSONObject user = member(r, "开通会员后才能使用此权益");
        String type = r.get("type");
        JSONObject level = level(user.getString("member_grade"));
        String total;
        if (type.equals("1") || type.equals("4")) {
            total = String.valueOf(left(user, type));
        } else if (type.equals("3")) {
            total = user.optString("coupon", "0");
        } else {
            total = "0";
        }
        List<JSONObject> ledger = ledger(user.getString("id"), type);
        return new JSONObject().put("data", new JSONObject().put("total", total)
                .put("usedcount", String.valueOf(ledger.size())).put("createdate", user.getString("vip_start"))
                .put("effective_date", user.getString("vip_end")).put("resetdate", "1")
                .put("backnumber", level.getString("coupon")).put("list", new JSONArray(ledger))).put("msg", "");
    }

    /** A receipt photo (folder bill) that the station's clerk uploads to a refuelled order (UploadDocumentActivity). */
    static synchronized void billOf(String orderid, String url) throws Exception {
        JSONObject order = orders.get(orderid);
        if (order == null || !order.optString("oilstatus").equals("1")) {
            throw new Backend.Refusal("订单不存在");
        }
        order.put("imagearr", new JSONArray(order.optString("imagearr", "[]")).put(url).toString()).put("billstatus", "1");
    }

    // ---- fleets: the VIP levels and the free uses of the one-key analysis each gives ----

    /** The VIP levels of vip-data.json with what each gives (spread: the free uses of the one-key analysis). */
    public static synchronized JSONObject VIP_MEMBER_LIST(Backend.Request r) throws Exception {
        JSONArray levels = vip().getJSONArray("levels");
        JSONArray data = new JSONArray();
        for (int i = 0; i < levels.length(); i++) {
            JSONObject level = levels.getJSONObject(i);
            JSONObject item = new JSONObject().put("id", level.getString("level")).put("vip_id", level.getString("level"));
            for (String key : new String[]{"advert", "advertising", "coupon", "deduct", "is_spread", "spread", "top"}) {
                item.put(key, level.getString(key));
            }
            data.put(item);
        }
        return new JSONObject().put("data", data);
    }
}
