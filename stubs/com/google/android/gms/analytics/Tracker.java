// Stand-in for Google Analytics' tracker, which no registry serves; it sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

    /**
     * Does nothing here; the real one installs a crash reporter.
     */
    public void enableExceptionReporting(boolean enable) {
    }
}
