/*
 * Checks how MainActivity hands its packages to React Native, building the activity with
 * Robolectric without running its lifecycle. moduleOfMainActivity gives other tests the same
 * VeltezoNativeModule instance that JS would call.
 */
package com.veltezo.dfyoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReactBridgeTest {

    /** The module that React Native gets from MainActivity's packages, as JS reaches it. */
    public static VeltezoNativeModule moduleOfMainActivity() {
        // The activity is only constructed, not created; getPackages is called on it directly.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // Each call builds a new module, and that module also becomes the one getInstance(context)
        // returns.
        return (VeltezoNativeModule) activity.getPackages().get(1)
                .createNativeModules(new ReactApplicationContext(activity)).get(0);
    }

    @Test
    public void mainActivityGivesOneNativeModuleAndNoJsModulesOrViews() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        List<ReactPackage> packages = activity.getPackages();
        assertEquals(2, packages.size());
        assertTrue(packages.get(0) instanceof MainReactPackage);
        ReactApplicationContext bridge = new ReactApplicationContext(activity);
        List<NativeModule> modules = packages.get(1).createNativeModules(bridge);
        assertEquals(1, modules.size());
        // Holds because building the module set it as the current instance, so the one-argument
        // getInstance returns it and makes none.
        assertSame(VeltezoNativeModule.getInstance(activity), modules.get(0));
        // The native package must add nothing beyond its single module.
        assertTrue(packages.get(1).createJSModules().isEmpty());
        assertTrue(packages.get(1).createViewManagers(bridge).isEmpty());
    }
}
