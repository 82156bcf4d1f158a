/*
 * Receives Bluetooth discovery broadcasts for DeviceListActivity. Each found device becomes a
 * name-and-address row, put in the paired or the new adapter according to its bond state. When
 * discovery finishes, the progress spinner stops, the title changes, and an empty new list gets a
 * none-found row.
 */
package com.jalnevel.sale.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.jalnevel.kdjl.R;

/** Lists found devices (paired ones with the paired) and ends the search title. */
class DiscoveryReceiver extends BroadcastReceiver {
    final DeviceListActivity activity;

    DiscoveryReceiver(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            add(device.getBondState() == BluetoothDevice.BOND_BONDED ? activity.pairedDevicesAdapter
                    : activity.newDevicesAdapter, device);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
            activity.setProgressBarIndeterminateVisibility(false);
            activity.setTitle(R.string.select_device);
            // The placeholder goes in only when no new device was found, as a plain row of that
            // same adapter.
            if (activity.newDevicesAdapter.getCount() == 0) {
                activity.newDevicesAdapter.add(activity.getString(R.string.none_found));
            }
        }
    }

    static void add(ArrayAdapter<String> list, BluetoothDevice device) {
        // A row reads name, newline, address, so the address is always its last 17 characters,
        // which DeviceItemClickListener cuts out.
        String row = device.getName() + "\n" + device.getAddress();
        // getPosition compares rows by equals, so a device reported twice is listed once.
        if (list.getPosition(row) < 0) {
            list.add(row);
        }
    }
}
