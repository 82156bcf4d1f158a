/*
 * Lets the user pick a Bluetooth device from two lists, paired devices and newly discovered ones,
 * which share one click listener. The result is set to RESULT_CANCELED up front, so backing out
 * returns cancel. DiscoveryReceiver is registered for both the found-device and discovery-finished
 * broadcasts and is removed in onDestroy. doDiscovery2 restarts discovery, then asks for a profile
 * proxy for whichever supported profile is connected.
 */
package com.jalnevel.sale.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.jalnevel.kdjl.R;

public class DeviceListActivity extends Activity {
    public static String extraDeviceAddress = "设备地址";

    ArrayAdapter<String> pairedDevicesAdapter;
    ArrayAdapter<String> newDevicesAdapter;

    BluetoothAdapter bluetoothAdapter;

    // The on-click listener for all devices in the ListViews
    private AdapterView.OnItemClickListener deviceClickListener = new DeviceItemClickListener(
            DeviceListActivity.this);

    // The BroadcastReceiver that listens for discovered devices and changes
    // the title when discovery is finished
    private final BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(
            DeviceListActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup the window
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // requestWindowFeature must run before setContentView, or Android throws.
        setContentView(R.layout.device_list);

        // Set result CANCELED incase the user backs out
        setResult(Activity.RESULT_CANCELED);

        // Initialize the button to perform device discovery
        Button scanButton = (Button) findViewById(R.id.button_scan);
        scanButton.setOnClickListener(new ScanButtonListener(
                DeviceListActivity.this));

        // Initialize array adapters. One for already paired devices and
        // one for newly discovered devices
        pairedDevicesAdapter = new ArrayAdapter<>(this, R.layout.device_name);
        newDevicesAdapter = new ArrayAdapter<>(this, R.layout.device_name);

        // Find and set up the ListView for paired devices
        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(pairedDevicesAdapter);
        pairedListView.setOnItemClickListener(deviceClickListener);

        // Find and set up the ListView for newly discovered devices
        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(newDevicesAdapter);
        newDevicesListView.setOnItemClickListener(deviceClickListener);

        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered twice, once per filter, so it gets both actions; the
        // single unregisterReceiver in onDestroy removes both registrations.
        this.registerReceiver(discoveryReceiver, filter);

        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(discoveryReceiver, filter);

        // Get the local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    private void findConnectedProfile() {
        // The check order is A2DP, then headset, then health; for example, A2DP disconnected and
        // headset connected gives profile = HEADSET.
        int profile = bluetoothAdapter
                .getProfileConnectionState(BluetoothProfile.A2DP);
        int headset = bluetoothAdapter
                .getProfileConnectionState(BluetoothProfile.HEADSET);
        int health = bluetoothAdapter
                .getProfileConnectionState(BluetoothProfile.HEALTH);
        // When A2DP is connected, profile still holds STATE_CONNECTED, which has the same value
        // (2) as BluetoothProfile.A2DP, so the proxy request below asks for A2DP.
        if (profile != BluetoothProfile.STATE_CONNECTED) {
            if (headset == BluetoothProfile.STATE_CONNECTED) {
                profile = BluetoothProfile.HEADSET;
            } else if (health == BluetoothProfile.STATE_CONNECTED) {
                profile = BluetoothProfile.HEALTH;
            } else {
                // -1 marks that none of the three profiles is connected, so no proxy is requested.
                profile = -1;
            }
        }
        if (profile != -1) {
            // 找到符合可支持的配置进行搜索
            bluetoothAdapter.getProfileProxy(DeviceListActivity.this,
                    new ProfileServiceListener(DeviceListActivity.this),
                    profile);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Make sure we're not doing discovery anymore
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }

        // Unregister broadcast listeners
        this.unregisterReceiver(discoveryReceiver);
    }

    /**
     * Public and taking a View, the signature Android needs for an onClick handler declared in a
     * layout.
     */
    public void OnCancel(View view) {
        DeviceListActivity.this.finish();

    }

    /**
     * Start device discover with the BluetoothAdapter
     */
    final void doDiscovery2() {
        Log.d("DeviceListActivity", "doDiscovery()");

        // Indicate scanning in the title
        setProgressBarIndeterminateVisibility(true);
        setTitle(R.string.bluedeviceselect);

        // Turn on sub-title for new devices
        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);

        // If we're already discovering, stop it
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        // Request discover from BluetoothAdapter
        bluetoothAdapter.startDiscovery();

        // Runs after startDiscovery, so the profile lookup comes after the scan has been
        // requested.
        findConnectedProfile();
    }
}
