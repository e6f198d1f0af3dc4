package com.minovex.metronomebeats.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

  public static String toJson(Object object) {
    return GsonHolder.INSTANCE.gson.toJson(object);
  }

  /**
   * The cast is unchecked, so a type mismatch surfaces at the caller's assignment, not here.
   */
  public static <T> T fromJson(String json, Type type) {
    return (T) GsonHolder.INSTANCE.gson.fromJson(json, type);
  }

  /**
   * The enum holder creates the single Gson instance once, on the first use of INSTANCE.
   */
  enum GsonHolder {
    INSTANCE;

    Gson gson;

    GsonHolder() {
      gson = new Gson();
    }
  }
}
