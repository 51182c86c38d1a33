/*
 * Hosts the React Native screen that runs the JS component "dfyoo" with developer support off, and
 * registers the stock package plus VeltezoNativePackage built over this activity.
 */
package com.veltezo.dfyoo;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "dfyoo";
    }

    @Override
    protected boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // ReactBridgeTest takes index 1 as VeltezoNativePackage, so keep this order.
        return Arrays.<ReactPackage>asList(
            new MainReactPackage(),
            new VeltezoNativePackage(this)
        );
    }
}
