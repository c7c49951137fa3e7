package com.example.haoyunhl.server;

import org.json.JSONObject;

import java.util.Random;

/**
 * Stand-in server: APIAdress.MobileSmsClass, SMS codes. No SMS is sent: the code comes back in the answer, where
 * the app's screens read it and check what the user types against it.
 */
public class MobileSmsClass {
    private static final Random random = new Random();

    /** A code for registering: the number must not have an account yet. */
    public static JSONObject SendValidCodeMethod(Backend.Request r) throws Exception {
        if (AuthClass.byMobile(r.get("telephone")) != null) {
            throw new Backend.Refusal("该手机号已注册");
        }
        return code();
    }

    /** A code for an existing account (forgotten password). */
    public static JSONObject SendNoneValidCodeMethod(Backend.Request r) throws Exception {
        if (AuthClass.byMobile(r.get("telephone")) == null) {
            throw new Backend.Refusal("该手机号未注册");
        }
        return code();
    }

    private static JSONObject code() throws Exception {
        return new JSONObject().put("code", String.valueOf(1000 + random.nextInt(9000))).put("msg", "发送成功");
    }
}
