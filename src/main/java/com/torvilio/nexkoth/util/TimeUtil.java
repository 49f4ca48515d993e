/*
 * Formats a count of seconds as zero-padded minutes and seconds.
 */
package com.torvilio.nexkoth.util;

public final class TimeUtil {

    private TimeUtil() {
    }

    /** Seconds as mm:ss, e.g. 180 gives 03:00. */
    public static String formatTime(int seconds) {
        // Minutes are not folded into hours: 3725 gives 62:05.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
