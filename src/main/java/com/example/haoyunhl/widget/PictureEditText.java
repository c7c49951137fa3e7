/*
 * Pairs an input field with an icon from an inflated layout. It exposes the trimmed text, a shake
 * effect for rejected input and a way to attach text watchers. Only the two-argument constructor
 * inflates the layout and looks up the child views.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;

public class PictureEditText extends RelativeLayout {

    private EditText editText;
    private ImageView imageView;

    public PictureEditText(Context context) {
        super(context);
    }

    public PictureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_picture_edittext, this, true);
        editText = (EditText) findViewById(R.id.Login_user);
        imageView = (ImageView) findViewById(R.id.showImage);
    }


    public EditText getEditText() {
        return editText;
    }


    public String GetValue() {
        // Trims the text, so "  abc " returns "abc" and an input of only spaces returns an empty
        // string.
        return editText.getText().toString().trim();
    }

    /**
     * 不正确时进行摇晃
     */
    public void SetShake() {
        // One loaded animation instance drives both views, so the field and the icon move
        // together.
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        editText.startAnimation(shake);
        imageView.startAnimation(shake);
    }


    public void setTextChangedListener(TextWatcher textWatcher) {
        // Adds to the field's watchers rather than replacing them, so calling it twice leaves both
        // watchers active.
        editText.addTextChangedListener(textWatcher);
    }

}
