/*
 * Swaps the fragment shown in a container in one transaction.
 */
package com.minovex.metronomebeats.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

  public static void replaceFragment(FragmentManager fm, Fragment fragment, int containerId) {
    FragmentTransaction fragmentTransaction = fm.beginTransaction();
    // replace removes the fragments already in the container, and commit schedules the change
    // rather than running it at once.
    fragmentTransaction.replace(containerId, fragment);
    fragmentTransaction.commit();
  }
}
