// Stand-in for the itzyf TimeSelector date picker: a small working replacement over Android's
// DatePickerDialog. show() opens it on the set date (today if none) and answers the picked date
// as "yyyy-MM-dd" through OnTimeSelectedListener.
package com.itzyf.time_selector;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSelector {
    public interface OnTimeSelectedListener {
        void onTimeSelected(String date);
    }

    /** Which fields are picked; only year-month-day is used. */
    public enum MODE { YMD }

    private final Context context;
    private final OnTimeSelectedListener listener;
    private Date date;

    public TimeSelector(Context context, OnTimeSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setMode(MODE mode) {
    }

    /** The date the picker opens on (null: today). */
    public void setDate(Date date) {
        this.date = date;
    }

    public void show() {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        new DatePickerDialog(context, (view, year, month, day) -> listener.onTimeSelected(
                String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
