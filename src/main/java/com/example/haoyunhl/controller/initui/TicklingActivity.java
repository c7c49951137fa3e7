/*
 * Sends user feedback to the server. Clicking the next button checks the trimmed text, then posts
 * it on a pool thread together with the stored username, a fixed type and the access token.
 * addRequestHandler reads the reply: a true result.status shows a success toast and closes the
 * screen, while false shows a failure toast.
 */
package com.example.haoyunhl.controller.initui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TicklingActivity extends BaseActivity {

    EditText editRemark;
    Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickling);
        editRemark = (EditText) findViewById(R.id.editRemark);
        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editRemark.getText().toString().trim();
                // Trimming first means input made only of spaces also counts as empty, and no
                // request is sent.
                if(content.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(), "\"反馈内容\"不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request's mobile field is filled from the locally stored "username" value.
                String username = new LocalData().GetStringData(getApplicationContext(), "username");
                // Each entry is a "key:value" string, for example "type:3". The other requests in
                // these screens use the same format.
                List<String> pairs = new ArrayList<String>();
                pairs.add("content:"+content);
                pairs.add("mobile:"+username);
                pairs.add("type:3");
                pairs.add("access_token:"+getAccessToken());
                ThreadPoolUtils.execute(new HttpPostThread(addRequestHandler,
                        APIAdress.TicklingClass, APIAdress.AddRequest, pairs));
            }
        });
    }

    private Handler addRequestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 200 is handled. Any other message, such as a network failure, leaves the
            // screen open with no toast.
            if (msg.what == 200) {
                String res = String.valueOf(msg.obj);
                try {
                    JSONObject jasonObject = new JSONObject(res);
                    JSONObject result = jasonObject.getJSONObject("result");
                    boolean resultflag = result.getBoolean("status");
                    if (resultflag) {
                        Toast.makeText(getApplicationContext(), "提交用户反馈成功!", Toast.LENGTH_SHORT).show();
                        // Closing only on success lets the user edit and resend after a failed
                        // submission.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "提交用户反馈失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        };
    };
}
