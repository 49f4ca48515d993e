/*
 * Boots the plugin by building each manager in dependency order and keeping one instance of each
 * in a field that Lombok exposes through a getter. It then registers the listeners, the /koth
 * command and, when available, the PlaceholderAPI expansion. Other classes reach every shared
 * service through this plugin object, so a manager must exist before anything calls its getter. On
 * shutdown it stops running KOTHs, saves them, clears sidebars and stops the scheduler.
 */
package com.torvilio.nexkoth;

import com.torvilio.nexkoth.command.KothCommand;
import com.torvilio.nexkoth.config.ConfigManager;
import com.torvilio.nexkoth.inventory.GUIManager;
import com.torvilio.nexkoth.koth.KothManager;
import com.torvilio.nexkoth.listeners.GUIListener;
import com.torvilio.nexkoth.listeners.PlayerDeathListener;
import com.torvilio.nexkoth.listeners.PlayerQuitListener;
import com.torvilio.nexkoth.messages.MessageManager;
import com.torvilio.nexkoth.placeholders.KothPlaceholders;
import com.torvilio.nexkoth.rewards.RewardManager;
import com.torvilio.nexkoth.scheduler.KothScheduler;
import com.torvilio.nexkoth.scoreboard.ScoreboardManager;

import lombok.Getter;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

@Getter
public class NexKoth extends JavaPlugin {

    private ConfigManager configManager;
    private MessageManager messageManager;
    private RewardManager rewardManager;
    private KothManager kothManager;
    private ScoreboardManager scoreboardManager;
    private GUIManager guiManager;
    private KothScheduler kothScheduler;

    @Override
    public void onEnable() {
        // KothManager's and ScoreboardManager's constructors read the config and start their timers.
        configManager = new ConfigManager(this);
        // ConfigManager's constructor has already written config.yml if it was missing, so every
        // later constructor can read settings.
        messageManager = new MessageManager(this);
        rewardManager = new RewardManager(this);
        rewardManager.setupEconomy();
        kothManager = new KothManager(this);
        kothManager.loadKoths();
        scoreboardManager = new ScoreboardManager(this);
        guiManager = new GUIManager(this);
        kothScheduler = new KothScheduler(this);
        kothScheduler.start();

        PluginManager pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(new PlayerDeathListener(this), this);
        pluginManager.registerEvents(new PlayerQuitListener(this), this);
        pluginManager.registerEvents(new GUIListener(this), this);
        // getCommand returns null unless koth is declared in plugin.yml, so that entry is required
        // for this line to work.
        getCommand("koth").setExecutor(new KothCommand(this));

        // The expansion is registered only when PlaceholderAPI is enabled, so the plugin still
        // starts without it.
        if (pluginManager.isPluginEnabled("PlaceholderAPI")) {
            new KothPlaceholders(this).register();
        }
    }

    @Override
    public void onDisable() {
        kothManager.stopAll();
        kothManager.saveAll();
        scoreboardManager.removeAll();
        kothScheduler.stop();
    }
}
