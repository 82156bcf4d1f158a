/*
 * Answers the inherited next() with nameEdit while that field is shown, and otherwise with
 * dbNameEdit itself.
 */
package com.jalnevel.sale.ui;

import android.widget.EditText;

class DbNameKeyListener extends NextFieldKeyListener {

    DbNameKeyListener(SQLConnectActivity activity) {
        super(activity);
    }

    @Override
    EditText next() {
        return activity.nameEdit.isShown() ? activity.nameEdit : activity.dbNameEdit;
    }
}
