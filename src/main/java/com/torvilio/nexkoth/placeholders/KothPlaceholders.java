/*
 * Exposes koth data to PlaceholderAPI under the nexkoth identifier: two counts from the koth
 * manager, and per-koth fields read from a named koth. Each request is answered from live koth
 * state at call time, and null tells PlaceholderAPI the identifier is not handled.
 */
package com.torvilio.nexkoth.placeholders;

import com.torvilio.nexkoth.NexKoth;
import com.torvilio.nexkoth.koth.Koth;
import com.torvilio.nexkoth.util.TimeUtil;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class KothPlaceholders extends PlaceholderExpansion {
    
    private final NexKoth plugin;
    
    public KothPlaceholders(NexKoth plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public String getIdentifier() {
        return "nexkoth";
    }
    
    @Override
    public String getAuthor() {
        return "examplecreator";
    }
    
    @Override
    public String getVersion() {
        return "1.0.0";
    }
    
    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }
    
    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        if (identifier.equals("active_count")) {
            return String.valueOf(plugin.getKothManager().getActiveKoths().size());
        }
        
        if (identifier.equals("total_count")) {
            return String.valueOf(plugin.getKothManager().getAllKoths().size());
        }
        
        if (identifier.startsWith("koth_")) {
            // Splitting on every underscore means the koth name cannot hold one:
            // koth_main_progress gives name main and type progress, but koth_my_hill_status gives
            // name my and type hill, which matches no case.
            String[] parts = identifier.split("_");
            if (parts.length < 3) return null;
            
            String kothName = parts[1];
            String type = parts[2];
            
            Koth koth = plugin.getKothManager().getKoth(kothName);
            if (koth == null) return "N/A";
            
            // An unknown type falls out of the switch to the final null.
            switch (type.toLowerCase()) {
                case "status":
                    return koth.isActive() ? "Active" : "Inactive";
                case "state":
                    return koth.getState().name();
                case "capturer":
                    if (koth.getCurrentCapturer() == null) return "None";
                    Player capturer = Bukkit.getPlayer(koth.getCurrentCapturer());
                    return capturer != null ? capturer.getName() : "Unknown";
                case "progress":
                    return koth.getCapturePercentage() + "%";
                case "remaining":
                    // Remaining time is capture time minus progress, formatted by
                    // TimeUtil.formatTime in whatever unit it takes.
                    return TimeUtil.formatTime(koth.getCaptureTime() - koth.getCaptureProgress());
            }
        }
        
        return null;
    }
}
