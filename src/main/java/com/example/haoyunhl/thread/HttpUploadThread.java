package com.example.haoyunhl.thread;

import android.os.Handler;
import android.os.Message;

import com.example.haoyunhl.utils.RpcHttp;
import com.example.haoyunhl.utils.RpcHttps;

import java.io.InputStream;
import java.util.Map;

public class HttpUploadThread implements Runnable {
    private Handler hand;
    private String strURL;
    private String method;
    private Map<String, String> params;
    private InputStream file;

    public HttpUploadThread(Handler hand, String strURL, String method, Map<String, String> params, InputStream file) {
        this.hand = hand;
        this.strURL = strURL;
        this.method = method;
        this.params = params;
        this.file=file;
    }
    public void run() {

        Message message = hand.obtainMessage();
        try
        {
            String result;
            if (!this.strURL.startsWith("https"))
            {
                RpcHttp rpc = new RpcHttp();
                result = RpcHttp.post(this.strURL+"/"+ this.method, this.params, this.file);
            }
            else
            {
                RpcHttps rpcs = new RpcHttps();
                result = RpcHttps.post(this.strURL+"/"+this.method, this.params, file);
            }
            // Reached only when post returns without throwing.
            message.what = 200;
            message.obj = result;
            hand.sendMessage(message);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Failure sends a fresh blank message with what 0, so the handler still hears back
            // once.
            hand.sendMessage(hand.obtainMessage());
        }
    }
}
