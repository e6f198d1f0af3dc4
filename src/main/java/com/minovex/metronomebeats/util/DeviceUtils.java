/*
 * Reads the display metrics from a Context's resources and returns either the width alone or a
 * one-line text summary.
 */
package com.minovex.metronomebeats.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtils {

  public static int getScreenWidth(Context context) {
    // Physical pixels, not dp: at density 3.0 a width of 1080 px is 360 dp.
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  /**
   * Short text of the display metrics, e.g. "width=1080, height=1920, density=3.0".
   */
  public static String getDeviceMetric(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return "width=" + metrics.widthPixels + ", height=" + metrics.heightPixels + ", density="
        + metrics.density;
  }
}
