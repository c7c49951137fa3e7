package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: APIAdress.AccountClass, the wallet (balance, ledger, withdrawals), bank cards and pay password.
 * Money never comes in here: recharge is billing and answers unpaid; a test credits a balance through wallet(uid).
 */
public class AccountClass {
    /**
     * The wallets by user id: "balance" (a decimal string), "pay_password" (the hash the app sends; absent until
     * set), "cards" (the bound bank cards), "logs" (the ledger, oldest first), "presents" (withdrawal applications).
     */
    public static final Map<String, JSONObject> wallets = new LinkedHashMap<>();

    /** The user's wallet, made empty on first use. */
    public static synchronized JSONObject wallet(String uid) throws Exception {
        JSONObject wallet = wallets.get(uid);
        if (wallet == null) {
            wallet = new JSONObject().put("balance", "0.00").put("cards", new JSONArray())
                    .put("logs", new JSONArray()).put("presents", new JSONArray());
            wallets.put(uid, wallet);
        }
        return wallet;
    }

    /** Whether the password is the user's pay password. */
    static synchronized boolean payPasswordIs(String uid, String password) throws Exception {
        String set = wallet(uid).optString("pay_password");
        return !set.isEmpty() && set.equals(password);
    }

    /** Changes the balance by the amount (negative to spend) and writes it in the ledger. */
    static synchronized void change(String uid, BigDecimal amount, String type, String typeName, String payTypeName)
            throws Exception {
        JSONObject wallet = wallet(uid);
        wallet.put("balance", new BigDecimal(wallet.getString("balance")).add(amount).setScale(2).toPlainString());
        wallet.getJSONArray("logs").put(new JSONObject().put("type", type).put("type_name", typeName)
                .put("pay_type_name", payTypeName).put("change_money", amount.setScale(2).toPlainString())
                .put("c_time", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private static JSONObject card(String uid, String cardNo) throws Exception {
        JSONArray cards = wallet(uid).getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            if (cards.getJSONObject(i).getString("card_no").equals(cardNo)) {
                return cards.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean bound(String cardNo) throws Exception {
        for (String uid : wallets.keySet()) {
            if (card(uid, cardNo) != null) {
                return true;
            }
        }
        return false;
    }

    public static synchronized JSONObject GetWalletByUid(Backend.Request r) throws Exception {
        return new JSONObject().put("balance", wallet(r.uid()).getString("balance"));
    }

    /** The ledger, newest first, between starttime and endtime ("yyyy-MM-dd HH:mm:ss"), of the type if one is given. */
    public static synchronized JSONObject GetWalletLogList(Backend.Request r) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long start = r.get("starttime").isEmpty() ? 0 : format.parse(r.get("starttime")).getTime() / 1000;
        long end = r.get("endtime").isEmpty() ? Long.MAX_VALUE : format.parse(r.get("endtime")).getTime() / 1000;
        JSONArray logs = wallet(r.uid()).getJSONArray("logs");
        List<JSONObject> found = new ArrayList<>();
        for (int i = logs.length() - 1; i >= 0; i--) {
            JSONObject log = logs.getJSONObject(i);
            long time = Long.parseLong(log.getString("c_time"));
            if (time >= start && time <= end && (r.get("type").isEmpty() || r.get("type").equals(log.getString("type")))) {
                found.add(log);
            }
        }
        int max = Integer.parseInt(r.get("max"));
        int from = (Integer.parseInt(r.get("page")) - 1) * max;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(found.size(), from + max); i++) {
            page.put(found.get(i));
        }
        return new JSONObject().put("list", page.length() > 0 ? page : "");
    }

    public static synchronized JSONObject SetPayPassword(Backend.Request r) throws Exception {
        if (r.get("password").isEmpty()) {
            throw new Backend.Refusal("支付密码不能为空");
        }
        wallet(r.uid()).put("pay_password", r.get("password"));
        return new JSONObject();
    }

    public static synchronized JSONObject CheckPayPassword(Backend.Request r) throws Exception {
        boolean right = payPasswordIs(r.uid(), r.get("password"));
        if (right) {
            // a wallet payment (DealClass.PayDealFeeByWallet) follows within 5 minutes
            wallet(r.uid()).put("pay_checked", System.currentTimeMillis() / 1000);
        }
        return new JSONObject().put("status", right);
    }

    /** Whether the card is bound to any account. */
    public static synchronized JSONObject CardIsExist(Backend.Request r) throws Exception {
        return new JSONObject().put("status", bound(r.get("card_no")));
    }

    /**
     * The card number, the holder's name and the identity card number: a bank can't be asked here, so their form
     * is checked.
     */
    public static synchronized JSONObject VerifyBankCard(Backend.Request r) throws Exception {
        if (!r.get("bankcard").matches("\\d{12,19}")) {
            throw new Backend.Refusal("银行卡号不正确");
        }
        if (r.get("realname").isEmpty()) {
            throw new Backend.Refusal("持卡人不能为空");
        }
        if (!r.get("idcard").matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw new Backend.Refusal("身份证号不正确");
        }
        return new JSONObject().put("msg", "验证通过");
    }

    public static synchronized JSONObject BindBankCard(Backend.Request r) throws Exception {
        String uid = r.uid();
        if (bound(r.get("card_no"))) {
            throw new Backend.Refusal("该银行卡已被绑定");
        }
        wallet(uid).getJSONArray("cards").put(new JSONObject().put("cardholder", r.get("cardholder"))
                .put("card_no", r.get("card_no")).put("tel_no", r.get("tel_no")).put("id_card", r.get("id_card"))
                .put("card_type", r.get("card_type")).put("bank_name", r.get("bank_name"))
                .put("bank_name_ab", r.get("bank_name_ab")));
        return new JSONObject();
    }

    public static synchronized JSONObject GetMyBankCardList(Backend.Request r) throws Exception {
        JSONArray cards = wallet(r.uid()).getJSONArray("cards");
        return new JSONObject().put("list", cards.length() > 0 ? new JSONArray(cards.toString()) : "");
    }

    public static synchronized JSONObject GetBankCardInfo(Backend.Request r) throws Exception {
        JSONObject card = card(r.uid(), r.get("card_no"));
        if (card == null) {
            throw new Backend.Refusal("银行卡不存在");
        }
        return new JSONObject().put("info", card);
    }

    /** A withdrawal of present_money to the user's card present_account: recorded, and the balance drops. */
    public static synchronized JSONObject AddPresentApplication(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject card = card(uid, r.get("present_account"));
        if (card == null) {
            throw new Backend.Refusal("请选择您绑定的银行卡");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(r.get("present_money")).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            throw new Backend.Refusal("提现金额不正确");
        }
        if (money.signum() <= 0) {
            throw new Backend.Refusal("提现金额必须大于0");
        }
        if (money.compareTo(new BigDecimal(wallet(uid).getString("balance"))) > 0) {
            throw new Backend.Refusal("提现金额不能大于钱包余额");
        }
        change(uid, money.negate(), "2", "提现", card.getString("bank_name"));
        wallet(uid).getJSONArray("presents").put(new JSONObject().put("present_money", money.toPlainString())
                .put("present_account", card.getString("card_no"))
                .put("c_time", String.valueOf(System.currentTimeMillis() / 1000)));
        return new JSONObject().put("msg", "提现申请已提交");
    }
}
