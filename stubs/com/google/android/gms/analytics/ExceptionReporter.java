// Stand-in for Google Analytics' exception reporter, which no registry serves: it logs the
// exception in place of sending it, then passes it on to the handler it was given.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler original;

    /**
     * Ignores tracker and context; the real reporter sends each crash through the tracker.
     */
    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler original, Context context) {
        this.original = original;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("ExceptionReporter", "uncaught exception", e);
        if (original != null) {
            original.uncaughtException(thread, e);
        }
    }
}
