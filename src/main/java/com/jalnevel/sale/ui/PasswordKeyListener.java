package com.jalnevel.sale.ui;

import android.widget.EditText;

class PasswordKeyListener extends NextFieldKeyListener {

    PasswordKeyListener(SQLConnectActivity activity) {
        super(activity);
    }

    @Override
    EditText next() {
        return activity.passwordEdit;
    }
}
