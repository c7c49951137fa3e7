/*
 * Robolectric tests of two dialogs shown over a plain Activity and found again through
 * ShadowDialog.getLatestDialog. An ActionSheetDialog reports the number of the tapped item and
 * closes, and an ActionListViewDialog remembers the id and text of the clicked row.
 */
package com.example.haoyunhl.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.DialgItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ActionDialogsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up Activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void sheetItemTellsItsNumberAndCloses() {
        final List<Integer> picked = new ArrayList<Integer>();
        ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
            public void onClick(int which) {
                picked.add(which);
            }
        };
        new ActionSheetDialog(activity).builder().addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray, listener)
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray, listener).show();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The sheet's items are the children of sheetLinearLayout in the order they were added, so
        // child 1 is the second item, "相册".
        ViewGroup items = (ViewGroup) dialog.findViewById(R.id.sheetLinearLayout);
        assertEquals("相册", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();

        // Numbers start at 1: child index 1 reports 2, and the dialog is no longer showing after
        // the click.
        assertEquals("[2]", picked.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listDialogShowsItemsAndKeepsTheClickedOne() {
        List<DialgItemModel> data = new ArrayList<DialgItemModel>();
        for (String name : new String[]{"散货船", "集装箱船"}) {
            DialgItemModel item = new DialgItemModel();
            // Each id is the list size plus one, giving "1" for the first name and "2" for the
            // second.
            item.setItemId(String.valueOf(data.size() + 1));
            item.setItemText(name);
            data.add(item);
        }
        ActionListViewDialog dialog = new ActionListViewDialog(activity).builder(data);
        dialog.show();
        ListView listView = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // A fresh row is built from the adapter to check its txtItem text.
        TextView second = (TextView) listView.getAdapter().getView(1, null, listView).findViewById(R.id.txtItem);
        assertEquals("集装箱船", second.getText().toString());

        // The view argument is null, so the selection must come from position 1 in the data,
        // giving id "2" and text "集装箱船".
        listView.performItemClick(null, 1, 1);

        assertEquals("2", dialog.getSelectedId());
        assertEquals("集装箱船", dialog.getSelectedValue());
    }
}
