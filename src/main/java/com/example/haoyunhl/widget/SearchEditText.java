/*
 * Builds a search box from an inflated layout: an icon, a text field with the keyboard's search
 * action, and a clear button. Typing a non-empty value shows the clear button and sends the
 * trimmed text to the registered `Callback`. Clearing the text hides the button. Gaining focus
 * also sends the current text. `SetValue` changes the text without notifying the callback, and the
 * callback must be set before the field can be edited or focused, because both paths call it
 * directly.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;

public class SearchEditText extends RelativeLayout {

    private EditText searchContent;//输入
    private ImageView showImage;//图片
    private ImageView deleteImage;//删除
    private Callback mCallback;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_search_edittext, this, true);
        searchContent = (EditText) findViewById(R.id.searchContent);
        showImage = (ImageView) findViewById(R.id.showImage);
        deleteImage = (ImageView) findViewById(R.id.deleteImage);

        // Both attributes are resource IDs with no namespace, and a built-in icon and hint string
        // are used when an attribute or `attrs` is missing.
        showImage.setImageResource(attrs != null ? attrs.getAttributeResourceValue(null, "showImage", R.drawable.ser_icon) : R.drawable.ser_icon);
        searchContent.setHint(attrs != null ? attrs.getAttributeResourceValue(null, "searchContent", R.string.Inputboatname) : R.string.Inputboatname);
        // `watcher` is a field initializer, so it already exists when the constructor body runs
        // here.
        searchContent.addTextChangedListener(watcher);
        searchContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus notifies the callback. Losing focus does nothing.
                if (hasFocus) {
                    String keyWords = searchContent.getText().toString().trim();
                    mCallback.onChange(keyWords);
                }
            }
        });
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires `afterTextChanged` with empty text, which hides this button and
                // sends no callback.
                searchContent.setText("");
            }
        });
        searchContent.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchContent.setInputType(InputType.TYPE_CLASS_TEXT);
    }


    public EditText getEditText() {
        return searchContent;
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Tests the untrimmed text, so an input of "  " shows the clear button and calls back
            // with "".
            if (!s.toString().equalsIgnoreCase("")) {
                deleteImage.setVisibility(VISIBLE);
                String keyWords = searchContent.getText().toString().trim();
                mCallback.onChange(keyWords);
            } else {
                deleteImage.setVisibility(GONE);
            }

        }
    };

    public String GetValue() {
        return searchContent.getText().toString();
    }

    /**
     * 设置编辑框的值
     * *
     */
    public void SetValue(String srcValue) {
        // The watcher is removed while the text is set, so a programmatic value neither reaches
        // the callback nor updates the clear button's visibility.
        searchContent.removeTextChangedListener(watcher);
        searchContent.setText(srcValue);
        // Puts the cursor after the new text. `srcValue` must be non-null, since `length()` is
        // called on it.
        searchContent.setSelection(srcValue.length());
        searchContent.addTextChangedListener(watcher);
    }

    public void SetCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onChange(String KeyWord);
    }


}
