package com.jalnevel.sale.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Closes the capture screen after five minutes without a scan. */
public final class InactivityTimer {

    private static final long TIMEOUT = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(Activity activity) {
        finisher = activity::finish;
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, TIMEOUT);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
