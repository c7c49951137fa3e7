/*
 * Collects a real name, an ID number and, unless needPhoto says otherwise, an ID-front photo, then
 * submits them for review. Tapping the photo opens PhotoHelper; the returned bitmap is shown,
 * compressed to JPEG and uploaded, and the upload reply's id is kept in imageId for the submit.
 * needPhoto decides both whether imageId is required and which submit method is called. The
 * "review" extra sets the status text, and the statuses "1" and "2" hide the submit button.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.AuthStatusUtil;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.PhotoHelper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户实名认证: 姓名、身份证号和身份证正面照片, 提交后待审核 (extra "review": 当前认证状态)。
 * 在认证管理 (AuthManagerActivity) 里作为页卡时, 照片结果由它转给 handleActivityResult。
 */
public class IdentityAuthActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameText;
    private EditText idNoText;
    private ImageView idImage;
    private Button submit;
    private TextView txtAuthInfo;
    /**
     * Empty until an upload succeeds; while it is empty and a photo is needed, submit is refused.
     * A later photo replaces it only if that photo's upload succeeds.
     */
    private String imageId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_auth);
        nameText = (EditText) findViewById(R.id.nameText);
        idNoText = (EditText) findViewById(R.id.idNoText);
        idImage = (ImageView) findViewById(R.id.idImage);
        submit = (Button) findViewById(R.id.submit);
        txtAuthInfo = (TextView) findViewById(R.id.txtAuthInfo);
        idImage.setOnClickListener(this);
        submit.setOnClickListener(this);
        showReview(getIntent().getStringExtra("review"));
    }

    /** 审核中或已认证时只显示状态 */
    private void showReview(String review) {
        txtAuthInfo.setText(AuthStatusUtil.getStatus(review));
        // Example: a review of null or "3" keeps submit visible, while "1" or "2" hides it.
        boolean canSubmit = !"1".equals(review) && !"2".equals(review);
        submit.setVisibility(canSubmit ? View.VISIBLE : View.GONE);
    }

    /** 自动审核 (UserAuthActivity) 不要照片 */
    protected boolean needPhoto() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idImage:
                Intent intent = new Intent(this, PhotoHelper.class);
                intent.putExtra("type", 1);
                // When embedded in a parent activity, the request is started through the parent,
                // so the photo result goes to the parent instead of this activity's
                // onActivityResult.
                if (getParent() != null) {
                    getParent().startActivityForResult(intent, 0);
                } else {
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String name = nameText.getText().toString().trim();
        String idNo = idNoText.getText().toString().trim();
        // The checks run in order (name, then ID number, then photo), and only the first failure
        // is reported.
        if (name.equals("")) {
            Toast.makeText(getApplicationContext(), "\"真实姓名\"不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (idNo.equals("")) {
            Toast.makeText(getApplicationContext(), "\"身份证号\"不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        // needPhoto is tested first, so a subclass that skips the photo is never blocked by an
        // empty imageId.
        if (needPhoto() && imageId.equals("")) {
            Toast.makeText(getApplicationContext(), "请上传身份证照片!", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> params = new ArrayList<String>();
        params.add("access_token:" + getAccessToken());
        params.add("name:" + name);
        params.add("id_no:" + idNo);
        // The same flag decides both whether the photo id is sent and which submit method, manual
        // or automatic, is called.
        if (needPhoto()) {
            params.add("id_front_file_id:" + imageId);
        }
        ThreadPoolUtils.execute(new HttpPostThread(submitHand, nethand, APIAdress.UserAuthClass,
                needPhoto() ? APIAdress.SubmitUsersAuthenticationMethod : APIAdress.SubmitUsersAuthenticationAutoMethod,
                params));
    }

    Handler submitHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                try {
                    JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    if (result.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(), "提交成功,请等待审核!", Toast.LENGTH_SHORT).show();
                        // On success the screen switches to status "1", which hides submit so the
                        // same data is not sent twice.
                        showReview("1");
                    } else {
                        Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that reach this activity directly go through the same path a parent uses when it
        // forwards them.
        handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 处理拍照/相册的结果: 显示并上传 */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, a null intent or a missing "image" bitmap leaves both the photo and
        // imageId unchanged.
        if (resultCode == RESULT_OK && data != null) {
            Bitmap bitmap = data.getParcelableExtra("image");
            if (bitmap != null) {
                idImage.setImageBitmap(bitmap);
                upload(bitmap);
            }
        }
    }

    private void upload(Bitmap bitmap) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", getAccessToken());
        params.put("folder", "auth");
        params.put("realName", "IdentityFront.jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality, and the whole image is held in memory as a byte
        // array for the upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ThreadPoolUtils.execute(new HttpUploadThread(uploadHand, APIAdress.MediaClass, APIAdress.UploadMothod,
                params, new ByteArrayInputStream(baos.toByteArray())));
    }

    Handler uploadHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                try {
                    // Unlike the submit reply, the upload reply carries status and id at the top
                    // level rather than under "result".
                    JSONObject result = new JSONObject(String.valueOf(msg.obj));
                    if (result.getBoolean("status")) {
                        imageId = result.getString("id");
                    } else {
                        // On failure imageId is not changed.
                        Toast.makeText(getApplicationContext(), "上传图片失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
