/*
 * Calls doDiscovery2 on the device list, then hides the clicked button, so discovery cannot be
 * started again from it.
 */
package com.jalnevel.sale.ui;

import android.view.View;

/** 搜索设备: starts discovery and hides the button. */
class ScanButtonListener implements View.OnClickListener {
    final DeviceListActivity activity;

    ScanButtonListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doDiscovery2();
        v.setVisibility(View.GONE);
    }
}
