/*
 * Handles push callbacks from the Xiaomi client and relays selected results to JavaScript through
 * one-shot static callbacks on VeltezoNativeModule. An arriving notification passes its content to
 * mCallback. A successful registration stores the id in VeltezoApplication.regId and passes it to
 * mRegCallback. A clicked notification starts the app's main activity. Command results update this
 * receiver's own fields, which hold only the most recent topic, alias, account or time window seen
 * by this instance.
 */
package com.veltezo.mipush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.veltezo.dfyoo.R;
import com.veltezo.dfyoo.VeltezoNativeModule;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class VeltezoMessageReceiver extends PushMessageReceiver {

    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    private long mResultCode = -1L;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Gson serializes the whole message only for the log line.
        String msg = VeltezoApplication.gson.toJson(message);
        Log.e("onReceivePassThroughMessage",msg + "###");
        // A topic takes precedence: the alias is recorded only when the message carries no topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String msg = VeltezoApplication.gson.toJson(message);
        Log.e("onNotificationMessageClicked", msg + "###");
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
         // The package name is fixed here rather than taken from the context, so the app's own
         // main activity is the one launched.
         RunApp(context,"com.veltezo.dfyoo");
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Only the content string, not the whole message, is later handed to the JavaScript
        // callback.
        String msg = message.getContent();
        Log.e("onNotificationMessageArrived", msg + "###");
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        invokeCallBack(context, msg);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v("com.veltezo.dfyoo", "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments may be null or shorter than expected; missing positions become null, so a
        // one-element list gives cmdArg2 == null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        // In every branch below, a result code of 0L counts as success, and only success updates a
        // field.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                context.getString(R.string.register_success);
            } else {
                context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                context.getString(R.string.set_alias_success, mAlias);
            } else {
                context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                context.getString(R.string.unset_alias_success, mAlias);
            } else {
                context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                context.getString(R.string.set_account_success, mAccount);
            } else {
                context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                context.getString(R.string.unset_account_success, mAccount);
            } else {
                context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                context.getString(R.string.subscribe_topic_success, mTopic);
            } else {
                context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            // Unlike subscribe-topic, a success here leaves mTopic as it was.
            if (message.getResultCode() == 0L) {
                context.getString(R.string.unsubscribe_topic_success, mTopic);
            } else {
                context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            // The two arguments are stored in order into mStartTime and mEndTime.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                context.getString(R.string.set_accept_time_success, mStartTime, mEndTime);
            } else {
                context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            message.getReason();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v("com.veltezo.dfyoo", "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                Log.e("com.veltezo.dfyoo", cmdArg1 + "==========");
                mRegId = cmdArg1;
                VeltezoApplication.regId=mRegId;
                invokeRegCallBack(context, mRegId);
                context.getString(R.string.register_success);
            } else {
                context.getString(R.string.register_fail);
            }
        } else {
            message.getReason();
        }
    }

    /**
     * The callback is invoked at most once and then cleared, because a React Native callback may
     * not be invoked twice; a later notification with no new callback from JavaScript is dropped.
     * Any exception, including one from invoke, is caught and only printed.
     */
    public void invokeCallBack(Context c, String message) {
        try {
            VeltezoNativeModule.getInstance(c);
            if (null != VeltezoNativeModule.mCallback) {
                VeltezoNativeModule.mCallback.invoke(message);
                VeltezoNativeModule.mCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same one-shot pattern as invokeCallBack, but with mRegCallback and the registration
     * id.
     */
    public void invokeRegCallBack(Context c, String id) {
        try {
            VeltezoNativeModule.getInstance(c);
            if (null != VeltezoNativeModule.mRegCallback) {
                VeltezoNativeModule.mRegCallback.invoke(id);
                VeltezoNativeModule.mRegCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the activities in the named package that answer ACTION_MAIN, takes the first one
     * returned, and starts it explicitly by component name. A missing package is caught and only
     * printed.
     */
    private void RunApp(Context context, String PackageName)
    {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(PackageName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(pi.packageName);

            PackageManager pManager = context.getPackageManager();
            List<ResolveInfo> apps = pManager.queryIntentActivities (resolveIntent, 0);
            ResolveInfo ri = apps.iterator().next();
            if (ri != null ) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                Intent intent2 = new Intent(Intent.ACTION_MAIN);
                ComponentName cn = new ComponentName(packageName, className);
                intent2.setComponent(cn);
                // NEW_TASK is needed because the context here belongs to a receiver, not an
                // activity. SINGLE_TOP reuses the activity if it is already on top instead of
                // stacking a new copy.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent2);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
