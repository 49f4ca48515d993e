/*
 * Starts scheduled koths at configured clock times: start sets a repeating task that, once a
 * minute, starts each scheduled, inactive koth whose pattern lists the current HH:mm. reload stops
 * and restarts the task so a changed enabled flag takes effect.
 */
package com.torvilio.nexkoth.scheduler;

import com.torvilio.nexkoth.NexKoth;
import com.torvilio.nexkoth.koth.Koth;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

public class KothScheduler {
    
    private final NexKoth plugin;
    private BukkitTask schedulerTask;
    
    public KothScheduler(NexKoth plugin) {
        this.plugin = plugin;
    }
    
    public void start() {
        if (!plugin.getConfigManager().schedulerEnabled()) {
            return;
        }
        
        // 1200 ticks is one minute at the standard 20 ticks per second, so each HH:mm time is seen
        // once; the first check runs one minute after start.
        schedulerTask = Bukkit.getScheduler().runTaskTimer(plugin, this::checkSchedules, 1200L, 1200L);
    }
    
    public void stop() {
        if (schedulerTask != null) {
            schedulerTask.cancel();
        }
    }
    
    public void reload() {
        stop();
        start();
    }
    
    private void checkSchedules() {
        for (Koth koth : plugin.getKothManager().getAllKoths()) {
            // Skipping active koths keeps a running koth from being started again by its own
            // schedule.
            if (koth.isScheduled() && !koth.isActive()) {
                if (shouldStart(koth)) {
                    plugin.getKothManager().startKoth(koth.getName());
                }
            }
        }
    }
    
    /**
     * The pattern is a comma-separated list of 24-hour times of the server's clock, such as
     * "18:00,21:30"; an empty pattern never starts.
     */
    private boolean shouldStart(Koth koth) {
        String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        for (String time : koth.getSchedulePattern().split(",")) {
            if (time.trim().equals(now)) {
                return true;
            }
        }
        return false;
    }
}
