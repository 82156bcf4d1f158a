/*
 * Colours the activity's unknownGoodsLabel red while the listened view holds focus and black once
 * focus leaves. The same label changes whichever view fires.
 */
package com.jalnevel.sale.ui;

import android.graphics.Color;
import android.view.View;

// The focused switch's label turns red, so MENU's target is visible
class UnknownGoodsFocusListener implements View.OnFocusChangeListener {

    final SystemSettingActivity activity;

    UnknownGoodsFocusListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.unknownGoodsLabel.setTextColor(hasFocus ? Color.RED : Color.BLACK);
    }
}
