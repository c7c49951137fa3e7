package com.example.haoyunhl.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.net.ThreadPoolUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HttpThreadTest extends AppTestCase {
    private final List<Message> answers = Collections.synchronizedList(new ArrayList<Message>());
    private final Handler hand = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            answers.add(Message.obtain(msg));
        }
    };

    @Test
    public void postCarriesTheServersAnswerForTheRequest() throws Exception {
        List<String> params = new ArrayList<String>();
        params.add("province_id:34");
        ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.DataClass, APIAdress.GetCityListByProvinceId, params));
        waitFor(() -> !answers.isEmpty());

        assertEquals(200, answers.get(0).what);
        JSONObject result = new JSONObject((String) answers.get(0).obj).getJSONObject("result");
        assertTrue(result.getBoolean("status"));
        JSONArray list = result.getJSONArray("list");
        assertEquals(2, list.length());
        assertEquals("芜湖市", list.getJSONObject(0).getString("area_name"));
        assertEquals("马鞍山市", list.getJSONObject(1).getString("area_name"));
    }

    @Test
    public void postWithNoServerTellsTheNetHandler() throws Exception {
        final List<Message> net = Collections.synchronizedList(new ArrayList<Message>());
        Handler netHand = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                net.add(Message.obtain(msg));
            }
        };
        ThreadPoolUtils.execute(new HttpPostThread(hand, netHand, "http://127.0.0.1:1/DataClass", APIAdress.GetProvinceList, null));
        waitFor(() -> !net.isEmpty() && !answers.isEmpty());

        assertEquals(600, net.get(0).what);
        assertEquals(0, answers.get(0).what);
    }

    @Test
    public void getHandsTheAnswerToTheHandler() throws Exception {
        List<String> params = new ArrayList<String>();
        params.add("client_id:your_client_id");
        params.add("client_secret:your_client_secret");
        ThreadPoolUtils.execute(new HttpGetThread(hand, APIAdress.DataClass, APIAdress.GetBusinessTypeListMethod, params));
        waitFor(() -> !answers.isEmpty());

        assertEquals(200, answers.get(0).what);
        JSONObject list = new JSONObject((String) answers.get(0).obj).getJSONObject("result").getJSONObject("list");
        assertEquals("船东", list.getString("1"));
        assertEquals("货主", list.getString("2"));
    }
}
