package com.zenvono.pay.utils;

import java.util.Locale;

public class DownloadTextUtils {

    /**
     * Downloaded against total in megabytes, e.g. "12.5M/40.0M"; an unknown total (0 or less)
     * gives only the downloaded part.
     */
    public static String formatProgress(long downloaded, long total) {
        String done = String.format(Locale.US, "%.1fM", downloaded / 1048576.0);
        if (total <= 0) {
            return done;
        }
        return done + String.format(Locale.US, "/%.1fM", total / 1048576.0);
    }
}
