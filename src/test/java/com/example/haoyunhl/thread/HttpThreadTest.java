package com.example.haoyunhl.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.net.ThreadPoolUtils;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class HttpThreadTest extends AppTestCase {
    private final List<Message> answers = Collections.synchronizedList(new ArrayList<Message>());
    private final Handler hand = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles a Message once handleMessage returns, so a copy is kept. Keeping
            // msg itself would leave its fields cleared by the time the test reads what.
            answers.add(Message.obtain(msg));
        }
    };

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

        // A failed post is expected to send what 600 to the net handler and what 0 to the result
        // handler.
        assertEquals(600, net.get(0).what);
        assertEquals(0, answers.get(0).what);
    }

    @Test
    public void getAnswersOnTheHandlersLooper() throws Exception {
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
        Handler main = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                threads.add(Thread.currentThread());
            }
        };
        // Passes an empty parameter list. The answer's content is not checked, only that
        // handleMessage ran on the main Looper's thread.
        ThreadPoolUtils.execute(new HttpGetThread(main, APIAdress.DataClass, APIAdress.GetBusinessTypeListMethod, new ArrayList<String>()));
        waitFor(() -> !threads.isEmpty());

        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void uploadWithNoServerAnswersTheHandler() throws Exception {
        // Uploads three bytes to port 1, where the failed connection is expected to answer what 0.
        ThreadPoolUtils.execute(new HttpUploadThread(hand, "http://127.0.0.1:1/MediaClass", APIAdress.UploadMothod,
                new HashMap<String, String>(), new ByteArrayInputStream(new byte[]{1, 2, 3})));
        waitFor(() -> !answers.isEmpty());

        assertEquals(0, answers.get(0).what);
    }
}
