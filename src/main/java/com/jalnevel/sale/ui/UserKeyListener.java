package com.jalnevel.sale.ui;

import android.widget.EditText;

class UserKeyListener extends NextFieldKeyListener {

    UserKeyListener(SQLConnectActivity activity) {
        super(activity);
    }

    @Override
    EditText next() {
        return activity.userEdit;
    }
}
