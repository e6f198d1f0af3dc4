package com.minovex.metronomebeats.util;

/**
 * Returns its varargs as an array, so a single value such as one permission can be passed where an
 * array is needed.
 */
public class ArrayUtils {
  @SuppressWarnings("unchecked") @SafeVarargs public static <T> T[] asArray(T... array) {
    return array;
  }
}
