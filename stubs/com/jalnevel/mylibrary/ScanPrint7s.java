// Stand-in for the handheld's scanner/printer SDK (com.jalnevel.mylibrary), which is not served here.
// The device's scans are simulated by a broadcast: see ScanEvent.
package com.jalnevel.mylibrary;

import android.content.Context;

public final class ScanPrint7s {

    /** Starts the SDK once per process (BaseApplication.onCreate). */
    public static void init(Context context) {
        // no hardware to start: each ScanEvent listens for the scan broadcast itself
    }
}
