// Stand-in for the Mi Push client SDK and its server, which no registry serves: registration is
// answered here, on the device, as the server would answer it.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";
    private static final String REG_ID = "reg_id";

    /** The app keeps its id until it unregisters; the answer reaches its receiver as a broadcast. */
    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage answer = new MiPushCommandMessage();
        answer.setCommand("register");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            answer.setResultCode(70000001L);
            answer.setReason("invalid app id or app key");
        } else {
            SharedPreferences prefs = prefs(context);
            String regId = prefs.getString(REG_ID, null);
            if (regId == null) {
                // Made locally as a random UUID; the real SDK gets its id from the Mi Push server.
                regId = UUID.randomUUID().toString();
                prefs.edit().putString(REG_ID, regId).apply();
            }
            answer.setResultCode(0L);
            answer.setCommandArguments(Collections.singletonList(regId));
        }
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, answer);
        context.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
        // Only forgets the local id here; the real call also unregisters with the server.
        prefs(context).edit().remove(REG_ID).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }
}
