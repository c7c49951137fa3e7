/*
 * A Dialog subclass with a nested Builder that collects a message and up to two button labels with
 * their listeners; create() then inflates a fixed layout and wires them together. The setters only
 * store values and return the builder, so nothing is inflated before create() and the setters can
 * be called in any order. A button whose text was never set keeps the layout's own text and gets
 * no click handler. A text set without a listener shows but does nothing when tapped.
 */
package com.example.haoyunhl.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * create() uses this constructor with the Dialog style.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects the settings and builds a new CustomDialog on each create() call.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;

        private OnClickListener
                positiveButtonClickListener;
        private OnClickListener
                negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            // getText returns a CharSequence. The cast to String holds for a plain string resource
            // but throws ClassCastException for styled text.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         final OnClickListener listener) {
            // Follows the same String cast rule as setTitle(int).
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            // A null listener keeps the text but leaves the button without a click handler.
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         *
         * @param positiveButtonText
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         final OnClickListener listener) {
            // Follows the same String cast rule as setTitle(int).
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         *
         * @param negativeButtonText
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }


        /**
         * Create the custom dialog
         */
        public CustomDialog create() {
            // 获取Dialog布局
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 定义Dialog布局和参数
            final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
            // Taps outside do not close the dialog, so only the buttons' listeners can act on it.
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            // Adds the layout at full width and wrapped height; the setContentView call at the end
            // sets the same view as the content.
            dialog.addContentView(
                    layout,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView txtMsg = (TextView) layout.findViewById(R.id.txtMsg);
            // The title goes into the message view, and a null title shows it empty.
            txtMsg.setText(title);
            // 设置positive按钮
            if (positiveButtonText != null) {
                TextView txtSubmit = (TextView) layout
                        .findViewById(R.id.txtSubmit);
                txtSubmit.setText(positiveButtonText);
                // The click does not dismiss the dialog. The listener receives it with
                // BUTTON_POSITIVE and has to call dismiss itself.
                if (positiveButtonClickListener != null) {
                    txtSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(
                                    dialog,
                                    DialogInterface.BUTTON_POSITIVE);

                        }
                    });
                }
            }
            // 设置negative按钮
            if (negativeButtonText != null) {
                TextView txtCancle = (TextView) layout
                        .findViewById(R.id.txtCancle);
                txtCancle.setText(negativeButtonText);
                // Passes BUTTON_NEGATIVE, so a single listener can serve both buttons by checking
                // the second argument.
                if (negativeButtonClickListener != null) {
                    txtCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener
                                    .onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }

            dialog.setContentView(layout);
            // Returns the dialog unshown; the caller must call show().
            return dialog;
        }
    }
}
