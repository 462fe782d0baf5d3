/*
 * Builds an AlertDialog with year, month, day, hour and minute NumberPickers, then passes the
 * chosen moment to the ResultHandler. The constructor fixes the allowed range from startDate and
 * endDate. showSpecificTime and setIsLoop must be called before show, which reads them while
 * building the pickers. Year and month changes recompute the day range. On confirm, the result is
 * clamped into the range before it is formatted.
 */
package com.peltevio.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框，结果在 startDate 与 endDate 之间，格式 yyyy-MM-dd HH:mm
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private Context context;
    private ResultHandler handler;
    private Calendar startCalendar, endCalendar;
    /**
     * When false, show hides the hour and minute columns and the result uses 00:00.
     */
    private boolean showTime = true;
    /**
     * Whether each picker wraps from its maximum back to its minimum; it affects only dialogs
     * shown after it is set.
     */
    private boolean isLoop = true;
    /**
     * One format parses the range and the initial time and formats the result; none of them
     * carries seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        startCalendar = parse(startDate);
        endCalendar = parse(endDate);
    }

    public void showSpecificTime(boolean show) {
        showTime = show;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void show(String time) {
        Calendar c = parse(time);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // The year range comes from the start and end dates, so a start and end in the same year
        // leave a single-value year column.
        final NumberPicker year = picker(layout, "年", startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR), c.get(Calendar.YEAR));
        final NumberPicker month = picker(layout, "月", 1, 12, c.get(Calendar.MONTH) + 1);
        // The day maximum starts from the initial month's length and is updated by the listener
        // below.
        final NumberPicker day = picker(layout, "日", 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
        final NumberPicker hour = picker(layout, "时", 0, 23, c.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minute = picker(layout, "分", 0, 59, c.get(Calendar.MINUTE));
        if (!showTime) {
            // Children alternate picker and label, so index 6 onward is the hour picker, its
            // label, the minute picker and its label.
            for (int i = 6; i < layout.getChildCount(); i++) {
                layout.getChildAt(i).setVisibility(View.GONE);
            }
        }
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Rebuilt on the first day of the chosen year and month, so the calendar cannot
                // roll into the next month. For example, month 2 in a leap year gives a maximum of
                // 29.
                Calendar m = Calendar.getInstance();
                m.clear();
                m.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(m.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(listener);
        month.setOnValueChangedListener(listener);
        new AlertDialog.Builder(context)
                .setTitle("选择时间")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clear() zeroes seconds and milliseconds, so the result sits on a whole
                        // minute; hour and minute are 0 when times are hidden.
                        Calendar r = Calendar.getInstance();
                        r.clear();
                        r.set(year.getValue(), month.getValue() - 1, day.getValue(),
                                showTime ? hour.getValue() : 0, showTime ? minute.getValue() : 0);
                        // Clamping substitutes the range endpoint itself, e.g. a choice earlier
                        // than startDate returns startDate's minute.
                        if (r.before(startCalendar)) {
                            r = startCalendar;
                        } else if (r.after(endCalendar)) {
                            r = endCalendar;
                        }
                        // Runs only from the confirm button; cancelling the dialog reports
                        // nothing.
                        handler.handle(sdf.format(r.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private NumberPicker picker(LinearLayout layout, String unit, int min, int max, int value) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        // Wrapping is fixed per picker from isLoop at creation time.
        p.setWrapSelectorWheel(isLoop);
        // Keeps the picker's inner text field from taking focus, so values are chosen by scrolling
        // rather than typed.
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 shares the row equally among the five pickers, while the unit
        // labels take only their own width.
        layout.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tv = new TextView(context);
        tv.setText(unit);
        layout.addView(tv);
        return p;
    }

    /**
     * Starts from the current moment and keeps it when the text does not parse, so a bad start,
     * end or initial value becomes the current moment.
     */
    private Calendar parse(String time) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(time));
        } catch (ParseException e) {
        }
        return c;
    }
}
