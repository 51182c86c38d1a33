/*
 * Builds process-wide state in static fields when the application starts. onCreate parses the JSON
 * from Constants into mConfig, initializes the pay SDK, records a device id and the version name,
 * and then creates the analytics tracker. getDefaultTracker and registerPush both read ids from
 * mConfig, so they depend on onCreate having run first. Push registration is left to callers and
 * happens only from the main process.
 */
package com.veltezo.mipush;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.veltezo.dfyoo.Config;
import com.veltezo.dfyoo.Constants;
import com.veltezo.paysdk.TNPaySdk;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class VeltezoApplication extends Application{
    // all config for app
    public static Config mConfig;
    /**
     * These statics are shared across the process: deviceId and versionName are set in onCreate,
     * and regId is set by VeltezoMessageReceiver after a successful registration.
     */
    public static String deviceId;
    public static String regId;
    public static String versionName;
    public static String mwebpageUrl;
    public static String locationDesc;
    public static String mdesc;
    public static String WX_CODE;
    public static String mtitle;
    public static String mtype;
    public static String jsVersion;
    public static String mcityname;
    public static String mImage;
    public static double mLatitude;
    public static double mLongitude;
    public static String ScanCodeurl;
    public static String schemeUrl;
    public static final Gson gson = new Gson();
    private Tracker mTracker;
    /**
     * Creates the tracker once; synchronized so that concurrent first calls cannot build two. On
     * creation it wraps the current default uncaught-exception handler in an ExceptionReporter, so
     * a crash is reported and then still handed to the previous handler.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(mConfig.ga_id);
            mTracker.enableExceptionReporting(true);
            Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(mTracker, Thread.getDefaultUncaughtExceptionHandler(), this);
            // Make myHandler the new default uncaught exception handler.
            Thread.setDefaultUncaughtExceptionHandler(myHandler);
        }
        return mTracker;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        //init the config
        String contants=(new Constants()).getContants(false);
        // Gson maps JSON fields onto Config by name; mConfig must be set here before
        // getDefaultTracker reads ga_id.
        mConfig = gson.fromJson(contants,Config.class);
        TNPaySdk.getInstance().init(this);
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // String concatenation turns a null id into "androidnull", e.g. on a device where
        // getDeviceId returns null.
        deviceId = "android"+tm.getDeviceId();
        versionName = getVersion();
        getDefaultTracker();
    }
    /**
     * Reads versionName from this package's PackageInfo and returns an empty string if the lookup
     * throws.
     */
    public String getVersion() {
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public void registerPush(){
        // 注册push服务，注册成功后会向TuniuMessageReceiver发送广播
        // 可以从onCommandResult方法中MiPushCommandMessage对象参数中获取注册信息
        if (shouldInit()) {
            MiPushClient.registerPush(this, mConfig.xiaomi_app_id, mConfig.xiaomi_app_key);
        }
    }

    public void unRegisterPush(){
        MiPushClient.unregisterPush(this);
    }

    // true only when running in the app's main process
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        boolean isMainProcess = false;
        // The process counts as main only when an entry has both this pid and a name equal to the
        // package name; a process with any other name returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                isMainProcess = true;
                break;
            }
        }
        return isMainProcess;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Running this in attachBaseContext loads the secondary dex files before onCreate and any
        // class they contain are used.
        MultiDex.install(this);
    }
}
