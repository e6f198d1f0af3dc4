/*
 * Finds a view by id, typed by the caller's assignment; a null parent or an unknown id gives null.
 */
package com.minovex.metronomebeats.util;

import android.view.View;

public class ViewUtils {

  @SuppressWarnings("unchecked") public static <T extends View> T findView(View parent, int id) {
    T t = null;
    try {
      t = parent != null ? (T) parent.findViewById(id) : null;
    } catch (Exception ignored) {
    }

    return t;
  }
}
