/*
 * Selects all of an EditText's text whenever it gains focus; losing focus changes nothing.
 */
package com.jalnevel.sale.ui;

import android.view.View;
import android.widget.EditText;

/** The remark is selected on entering its field, so typing replaces it. */
class RemarkFocusListener implements View.OnFocusChangeListener {

    RemarkFocusListener(ScanActivity2 activity) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The view is cast without a check, so this listener must be set only on EditText views.
        if (hasFocus) {
            ((EditText) v).selectAll();
        }
    }
}
