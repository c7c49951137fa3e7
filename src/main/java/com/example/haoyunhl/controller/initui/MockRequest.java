/*
 * Returns a fake number-exchange result as JSON text, holding a random UUID account and a masked
 * phone number, after blocking the calling thread for 500 ms; the token is not used, and an
 * exception yields an empty string.
 */
package com.example.haoyunhl.controller.initui;

import android.util.Log;

import java.util.UUID;

import org.json.JSONObject;

public class MockRequest {

    private static final String TAG = MockRequest.class.getSimpleName();

    public static String getPhoneNumber(String token){
        String result = "";
        try{
            Log.i(TAG,"一键登录换号");
            Thread.sleep(500);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", UUID.randomUUID().toString());
            jsonObject.put("phoneNumber", "***********");
            result = jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

}
