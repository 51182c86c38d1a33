/*
 * Tests the Mi Push path from JS through VeltezoApplication to VeltezoMessageReceiver, where
 * MiPushClient answers each registration with a broadcast. Static state that would outlive a test
 * (the stored registration id and both JS callbacks) is cleared in setUp. Each registration idles
 * the main looper so the broadcast reaches the receiver before results are read. Every JS callback
 * here adds to the shared ids list, so its size counts how often JS was called.
 */
package com.veltezo.mipush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.facebook.react.bridge.Callback;
import com.veltezo.dfyoo.MainActivity;
import com.veltezo.dfyoo.ReactBridgeTest;
import com.veltezo.dfyoo.VeltezoNativeModule;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private VeltezoApplication app;
    private VeltezoNativeModule module;
    /**
     * Collects whatever the JS callbacks receive, registration ids and notification content alike.
     */
    private final List<Object> ids = new ArrayList<>();
    private final MiPushMessage message = new MiPushMessage();

    @Before
    public void setUp() {
        app = (VeltezoApplication) RuntimeEnvironment.getApplication();
        // These are static and would otherwise carry over from an earlier test.
        VeltezoApplication.regId = null;
        VeltezoNativeModule.mCallback = null;
        VeltezoNativeModule.mRegCallback = null;
        module = ReactBridgeTest.moduleOfMainActivity();
        // The content is what an arrived notification must hand to JS.
        message.setContent("news");
        message.setTopic("topic");
    }

    /** Registers from JS and lets the answer reach the receiver; returns the stored id. */
    private String registerFromJs() {
        module.registerPush(args -> ids.add(args[0]));
        // The registration answer is a broadcast; idling delivers it to the receiver before regId
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return VeltezoApplication.regId;
    }

    @Test
    public void registrationHandsTheIdToTheAppAndToJsOnce() {
        String id = registerFromJs();
        // Exactly one id reached JS, and it equals the id the application stored.
        assertEquals(Collections.singletonList(id), ids);
        // Registering again from the application, with no new JS callback, must not call the first
        // callback again.
        app.registerPush();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ids.size());
    }

    @Test
    public void failedOrSideProcessRegistrationStoresNothing() {
        // An empty app id makes MiPushClient answer with a failure code, so no id may be stored.
        VeltezoApplication.mConfig.xiaomi_app_id = "";
        assertNull(registerFromJs());
        // Restored so that the second case fails only because of the process.
        VeltezoApplication.mConfig.xiaomi_app_id = "2882300000000000001";
        // With the only running process at this pid reported as the app's ":pushservice" process,
        // registration must store nothing and call no JS callback.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                        app.getPackageName() + ":pushservice", Process.myPid(), null)));
        assertNull(registerFromJs());
        // Neither failed attempt reached JS.
        assertTrue(ids.isEmpty());
    }

    @Test
    public void unregistrationGivesTheNextRegistrationAnotherId() {
        String first = registerFromJs();
        module.unRegisterPush();
        // MiPushClient keeps an id until unregisterPush removes it, so this registration draws a
        // new random id.
        assertNotEquals(first, registerFromJs());
    }

    @Test
    public void arrivedNotificationGoesToJsOnceAndKeepsThePendingRegistration() {
        module.onNotification(args -> ids.add(args[0]));
        // A registration callback still waiting must survive a notification; only mCallback is
        // used up.
        Callback pending = args -> { };
        VeltezoNativeModule.mRegCallback = pending;
        new VeltezoMessageReceiver().onNotificationMessageArrived(app, message);
        // The second arrival finds the notification callback already used and must not reach JS.
        new VeltezoMessageReceiver().onNotificationMessageArrived(app, message);
        assertEquals(Collections.singletonList("news"), ids);
        assertSame(pending, VeltezoNativeModule.mRegCallback);
    }

    @Test
    public void clickedNotificationOpensMainActivity() {
        new VeltezoMessageReceiver().onNotificationMessageClicked(app, message);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Exactly these two flags; NEW_TASK is required when an activity is started from a
        // non-activity context, as here.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
    }

    @Test
    public void passThroughIsLoggedAsJsonAndEveryCommandResultFormatsItsString() {
        VeltezoMessageReceiver receiver = new VeltezoMessageReceiver();
        receiver.onReceivePassThroughMessage(app, message);
        // Only the first entry under the tag is checked: the Gson form of the message followed by
        // "###".
        assertEquals(VeltezoApplication.gson.toJson(message) + "###",
                ShadowLog.getLogsForTag("onReceivePassThroughMessage").get(0).msg);
        // No assertion here: the loop passes as long as onCommandResult handles each command with
        // result codes 0 and 1 without throwing.
        for (String command : Arrays.asList("register", "set-alias", "unset-alias", "set-account",
                "unset-account", "subscribe-topic", "unsubscibe-topic", "accept-time")) {
            for (long resultCode = 0; resultCode < 2; resultCode++) {
                MiPushCommandMessage result = new MiPushCommandMessage();
                result.setCommand(command);
                result.setCommandArguments(Arrays.asList("08:00", "22:00"));
                result.setResultCode(resultCode);
                result.setReason("refused");
                receiver.onCommandResult(app, result);
            }
        }
    }
}
