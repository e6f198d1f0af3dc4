package com.minovex.metronomebeats.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
  //here context is your context of activity/fragment via which you want to hide the KeyBoard
  public static void hideKeyboard(Context context, View view) {
    // context must supply the input method service. A null view makes this a no-op, and flag 0
    // requests no special hiding behavior.
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (view != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }
}
