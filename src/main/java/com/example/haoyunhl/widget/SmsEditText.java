/*
 * Combines a code input, an icon and a get-code button inflated from widget_sms_edittext, and
 * exposes the input's text, the button and a shake effect to callers.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;

public class SmsEditText extends RelativeLayout {
    private EditText editText;
    private ImageView imageView;

    public SmsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_sms_edittext, this, true);
        editText = findViewById(R.id.editCode);
        imageView = findViewById(R.id.showImage);
    }

    /**
     * Inflates nothing, so editText and imageView stay null; the other methods rely on the
     * attribute-set constructor.
     */
    public SmsEditText(Context context) {
        super(context);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the text with surrounding whitespace removed.
     */
    public String GetValue() {
        return editText.getText().toString().trim();
    }

    /**
     * Looks the button up on every call instead of caching it.
     */
    public Button GetSmsCode() {
       return findViewById(R.id.getCode);
    }

    /**
     * One loaded animation runs on both the input and the icon.
     */
    public void SetShake() {
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        editText.startAnimation(shake);
        imageView.startAnimation(shake);
    }

    /**
     * Adds a watcher without replacing earlier ones, so each call registers another.
     */
    public void setTextChangedListener(TextWatcher textChangedListener) {
        editText.addTextChangedListener(textChangedListener);
    }
}
