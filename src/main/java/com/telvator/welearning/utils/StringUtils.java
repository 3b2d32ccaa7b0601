package com.telvator.welearning.utils;

import java.util.Locale;

public class StringUtils {

    /**
     * A size in bytes as B, KB, MB or GB, e.g. 1572864 gives "1.50MB".
     */
    public static String FormetFileSize(int size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * Appends a duration in seconds to text as mm:ss, or h:mm:ss from one hour on.
     */
    public static String setsecond(String text, int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return text + (h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s));
    }
}
