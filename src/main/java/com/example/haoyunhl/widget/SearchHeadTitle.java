/*
 * Builds a title bar with a back area, a search field, a delete icon and a right-hand label.
 * Tapping back finishes the hosting `Activity` when no `BackEvent` is held, and otherwise hands
 * the tap to it. The field, icon and label are returned by getters so callers can attach their own
 * behaviour.
 */
package com.example.haoyunhl.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class SearchHeadTitle extends LinearLayout implements View.OnClickListener {


    private Context context;
    private LinearLayout back;//返回键
    private TextView rightTextView;//右边键
    private EditText editSearch;

    private ImageView deleteImage;//删除
    private int hintText;
    public SearchHeadTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_search_head_title, this);

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        rightTextView = (TextView) findViewById(R.id.rightText);
        editSearch = (EditText) findViewById(R.id.editSearch);
        deleteImage = (ImageView) findViewById(R.id.deleteImage);
        // `attrs` is used without a null check. The hint is a string resource ID read with no
        // namespace, and a welcome string is used when the attribute is absent.
        hintText = attrs.getAttributeResourceValue(null, "hintText", R.string.haoyunwelcome);
        editSearch.setHint(hintText);
    }

    public EditText getEditText() {
        return editSearch;
    }


    public ImageView getDeleteImage() {
        return deleteImage;
    }


    /**
     * 右边键
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * Lets the owner replace the default finish-on-back behaviour with its own handling.
     */
    public interface BackEvent {
        public void onBack();
    }

    private BackEvent backEvent;



    @Override
    public void onClick(View v) {
        // Only the back area registers this listener, so other IDs fall through with no action.
        switch (v.getId()) {
            case R.id.back:
                if (backEvent == null) {
                    ((Activity) getContext()).finish();

                } else {
                    backEvent.onBack();
                }
                break;
        }

    }


}
