/*
 * Small view helpers for pixel sizes and layout inflation.
 */
package com.minovex.metronomebeats.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DisplayUtils {

  public static int dpToPx(Context context, int dp) {

    if (context == null) {
      return 0;
    }

    final float scale = context.getResources().getDisplayMetrics().density;

    // Multiplies dp by the display density and rounds: for example, 16 dp at density 2.75 gives 44
    // px, and a null context gives 0.
    return Math.round(dp * scale);
  }

  public static View inflate(Context context, ViewGroup parent, int layout) {

    // Passing false keeps the view unattached, while parent still supplies its layout parameters.
    return LayoutInflater.from(context).inflate(layout, parent, false);
  }
}
