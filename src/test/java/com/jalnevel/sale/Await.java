/*
 * Polls a condition on the test thread, running the Robolectric main looper between checks so that
 * messages other threads post there get handled. Box keeps what the main looper hands it, so a
 * test can wait for the next message.
 */
package com.jalnevel.sale;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits, with a time limit, for work that other threads hand to the main looper. */
public class Await {

    public static void until(BooleanSupplier done) {
        // The limit is 20 seconds from the call. The condition is checked before the clock, so a
        // condition that is already true returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A main-looper handler that keeps what it receives. */
    public static class Box extends Handler {
        public final List<Message> messages = new ArrayList<>();

        public Box() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The message is copied because the looper recycles the one it passes in once handling
            // ends.
            messages.add(Message.obtain(msg));
        }

        public Message next() {
            int seen = messages.size();
            // Only messages that arrive after the call count. For example, with 2 already kept it
            // waits for a third and returns index 2.
            until(() -> messages.size() > seen);
            return messages.get(seen);
        }
    }
}
