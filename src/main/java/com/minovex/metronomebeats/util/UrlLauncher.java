/*
 * Opens a link with an ACTION_VIEW intent, optionally limited to the Play Store app, and returns
 * whether an activity could handle it.
 */
package com.minovex.metronomebeats.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 打开浏览器
 */

public class UrlLauncher {
  /**
   * Launch the specified uri in the browser and return whether the action could successfully be
   * launched.
   */
  public static boolean openUrl(Context context, String uri, boolean useGooglePlay) {
    return startViewIntent(context, uri, useGooglePlay, false);
  }

  private static boolean startViewIntent(Context context, String url, boolean useGooglePlay,
      boolean newTask) {
    Uri uri = Uri.parse(url);
    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
    intent.setData(uri);
    if (newTask) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // With the package set, only the Play Store can take the intent; if it is absent,
    // startActivity throws and the catch below runs.
    if (useGooglePlay) {
      intent.setPackage("com.android.vending");
    }

    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // On failure a long toast is shown and false is returned instead of letting the exception
      // propagate.
      Toast.makeText(context.getApplicationContext(), "Google Play Store is not available now.",
          Toast.LENGTH_LONG).show();
      e.printStackTrace();

      return false;
    }

    return true;
  }
}
