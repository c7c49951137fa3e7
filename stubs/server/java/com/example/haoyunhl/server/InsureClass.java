package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: APIAdress.InsureClass, cargo insurance policies (holder, goods, voyage, insured amount and the
 * premium computed from the goods' rate in insure-data.json), their invoices and the users' mailing addresses.
 * Paying a policy is billing: the prepay order is answered, the payment itself never arrives, so policies stay unpaid.
 */
public class InsureClass {
    static JSONObject data;
    /** The policies by id; each carries its owner's "uid". */
    static final Map<String, JSONObject> policies = new LinkedHashMap<>();
    /** The mailing addresses by id; each carries its owner's "uid". */
    static final Map<String, JSONObject> addresses = new LinkedHashMap<>();
    private static int nextPolicy = 1;
    private static int nextAddress = 1;

    static synchronized JSONObject data() throws Exception {
        if (data == null) {
            data = Backend.load("insure-data.json");
        }
        return data;
    }

    /** Whether insurance is offered (the 货险 tab): insure-data.json's switch. */
    public static JSONObject InsuranceSwich(Backend.Request r) throws Exception {
        return new JSONObject(data().getJSONObject("switch").toString());
    }

    /** The kinds of insurance on offer, keyed by type, with no status (the app counts the keys). */
    public static JSONObject GetInsuranceType(Backend.Request r) throws Exception {
        return new Backend.Bare(data().getJSONObject("insure_types"));
    }

    /** Creates a policy of the type with its holder, or changes the holder of the user's unpaid policy "id". */
    public static synchronized JSONObject SaveHolderInfo(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject policy;
        if (r.get("id").isEmpty()) {
            String type = r.get("insure_type").isEmpty() ? "1" : r.get("insure_type");
            if (!data().getJSONObject("insure_types").has(type)) {
                throw new Backend.Refusal("险种不存在");
            }
            String id = String.valueOf(nextPolicy++);
            policy = new JSONObject().put("id", id).put("uid", uid).put("insure_type", type)
                    .put("insurance", data().getJSONObject("insure_types").getString(type))
                    .put("is_paid", "0").put("status", "0").put("goods_pack_qty", "0").put("goods_pack_unit", "0")
                    .put("insured_amount_fee", "0").put("insured_fee", "0").put("invoice_fee", "0").put("total_fee", "0")
                    .put("c_time", String.valueOf(System.currentTimeMillis() / 1000));
            policies.put(id, policy);
        } else {
            policy = unpaid(r.get("id"), uid);
        }
        for (String key : new String[]{"holder_name", "recognizee_name", "contact_person", "contact_phone",
                "holder_identy", "recognizee_identy"}) {
            policy.put(key, r.get(key));
        }
        return new JSONObject().put("id", policy.getString("id"));
    }

    public static synchronized JSONObject SaveGoodInfo(Backend.Request r) throws Exception {
        JSONObject policy = unpaid(r.get("id"), null);
        JSONObject main = code(data().getJSONArray("main_codes"), r.get("goods_mtype_code"));
        JSONObject sub = main == null ? null : code(main.getJSONArray("subs"), r.get("goods_stype_code"));
        if (sub == null) {
            throw new Backend.Refusal("货物种类不存在");
        }
        JSONArray units = data().getJSONArray("units");
        int unit = Integer.parseInt(r.get("goods_pack_unit").isEmpty() ? "-1" : r.get("goods_pack_unit"));
        if (unit < 0 || unit >= units.length()) {
            throw new Backend.Refusal("包装单位不存在");
        }
        if (r.get("goods_name").isEmpty() || new BigDecimal(r.get("goods_pack_qty").isEmpty() ? "0" : r.get("goods_pack_qty")).signum() <= 0) {
            throw new Backend.Refusal("请填写货物名称和数量");
        }
        policy.put("goods_mtype_code", main.getString("code")).put("goods_stype_code", sub.getString("code"))
                .put("goods_type", new JSONObject().put("m_name", main.getString("name")).put("st_name", sub.getString("name")))
                .put("goods_name", r.get("goods_name")).put("goods_pack_qty", r.get("goods_pack_qty"))
                .put("goods_pack_unit", String.valueOf(unit)).put("goods_pack_unit_show", units.getString(unit))
                .put("way_bill_no", r.get("way_bill_no")).put("deductible_statement", sub.getString("deductible_statement"))
                .put("ratio", sub.getString("rate"))
                .put("ratio_show", new BigDecimal(sub.getString("rate")).movePointRight(2).stripTrailingZeros().toPlainString() + "%");
        fees(policy);
        return new JSONObject();
    }

    public static synchronized JSONObject SaveTransPortInfo(Backend.Request r) throws Exception {
        JSONObject policy = unpaid(r.get("id"), null);
        JSONObject ages = data().getJSONObject("ship_ages");
        if (!ages.has(r.get("ship_age_type"))) {
            throw new Backend.Refusal("船龄不存在");
        }
        long departure = new SimpleDateFormat("yyyy-MM-dd").parse(r.get("departure_date")).getTime() / 1000;
        policy.put("ship_name", r.get("ship_name")).put("ship_age_type", r.get("ship_age_type"))
                .put("ship_age", ages.getString(r.get("ship_age_type"))).put("make_year_month", r.get("make_year_month"))
                .put("from_loc", r.get("from_loc")).put("to_loc", r.get("to_loc"))
                .put("departure_date", String.valueOf(departure)).put("departure_date_show", r.get("departure_date"))
                .put("ship_contact_phone", r.get("ship_contact_phone"));
        return new JSONObject();
    }

    /** The insured amount; the premium is the amount times the goods' rate. */
    public static synchronized JSONObject SaveSecureInfo(Backend.Request r) throws Exception {
        JSONObject policy = unpaid(r.get("id"), r.uid());
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.get("insured_amount_fee"));
        } catch (NumberFormatException e) {
            throw new Backend.Refusal("请填写保险金额");
        }
        if (amount.signum() <= 0) {
            throw new Backend.Refusal("保险金额应大于零");
        }
        policy.put("insured_amount_fee", amount.toPlainString());
        fees(policy);
        return new JSONObject().put("insured_fee", policy.getString("insured_fee"));
    }

    public static synchronized JSONObject GetInsurance(Backend.Request r) throws Exception {
        return new JSONObject().put("data", copy(own(r.get("insurance_id"), r.uid())));
    }

    /** The policy must be complete before it is paid. */
    public static synchronized JSONObject CheckParamsById_New(Backend.Request r) throws Exception {
        JSONObject policy = unpaid(r.get("id"), null);
        if (policy.optString("holder_name").isEmpty() || policy.optString("recognizee_name").isEmpty()) {
            throw new Backend.Refusal("请填写投保人和被保人信息");
        }
        if (!policy.has("goods_type")) {
            throw new Backend.Refusal("请填写货物信息");
        }
        if (policy.optString("ship_name").isEmpty()) {
            throw new Backend.Refusal("请填写运输信息");
        }
        if (new BigDecimal(policy.getString("insured_amount_fee")).signum() <= 0) {
            throw new Backend.Refusal("请填写保险金额");
        }
        return new JSONObject().put("msg", "");
    }

    /** The user's policies, paid ("1") or not ("0"), newest first, a page at a time. */
    public static synchronized JSONObject GetInsListByUserId(Backend.Request r) throws Exception {
        String uid = r.uid();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject policy : policies.values()) {
            if (policy.getString("uid").equals(uid) && policy.getString("is_paid").equals(r.get("paid_status"))) {
                mine.add(0, policy);
            }
        }
        int max = r.get("max").isEmpty() ? 5 : Integer.parseInt(r.get("max"));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * max; i < Math.min(mine.size(), page * max); i++) {
            list.put(copy(mine.get(i)));
        }
        if (list.length() == 0) {
            throw new Backend.Refusal("暂无保单");
        }
        return new JSONObject().put("data", list);
    }

    public static synchronized JSONObject DeleteInsurance(Backend.Request r) throws Exception {
        policies.remove(unpaid(r.get("insurance_id"), r.uid()).getString("id"));
        return new JSONObject();
    }

    /** A paid policy that the insurer did not pass goes back to review. */
    public static synchronized JSONObject ReSubmitInsurance(Backend.Request r) throws Exception {
        JSONObject policy = own(r.get("insurance_id"), r.uid());
        if (!policy.getString("is_paid").equals("1") || policy.getString("status").equals("2")) {
            throw new Backend.Refusal("该保单无需重新提交");
        }
        policy.put("status", "1");
        return new JSONObject();
    }

    /** The e-policy exists once the policy is paid and passed. */
    public static synchronized JSONObject DownloadInsurance(Backend.Request r) throws Exception {
        JSONObject policy = own(r.get("insurance_id"), r.uid());
        if (!policy.getString("is_paid").equals("1") || !policy.getString("status").equals("2")) {
            throw new Backend.Refusal("电子保单尚未生成");
        }
        return new JSONObject().put("url", System.getProperty("haoyunhl.server") + "share/insurance/" + policy.getString("id"));
    }

    /** The e-policy page (DownloadInsurance's url) of a paid and passed policy; null for any other. */
    static synchronized byte[] page(String id) throws Exception {
        JSONObject policy = policies.get(id);
        if (policy == null || !policy.getString("is_paid").equals("1") || !policy.getString("status").equals("2")) {
            return null;
        }
        return Backend.page(policy.getString("insurance") + " 电子保单", "保单号: " + id,
                "投保人: " + policy.optString("holder_name"), "被保险人: " + policy.optString("recognizee_name"),
                "货物: " + policy.optString("goods_name") + " " + policy.optString("goods_pack_qty") + policy.optString("goods_pack_unit_show"),
                "船名: " + policy.optString("ship_name"), "航程: " + policy.optString("from_loc") + " - " + policy.optString("to_loc")
                        + " (" + policy.optString("departure_date_show") + ")",
                "保险金额: " + policy.getString("insured_amount_fee") + "元", "保费: " + policy.getString("insured_fee") + "元");
    }

    /** The WeChat prepay order of an unpaid, complete policy (WeChat then answers; the stand-in never pays). */
    public static synchronized JSONObject WxPayInsurance(Backend.Request r) throws Exception {
        JSONObject policy = unpaid(r.get("id"), r.uid());
        CheckParamsById_New(r);
        long now = System.currentTimeMillis();
        // This stub answers with placeholder app and partner ids and an empty sign, unlike a
        // WeChat Pay app order, whose fields must carry the merchant's ids and a signature before
        // the WeChat client will pay it.
        return new JSONObject().put("appid", "YOUR_WECHAT_APP_ID").put("partnerid", "YOUR_WECHAT_PARTNER_ID")
                .put("prepayid", "ins" + policy.getString("id") + "-" + now).put("noncestr", Long.toHexString(now))
                .put("timestamp", String.valueOf(now / 1000)).put("package", "Sign=WXPay").put("sign", "")
                .put("total_fee", policy.getString("total_fee"));
    }

    // ---- invoices

    public static synchronized JSONObject SetInvoice(Backend.Request r) throws Exception {
        JSONObject policy = unpaid(r.get("insurance_id"), null);
        if (r.get("recipient").isEmpty() || r.get("recipient_mobile").isEmpty() || r.get("recipient_address").isEmpty()) {
            throw new Backend.Refusal("请填写邮寄地址");
        }
        JSONObject invoice = new JSONObject();
        for (String key : new String[]{"invoice_type", "title", "title_type", "recipient", "recipient_mobile",
                "recipient_address", "address_detail", "ec_id"}) {
            invoice.put(key, r.get(key));
        }
        invoice.put("fee", fee(policy.getString("uid"), r.get("ec_id"), r.get("recipient_address"), r.get("address_detail"), policy));
        invoice.put("c_time", String.valueOf(System.currentTimeMillis() / 1000));
        policy.put("invoice", invoice).put("invoice_fee", invoice.getString("fee"));
        fees(policy);
        return new JSONObject();
    }

    public static synchronized JSONObject DeleteInvoice(Backend.Request r) throws Exception {
        JSONObject policy = unpaid(r.get("insurance_id"), r.uid());
        policy.remove("invoice");
        policy.put("invoice_fee", "0");
        fees(policy);
        return new JSONObject();
    }

    public static synchronized JSONObject GetInvoiceByInsuranceId(Backend.Request r) throws Exception {
        JSONObject policy = policy(r.get("insurance_id"));
        return new JSONObject().put("info", policy.has("invoice") ? policy.get("invoice") : JSONObject.NULL);
    }

    /** Postage of an invoice: the express company's fee, nothing if the user already pays one to that address this month. */
    public static synchronized JSONObject GetFeeWithAddress(Backend.Request r) throws Exception {
        return new JSONObject().put("fee", fee(r.get("uid"), r.get("ec_id"), r.get("address_detail1"), r.get("address_detail2"), null));
    }

    public static JSONObject GetExpressTypeList(Backend.Request r) throws Exception {
        JSONObject list = new JSONObject();
        JSONArray express = data().getJSONArray("express");
        for (int i = 0; i < express.length(); i++) {
            JSONObject company = express.getJSONObject(i);
            list.put(company.getString("id"), new JSONObject().put("id", company.getString("id")).put("name", company.getString("name")));
        }
        return new JSONObject().put("list", list);
    }

    // ---- mailing addresses

    public static synchronized JSONObject AddMailAddress(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject address = new JSONObject().put("id", String.valueOf(nextAddress++)).put("uid", uid);
        addresses.put(address.getString("id"), address);
        fill(address, r);
        return new JSONObject().put("id", address.getString("id"));
    }

    public static synchronized JSONObject UpdateMailAddress(Backend.Request r) throws Exception {
        fill(address(r.get("id"), r.uid()), r);
        return new JSONObject();
    }

    public static synchronized JSONObject DeleteMailAddress(Backend.Request r) throws Exception {
        addresses.remove(address(r.get("id"), r.uid()).getString("id"));
        return new JSONObject();
    }

    /** The address "id", or else the current address of the user "uid". */
    public static synchronized JSONObject GetMailAddressInfo(Backend.Request r) throws Exception {
        if (!r.get("id").isEmpty()) {
            JSONObject address = addresses.get(r.get("id"));
            if (address == null) {
                throw new Backend.Refusal("邮寄地址不存在");
            }
            return new JSONObject().put("info", show(address));
        }
        for (JSONObject address : addresses.values()) {
            if (address.getString("uid").equals(r.get("uid")) && address.getString("is_current").equals("Y")) {
                return new JSONObject().put("info", show(address));
            }
        }
        throw new Backend.Refusal("暂无默认邮寄地址");
    }

    public static synchronized JSONObject GetUserECList(Backend.Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject address : addresses.values()) {
            if (address.getString("uid").equals(r.get("uid"))) {
                list.put(show(address));
            }
        }
        return new JSONObject().put("list", list);
    }

    private static void fill(JSONObject address, Backend.Request r) throws Exception {
        if (r.get("addressee").isEmpty() || r.get("mobile").isEmpty() || r.get("address").isEmpty()
                || r.get("detail_address").isEmpty()) {
            throw new Backend.Refusal("请填写完整的邮寄地址");
        }
        JSONObject company = express(r.get("expresscompany"));
        if (r.get("is_current").equals("Y")) {
            for (JSONObject other : addresses.values()) {
                if (other.getString("uid").equals(address.getString("uid"))) {
                    other.put("is_current", "N");
                }
            }
        }
        address.put("addressee", r.get("addressee")).put("mobile", r.get("mobile")).put("address", r.get("address"))
                .put("detail_address", r.get("detail_address")).put("express_company", company.getString("id"))
                .put("ec_name", company.getString("name")).put("invoice_fee", company.getString("fee"))
                .put("is_current", r.get("is_current").equals("Y") ? "Y" : "N")
                .put("province_id", r.get("province_id")).put("city_id", r.get("city_id")).put("area_id", r.get("area_id"));
    }

    private static JSONObject show(JSONObject address) throws Exception {
        JSONObject copy = new JSONObject(address.toString());
        copy.remove("uid");
        return copy;
    }

    private static JSONObject address(String id, String uid) throws Exception {
        JSONObject address = addresses.get(id);
        if (address == null || !address.getString("uid").equals(uid)) {
            throw new Backend.Refusal("邮寄地址不存在");
        }
        return address;
    }

    private static JSONObject express(String id) throws Exception {
        JSONArray express = data().getJSONArray("express");
        for (int i = 0; i < express.length(); i++) {
            if (express.getJSONObject(i).getString("id").equals(id)) {
                return express.getJSONObject(i);
            }
        }
        throw new Backend.Refusal("请选择快递公司");
    }

    /** The express fee, or "0" when another policy of the user sends its invoice to the same address this month. */
    private static String fee(String uid, String ecId, String address, String detail, JSONObject except) throws Exception {
        String month = new SimpleDateFormat("yyyyMM").format(new java.util.Date());
        for (JSONObject policy : policies.values()) {
            JSONObject invoice = policy.optJSONObject("invoice");
            if (policy != except && invoice != null && policy.getString("uid").equals(uid)
                    && (invoice.getString("recipient_address") + invoice.getString("address_detail")).equals(address + detail)
                    && new SimpleDateFormat("yyyyMM").format(new java.util.Date(invoice.getLong("c_time") * 1000)).equals(month)
                    && !invoice.getString("fee").equals("0")) {
                return "0";
            }
        }
        return express(ecId).getString("fee");
    }

    // ---- policies

    /** Premium = insured amount x rate (2 decimals); total = premium + postage of the invoice. */
    private static void fees(JSONObject policy) throws Exception {
        BigDecimal premium = new BigDecimal(policy.getString("insured_amount_fee"))
                .multiply(new BigDecimal(policy.optString("ratio", "0"))).setScale(2, RoundingMode.HALF_UP);
        policy.put("insured_fee", premium.toPlainString());
        policy.put("total_fee", premium.add(new BigDecimal(policy.getString("invoice_fee"))).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    private static JSONObject policy(String id) {
        JSONObject policy = policies.get(id);
        if (policy == null) {
            throw new Backend.Refusal("保单不存在");
        }
        return policy;
    }

    /** The user's policy (any user's when uid is null: some calls send no token). */
    private static JSONObject own(String id, String uid) throws Exception {
        JSONObject policy = policy(id);
        if (uid != null && !policy.getString("uid").equals(uid)) {
            throw new Backend.Refusal("保单不存在");
        }
        return policy;
    }

    private static JSONObject unpaid(String id, String uid) throws Exception {
        JSONObject policy = own(id, uid);
        if (!policy.getString("is_paid").equals("0")) {
            throw new Backend.Refusal("保单已支付，不能修改");
        }
        return policy;
    }

    private static JSONObject copy(JSONObject policy) throws Exception {
        JSONObject copy = new JSONObject(policy.toString());
        copy.remove("uid");
        return copy;
    }

    private static JSONObject code(JSONArray items, String code) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("code").equals(code)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    public static JSONObject GetMainCodeList(Backend.Request r) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray main = data().getJSONArray("main_codes");
        for (int i = 0; i < main.length(); i++) {
            list.put(new JSONObject().put("code", main.getJSONObject(i).getString("code")).put("name", main.getJSONObject(i).getString("name")));
        }
        return new JSONObject().put("data", list);
    }

    public static JSONObject GetSubCodeList(Backend.Request r) throws Exception {
        JSONObject main = code(data().getJSONArray("main_codes"), r.get("main_code_id"));
        if (main == null) {
            throw new Backend.Refusal("货物大类不存在");
        }
        return new JSONObject().put("data", new JSONArray(main.getJSONArray("subs").toString()));
    }
}
