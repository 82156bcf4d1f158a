/*
 * Global hook for uncaught exceptions. install puts an instance in place of the default handler
 * and keeps the old handler. Each crash is turned into text (thread name plus stack trace) and
 * written to a log file named with a timestamp. The exception is then passed on down the chain.
 */
package com.jalnevel.sale.crashhandler;

import android.content.Context;

import com.jalnevel.sale.event.EventHelper;
import com.jalnevel.sale.util.CrashLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes the stack trace of an uncaught exception to the crash log, then hands the exception on to
 * the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * Reads the current default before replacing it, so calling install twice stacks two instances
     * and each crash is logged twice.
     */
    public static void install(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("线程：" + thread.getName());
        ex.printStackTrace(pw);
        // Closing the writer flushes everything into the StringWriter before toString is read.
        pw.close();
        CrashLogger.writeLog(sw.toString(), "crash-" + EventHelper.getTimestamp() + ".log");
        // Passing the exception on keeps the platform's usual crash handling; with no earlier
        // handler, the method returns after logging.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
