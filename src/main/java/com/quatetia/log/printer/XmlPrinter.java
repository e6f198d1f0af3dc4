/*
 * Logs XML text as an indented block between borders. printBlock pretty-prints the XML, puts the
 * header on the line before it and hands the result to printLines. printLines writes the top
 * border, then each non-blank line as its own logcat debug entry with a bar prefix, then the
 * bottom border. Text that cannot be transformed is logged unchanged.
 */
package com.quatetia.log.printer;

import android.util.Log;

import com.quatetia.log.LogUtil;
import com.quatetia.log.Logger;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XmlPrinter {
    public static void printBlock(String tag, String xml, String headString) {
        String message;
        // A null body is replaced by a fixed note after the header instead of being transformed.
        if (xml != null) {
            message = headString + "\n" + formatXml(xml);
        } else {
            message = headString + "Log with null object";
        }
        printLines(tag, message);
    }

    /**
     * The message inside LogUtil's borders, one logcat line per text line; blank lines are
     * skipped.
     */
    static void printLines(String tag, String message) {
        LogUtil.printBorder(tag, true);
        // Splitting on the line separator gives logcat one entry per line, so the indentation of
        // each XML line shows up in the output.
        String[] lines = message.split(Logger.LINE_SEPARATOR);

        for (String line : lines) {
            if (!LogUtil.isEmptyLine(line)) {
                Log.d(tag, "\u2551 " + line);
            }
        }

        LogUtil.printBorder(tag, false);
    }

    private static String formatXml(String xml) {
        try {
            StreamSource source = new StreamSource(new StringReader(xml));
            StreamResult result = new StreamResult(new StringWriter());
            // A fresh factory is made on each call; newTransformer with no stylesheet copies the
            // input to the output using the indent settings below.
            TransformerFactory factory = TransformerFactory.newInstance();
            try {
                // block external DTDs and stylesheets where the platform supports it
                factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
                factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
            } catch (IllegalArgumentException ignored) {
                // the platform factory does not know these attributes
            }
            Transformer transformer = factory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Apache-specific output property that sets the indentation to two spaces.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(source, result);
            // Inserts a line break after the first '>', so the first tag, such as an XML
            // declaration, stands on its own line.
            return result.getWriter().toString().replaceFirst(">", ">\n");
        } catch (Exception e) {
            e.printStackTrace();
            return xml;
        }
    }
}
