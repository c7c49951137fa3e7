/*
 * Lists the .mp4 files in the app's video folder on external storage and opens a tapped file in
 * any app that views video/mp4.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的录像: 本机存储中的监控录像(mp4)
 */
public class RecordVideoActivity extends BaseActivity {
    private List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        ((HeadTitle) findViewById(R.id.headTitle)).setText("我的录像");
        // listFiles returns null if the folder is missing or unreadable. The loop guard then
        // leaves both lists empty and the list view blank.
        File[] all = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.app_name) + "/video").listFiles();
        List<String> names = new ArrayList<>();
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].getName().endsWith(".mp4")) {
                // files and names are filled together, so a list position indexes the same file in
                // both.
                files.add(all[i]);
                names.add(all[i].getName());
            }
        }
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The chosen file is passed as a file: Uri with an explicit video/mp4 type, so the
            // viewer does not have to guess the format.
            intent.setDataAndType(Uri.fromFile(files.get(position)), "video/mp4");
            startActivity(intent);
        });
    }
}
