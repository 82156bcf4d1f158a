/*
 * Opens a list dialog of printer types from the select_printer_type array. The same array goes to
 * PrinterTypeCallback, so the picked index maps back to the label that was shown.
 */
package com.jalnevel.sale.ui;

import android.view.View;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.widget.DialogHelper;

class PrinterTypeClickListener implements View.OnClickListener {

    final PrintSettingActivity activity;

    PrinterTypeClickListener(PrintSettingActivity printSettingActivity) {
        this.activity = printSettingActivity;
    }

    @Override
    public void onClick(View view) {
        String items[] = activity.getResources().getStringArray(R.array.select_printer_type);
        DialogHelper.showListDialog(activity.getContext(), activity.getString(R.string.print_printertype_setting), items, new PrinterTypeCallback(this, items));
    }
}
