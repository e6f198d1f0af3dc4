/*
 * Requests and checks the camera runtime permission, doing nothing on API levels below 23 when
 * requesting and reporting it as not denied there when checking.
 */
package com.minovex.metronomebeats.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class CameraPermissionUtils {

  /**
   * Does nothing when fragment or its activity is null, or below API 23, where runtime permission
   * requests do not exist.
   */
  public static void requestCameraPermission(Fragment fragment, int requestCode) {
    if (fragment != null && fragment.getActivity() != null) {
      if (Build.VERSION.SDK_INT >= 23) {
        // The result comes back to this fragment's onRequestPermissionsResult with the same
        // requestCode.
        fragment.requestPermissions(ArrayUtils.asArray(android.Manifest.permission.CAMERA), requestCode);
      }
    }
  }

  public static boolean isCameraPermissionDenied(Activity activity) {
    return checkCameraPermissionDenied(activity);
  }

  private static boolean checkCameraPermissionDenied(Activity activity) {
    // Below API 23 permissions are granted at install time, so this returns false, meaning not
    // denied.
    if (Build.VERSION.SDK_INT >= 23) {
      return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }
    return false;
  }
}
