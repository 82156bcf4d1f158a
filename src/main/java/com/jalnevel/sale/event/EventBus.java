/*
 * Keeps, per activity, a list of subscriber objects and delivers posted events to the subscribers
 * of whichever activity is resumed at delivery time. register() stores a listener and, the first
 * time a given Application is seen, installs the Lifecycle callbacks that track the resumed
 * activity and forget destroyed ones. post() may be called from any thread; it queues deliver() on
 * the main looper, so the map and the resumed field are read there together with the lifecycle
 * callbacks. An event posted while no activity is resumed, or to an activity with no listeners, is
 * dropped.
 */
package com.jalnevel.sale.event;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus. Listeners are registered per activity; a posted object is handed, on the
 * main thread, to the {@link Subscribe} methods (greenrobot's annotation) of the listeners of the
 * activity that is resumed at that moment, whose parameter type accepts it. A listener is dropped
 * when its activity is destroyed. The methods are called here with setAccessible, so the
 * package-private subscriber classes work on any VM.
 */
public class EventBus {

    /**
     * Keyed by activity identity; entries are removed only in onActivityDestroyed, which also
     * releases the listeners and whatever they refer to.
     */
    private static final Map<Activity, List<SaleEventListener>> listeners = new HashMap<>();
    /**
     * The Application the callbacks were installed on; compared by reference, so the callbacks are
     * installed once per Application instance.
     */
    private static Application application;
    /**
     * The current delivery target; null between a pause and the next resume.
     */
    private static Activity resumed;

    public static void register(Activity activity, SaleEventListener listener) {
        Application app = activity.getApplication();
        // On the first registration application is null, so this branch also does the initial
        // setup.
        if (app != application) {
            // a new application is a new process: nothing registered before belongs to it
            application = app;
            listeners.clear();
            resumed = null;
            // Registered after the activity's own onResume may already have passed, so resumed
            // stays null until the next resume of some activity.
            app.registerActivityLifecycleCallbacks(new Lifecycle());
        }
        // The same listener object added twice is kept twice and receives each event twice.
        List<SaleEventListener> list = listeners.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(activity, list);
        }
        list.add(listener);
    }

    public static void post(final Object event) {
        // Events produced by SqlTask on a background thread reach the subscribers on the main
        // thread, where views may be touched.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(event);
            }
        });
    }

    private static void deliver(Object event) {
        // listeners never holds a null key because register() dereferences the activity first, so
        // a null resumed always yields null here.
        List<SaleEventListener> list = listeners.get(resumed);
        if (list == null) {
            return;
        }
        // Iterates a copy so a subscriber that registers another listener for the same activity
        // during delivery does not disturb this loop.
        for (SaleEventListener listener : new ArrayList<>(list)) {
            // Walks from the runtime class up to, but not including, SaleEventListener, because
            // getDeclaredMethods sees only one class's methods, including non-public ones.
            for (Class<?> c = listener.getClass(); c != SaleEventListener.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Class<?>[] types = method.getParameterTypes();
                    // isInstance matches subtypes, so a parameter of type Object receives every
                    // event, and a null event matches no method at all.
                    if (method.isAnnotationPresent(Subscribe.class) && types.length == 1 && types[0].isInstance(event)) {
                        method.setAccessible(true);
                        try {
                            method.invoke(listener, event);
                        } catch (InvocationTargetException e) {
                            // as greenrobot's bus: the subscriber's exception is logged, delivery goes on
                            e.getCause().printStackTrace();
                        } catch (IllegalAccessException e) {
                            // A failing method is skipped and the remaining methods and listeners
                            // still run.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private static class Lifecycle implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            // Called on the main thread after the activity becomes visible; from then on it
            // receives all deliveries.
            resumed = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Clears only when the paused activity is the recorded one, so a pause of some other
            // activity never removes the current target.
            if (resumed == activity) {
                resumed = null;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing the entry is what keeps destroyed activities and their fragments from being
            // held by the static map.
            listeners.remove(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
