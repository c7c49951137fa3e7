/*
 * Provides a title bar with a back button, a title label and a share button. The title comes from
 * a resource named in the layout XML. Tapping back either runs a BackEvent callback or finishes
 * the hosting Activity. Tapping share, or calling getRightLinearLayoutClick(), sets cancel,
 * WeChat, WeChat Moments and QQ handlers on one reused ShareDialog and shows it. Each channel
 * handler passes the current share fields to SharePlatform and then dismisses the dialog.
 */
package com.example.haoyunhl.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.ShareConfig;
import com.example.haoyunhl.utils.SharePlatform;
import com.mobile.develop.framework.dialog.ShareDialog;

public class ShareHeadTitle extends LinearLayout implements View.OnClickListener {
    private LinearLayout back;
    private LinearLayout rightLinearlayout;
    private TextView title;
    private TextView linearRightText;
    private ImageView rightImage;
    private String shareTitle;
    private String shareText;
    private String shareUrl;
    /**
     * The share fields are read when a channel is tapped, so setters called after the dialog opens
     * still take effect.
     */
    private String imagePath;
    private String titleText;
    private int titleName;
    private ShareDialog shareDialog;
    private SharePlatform sharePlatform;
    /**
     * When non-null, it replaces the default of finishing the Activity on back.
     */
    private BackEvent backEvent;

    public ShareHeadTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_head_title, this);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.cargo_ship_fx);
        linearRightText = (TextView) findViewById(R.id.linearRightText);
        linearRightText.setText("分享");
        rightLinearlayout = (LinearLayout) findViewById(R.id.rightLinearlayout);
        rightLinearlayout.setVisibility(View.VISIBLE);
        rightLinearlayout.setOnClickListener(this);

        // Reads a no-namespace titleName attribute as a resource id, so XML writes it as
        // titleName="@string/..."; without it the haoyunwelcome string is used.
        titleName = attrs.getAttributeResourceValue(null, "titleName", R.string.haoyunwelcome);
        // String.valueOf turns the CharSequence into plain text, dropping any styling.
        titleText = String.valueOf(getResources().getText(titleName));
        title.setText(titleText);

        // One dialog and one platform helper per view, reused on every share tap.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context).builder();
        }
        if (sharePlatform == null) {
            sharePlatform = new SharePlatform(context);
        }
        // Gives shares a default text if setShareText() is never called; title, image path and URL
        // stay null until set.
        shareText = ShareConfig.DeFaultShareText;
    }

    public void setTitle(String title) {
        this.titleText = title;
        this.title.setText(title);
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareImagePath(String shareImagePath) {
        this.imagePath = shareImagePath;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // With no BackEvent, the view's context must be an Activity, or the cast throws
                // ClassCastException.
                if (backEvent == null) {
                    ((Activity) getContext()).finish();
                } else {
                    backEvent.onBack();
                }
                break;
            case R.id.rightLinearlayout:
                // All four handlers are set again before each show.
                shareDialog.setOnCancleListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareDialog.dismiss();
                    }
                });
                shareDialog.setOnWeChatShare(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ShareConfig constant picks the channel; the dialog is dismissed
                        // after share() returns.
                        sharePlatform.share(ShareConfig.WeChatShare, shareTitle, shareText, imagePath, shareUrl);
                        shareDialog.dismiss();
                    }
                });
                shareDialog.setOnWeChatFriendShare(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sharePlatform.share(ShareConfig.WeChatMomentsShare, shareTitle, shareText, imagePath, shareUrl);
                        shareDialog.dismiss();
                    }
                });
                shareDialog.setOnQQShare(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sharePlatform.share(ShareConfig.QQShare, shareTitle, shareText, imagePath, shareUrl);
                        shareDialog.dismiss();
                    }
                });
                shareDialog.show();
                break;
        }
    }

    /**
     * Repeats the share branch of onClick() so code can open the same share sheet without a tap.
     */
    public void getRightLinearLayoutClick() {
        shareDialog.setOnCancleListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shareDialog.dismiss();
            }
        });
        shareDialog.setOnWeChatShare(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sharePlatform.share(ShareConfig.WeChatShare, shareTitle, shareText, imagePath, shareUrl);
                shareDialog.dismiss();
            }
        });
        shareDialog.setOnWeChatFriendShare(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sharePlatform.share(ShareConfig.WeChatMomentsShare, shareTitle, shareText, imagePath, shareUrl);
                shareDialog.dismiss();
            }
        });
        shareDialog.setOnQQShare(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sharePlatform.share(ShareConfig.QQShare, shareTitle, shareText, imagePath, shareUrl);
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    /**
     * Setting a new click listener on the returned view replaces this class's onClick() for the
     * share button.
     */
    public LinearLayout getRightLinearlayout() {
        return rightLinearlayout;
    }

    /**
     * Callback used by the back button instead of finishing the Activity.
     */
    public interface BackEvent {
        public void onBack();
    }
}
