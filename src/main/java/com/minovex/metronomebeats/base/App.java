/*
 * Keeps the application context in a static field when the process starts, then runs the app-init
 * library, starts Bugly crash reporting with the id from R.string.bug_id, and switches the Logger
 * off. Static getters give other code that context and this app's package name. The package info
 * is looked up on first request and cached. Both getters rely on onCreate having run, since
 * appContext is null until then.
 */
package com.minovex.metronomebeats.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quatetia.log.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import metronome.beat.rythm.tap.bpm.free.R;

public class App extends Application {
    private static Context appContext;
    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before anything calls getContext or getAppPackageName, or they read a null
        // context.
        appContext=getApplicationContext();

        com.appinit.core.AppInitializer.init(this);

        //Bugly
        CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bug_id), false);

        Logger.setEnabled(false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getContext(){
        return appContext;
    }

    public static String getAppPackageName() {
        loadPackageInfo();
        return packageInfo.packageName;
    }

    private static PackageInfo packageInfo;

    /**
     * Only the first call queries the PackageManager; later calls reuse the cached PackageInfo.
     */
    private static void loadPackageInfo() {
        if (packageInfo == null) {
            try {
                packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException ignore) {
                throw new RuntimeException("NameNotFoundException when querying own package. Should not happen", ignore);
            }
        }
    }
}
