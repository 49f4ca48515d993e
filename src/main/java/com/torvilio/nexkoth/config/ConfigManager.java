/*
 * Typed accessors for the capture, scoreboard, scheduler and Vault settings in config.yml.
 */
package com.torvilio.nexkoth.config;

import com.torvilio.nexkoth.NexKoth;

/**
 * Reads the loaded config.yml on every call, so a reloadConfig() takes effect at once.
 */
public class ConfigManager {

    private final NexKoth plugin;

    public ConfigManager(NexKoth plugin) {
        this.plugin = plugin;
        // Copies the bundled config.yml only when no file exists yet, so an edited file is kept.
        // Doing this in the constructor means the file exists before any getter is used.
        plugin.saveDefaultConfig();
    }

    /** In ticks. */
    public int getCaptureCheckInterval() {
        // CaptureTest sets this to 10 and still expects a capture to take its full time in
        // seconds.
        return plugin.getConfig().getInt("capture.check-interval");
    }

    public boolean resetOnLeave() {
        return plugin.getConfig().getBoolean("capture.reset-on-leave");
    }

    public boolean allowMultipleCapturers() {
        return plugin.getConfig().getBoolean("capture.allow-multiple-capturers");
    }

    public boolean scoreboardEnabled() {
        return plugin.getConfig().getBoolean("scoreboard.enabled");
    }

    /** In ticks. */
    public int getScoreboardUpdateInterval() {
        return plugin.getConfig().getInt("scoreboard.update-interval");
    }

    public String getScoreboardTitle() {
        return plugin.getConfig().getString("scoreboard.title");
    }

    public boolean schedulerEnabled() {
        return plugin.getConfig().getBoolean("scheduler.enabled");
    }

    public boolean vaultEnabled() {
        return plugin.getConfig().getBoolean("vault.enabled");
    }
}
