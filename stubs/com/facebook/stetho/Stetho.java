// Stand-in for Facebook's Stetho debug bridge (com.facebook.stetho), which is not served here.
// Only the member the app calls: Stetho.a(Context), which starts the bridge in a debug build.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {

    public static void a(Context context) {
        // no debug bridge in this build: nothing to start
    }
}
