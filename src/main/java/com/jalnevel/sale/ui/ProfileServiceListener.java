/*
 * Once a Bluetooth profile proxy connects, copies each device connected through that profile into
 * the activity's paired-devices adapter, then releases the proxy.
 */
package com.jalnevel.sale.ui;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

/** Adds the devices connected through a profile to the paired list. */
class ProfileServiceListener implements BluetoothProfile.ServiceListener {
    final DeviceListActivity activity;

    ProfileServiceListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        for (BluetoothDevice device : proxy.getConnectedDevices()) {
            DiscoveryReceiver.add(activity.pairedDevicesAdapter, device);
        }
        // The proxy is needed only for this one read, so it is closed at once under the same
        // profile id; a later disconnection needs no work.
        activity.bluetoothAdapter.closeProfileProxy(profile, proxy);
    }

    @Override
    public void onServiceDisconnected(int profile) {
    }
}
