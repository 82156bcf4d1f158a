/*
 * Leaves the splash screen once its animation ends, choosing the next screen from a stored
 * preference.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.view.animation.Animation;

/**
 * When the splash has faded in: the database settings on the first run (pref "forget" is written
 * by their first save), the login afterwards.
 */
class SplashAnimationListener implements Animation.AnimationListener {

    final SplashActivity activity;

    SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A missing pref reads as false, so a fresh install goes to the database settings.
        if (BaseApplication.getInstance().getPrefs().getBoolean("forget", false)) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            // SQLConnectActivity receives forget set to true.
            activity.startActivity(new Intent(activity, SQLConnectActivity.class).putExtra("forget", true));
        }
        // Runs on both paths, so the back key never returns to the splash.
        activity.finish();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
