/*
 * Puts the header on its own first line above the message and hands both to XmlPrinter.
 */
package com.quatetia.log.printer;

public class FilePrinter {
    /**
     * Prints the header and the message inside a border, one logcat line per text line.
     */
    public static void print(String tag, String msg, String headString) {
        XmlPrinter.printLines(tag, headString + "\n" + msg);
    }
}
