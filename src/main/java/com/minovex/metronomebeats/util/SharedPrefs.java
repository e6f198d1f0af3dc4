/*
 * Static wrapper over the app's default shared preferences. Getters read through getPrefs, which
 * loads the preferences object on first use. Each put goes through one lazily created editor and
 * then commit, which applies the change and drops the editor so the next put starts a new one.
 * With batchDepth at 0, every put is applied at once.
 */
package com.minovex.metronomebeats.util;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.minovex.metronomebeats.base.App;

import java.util.WeakHashMap;

public class SharedPrefs {

  private static final String TAG = SharedPrefs.class.getSimpleName();

  private static SharedPreferences prefs;
  private static SharedPreferences.Editor editor;
  private static boolean needsReload = true;
  private static int batchDepth = 0;

  /**
   * Weak keys let a listener drop out of this map once nothing else refers to it.
   */
  private static WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Void>
      changeListeners = new WeakHashMap<>();

  /**
   * Reuses the pending editor until commit clears it, so writes between commits share one edit.
   */
  private static SharedPreferences.Editor getEditor(SharedPreferences prefs) {
    if (editor == null) {
      editor = prefs.edit();
    }
    return editor;
  }

  /**
   * read int value
   *
   * @param key key
   * @param defValue default value
   * @return value or default value
   */
  public static int getInt(String key, int defValue) {
    SharedPreferences prefs = getPrefs();
    return prefs.getInt(key, defValue);
  }

  public static String getString(String key, String defValue) {
    SharedPreferences prefs = getPrefs();
    return prefs.getString(key, defValue);
  }

  public static boolean getBoolean(String key, boolean defValue) {
    SharedPreferences prefs = getPrefs();
    return prefs.getBoolean(key, defValue);
  }

  public static void putInt(String key, int value) {
    SharedPreferences.Editor editor = getEditor(getPrefs());
    editor.putInt(key, value);
    commit();
    Log.d(TAG, key + " = (int) " + value);
  }

  public static void putString(String key, String value) {
    SharedPreferences.Editor editor = getEditor(getPrefs());
    editor.putString(key, value);
    commit();
    Log.d(TAG, key + " = (string) " + value);
  }

  public static void putBoolean(String key, boolean value) {
    SharedPreferences.Editor editor = getEditor(getPrefs());
    editor.putBoolean(key, value);
    commit();
    Log.d(TAG, key + " = (bool) " + value);
  }

  @TargetApi(Build.VERSION_CODES.GINGERBREAD) private static synchronized void commit() {
    // apply() updates the in-memory values at once and writes to disk in the background.
    if (batchDepth <= 0 && editor != null) {
      editor.apply();
      editor = null;
    }
  }

  private static synchronized SharedPreferences getPrefs() {
    // needsReload starts true, so the first call loads the preferences and later calls return the
    // cached object.
    if (needsReload || prefs == null) {
      SharedPreferences current = PreferenceManager.getDefaultSharedPreferences(App.getContext());
      needsReload = false;

      // if we have prefs already, re-register the change listeners
      if (prefs != null && current != prefs && changeListeners.size() > 0) {
        for (SharedPreferences.OnSharedPreferenceChangeListener listener : changeListeners.keySet()) {
          prefs.unregisterOnSharedPreferenceChangeListener(listener);
          current.registerOnSharedPreferenceChangeListener(listener);
        }
      }

      prefs = current;
    }
    return prefs;
  }
}
