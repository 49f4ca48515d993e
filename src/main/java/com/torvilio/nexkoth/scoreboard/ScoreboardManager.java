/*
 * Keeps one private sidebar board per online player, listing every active koth with its state and,
 * while an online player captures it, the capturer, percent and time left. The constructor starts
 * a repeating task that rebuilds every online player's board; boards are made on first update and
 * kept by UUID until removeScoreboard or removeAll drops them.
 */
package com.torvilio.nexkoth.scoreboard;

import com.torvilio.nexkoth.NexKoth;
import com.torvilio.nexkoth.koth.Koth;
import com.torvilio.nexkoth.util.ColorUtil;
import com.torvilio.nexkoth.util.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreboardManager {
    
    private final NexKoth plugin;
    /**
     * An entry exists from a player's first update until they quit or removeAll runs.
     */
    private final Map<UUID, Scoreboard> playerScoreboards;
    private BukkitTask updateTask;
    
    public ScoreboardManager(NexKoth plugin) {
        this.plugin = plugin;
        this.playerScoreboards = new HashMap<>();
        
        // Because the constructor starts the task, the config must already be loaded when this
        // manager is built.
        startUpdateTask();
    }
    
    private void startUpdateTask() {
        if (!plugin.getConfigManager().scoreboardEnabled()) {
            return;
        }
        
        int interval = plugin.getConfigManager().getScoreboardUpdateInterval();
        // The configured interval is in ticks and serves as both first delay and period.
        updateTask = Bukkit.getScheduler().runTaskTimer(plugin, this::updateAll, interval, interval);
    }
    
    public void updateAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            updateScoreboard(player);
        }
    }
    
    public void updateScoreboard(Player player) {
        if (!plugin.getConfigManager().scoreboardEnabled()) {
            return;
        }
        
        Scoreboard board = playerScoreboards.get(player.getUniqueId());
        if (board == null) {
            board = Bukkit.getScoreboardManager().getNewScoreboard();
            playerScoreboards.put(player.getUniqueId(), board);
            // Assigning the fresh board replaces whatever scoreboard the player was shown before.
            player.setScoreboard(board);
        }
        
        Objective objective = board.getObjective("nexkoth");
        if (objective != null) {
            // Unregistering and registering again on each update clears every line from the
            // previous pass before the current ones are written.
            objective.unregister();
        }
        
        objective = board.registerNewObjective("nexkoth", "dummy", 
            ColorUtil.color(plugin.getConfigManager().getScoreboardTitle()));
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        
        List<Koth> activeKoths = plugin.getKothManager().getActiveKoths();
        if (activeKoths.isEmpty()) {
            Score score = objective.getScore(ColorUtil.color("&7No active KOTHs"));
            score.setScore(1);
        } else {
            // Lines count down from 15, the top of the sidebar, one per score; e.g. one koth with
            // an online capturer fills 15 to 10 with name, state, capturer, progress, time and
            // blank line.
            int line = 15;
            // Scores are keyed by their text, so each koth's lines end in one more invisible &r than
            // the koth before, and the same text under two koths stays two lines.
            String suffix = "";
            for (Koth koth : activeKoths) {
                Score score = objective.getScore(ColorUtil.color("&6" + koth.getName()));
                score.setScore(line--);
                
                score = objective.getScore(ColorUtil.color("&7State: &e" + koth.getState() + suffix));
                score.setScore(line--);
                
                if (koth.getCurrentCapturer() != null) {
                    Player capturer = Bukkit.getPlayer(koth.getCurrentCapturer());
                    // An offline capturer hides all three capture lines, not just the name.
                    if (capturer != null) {
                        score = objective.getScore(ColorUtil.color("&7Capturer: &e" + capturer.getName() + suffix));
                        score.setScore(line--);
                        
                        int percent = koth.getCapturePercentage();
                        score = objective.getScore(ColorUtil.color("&7Progress: &e" + percent + "%" + suffix));
                        score.setScore(line--);
                        
                        String time = TimeUtil.formatTime(koth.getCaptureTime() - koth.getCaptureProgress());
                        score = objective.getScore(ColorUtil.color("&7Time: &e" + time + suffix));
                        score.setScore(line--);
                    }
                }
                
                // The blank separator needs the suffix too: the first is a single space, the next
                // a space and one &r.
                score = objective.getScore(ColorUtil.color(" " + suffix));
                score.setScore(line--);
                suffix += "&r";
            }
        }
    }
    
    public void removeScoreboard(Player player) {
        // Only the nexkoth objective is removed; the board itself stays set on the player.
        Scoreboard board = playerScoreboards.remove(player.getUniqueId());
        if (board != null) {
            Objective objective = board.getObjective("nexkoth");
            if (objective != null) {
                objective.unregister();
            }
        }
    }
    
    public void removeAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            removeScoreboard(player);
        }
        // Clearing afterwards also drops entries the loop missed, such as players no longer
        // online.
        playerScoreboards.clear();
        
        if (updateTask != null) {
            updateTask.cancel();
        }
    }
    
}
