/*
 * Keeps every KOTH keyed by its lower-cased name, saves each one to its own YAML file in the data
 * folder's koths directory, and runs the capture logic. The constructor at once schedules
 * checkCaptures as a repeating task on the server thread at the configured interval, so the config
 * manager must be ready before this class is built. startKoth and stopKoth switch a KOTH between
 * inactive and running and broadcast messages. While a KOTH runs, each check finds the online
 * players inside its region, moves the state among ACTIVE, CONTESTED and CAPTURING, and adds
 * progress until handleCapture announces the winner, gives the rewards and resets the KOTH.
 */
package com.torvilio.nexkoth.koth;

import com.torvilio.nexkoth.NexKoth;
import com.torvilio.nexkoth.region.CuboidRegion;
import com.torvilio.nexkoth.rewards.Reward;
import com.torvilio.nexkoth.util.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class KothManager {
    
    private final NexKoth plugin;
    /**
     * Keys are lower-cased names, so lookups ignore case, while each Koth keeps its original
     * casing for display.
     */
    private final Map<String, Koth> koths;
    private BukkitTask captureTask;
    
    public KothManager(NexKoth plugin) {
        this.plugin = plugin;
        this.koths = new HashMap<>();
        startCaptureTask();
    }
    
    private void startCaptureTask() {
        int interval = plugin.getConfigManager().getCaptureCheckInterval();
        // The interval is both the first delay and the period in ticks; checkCaptures reads the
        // same setting as the number of ticks that passed, so the two must agree for progress to
        // match real time.
        captureTask = Bukkit.getScheduler().runTaskTimer(plugin, this::checkCaptures, interval, interval);
    }
    
    public void createKoth(String name, CuboidRegion region, int captureTime) {
        Koth koth = new Koth(name, region, captureTime);
        // An existing KOTH with the same name in any casing is replaced in memory, and saveKoth
        // rewrites its file.
        koths.put(name.toLowerCase(), koth);
        saveKoth(koth);
    }
    
    public void deleteKoth(String name) {
        Koth koth = getKoth(name);
        // A running KOTH is stopped first, so players see the stop broadcast before it is removed.
        if (koth != null && koth.isActive()) {
            stopKoth(name);
        }
        // Removal from the map and the file deletion run even when no KOTH has that name.
        koths.remove(name.toLowerCase());
        
        File kothFile = new File(plugin.getDataFolder(), "koths/" + name.toLowerCase() + ".yml");
        if (kothFile.exists()) {
            kothFile.delete();
        }
    }
    
    public Koth getKoth(String name) {
        return koths.get(name.toLowerCase());
    }
    
    public Collection<Koth> getAllKoths() {
        // Returns the map's live values view, not a copy, so callers see later additions and
        // removals.
        return koths.values();
    }
    
    public List<Koth> getActiveKoths() {
        List<Koth> active = new ArrayList<>();
        for (Koth koth : koths.values()) {
            if (koth.isActive()) {
                active.add(koth);
            }
        }
        return active;
    }
    
    public boolean exists(String name) {
        return koths.containsKey(name.toLowerCase());
    }
    
    public void startKoth(String name) {
        Koth koth = getKoth(name);
        // Unknown names and KOTHs that are already running are ignored without any message.
        if (koth == null || koth.isActive()) {
            return;
        }
        
        // handleCapture subtracts this start time to report how long the capture took.
        koth.setState(KothState.ACTIVE);
        koth.setStartTime(System.currentTimeMillis());
        
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("koth", koth.getName());
        placeholders.put("time", TimeUtil.formatTime(koth.getCaptureTime()));
        // The rewards placeholder holds the number of rewards, not their names.
        placeholders.put("rewards", String.valueOf(koth.getRewards().size()));
        
        plugin.getMessageManager().broadcast("broadcast.starting");
        plugin.getMessageManager().broadcast("broadcast.starting-line1");
        plugin.getMessageManager().broadcast("broadcast.starting-line2", placeholders);
        plugin.getMessageManager().broadcast("broadcast.starting-line3", placeholders);
        plugin.getMessageManager().broadcast("broadcast.starting-line4", placeholders);
        plugin.getMessageManager().broadcast("broadcast.starting-end");
        
        if (plugin.getConfigManager().scoreboardEnabled()) {
            plugin.getScoreboardManager().updateAll();
        }
    }
    
    public void stopKoth(String name) {
        Koth koth = getKoth(name);
        // Unlike stopAll, this path broadcasts the stop and refreshes scoreboards.
        if (koth == null || !koth.isActive()) {
            return;
        }
        
        koth.reset();
        
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("name", koth.getName());
        plugin.getMessageManager().broadcast("koth.stopped", placeholders);
        
        if (plugin.getConfigManager().scoreboardEnabled()) {
            plugin.getScoreboardManager().updateAll();
        }
    }
    
    public void stopAll() {
        // Only resets state; no broadcasts or scoreboard refresh happen here.
        for (Koth koth : getActiveKoths()) {
            koth.reset();
        }
    }
    
    private void checkCaptures() {
        // getActiveKoths builds a new list, so handleCapture resetting a KOTH during the loop does
        // not disturb the iteration.
        for (Koth koth : getActiveKoths()) {
            List<Player> playersInRegion = getPlayersInRegion(koth);
            
            if (playersInRegion.isEmpty()) {
                // No one in region, reset if configured
                if (koth.getCurrentCapturer() != null) {
                    // The capturer may have logged off, in which case getPlayer returns null and
                    // only the state is cleared.
                    Player capturer = Bukkit.getPlayer(koth.getCurrentCapturer());
                    if (capturer != null) {
                        Map<String, String> placeholders = new HashMap<>();
                        placeholders.put("player", capturer.getName());
                        plugin.getMessageManager().send(capturer, "capture.stopped", placeholders);
                    }
                    
                    // With resetOnLeave off, progress stays while the region is empty; because the
                    // capturer is cleared, whoever enters next takes the new-capturer path and
                    // continues from that progress. captureTicks is kept in both cases.
                    if (plugin.getConfigManager().resetOnLeave()) {
                        koth.setCaptureProgress(0);
                    }
                    koth.setCurrentCapturer(null);
                }
                // An empty region is ACTIVE again, also after a contest with no recorded capturer.
                koth.setState(KothState.ACTIVE);
                continue;
            }
            
            // Check for contested
            if (!plugin.getConfigManager().allowMultipleCapturers() && playersInRegion.size() > 1) {
                // The broadcast fires only on entering CONTESTED, not on every check; progress and
                // capturer stay frozen while contested, because the loop continues before progress
                // is added.
                if (koth.getState() != KothState.CONTESTED) {
                    koth.setState(KothState.CONTESTED);
                    
                    Map<String, String> placeholders = new HashMap<>();
                    // Names the second player found, who is not necessarily the one who just
                    // entered.
                    placeholders.put("player", playersInRegion.get(1).getName());
                    plugin.getMessageManager().broadcast("capture.contested", placeholders);
                }
                continue;
            }
            
            // Single player capturing
            Player capturer = playersInRegion.get(0);
            
            if (koth.getCurrentCapturer() == null) {
                // New capturer
                koth.setCurrentCapturer(capturer.getUniqueId());
                koth.setState(KothState.CAPTURING);
                
                Map<String, String> placeholders = new HashMap<>();
                placeholders.put("player", capturer.getName());
                placeholders.put("koth", koth.getName());
                plugin.getMessageManager().broadcast("capture.started", placeholders);
                
            } else if (!koth.getCurrentCapturer().equals(capturer.getUniqueId())) {
                // Different player, switch capturer
                koth.setCurrentCapturer(capturer.getUniqueId());
                // A new capturer starts from 0 seconds, but leftover captureTicks carry over.
                koth.setCaptureProgress(0);
                
                Map<String, String> placeholders = new HashMap<>();
                placeholders.put("player", capturer.getName());
                plugin.getMessageManager().broadcast("capture.contested", placeholders);
            }
            
            // One player holds the region, so a contest that has just ended is over too.
            koth.setState(KothState.CAPTURING);
            
            // Progress capture
            int interval = plugin.getConfigManager().getCaptureCheckInterval();
            // Ticks add up across checks and each full 20 adds a second, e.g. 10-tick checks add 1
            // every second check.
            int ticks = koth.getCaptureTicks() + interval;
            // With a 15-tick interval and 10 leftover ticks, ticks is 25: 5 is kept and progress
            // gains 1 second.
            koth.setCaptureTicks(ticks % 20);
            koth.setCaptureProgress(koth.getCaptureProgress() + (ticks / 20)); // Convert ticks to seconds
            
            // Check for capture completion
            if (koth.getCaptureProgress() >= koth.getCaptureTime()) {
                handleCapture(koth, capturer);
            } else {
                // Send progress updates at intervals
                if (ticks >= 20 && koth.getCaptureProgress() % 10 == 0) {
                    Map<String, String> placeholders = new HashMap<>();
                    placeholders.put("player", capturer.getName());
                    placeholders.put("koth", koth.getName());
                    placeholders.put("progress", String.valueOf(koth.getCapturePercentage()));
                    plugin.getMessageManager().broadcast("capture.progress", placeholders);
                }
            }
        }
        
        // Scoreboards refresh once per check, even when no KOTH is active.
        if (plugin.getConfigManager().scoreboardEnabled()) {
            plugin.getScoreboardManager().updateAll();
        }
    }
    
    private void handleCapture(Koth koth, Player winner) {
        // Measured from startKoth, so it includes time the region was empty or contested, not just
        // the winner's hold.
        long timeTaken = (System.currentTimeMillis() - koth.getStartTime()) / 1000;
        
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("player", winner.getName());
        placeholders.put("koth", koth.getName());
        // player and winner carry the same name, so templates may use either key.
        placeholders.put("winner", winner.getName());
        placeholders.put("time", TimeUtil.formatTime((int) timeTaken));
        
        plugin.getMessageManager().broadcast("capture.won", placeholders);
        plugin.getMessageManager().broadcast("broadcast.ending");
        plugin.getMessageManager().broadcast("broadcast.ending-line1");
        plugin.getMessageManager().broadcast("broadcast.ending-line2", placeholders);
        plugin.getMessageManager().broadcast("broadcast.ending-line3", placeholders);
        plugin.getMessageManager().broadcast("broadcast.ending-line4", placeholders);
        plugin.getMessageManager().broadcast("broadcast.ending-end");
        
        // Give rewards
        for (Reward reward : koth.getRewards()) {
            // Rewards are given before reset; reset leaves the rewards list intact, so the next
            // run gives the same ones.
            plugin.getRewardManager().giveReward(winner, reward);
        }
        
        // The state returns to INACTIVE, so the KOTH stays idle until startKoth is called again.
        koth.reset();
        
        if (plugin.getConfigManager().scoreboardEnabled()) {
            plugin.getScoreboardManager().updateAll();
        }
    }
    
    private List<Player> getPlayersInRegion(Koth koth) {
        List<Player> players = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Every online player is tested against each active KOTH on every check, so the cost
            // grows with players times running KOTHs.
            if (koth.isPlayerInRegion(player)) {
                players.add(player);
            }
        }
        return players;
    }
    
    public void saveKoth(Koth koth) {
        File kothDir = new File(plugin.getDataFolder(), "koths");
        if (!kothDir.exists()) {
            kothDir.mkdirs();
        }
        
        File kothFile = new File(kothDir, koth.getName().toLowerCase() + ".yml");
        // Loading the existing file first keeps any keys this method does not write.
        FileConfiguration config = YamlConfiguration.loadConfiguration(kothFile);
        
        config.set("name", koth.getName());
        config.set("capture-time", koth.getCaptureTime());
        config.set("scheduled", koth.isScheduled());
        config.set("schedule-pattern", koth.getSchedulePattern());
        
        CuboidRegion region = koth.getRegion();
        config.set("region.world", region.getWorld().getName());
        // pos1 holds the region's minimum corner and pos2 its maximum corner.
        config.set("region.pos1.x", region.getMinX());
        config.set("region.pos1.y", region.getMinY());
        config.set("region.pos1.z", region.getMinZ());
        config.set("region.pos2.x", region.getMaxX());
        config.set("region.pos2.y", region.getMaxY());
        config.set("region.pos2.z", region.getMaxZ());
        
        // Rewards are stored as keyed sections so loadKoths can read them back
        config.set("rewards", null);
        List<Reward> rewards = koth.getRewards();
        for (int i = 0; i < rewards.size(); i++) {
            Reward reward = rewards.get(i);
            config.set("rewards." + i + ".type", reward.getType().name());
            config.set("rewards." + i + ".value", reward.getValue());
        }
        
        try {
            config.save(kothFile);
        } catch (IOException e) {
            // A failed save is only logged; the in-memory KOTH is unchanged.
            plugin.getLogger().severe("Failed to save KOTH: " + koth.getName());
            e.printStackTrace();
        }
    }
    
    public void saveAll() {
        for (Koth koth : koths.values()) {
            saveKoth(koth);
        }
    }
    
    public void loadKoths() {
        // Clearing first means a reload drops KOTHs that exist only in memory, including running
        // ones, without stopping or announcing them.
        koths.clear();
        File kothDir = new File(plugin.getDataFolder(), "koths");
        
        if (!kothDir.exists()) {
            return;
        }
        
        // listFiles returns null on an I/O error or when the path is not a directory.
        File[] files = kothDir.listFiles((dir, name) -> name.endsWith(".yml"));
        if (files == null) {
            return;
        }
        
        for (File file : files) {
            try {
                FileConfiguration config = YamlConfiguration.loadConfiguration(file);
                
                String name = config.getString("name");
                int captureTime = config.getInt("capture-time");
                
                String worldName = config.getString("region.world");
                int x1 = config.getInt("region.pos1.x");
                int y1 = config.getInt("region.pos1.y");
                int z1 = config.getInt("region.pos1.z");
                int x2 = config.getInt("region.pos2.x");
                int y2 = config.getInt("region.pos2.y");
                int z2 = config.getInt("region.pos2.z");
                
                // Bukkit.getWorld returns null for a world that is not loaded; the Location is
                // still built with that null world.
                Location pos1 = new Location(Bukkit.getWorld(worldName), x1, y1, z1);
                Location pos2 = new Location(Bukkit.getWorld(worldName), x2, y2, z2);
                CuboidRegion region = new CuboidRegion(pos1, pos2);
                
                Koth koth = new Koth(name, region, captureTime);
                koth.setScheduled(config.getBoolean("scheduled", false));
                koth.setSchedulePattern(config.getString("schedule-pattern", ""));
                
                ConfigurationSection rewardsSection = config.getConfigurationSection("rewards");
                if (rewardsSection != null) {
                    for (String key : rewardsSection.getKeys(false)) {
                        ConfigurationSection rewardSection = rewardsSection.getConfigurationSection(key);
                        if (rewardSection != null) {
                            String type = rewardSection.getString("type");
                            String value = rewardSection.getString("value");
                            
                            Reward reward = plugin.getRewardManager().createReward(type, value);
                            koth.addReward(reward);
                        }
                    }
                }
                
                // A missing name makes toLowerCase throw, which the catch below logs. Two files
                // whose names match ignoring case leave only the one read last.
                koths.put(name.toLowerCase(), koth);
                
            } catch (Exception e) {
                plugin.getLogger().severe("Failed to load KOTH from file: " + file.getName());
                e.printStackTrace();
            }
        }
        
        // The count is of entries in the map, so files sharing a name count once.
        plugin.getLogger().info("Loaded " + koths.size() + " KOTH arena(s)");
    }
}
