/*
 * Gives JS its push and WeChat calls. Push methods hand their work to VeltezoApplication and park
 * JS callbacks in static fields, where the push receiver finds them later. WeChat methods start a
 * flow by constructing WXlogin or WXshare, and pass data back and forth through
 * VeltezoApplication's static fields. One static slot tracks the module: every bridge build
 * replaces it, and the one-argument getInstance makes a module only when the slot is empty.
 */
package com.veltezo.dfyoo;

import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.veltezo.mipush.VeltezoApplication;

/**
 * The native module that JS calls for push and WeChat.
 */
public class VeltezoNativeModule extends ReactContextBaseJavaModule {
    // JS callbacks for notifications and for the registration id; each fires at most once.
    public static Callback mCallback;
    public static Callback mRegCallback;
    /**
     * The last module made; the two-argument getInstance always overwrites it, so the one-argument
     * form returns the latest bridge's module.
     */
    private static VeltezoNativeModule current;
    // The activity that made the bridge, or the app's context before there is one.
    private final Context context;

    private VeltezoNativeModule(Context context, ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = context;
    }

    /**
     * Always makes a new module, even if one exists; ReactBridgeTest checks that
     * getInstance(context) then returns this same object.
     */
    public static synchronized VeltezoNativeModule getInstance(Context context, ReactApplicationContext reactContext) {
        current = new VeltezoNativeModule(context, reactContext);
        return current;
    }

    /**
     * A push can arrive before any bridge has made the module: one is then made over this context.
     */
    public static synchronized VeltezoNativeModule getInstance(Context context) {
        // If a bridge already made a module, that one is returned and the context argument is
        // ignored.
        if (current == null) {
            current = new VeltezoNativeModule(context, new ReactApplicationContext(context));
        }
        return current;
    }

    @Override
    public String getName() {
        // JS looks the module up by this name, so renaming it breaks every JS caller.
        return "VeltezoNative";
    }

    @ReactMethod
    public void registerPush(Callback callback) {
        // Stored before registering so it is in place when the result arrives; a second call
        // replaces a callback not yet fired. The cast on the next line throws ClassCastException
        // if the application is not a VeltezoApplication.
        mRegCallback = callback;
        ((VeltezoApplication) context.getApplicationContext()).registerPush();
    }

    /**
     * Keeps no callback and leaves mRegCallback as it is.
     */
    @ReactMethod
    public void unRegisterPush() {
        ((VeltezoApplication) context.getApplicationContext()).unRegisterPush();
    }

    @ReactMethod
    public void onNotification(Callback callback) {
        // Only stores the callback; nothing is invoked until a notification arrives.
        mCallback = callback;
    }

    @ReactMethod
    public void wxLogin() {
        // The object is not kept: constructing it starts the login, and WXEntryActivity.onResp
        // later stores the code in VeltezoApplication.WX_CODE.
        new WXlogin(context);
    }

    @ReactMethod
    public void getWXCode(Callback callback) {
        // Answers at once with the last stored code; a refused login leaves the earlier code
        // there, and before any successful login it is whatever WX_CODE already held.
        callback.invoke(VeltezoApplication.WX_CODE);
    }

    @ReactMethod
    public void wxShare(String title, String desc, String url, String type) {
        // All four are set before WXshare is constructed because WXEntryActivity reads them from
        // these static fields when it builds the request; another share before that point
        // overwrites them.
        VeltezoApplication.mtitle = title;
        VeltezoApplication.mdesc = desc;
        VeltezoApplication.mwebpageUrl = url;
        VeltezoApplication.mtype = type;
        new WXshare(context);
    }
}
