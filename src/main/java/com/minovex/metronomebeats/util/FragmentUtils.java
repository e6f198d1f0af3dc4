package com.minovex.metronomebeats.util;

import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.r;

public class FragmentUtils {

  /**
   * Wraps the fm transaction calls, so callers pass only the fragment and containerId.
   */
  public static void replaceFragment(m fm, h fragment, int containerId) {
    r fragmentTransaction = fm.a();
    fragmentTransaction.a(containerId, fragment);
    fragmentTransaction.c();
  }
}
