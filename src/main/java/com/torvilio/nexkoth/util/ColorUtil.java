/*
 * Holds one static helper for & colour codes; the private constructor prevents instances.
 */
package com.torvilio.nexkoth.util;

import org.bukkit.ChatColor;

public final class ColorUtil {

    private ColorUtil() {
    }

    /** Translates & colour codes. */
    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
