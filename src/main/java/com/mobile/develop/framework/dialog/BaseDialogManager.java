/*
 * Returns a new BaseDialog on every call, so no state is shared between prompts.
 */
package com.mobile.develop.framework.dialog;

import android.content.Context;

public class BaseDialogManager {

    /** 每次一个新的提示框 */
    public static BaseDialog getInstance(Context context) {
        return new BaseDialog(context);
    }
}
