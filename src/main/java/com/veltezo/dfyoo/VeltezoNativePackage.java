/*
 * Registers a single native module with the React Native bridge and contributes no JavaScript
 * modules and no view managers. The context handed to the constructor is kept and passed, together
 * with each bridge's own context, to VeltezoNativeModule.getInstance whenever the bridge asks for
 * native modules.
 */
package com.veltezo.dfyoo;

import android.content.Context;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VeltezoNativePackage extends MainReactPackage {

    private Context context;

    public VeltezoNativePackage(Context c){
        context = c;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The module comes from VeltezoNativeModule.getInstance, using the context given to the
        // constructor and this bridge's context.
        return Arrays.<NativeModule>asList(
            VeltezoNativeModule.getInstance(context, reactContext)
        );
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // The set is never filled, so this returns an empty list.
        Set<Class<? extends JavaScriptModule>> moduleSet = new HashSet<>();
        return new ArrayList<>(moduleSet);
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The map is never filled, so no view managers are exposed.
        Map<String, ViewManager> viewManagerMap = new HashMap<>();
        return new ArrayList<>(viewManagerMap.values());
    }
}
