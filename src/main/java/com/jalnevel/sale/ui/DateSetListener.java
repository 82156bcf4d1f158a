/*
 * Writes the date picked in a DatePickerDialog into the EditText it was built for; the activity
 * argument is not kept.
 */
package com.jalnevel.sale.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

/** The picked date goes into its field as yyyy-MM-dd (the picker's month is 0-based). */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final EditText dateEdit;

    DateSetListener(ScanActivity2 activity, EditText dateEdit) {
        this.dateEdit = dateEdit;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // With month 0 and day 9 the text ends in -01-09, and %04d pads the year to four digits.
        dateEdit.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
    }
}
