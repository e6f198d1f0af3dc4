package com.minovex.metronomebeats.util;

import java.lang.reflect.Type;

public class JsonUtils {

  public static String toJson(Object object) {
    return GsonHolder.INSTANCE.gson.a(object);
  }

  /**
   * The cast is unchecked, so a type mismatch surfaces at the caller's assignment, not here.
   */
  public static <T> T fromJson(String json, Type type) {
    return (T) GsonHolder.INSTANCE.gson.a(json, type);
  }

  /**
   * The enum holder creates the single com.b.b.e instance once, on the first use of INSTANCE.
   */
  enum GsonHolder {
    INSTANCE;

    com.b.b.e gson;

    GsonHolder() {
      gson = new com.b.b.e();
    }
  }
}
