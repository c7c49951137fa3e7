/*
 * Shows one notice, fetched by the "id" extra. initView sends that id through HttpPostThread on
 * the thread pool, and getNoticeInfoHandler handles the reply on the main thread. The handler
 * reads result.status and result.info and fills the title, date and content views. When the
 * content contains "电", parts of matching lines are bolded and the share header gets a title, URL
 * and image path. Other content is shown as plain text, and the share header is left as it was.
 */
package com.example.haoyunhl.controller.newframework.modules.shiphelper;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.setting.ConfigSetting;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.ShareHeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends BaseActivity {
    private TextView txtTitle, txtDate, txtContent;
    private String id;
    private ShareHeadTitle headTitle;
    /**
     * Both are assigned only in the bolding branch of the handler. shareTitle is the notice title,
     * a colon, then the first content line.
     */
    private String shareTitle,firstLine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        initView();

    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtContent = (TextView) findViewById(R.id.txtContent);
        headTitle = (ShareHeadTitle) findViewById(R.id.headTitle);


        // The same id goes into the request argument and into the share URL built later.
        id = getIntent().getStringExtra("id");

        List<String> args = new ArrayList<>();
        // Request arguments are passed as "name:value" strings.
        args.add("id:" + id);
        ThreadPoolUtils.execute(new HttpPostThread(getNoticeInfoHandler,
                APIAdress.AssistantClass, APIAdress.GetContentInfo, args));
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs it. Field initializers
     * run while the activity is being created on the main thread, so handleMessage can touch views
     * directly.
     */
    private Handler getNoticeInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what of 200 means the request succeeded and obj holds the response text. Any other
            // code only shows the busy toast.
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    jsonObject = jsonObject.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        Object object = jsonObject.get("info");
                        if (object instanceof JSONObject) {
                            JSONObject jsonObject2 = (JSONObject) object;
                            txtTitle.setText(jsonObject2.getString("title").trim());
                            txtDate.setText(jsonObject2.getString("date").trim());
                            String content = jsonObject2.getString("content").trim();
                            // Only content containing "电" gets bold spans and a configured share
                            // header. The else branch shows the text unstyled.
                            if (content.indexOf("电") >=0) {
                                SpannableString spannableString = new SpannableString(content);
                                String[] strs = content.split("\n");
                                // len is the offset in content where line i starts, so that
                                // offsets within a line can be mapped onto the whole
                                // SpannableString.
                                int len = 0;
                                firstLine = strs[0];
                                // 行内同时含有“据”和“电”时，从“据”起加粗
                                for (int i = 0; i < strs.length; i++) {
                                    int index = strs[i].indexOf("据", 0);
                                    if (index >= 0 && strs[i].indexOf("电", 0) >= 0) {
                                        Log.e("R:", content.substring(len + index,len +strs[i].length()));
                                        // The span runs from "据" to the end of the line. For
                                        // content "ab\n据X电", the second line starts at len 3 and
                                        // "据" is at index 0, so characters 3 to 6 are bolded.
                                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), len + index, len + strs[i].length(), 0);
                                    }
                                    // The +1 counts the "\n" that split removed, so len stays
                                    // aligned with positions in content.
                                    len+=strs[i].length()+1;
                                }
                                txtContent.setText(spannableString);
                                shareTitle = txtTitle.getText().toString()+":"+firstLine;
                                headTitle.setShareTitle(shareTitle);
                                String shareUrl = ConfigSetting.SHAREBASEURL+"Assistant/channel_detail/id/"+id;
                                headTitle.setShareUrl(shareUrl);
                                // The path only points to a file under the external storage root;
                                // nothing here creates that file.
                                headTitle.setShareImagePath(Environment.getExternalStorageDirectory() + "/aide_icon_gg1.png");
                            }else {
                                txtContent.setText(content);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "获取详细信息失败!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "获取详细信息失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
}
