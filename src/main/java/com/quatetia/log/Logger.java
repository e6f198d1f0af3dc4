/*
 * A static logging entry point that prefixes each message with the calling class, line and method,
 * found by walking the current thread's stack. logDebug forwards to printLog with type 2. printLog
 * builds the tag, message and header through buildLogParts and sends them to the logcat, file or
 * XML printer according to the type. Two switches act on every call: the enabled flag, checked
 * before any stack walk, and the default-tag flag, which decides how the tag is chosen.
 */
package com.quatetia.log;

import android.text.TextUtils;

import com.quatetia.log.printer.FilePrinter;
import com.quatetia.log.printer.LogcatPrinter;
import com.quatetia.log.printer.XmlPrinter;

public final class Logger {
    /**
     * The platform line separator; XmlPrinter splits formatted messages on it.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static String customTag;
    private static boolean useDefaultTag = true;
    /**
     * When false, printLog returns at once and no stack trace is taken.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void logDebug(String tag, Object... objects) {
        printLog(2, tag, objects);
    }

    private static void printLog(int type, String tag, Object... objects) {
        if (enabled) {
            String[] contents = buildLogParts(5, tag, objects);
            String logTag = contents[0];
            String msg = contents[1];
            String headString = contents[2];

            // Types 1–6 go to logcat with the header placed before the message. Type 7 goes to the
            // file printer and type 8 to the XML printer, with header and message passed
            // separately. Any other type is dropped silently.
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    LogcatPrinter.print(type, logTag, headString + msg);
                    break;
                case 7:
                    FilePrinter.print(logTag, msg, headString);
                    break;
                case 8:
                    XmlPrinter.printBlock(logTag, msg, headString);
                    break;
                default:
                    break;
            }
        }
    }

    // stackIndex selects the frame of the code that called the public logging method
    private static String[] buildLogParts(int stackIndex, String tag, Object... objects) {
        // Index 5 assumes that the frames above the caller are the stack walk itself,
        // buildLogParts, printLog and exactly one public method such as logDebug. Adding another
        // wrapper layer shifts the caller's frame, so the index would have to change.
        StackTraceElement element = Thread.currentThread().getStackTrace()[stackIndex];
        String className = element.getClassName();
        // Example: "com.example.Foo$1" becomes "Foo$1.java" here and "Foo.java" below, so inner
        // and anonymous classes report their outer file.
        String[] classNameParts = className.split("\\.");
        if (classNameParts.length > 0) {
            className = classNameParts[classNameParts.length - 1] + ".java";
        }

        if (className.contains("$")) {
            className = className.split("\\$")[0] + ".java";
        }

        String methodName = element.getMethodName();
        int lineNumber = element.getLineNumber();
        // Frames without line information report negative numbers; these are shown as 0.
        if (lineNumber < 0) {
            lineNumber = 0;
        }

        // Tag rules: null becomes the class file name; an empty tag becomes "KLog" while the
        // default-tag flag is on; with the flag off, every tag is replaced by customTag.
        if (tag == null) {
            tag = className;
        }

        if (useDefaultTag && TextUtils.isEmpty(tag)) {
            tag = "KLog";
        } else if (!useDefaultTag) {
            tag = customTag;
        }

        // objects is null only when a null array is passed; a null element inside the array prints
        // as "null".
        String msg = objects == null ? "Log with null object" : formatArgs(objects);
        // For example "[ (Foo.java:42)#onCreate ] ", ending in a space so it can be joined
        // directly to the message.
        String headString = "[ (" + className + ":" + lineNumber + ")#" + methodName + " ] ";

        return new String[]{tag, msg, headString};
    }

    private static String formatArgs(Object... objects) {
        // Example: ("a", null) gives "\nParam[0] = a\nParam[1] = null\n"; a single argument is
        // printed bare, and no argument gives an empty message.
        if (objects.length > 1) {
            StringBuilder builder = new StringBuilder();
            builder.append("\n");
            for (int i = 0; i < objects.length; i++) {
                Object object = objects[i];
                if (object == null) {
                    builder.append("Param").append("[").append(i).append("]").append(" = ").append("null").append("\n");
                } else {
                    builder.append("Param").append("[").append(i).append("]").append(" = ").append(object.toString()).append("\n");
                }
            }
            return builder.toString();
        } else {
            Object object = objects.length == 0 ? "" : objects[0];
            return object == null ? "null" : object.toString();
        }
    }
}
