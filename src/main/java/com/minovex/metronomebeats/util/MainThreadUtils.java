/*
 * Runs a task on the main thread after a delay in milliseconds, from any calling thread, through
 * one handler bound to the main looper.
 */
package com.minovex.metronomebeats.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {

  private static Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void postDelayed(Runnable runnable, long delay) {
    mainHandler.postDelayed(runnable, delay);
  }
}
