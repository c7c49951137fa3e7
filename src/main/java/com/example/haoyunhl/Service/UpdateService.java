/*
 * Downloads the file named by the "downloadUrl" extra into update.apk in the app's external
 * Downloads directory. Progress is broadcast as an int percentage in "count", and the installer is
 * then opened on the saved file. Any exception, including a missing URL, is only logged, so
 * receivers see progress stop without a final 100.
 */
package com.example.haoyunhl.Service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（extra "downloadUrl"），以广播 "com.ljq.activity.CountService"（extra "count" 百分比）报告进度，
 * 下载完成后打开安装
 */
public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The file name is fixed and FileOutputStream truncates it, so each download overwrites
        // the previous package.
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(intent.getStringExtra("downloadUrl")).openConnection();
            // getContentLength is -1 when the server sends no length; progress then stays at 0
            // until the closing 100.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            long done = 0;
            int last = -1;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // Example: 3,000,000 of 6,000,000 bytes gives 300,000,000 / 6,000,000 = 50. done
                // is a long, so done * 100 does not overflow on large files.
                int count = total > 0 ? (int) (done * 100 / total) : 0;
                // Broadcasting only when the whole percentage changes limits it to about 101
                // broadcasts rather than one per 8 KB chunk.
                if (count != last) {
                    last = count;
                    sendBroadcast(new Intent("com.ljq.activity.CountService").putExtra("count", count));
                }
            }
            out.close();
            in.close();
            sendBroadcast(new Intent("com.ljq.activity.CountService").putExtra("count", 100));
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // A Service has no activity task of its own, so NEW_TASK is required to start the
            // installer from here.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        } catch (Exception e) {
            Log.e("UpdateService", "下载失败", e);
        }
    }
}
