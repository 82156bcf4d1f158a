/*
 * Writes the printer type picked in the list dialog into the settings screen's printer-type text.
 * The index refers to the array the dialog showed.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.widget.DialogHelper;

class PrinterTypeCallback implements DialogHelper.SelectCallback {

    final PrinterTypeClickListener owner;
    final String items[];

    PrinterTypeCallback(PrinterTypeClickListener printerTypeClickListener, String printerTypes[]) {
        owner = printerTypeClickListener;
        items = printerTypes;
    }

    @Override
    public void onSelect(int i) {
        owner.activity.printerTypeText.setText(items[i]);
    }
}
