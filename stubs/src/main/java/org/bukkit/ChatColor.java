// Stand-in for the Bukkit 1.20.4 API: only the members that NexKoth and XSeries call.
package org.bukkit;

public enum ChatColor {
    ;

    /** Turns each altColorChar that stands before a colour or format code into the section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fA-Fk-oK-OrR])", "\u00a7");
    }
}
