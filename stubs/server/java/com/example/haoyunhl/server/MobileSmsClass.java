package com.example.haoyunhl.server;

import org.json.JSONObject;

import java.util.Random;

/**
 * Stand-in server: APIAdress.MobileSmsClass, SMS codes. No SMS is sent: the code comes back in the answer, where
 * the app's screens read it and check what the user types against it.
 */
public class MobileSmsClass {
    private static final Random random = new Random();
    /** The last code sent to each number. */
    static final java.util.Map<String, String> sent = new java.util.concurrent.ConcurrentHashMap<>();

    /** A code for registering: the number must not have an account yet. */
    public static JSONObject SendValidCodeMethod(Backend.Request r) throws Exception {
        if (AuthClass.byMobile(r.get("telephone")) != null) {
            throw new Backend.Refusal("该手机号已注册");
        }
        return code(r.get("telephone"));
    }

    /** A code for an existing account (forgotten password). */
    public static JSONObject SendNoneValidCodeMethod(Backend.Request r) throws Exception {
        if (AuthClass.byMobile(r.get("telephone")) == null) {
            throw new Backend.Refusal("该手机号未注册");
        }
        return code(r.get("telephone"));
    }

    /** A code for the signed-in account's own number (here: deleting the account). */
    public static JSONObject SendLoginValidCodeMethod(Backend.Request r) throws Exception {
        return SendNoneValidCodeMethod(r);
    }

    /** Is "code" the last code sent to the number. */
    public static JSONObject CheckValidCodeMethod(Backend.Request r) throws Exception {
        boolean right = !r.get("code").isEmpty() && r.get("code").equals(sent.get(r.get("telephone")));
        return new JSONObject().put("status", right).put("msg", right ? "" : "验证码错误");
    }

    private static JSONObject code(String telephone) throws Exception {
        String code = String.valueOf(1000 + random.nextInt(9000));
        sent.put(telephone, code);
        return new JSONObject().put("code", code).put("msg", "发送成功");
    }
}
