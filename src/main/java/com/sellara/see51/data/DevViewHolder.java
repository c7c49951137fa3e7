/*
 * Bundles the image, text and button views of one list row with the group and key strings attached
 * to it, alongside two string constants.
 */
package com.sellara.see51.data;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class DevViewHolder {
    public static final String GET_SUCCESS = "get_success";
    public static final String GET_FAILED = "get_failed";
    public ImageView img;
    public TextView title;
    public TextView info;
    public ImageButton viewBtn;
    public ImageView statusImg;
    public String Gro_Dev;
    public Group group;
    public String grandParent_group;
}
