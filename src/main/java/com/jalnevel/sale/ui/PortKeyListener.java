package com.jalnevel.sale.ui;

import android.widget.EditText;

class PortKeyListener extends NextFieldKeyListener {

    PortKeyListener(SQLConnectActivity activity) {
        super(activity);
    }

    @Override
    EditText next() {
        return activity.portEdit;
    }
}
