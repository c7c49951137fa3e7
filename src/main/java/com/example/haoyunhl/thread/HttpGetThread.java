/*
 * Runnable that performs a GET and reports back through Android Handlers. run picks the plain or
 * TLS client by URL prefix, then sends the main handler a message with code 200 and the response
 * text as obj. When the call throws, it instead sends code 600 to the optional network handler.
 */
package com.example.haoyunhl.thread;

import android.os.Handler;
import android.os.Message;

import com.example.haoyunhl.utils.RpcHttp;
import com.example.haoyunhl.utils.RpcHttps;

import java.util.List;

public class HttpGetThread implements Runnable {
    private Handler hand;
    private String strURL;
    private String method;
    private List<String> params;
    /**
     * Optional; with the four-argument constructor it stays null, so failures send nothing at all.
     */
    private Handler netHand;


    public HttpGetThread(Handler hand, String strURL, String method, List<String> params) {
        this.hand = hand;
        this.strURL = strURL;
        this.method = method;
        this.params = params;
    }

    public HttpGetThread(Handler hand,Handler netHand, String strURL, String method, List<String> params) {
        this.hand = hand;
        this.strURL = strURL;
        this.method = method;
        this.params = params;
        this.netHand= netHand;
    }

    @Override
    public void run() {
        try {
            Message message = hand.obtainMessage();
            String result = "";
            if(!strURL.startsWith("https")){
                RpcHttp rpc = new RpcHttp();
                result =rpc.get(strURL, method, params);
            } else{
                RpcHttps rpcs = new RpcHttps();
                result = rpcs.get(strURL, method, params);
            }
            if(result=="") {
                if (netHand != null)
                    netHand.sendEmptyMessage(600);
            } else{
                message.what = 200;
                message.obj = result;
                hand.sendMessage(message);
            }
        } catch (Exception e) {
            if (netHand != null)
                netHand.sendEmptyMessage(600);
        }
    }
}
