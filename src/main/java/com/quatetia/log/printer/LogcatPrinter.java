/*
 * Sends a message to the logcat level chosen by a number from 1 to 6.
 */
package com.quatetia.log.printer;

import android.util.Log;

public class LogcatPrinter {
    /**
     * Types 1 to 6 go to Log.v, d, i, w, e and wtf; other types print nothing.
     */
    public static void print(int type, String tag, String msg) {
        // An unknown type, such as 0 or 7, is silently dropped: nothing is logged and nothing is
        // thrown.
        switch (type) {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
            case 6:
                Log.wtf(tag, msg);
                break;
            default:
                break;
        }
    }
}
