/*
 * Holds one KOTH's definition and live state: its region, required capture time, rewards,
 * per-player cooldown end times and schedule settings, plus the capturer and progress counters
 * that a periodic checker advances. reset returns only the live capture fields to their idle
 * values and keeps the definition, rewards and cooldowns. Lombok's @Data generates the getters and
 * setters through which the rest of the plugin reads and changes this state.
 */
package com.torvilio.nexkoth.koth;

import com.torvilio.nexkoth.region.CuboidRegion;
import com.torvilio.nexkoth.rewards.Reward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Data;

import org.bukkit.entity.Player;

@Data
public class Koth {
    private String name;
    private CuboidRegion region;
    private int captureTime; // in seconds
    private KothState state;
    
    // Capture data
    private UUID currentCapturer;
    private int captureProgress; // in seconds
    /**
     * KothManager stores the leftover ticks modulo 20 here, so check intervals that are not
     * multiples of 20 still add up to whole seconds over several checks.
     */
    private int captureTicks; // ticks counted toward the next second of progress
    private long startTime;
    
    // Rewards
    private List<Reward> rewards;
    
    // Cooldown tracking per player (UUID -> end timestamp)
    private Map<UUID, Long> cooldowns;
    
    // Scheduling
    private boolean scheduled;
    private String schedulePattern;
    
    public Koth(String name, CuboidRegion region, int captureTime) {
        this.name = name;
        this.region = region;
        this.captureTime = captureTime;
        this.state = KothState.INACTIVE;
        this.currentCapturer = null;
        this.captureProgress = 0;
        this.startTime = 0;
        this.rewards = new ArrayList<>();
        this.cooldowns = new HashMap<>();
        this.scheduled = false;
        this.schedulePattern = "";
    }
    
    public boolean isActive() {
        // Both CAPTURING and CONTESTED count as running, not just ACTIVE.
        return state != KothState.INACTIVE;
    }
    
    public boolean isPlayerInRegion(Player player) {
        return region.contains(player.getLocation());
    }
    
    public int getCapturePercentage() {
        // Guards against dividing by a zero or negative capture time.
        if (captureTime <= 0) return 0;
        // Truncates toward zero, e.g. 50 of 60 seconds gives 83.33, returned as 83.
        return (int) ((captureProgress / (double) captureTime) * 100);
    }
    
    public void reset() {
        this.state = KothState.INACTIVE;
        this.currentCapturer = null;
        this.captureProgress = 0;
        this.captureTicks = 0;
        this.startTime = 0;
    }
    
    public void addReward(Reward reward) {
        rewards.add(reward);
    }
    
    public void removeReward(Reward reward) {
        rewards.remove(reward);
    }
    
    public boolean hasCooldown(UUID playerUUID) {
        if (!cooldowns.containsKey(playerUUID)) {
            return false;
        }
        
        long cooldownEnd = cooldowns.get(playerUUID);
        // Expired entries are removed lazily on lookup, so the map only shrinks when a player's
        // cooldown is checked.
        if (System.currentTimeMillis() >= cooldownEnd) {
            cooldowns.remove(playerUUID);
            return false;
        }
        
        return true;
    }
    
    public void setCooldown(UUID playerUUID, long durationMillis) {
        // Overwrites any earlier end time for the player; the stored value is an absolute
        // wall-clock time in milliseconds.
        cooldowns.put(playerUUID, System.currentTimeMillis() + durationMillis);
    }
}
