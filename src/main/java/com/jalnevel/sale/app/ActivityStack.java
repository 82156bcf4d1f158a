/*
 * Keeps every screen that registers itself in one shared list, in the order they were added, so
 * exitApp can finish them all at once. Screens add and remove themselves; the list is not
 * synchronised.
 */
package com.jalnevel.sale.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so that leaving the app can close them all.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every tracked screen and the given one.
     *
     * @param flag passed false by every caller
     */
    public void exitApp(Activity activity, boolean flag) {
        // Iterates a copy, so a removeActivity call made during the loop cannot disturb the
        // iteration.
        for (Activity a : new ArrayList<>(activities)) {
            a.finish();
        }
        activities.clear();
        // The given screen is finished even if it was never added.
        activity.finish();
    }
}
