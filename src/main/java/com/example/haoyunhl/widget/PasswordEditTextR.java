/*
 * Builds a password field with a lock icon and an eye icon from an inflated layout, and switches
 * it between masked and plain text. The hint comes from an optional `HintText` string resource
 * attribute. `ChangeShow` does not change the `IsVisible` flag itself. Callers set the flag with
 * `setVisible` first, and `ChangeShow` then swaps both icons, the text transformation, focus and
 * the soft keyboard to match. `shakeAnimation` is a static helper that callers can apply to any
 * view.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;

public class PasswordEditTextR extends RelativeLayout {


    private ImageView changeImage;
    private ImageView showImage;


    /**
     * Read only by `ChangeShow`, where true means plain text. Nothing in this class flips it, so
     * each toggle needs `setVisible(!getVisible())` before `ChangeShow`.
     */
    private boolean IsVisible = false;

    public EditText passwordContent;

    private String hintText;

    public PasswordEditTextR(Context context) {
        this(context, null);
    }

    public PasswordEditTextR(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_password_edittextt, this, true);
        passwordContent = (EditText) findViewById(R.id.passwordContent);
        showImage = (ImageView) findViewById(R.id.showImage);
        changeImage = (ImageView) findViewById(R.id.changeImage);
        // Reads the attribute with no namespace. The value is 0 when the attribute is absent or
        // `attrs` is null, and then `hintText` stays null and the field gets no hint.
        int hinID = attrs != null ? attrs.getAttributeResourceValue(null, "HintText", 0) : 0;
        if (hinID != 0) hintText = context.getResources().getText(hinID).toString();
        initView();
    }

    public ImageView getImageView() {
        return changeImage;
    }

    public EditText getEditText() {
        return passwordContent;
    }

    public boolean getVisible() {
        return IsVisible;
    }

    public void setVisible(boolean isVisible) {
        this.IsVisible = isVisible;
    }

    /**
     * Moves 10 px along x, and `CycleInterpolator` turns progress into a sine over `count` cycles,
     * so the view swings between +10 and -10 px. With `count` 3 and 1000 ms, each swing lasts
     * about 333 ms and the view ends where it started.
     */
    public static Animation shakeAnimation(int count) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(count));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


    /**
     * Called at the end of the constructor, after `hintText` is resolved. A null hint clears any
     * hint the layout set.
     */
    public void initView() {
        passwordContent.setHint(hintText);
    }

    public void ChangeShow() {
        if (IsVisible) {
            Drawable drawableOpenwe = getResources().getDrawable(R.drawable.eye_blue);
            changeImage.setImageDrawable(drawableOpenwe);
            Drawable drawableOpenlo = getResources().getDrawable(R.drawable.lock_open_black);
            showImage.setImageDrawable(drawableOpenlo);
            // Shows the characters unmasked.
            passwordContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordContent.requestFocus();
            //软件盘打开操作
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // `toggleSoftInput` flips the keyboard state, so it hides the keyboard if it is
            // already showing.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            Drawable drawableOpen2 = getResources().getDrawable(R.drawable.eye_gray);
            changeImage.setImageDrawable(drawableOpen2);
            Drawable drawableOpenl2 = getResources().getDrawable(R.drawable.lock_black);
            showImage.setImageDrawable(drawableOpenl2);
            passwordContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordContent.clearFocus();
        }
        // Puts the cursor after the last character after the transformation change. For "abc" the
        // selection becomes index 3.
        CharSequence text = passwordContent.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Returns the raw text without trimming, so surrounding spaces count as part of the password.
     */
    public String GetValue() {
        return passwordContent.getText().toString();
    }

    public void SetValue(String value) {
        passwordContent.setText(value);
    }


}
