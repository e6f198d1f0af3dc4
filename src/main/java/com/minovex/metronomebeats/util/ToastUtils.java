package com.minovex.metronomebeats.util;

import android.widget.Toast;

import com.minovex.metronomebeats.base.App;

/**
 * Shows a long toast through the application context, so callers need no activity.
 */
public class ToastUtils {

  public static void showToast(CharSequence str) {
    Toast.makeText(App.getContext(), str, Toast.LENGTH_LONG).show();
  }
}
