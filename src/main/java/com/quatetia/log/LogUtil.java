/*
 * Small helpers for the log box: a blank-line test and the box's top and bottom border lines.
 */
package com.quatetia.log;

import android.util.Log;

public class LogUtil {

    public static boolean isEmptyLine(String line) {
        // Text made only of spaces or tabs counts as empty, as do null and the empty string.
        return line == null || line.trim().isEmpty();
    }

    /**
     * The top or bottom line of the box that a block of log lines is printed in.
     */
    public static void printBorder(String tag, boolean isTop) {
        if (isTop) {
            Log.d(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        } else {
            Log.d(tag, "\u255A\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        }
    }
}
