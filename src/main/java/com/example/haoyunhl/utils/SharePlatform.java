/*
 * Hands the title, text and link to the system share chooser; the platform number only picks the
 * chooser's caption.
 */
package com.example.haoyunhl.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 把标题、文字和链接交给系统分享(微信/QQ 由用户在分享面板中选择)
 */
public class SharePlatform {
    private static final String[] NAMES = {"微信好友", "微信朋友圈", "QQ"};
    private final Context context;

    public SharePlatform(Context context) {
        this.context = context;
    }

    /**
     * platform must be 0 to 2, or the NAMES lookup throws ArrayIndexOutOfBoundsException.
     */
    public void share(int platform, String title, String text, String imagePath, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // A non-null url is added after a space, so text "hi" with url "u" becomes "hi u".
        intent.putExtra(Intent.EXTRA_TEXT, text + (url == null ? "" : " " + url));
        Intent chooser = Intent.createChooser(intent, "分享到" + NAMES[platform]);
        // NEW_TASK lets a non-activity context start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
