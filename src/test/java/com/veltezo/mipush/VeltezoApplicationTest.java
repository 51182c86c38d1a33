/*
 * Checks what VeltezoApplication sets up at start under Robolectric: the settings it loads, its
 * version and device id, and the uncaught-exception handler it installs.
 */
package com.veltezo.mipush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.gson.JsonParser;
import com.veltezo.dfyoo.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VeltezoApplicationTest {

    @Test
    public void startReadsReleaseConfigVersionAndDeviceAndInstallsReporter() {
        // Robolectric builds the application class named in the manifest, so the checks below see
        // VeltezoApplication's startup.
        assertTrue(RuntimeEnvironment.getApplication() instanceof VeltezoApplication);
        // Compared as JSON trees, so field order does not matter; equality shows the non-debug
        // settings were loaded.
        assertEquals(JsonParser.parseString(new Constants().getContants(false)),
                VeltezoApplication.gson.toJsonTree(VeltezoApplication.mConfig));
        assertEquals("1.0", VeltezoApplication.versionName);
        assertTrue(VeltezoApplication.deviceId.startsWith("android"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter);
    }
}
