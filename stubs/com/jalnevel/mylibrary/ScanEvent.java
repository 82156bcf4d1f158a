// Stand-in for the handheld's scanner SDK (com.jalnevel.mylibrary), which is not served here.
// A scan is a broadcast: sendBroadcast(new Intent(ScanEvent.ACTION_SCAN).putExtra(ScanEvent.EXTRA_CODE, "6901234567892"))
// hands the code to the screen that is connected to the scanner as handler message (what, obj = code).
package com.jalnevel.mylibrary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects a screen to the scanner until {@link #scan_stop()}. Only the newest connection that is
 * not stopped gets the scans (the screen in front); a new connection of the same activity replaces
 * its older one.
 */
public class ScanEvent {

    public static final String ACTION_SCAN = "com.jalnevel.mylibrary.SCAN";
    public static final String EXTRA_CODE = "code";

    private static final List<ScanEvent> connected = new ArrayList<>();

    private final Activity activity;
    private final Handler handler;
    private final int what;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!connected.isEmpty() && connected.get(connected.size() - 1) == ScanEvent.this) {
                handler.obtainMessage(what, intent.getStringExtra(EXTRA_CODE)).sendToTarget();
            }
        }
    };

    public ScanEvent(Activity activity, Handler handler, int what) {
        this.activity = activity;
        this.handler = handler;
        this.what = what;
        for (ScanEvent old : new ArrayList<>(connected)) {
            if (old.activity == activity) {
                old.scan_stop();
            }
        }
        connected.add(this);
        activity.registerReceiver(receiver, new IntentFilter(ACTION_SCAN));
    }

    public void scan_stop() {
        if (connected.remove(this)) {
            activity.unregisterReceiver(receiver);
        }
    }
}
