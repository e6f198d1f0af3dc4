/*
 * Plain stand-in for the app-init library that App.onCreate calls; the app uses nothing of it
 * beyond this call, so it does nothing.
 */
package com.appinit.core;

import android.app.Application;

public class AppInitializer {
    public static void init(Application application) {
    }
}
