/*
 * Clears the capture claim of a player who dies: every active koth whose current capturer is that
 * player loses its capturer, and its capture progress is also zeroed when the config's
 * resetOnLeave flag is on.
 */
package com.torvilio.nexkoth.listeners;

import com.torvilio.nexkoth.NexKoth;
import com.torvilio.nexkoth.koth.Koth;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeathListener implements Listener {
    
    private final NexKoth plugin;
    
    public PlayerDeathListener(NexKoth plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        
        for (Koth koth : plugin.getKothManager().getActiveKoths()) {
            // The null check must come first because a koth with no capturer holds null, and the
            // match is by UUID, so one player can be cleared from several koths.
            if (koth.getCurrentCapturer() != null && koth.getCurrentCapturer().equals(player.getUniqueId())) {
                if (plugin.getConfigManager().resetOnLeave()) {
                    koth.setCaptureProgress(0);
                }
                // Set capturer to null so another player can start capturing
                koth.setCurrentCapturer(null);
            }
        }
    }
}
