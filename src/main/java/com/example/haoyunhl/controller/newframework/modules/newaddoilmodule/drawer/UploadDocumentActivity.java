/*
 * Lets the user collect order receipt photos one at a time from the system picker, then uploads
 * each photo as its own request tagged with the order ID from the intent. Picked URIs build up in
 * mPics. Submit starts one HttpUploadThread per URI on the shared thread pool, and all of them
 * report to uploadHandler. The handler counts successful replies in uploaded and finishes the
 * screen once that count equals the number of picked photos, so replies may arrive in any order.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.drawer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传单据: the clerk picks the receipt photos of an order (ID) and uploads them to it (MediaClass/UploadMothod, folder bill).
 */
public class UploadDocumentActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks to recognise a reply from the image picker.
     */
    public static final int REQUEST_CODE_PICK = 2;

    private TextView tvNum;
    /**
     * Order id sent as orderid with every upload. It is read once in onCreate.
     */
    private String ID = "";
    /**
     * Picked URIs in the order they were picked. Picking the same photo twice adds it twice, and
     * it is then uploaded twice.
     */
    private List<Uri> mPics = new ArrayList<>();
    /**
     * Number of successful upload replies counted for the current submit.
     */
    private int uploaded = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_document);
        ID = getIntent().getStringExtra("ID");
        tvNum = (TextView) findViewById(R.id.tvNum);
        findViewById(R.id.ivAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK with an image MIME type returns at most one image URI per pick.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK);
            }
        });
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPics.size() == 0) {
                    Toast.makeText(UploadDocumentActivity.this, "请选择单据照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reset before each batch, so a second submit counts its replies from zero instead
                // of adding to the previous batch.
                uploaded = 0;
                for (Uri uri : mPics) {
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("access_token", getAccessToken());
                        params.put("folder", "bill");
                        params.put("orderid", ID);
                        // The content stream is opened here and handed to the worker thread. If
                        // opening throws, that photo is logged and no request is sent for it.
                        ThreadPoolUtils.execute(new HttpUploadThread(uploadHandler, APIAdress.MediaClass, APIAdress.UploadMothod,
                                params, getContentResolver().openInputStream(uri)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored.
        if (requestCode == REQUEST_CODE_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mPics.add(data.getData());
            tvNum.setText("已选择" + mPics.size() + "张");
        }
    }

    private Handler uploadHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only a 200 reply is parsed. Any other code skips the success and failure handling
            // entirely.
            if (msg.what == 200) {
                try {
                    JSONObject result = new JSONObject(String.valueOf(msg.obj));
                    if (result.getBoolean("status")) {
                        uploaded++;
                        // With three photos picked, the third successful reply makes uploaded 3,
                        // shows the success toast and closes the screen.
                        if (uploaded == mPics.size()) {
                            Toast.makeText(UploadDocumentActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(UploadDocumentActivity.this, "上传单据失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
}
