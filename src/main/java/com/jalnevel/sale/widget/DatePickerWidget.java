package com.jalnevel.sale.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/** The app's date picker dialog. The last argument is a flag its one caller always sets. */
public class DatePickerWidget extends DatePickerDialog {

    public DatePickerWidget(Context context, int theme, OnDateSetListener listener, int year, int month, int day, boolean flag) {
        super(context, theme, listener, year, month, day);
    }
}
