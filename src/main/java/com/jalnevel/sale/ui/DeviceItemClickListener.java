/*
 * Handles a tap in the Bluetooth device list. Discovery is cancelled, the row's trailing address
 * is returned under extraDeviceAddress with RESULT_OK, and the screen finishes.
 */
package com.jalnevel.sale.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/** Returns the address of the picked device (the row's last 17 characters). */
class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceListActivity activity;

    DeviceItemClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Discovery stops first, even when the row then turns out to hold no address.
        activity.bluetoothAdapter.cancelDiscovery();
        String text = ((TextView) view).getText().toString();
        // A row shorter than 17 characters cannot end in an address such as 00:11:22:33:44:55, so
        // the tap is ignored and the screen stays open.
        if (text.length() < 17) {
            return;
        }
        Intent intent = new Intent().putExtra(DeviceListActivity.extraDeviceAddress, text.substring(text.length() - 17));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
