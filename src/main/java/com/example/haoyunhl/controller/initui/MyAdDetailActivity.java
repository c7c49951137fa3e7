/*
 * Shows one ad from the list that MyAdActivity passed in, and opens ADRenewActivity for renewal.
 * The ad is picked by parsing the position extra as an index into the MODEL list. The same list
 * and position, plus where "1", are passed on unchanged.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.my_ad.AdInfo;
import com.example.haoyunhl.utils.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的广告详情: 标题, 内容, 地区, 剩余次数; 续费进入 ADRenewActivity (续费成功后由它关闭本页)
 */
public class MyAdDetailActivity extends BaseActivity {
    /**
     * Holds the most recently created instance; the class doc says ADRenewActivity closes this
     * page after a renewal succeeds.
     */
    public static MyAdDetailActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ad_detail);
        instance = this;
        final List<AdInfo> data = (List<AdInfo>) getIntent().getSerializableExtra("MODEL");
        final String position = getIntent().getStringExtra("position");
        // Both extras are required: a missing list or position, or a position that is not a
        // number, throws here.
        AdInfo model = data.get(Integer.parseInt(position));
        ((TextView) findViewById(R.id.tvTitle)).setText(model.getTitle());
        ((TextView) findViewById(R.id.tvContent)).setText(model.getWords());
        ((TextView) findViewById(R.id.tvCity)).setText(model.getCity());
        ((TextView) findViewById(R.id.tvStrip)).setText("剩余" + model.getStrip() + "次");
        findViewById(R.id.tvRenew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAdDetailActivity.this, ADRenewActivity.class);
                intent.putExtra("MODEL", (Serializable) data);
                intent.putExtra("position", position);
                intent.putExtra("where", "1");
                startActivity(intent);
            }
        });
    }
}
