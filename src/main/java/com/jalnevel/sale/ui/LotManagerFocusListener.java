/*
 * Recolours SystemSettingActivity's lotManagerLabel on each focus change of its view; losing focus
 * always restores black.
 */
package com.jalnevel.sale.ui;

import android.graphics.Color;
import android.view.View;

// The focused switch's label turns red, so MENU's target is visible
class LotManagerFocusListener implements View.OnFocusChangeListener {

    final SystemSettingActivity activity;

    LotManagerFocusListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.lotManagerLabel.setTextColor(hasFocus ? Color.RED : Color.BLACK);
    }
}
