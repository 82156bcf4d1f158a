// Stand-in for the handheld's scanner SDK (com.jalnevel.mylibrary), which is not served here.
package com.jalnevel.mylibrary;

public final class ScanConnect {

    /** Every key press of a screen is passed here; the device uses it for its scan trigger key. */
    public static void receive(int keyCode) {
        // the stand-in has no trigger key: scans arrive as broadcasts (see ScanEvent)
    }
}
