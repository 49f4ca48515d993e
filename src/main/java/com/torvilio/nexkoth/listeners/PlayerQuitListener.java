/*
 * Drops a quitting player's sidebar board through the scoreboard manager, so the manager stops
 * holding and updating a board for them.
 */
package com.torvilio.nexkoth.listeners;

import com.torvilio.nexkoth.NexKoth;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {
    
    private final NexKoth plugin;
    
    public PlayerQuitListener(NexKoth plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        plugin.getScoreboardManager().removeScoreboard(event.getPlayer());
    }
}
