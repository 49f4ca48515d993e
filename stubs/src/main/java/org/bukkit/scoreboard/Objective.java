// Stand-in for the Bukkit 1.20.4 API: only the members that NexKoth and XSeries call.
package org.bukkit.scoreboard;

public interface Objective {
    void unregister();

    void setDisplaySlot(DisplaySlot slot);

    Score getScore(String entry);
}
