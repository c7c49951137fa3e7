/*
 * Lists files one folder level below Pictures/videos/ on external storage, shown as "folder
 * file", and opens the tapped one as video/mp4.
 */
package com.example.haoyunhl.videomodule;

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
 * 我的录像: 监控录像(Pictures/videos/日期/)
 */
public class VideoListActivity extends BaseActivity {
    /**
     * Kept in step with names: adapter row i is videos.get(i), which the click handler relies on.
     */
    private List<File> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ((HeadTitle) findViewById(R.id.headTitle)).setText("我的录像");
        List<String> names = new ArrayList<>();
        // listFiles returns null when the directory is missing or unreadable, and the loop
        // condition treats that as empty.
        File[] days = new File(Environment.getExternalStorageDirectory() + "/Pictures/videos/").listFiles();
        for (int i = 0; days != null && i < days.length; i++) {
            // listFiles returns null for a plain file, so files directly under videos/ are
            // skipped.
            File[] p = days[i].listFiles();
            for (int j = 0; p != null && j < p.length; j++) {
                videos.add(p[j]);
                // A folder "d1" holding "a.mp4" shows as "d1  a.mp4".
                names.add(days[i].getName() + "  " + p[j].getName());
            }
        }
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(videos.get(position)), "video/mp4");
            startActivity(intent);
        });
    }
}
