/*
 * Plays one recorded video from the url extra and shows its date and time span from the start_time
 * and end_time extras. A progress bar stays visible until the video is prepared or fails; on
 * failure a toast is shown.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

/**
 * 历史回看: 播放一段录像
 */
public class HistoryVideoActivity extends BaseActivity {
    HeadTitle headTitle;
    VideoView vv;
    ListView lv;
    RelativeLayout rl;
    RecyclerView recyclerView;
    RecyclerView recyclerClearView;
    ImageView iv_left;
    ImageView iv_right;
    View view_left;
    View view_right;
    TextView tv_time;
    TextView tv_date;
    View view_left_date;
    View view_right_date;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_video);
        // Must follow setContentView so the views exist, and must come before any use of the
        // fields below.
        ButterKnife.bind(this);
        headTitle.setText("历史回看");
        String url = getIntent().getStringExtra("url");
        String start_time = getIntent().getStringExtra("start_time");
        String end_time = getIntent().getStringExtra("end_time");
        // Takes the text before the first space of start_time as the date. A start_time without a
        // space shows in full, and a missing extra throws.
        tv_date.setText(start_time.split(" ")[0]);
        tv_time.setText(start_time + " - " + end_time);

        progressBar.setVisibility(View.VISIBLE);
        vv.setOnPreparedListener(mp -> progressBar.setVisibility(View.GONE));
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // no completion callback follows.
        vv.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(HistoryVideoActivity.this, "视频加载失败", Toast.LENGTH_SHORT).show();
            return true;
        });
        vv.setVideoPath(url);
        // VideoView defers playback until preparation completes, so calling start right after
        // setting the path is enough.
        vv.start();
    }
}
