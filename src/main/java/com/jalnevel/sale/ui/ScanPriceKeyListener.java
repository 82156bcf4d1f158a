/*
 * Passes the price field to QtyKeyListener's static onKey. The down key there adds one decimal
 * point, and other keys go to LotnoKeyListener.save.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

/** Price field: as the quantity field. */
class ScanPriceKeyListener implements View.OnKeyListener {

    final ScanActivity2 activity;

    ScanPriceKeyListener(ScanActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return QtyKeyListener.onKey(activity, activity.priceEdit, keyCode, keyEvent);
    }
}
