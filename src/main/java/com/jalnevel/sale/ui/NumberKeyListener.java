/*
 * Makes the centre key jump to SQLConnectActivity's storageEdit, with its text selected.
 */
package com.jalnevel.sale.ui;

import android.widget.EditText;

class NumberKeyListener extends NextFieldKeyListener {

    NumberKeyListener(SQLConnectActivity activity) {
        super(activity);
    }

    @Override
    EditText next() {
        return activity.storageEdit;
    }
}
