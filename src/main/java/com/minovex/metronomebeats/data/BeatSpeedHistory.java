/*
 * Keeps two lists of distinct tempo values in shared preferences as JSON arrays: a recent list
 * capped at 3 and a full list capped at 20. Each add reads the stored array, leaves it unchanged
 * if the value is already there, drops the oldest entry when the cap is reached, appends, and
 * writes the whole array back.
 */
package com.minovex.metronomebeats.data;

import com.google.gson.reflect.TypeToken;
import com.minovex.metronomebeats.util.JsonUtils;
import com.minovex.metronomebeats.util.SharedPrefs;
import com.minovex.metronomebeats.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BeatSpeedHistory {

  private static BeatSpeedHistory instance;

  /**
   * Creates the single instance on the first call; the object holds no data of its own, so every
   * method reads and writes shared preferences directly.
   */
  public static BeatSpeedHistory getInstance() {
    if (instance == null) {
      synchronized (BeatSpeedHistory.class) {
        instance = new BeatSpeedHistory();
      }
    }
    return instance;
  }

  public void addRecentSpeed(int speed) {
    // 获取当前speed集合
    String historyString = SharedPrefs.getString("key_beat_speed_list", "");
    List<Integer> speedHistory = new ArrayList<>();
    if (!StringUtils.isEmpty(historyString)) {
      speedHistory = JsonUtils.fromJson(historyString, new TypeToken<ArrayList<Integer>>() {
      }.getType());
      // A value already in the list leaves it as it is; it is not moved to the end.
      if (speedHistory.contains(speed)) {
        return;
      }
    }
    // Example: with [60, 90, 120] stored, adding 100 removes 60 and saves [90, 120, 100].
    if (speedHistory.size() >= 3) {
      speedHistory.remove(0);
    }
    speedHistory.add(speed);
    String json = JsonUtils.toJson(speedHistory);
    SharedPrefs.putString("key_beat_speed_list", json);
  }

  public void addSpeedToAll(int speed) {
    String historyString = SharedPrefs.getString("key_beat_speed_list_all", "");
    List<Integer> speedHistory = new ArrayList<>();
    if (!StringUtils.isEmpty(historyString)) {
      speedHistory = JsonUtils.fromJson(historyString, new TypeToken<ArrayList<Integer>>() {
      }.getType());
      if (speedHistory.contains(speed)) {
        return;
      }
    }
    // Same rule as the recent list with a cap of 20, so the 21st distinct value pushes out the
    // oldest.
    if (speedHistory.size() >= 20) {
      speedHistory.remove(0);
    }
    speedHistory.add(speed);
    String json = JsonUtils.toJson(speedHistory);
    SharedPrefs.putString("key_beat_speed_list_all", json);
  }

  public List<Integer> getRecentSpeeds() {
    String historyString = SharedPrefs.getString("key_beat_speed_list", "");
    List<Integer> speedHistory = JsonUtils.fromJson(historyString, new TypeToken<ArrayList<Integer>>() {
    }.getType());
    // An absent history is read as an empty string, which Gson parses to null, so an empty list is
    // returned.
    if (speedHistory == null) {
      speedHistory = new ArrayList<>();
    } else {
      // The -1 is added only to the list handed back and is never saved, so callers get at most
      // four items.
      if (speedHistory.size() >= 3) {
        speedHistory.add(-1);// 列表已满时追加 -1 作为标记
      }
    }
    return speedHistory;
  }

  public ArrayList<Integer> getAllSpeeds() {
    String historyString = SharedPrefs.getString("key_beat_speed_list_all", "");
    return JsonUtils.fromJson(historyString, new TypeToken<ArrayList<Integer>>() {
    }.getType());
  }
}
