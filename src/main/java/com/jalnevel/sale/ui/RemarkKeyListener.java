/*
 * Hands every key on the remark field straight to LotnoKeyListener.save, the same routine the
 * quantity and price fields use for keys other than down.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

/** Remark field: the centre key saves the line once per press. */
class RemarkKeyListener implements View.OnKeyListener {

    final ScanActivity2 activity;

    RemarkKeyListener(ScanActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return LotnoKeyListener.save(activity, keyCode, keyEvent);
    }
}
