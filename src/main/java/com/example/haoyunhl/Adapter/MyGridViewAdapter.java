/*
 * Adds nothing to MyGridAdapter and binds strings to text_item cells exactly as its parent does.
 */
package com.example.haoyunhl.Adapter;

import android.content.Context;

import java.util.List;

/**
 * 文字网格(船闸名)
 */
public class MyGridViewAdapter extends MyGridAdapter {

    public MyGridViewAdapter(Context context, List<String> data) {
        super(context, data);
    }
}
