/*
 * Reads a device's id, url, title, version, name and isLocal flag from the launching Intent and
 * reacts to taps on its tiles. onCreate binds the views before init runs, and init only stores the
 * extras in fields. In onClick only the rlRenlian tile starts another screen,
 * RenliancaijiActivity, passing this screen's id as "hid".
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

/**
 * 监控视频页
 */
public class MonitorWorkActivity extends BaseActivity {
    private boolean isLuxiang = false;
    private boolean isYuyin = false;
    private boolean isXuanzhuan = false;
    RelativeLayout rlMonitor;
    ImageView ivMove;
    RelativeLayout rlTop;
    HeadTitle headTitle;
    ImageView ivHuikan;
    ImageView ivXuanzhuan;
    ImageView ivLuxiang;
    ImageView ivYuyin;
    ImageView ivJietu;
    ImageView ivSuoxiao;
    ImageView ivFangda;
    TextView tvBaogaoStatus;
    ImageView ivBaogao;
    RelativeLayout rlBaogao;
    TextView tvRenlianStatus;
    ImageView ivRenlian;
    RelativeLayout rlRenlian;
    TextView tvKanjiayunStatus;
    ImageView ivKanjiayun;
    RelativeLayout rlKanjiayun;
    RelativeLayout rlHuikan;
    TextView tvHuikanStatus;
    LinearLayout rlController;
    TextView btnUp;
    TextView btnDown;
    TextView btnLeft;
    TextView btnRight;
    RelativeLayout rlControlMove;
    TextView tvTime;
    private String id;
    private String url;
    private String title;
    private String version;
    private String name;
    private boolean isLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_work);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        version = getIntent().getStringExtra("version");
        name = getIntent().getStringExtra("name");
        // isLocal falls back to false when the extra is absent, while absent string extras leave
        // their fields null.
        isLocal = getIntent().getBooleanExtra("isLocal", false);
        Log.e("xxxxxxxxxx",id+"\n"+url+"\n"+title+"\n"+version+"\n"+name);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dispatches by view id; ids not listed fall through with no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlHuikan:
                break;
            case R.id.rlKanjiayun:
                break;
            case R.id.rlRenlian:
                Intent renlianIntent = new Intent(this, RenliancaijiActivity.class);
                // Passes id under the key hid; it is null if the launching Intent had no id extra.
                renlianIntent.putExtra("hid", id);
                startActivity(renlianIntent);
                break;
        }
    }
}
