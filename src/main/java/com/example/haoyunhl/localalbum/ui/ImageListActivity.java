/*
 * Shows every file two folder levels under Pictures/capture on external storage in a grid and
 * enlarges a tapped one. onCreate scans the folders once into images, the anonymous adapter feeds
 * that list to the grid through Glide, and the click listeners toggle ivBig between visible and
 * gone.
 */
package com.example.haoyunhl.localalbum.ui;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的抓拍: 监控截图(Pictures/capture/日期/)
 */
public class ImageListActivity extends BaseActivity {
    /**
     * Filled only in onCreate and never rescanned, so files added later show up only once the
     * activity is created again.
     */
    private List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        ((HeadTitle) findViewById(R.id.headTitle)).setText("我的抓拍");
        // listFiles returns null when the folder is absent or unreadable, and the loop guard
        // treats that as no day folders.
        File[] days = new File(Environment.getExternalStorageDirectory() + "/Pictures/capture/").listFiles();
        for (int i = 0; days != null && i < days.length; i++) {
            // Plain files directly under capture also return null here and are skipped; listFiles
            // order is unspecified, so the grid order is too.
            File[] p = days[i].listFiles();
            for (int j = 0; p != null && j < p.length; j++) {
                images.add(p[j]);
            }
        }
        final ImageView ivBig = (ImageView) findViewById(R.id.ivBig);
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when the grid passes one, otherwise creates a bare
                // ImageView.
                ImageView iv = convertView == null ? new ImageView(ImageListActivity.this) : (ImageView) convertView;
                Glide.with(ImageListActivity.this).load(images.get(position)).into(iv);
                return iv;
            }
        });
        gridview.setOnItemClickListener((parent, view, position, id) -> {
            ivBig.setVisibility(View.VISIBLE);
            Glide.with(this).load(images.get(position)).into(ivBig);
        });
        // Tapping the enlarged image hides it again, leaving the grid in view.
        ivBig.setOnClickListener(v -> ivBig.setVisibility(View.GONE));
    }
}
