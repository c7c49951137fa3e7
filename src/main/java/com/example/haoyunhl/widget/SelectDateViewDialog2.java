/*
 * Shows a bottom-anchored date dialog with year, month and day wheels. Its year range runs from
 * two years before the current year to two years after it. builder() must run first: it
 * precomputes each month's day list, builds the wheels, registers this object as their change
 * listener and creates the dialog. A year change resets the month and the days, a month change
 * resets the days, and getSelectedValue() turns the wheel positions into a yyyy-MM-dd string.
 */
package com.example.haoyunhl.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.control.wheel.widget.OnWheelChangedListener;
import com.control.wheel.widget.WheelView;
import com.control.wheel.widget.adapters.ArrayWheelAdapter;
import com.example.haoyunhl.controller.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SelectDateViewDialog2 implements OnWheelChangedListener {
    private WheelView mViewYear;
    private WheelView mViewMonth;
    private WheelView mViewDay;
    private Context context;
    private Dialog dialog;
    private Display display;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private TextView txt_ok;
    private TextView txt_cancel;
    /**
     * Five year strings, first entry two years back; the index is the year wheel position.
     */
    private String[] yearsData = new String[5];
    private String[] monthData = new String[12];
    /**
     * Key is year text plus unpadded month text, e.g. "20233"; values are "01" up to the month's
     * last day.
     */
    private HashMap<String, String[]> daysData = new HashMap<String, String[]>();

    public SelectDateViewDialog2(Context _context) {
        this.context = _context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Returns this so callers can write new SelectDateViewDialog2(ctx).builder().show().
     */
    public SelectDateViewDialog2 builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actiondateview, null);
        view.setMinimumWidth(display.getWidth());
        txt_ok = view.findViewById(R.id.txtOK);
        // Cancel only closes the dialog; OK has no handler here and is exposed by getOkTextView().
        txt_cancel = view.findViewById(R.id.txtCancle);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dialog is assigned later in builder(), before the sheet can be shown and tapped.
                dialog.dismiss();
            }
        });
        mViewYear = (WheelView) view.findViewById(R.id.id_Year);
        mViewMonth = (WheelView) view.findViewById(R.id.id_Month);
        mViewDay = (WheelView) view.findViewById(R.id.id_Day);


        // Data must exist before setUpData() builds adapters, and listeners are registered last.
        initData();
        setUpData();
        setUpListener();

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with x and y at 0 keeps the sheet flush with the lower screen edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    private void initData() {
        Calendar c = Calendar.getInstance();
        // Here currentYear holds the first listed year, not today's; in 2025 the wheel lists 2023
        // to 2027.
        currentYear = c.get(Calendar.YEAR) - 2;
        // Zero-based month, used directly as the month wheel index.
        currentMonth = c.get(Calendar.MONTH);
        currentDay = c.get(Calendar.DAY_OF_MONTH);
        Log.e("currentDay", currentYear + "=" + currentMonth + "=" + currentDay);
        for (int i = currentYear; i < currentYear + 5; i++) {
            yearsData[i - currentYear] = String.valueOf(i);
        }
        for (int i = 1; i <= 12; i++) {
            monthData[i - 1] = String.valueOf(i);
        }
        for (int i = currentYear; i < currentYear + 5; i++) {
            for (int j = 1; j <= 12; j++) {
                String key = String.valueOf(i) + String.valueOf(j);
                // day 0 of the next month is the last day of month j
                Date date = new Date(i - 1900, j, 0);
                // Date(i - 1900, j, 0) lands on month j's last day, e.g. i=2023, j=2 gives Feb 28,
                // so 28 entries.
                int dayOfMonth = date.getDate();
                String[] dayValus = new String[dayOfMonth];
                for (int t = 1; t <= dayOfMonth; t++) {
                    // Days below 10 get a leading zero so the output day is always two digits.
                    if (t < 10) {
                        dayValus[t - 1] = "0" + String.valueOf(t);
                    } else {
                        dayValus[t - 1] = String.valueOf(t);
                    }
                }
                daysData.put(key, dayValus);
            }
        }
    }

    private void setUpData() {
        // The month and day adapters are installed by updateMonth() and updateDays().
        mViewYear.setViewAdapter(new ArrayWheelAdapter<>(context, yearsData));
        mViewYear.setVisibleItems(5);
        mViewMonth.setVisibleItems(5);
        mViewDay.setVisibleItems(5);
        updateMonth();
        updateDays();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewYear) {
            updateMonth();
        } else if (wheel == mViewMonth) {
            updateDays();
        } else if (wheel == mViewDay) {
        }
    }

    private void setUpListener() {
        mViewYear.addChangingListener(this);
        mViewMonth.addChangingListener(this);
        mViewDay.addChangingListener(this);
    }

    private void updateMonth() {
        mViewMonth.setViewAdapter(new ArrayWheelAdapter<>(context, monthData));
        // The month snaps back to today's month on every year change.
        mViewMonth.setCurrentItem(currentMonth);
        updateDays();
    }

    private void updateDays() {
        int year_pos = mViewYear.getCurrentItem();
        int month_pos = mViewMonth.getCurrentItem();
        // Same key format as initData(), e.g. "2024" + "12" gives "202412".
        String _key = "" + yearsData[year_pos] + monthData[month_pos];
        String[] days = daysData.get(_key);
        mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(context, days));
        // Clamps today's day to the month's length, e.g. day 30 in February 2024 (29 days) selects
        // index 28, "29".
        mViewDay.setCurrentItem(Math.min(currentDay, days.length) - 1);
    }

    public String getSelectedValue() {
        StringBuilder str = new StringBuilder();
        str.append(yearsData[mViewYear.getCurrentItem()]);
        str.append("-");
        // Indexes 0 to 8 are months 1 to 9 and get a "0" prefix, e.g. index 10 gives "11" with no
        // prefix.
        if (mViewMonth.getCurrentItem() < 9) {
            str.append("0");
            str.append(monthData[mViewMonth.getCurrentItem()]);
            str.append("-");
        } else {
            str.append(monthData[mViewMonth.getCurrentItem()]);
            str.append("-");
        }
        String int_name = yearsData[mViewYear.getCurrentItem()] + monthData[mViewMonth.getCurrentItem()];
        // The selected day string comes from the same padded array the day wheel shows.
        str.append(daysData.get(int_name)[mViewDay.getCurrentItem()]);
        return str.toString();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public TextView getOkTextView() {
        return txt_ok;
    }
}
