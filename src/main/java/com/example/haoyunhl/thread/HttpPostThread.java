/*
 * Runnable that performs a POST and hands the response to a Handler. run chooses RpcHttp or
 * RpcHttps by URL prefix, fills a message with code 200 and the body, and sends it from a finally
 * block, so the main handler gets exactly one message per run. A "noNet" reply also sends 600 to
 * the optional network handler.
 */
package com.example.haoyunhl.thread;

import android.os.Handler;
import android.os.Message;

import com.example.haoyunhl.utils.RpcHttp;
import com.example.haoyunhl.utils.RpcHttps;

import java.util.List;

public class HttpPostThread implements Runnable {
    private Handler hand;
    private String strURL;
    private String method;
    private List<String> params;
    private Handler netHand;

    public HttpPostThread(Handler hand, String strURL, String method, List<String> params) {
        this.hand = hand;
        this.strURL = strURL;
        this.method = method;
        this.params = params;
    }

    public HttpPostThread(Handler hand, Handler netHand, String strURL, String method, List<String> params) {
        this.hand = hand;
        this.strURL = strURL;
        this.method = method;
        this.params = params;
        this.netHand = netHand;
    }

    public void run() {

        // Obtained before the try so the finally block can always send it.
        Message message = hand.obtainMessage();
        try
        {
            String result;
            if (!this.strURL.startsWith("https"))
            {
                RpcHttp rpc = new RpcHttp();
                result = rpc.post(this.strURL, this.method, this.params);
            }
            else
            {
                RpcHttps rpcs = new RpcHttps();
                result = rpcs.post(this.strURL, this.method, this.params);
            }

            // On "noNet" or an exception the message keeps its default what of 0 and null obj, so
            // receivers must check for 200.
            if (result.equals("noNet")) {
                if (this.netHand != null) {
                    this.netHand.sendEmptyMessage(600);
                }
            } else {
                message.what = 200;
                message.obj = result;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        } finally {
            hand.sendMessage(message);
        }
    }
}
