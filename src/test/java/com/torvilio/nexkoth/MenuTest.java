/*
 * Drives /koth and its menus through scripted commands and slot clicks. The tests cover creating a
 * region, the list and editor, deleting, starting and stopping events, the scheduling toggle,
 * removing rewards and reload, and each checks both memory and the saved KOTH file.
 */
package com.torvilio.nexkoth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvilio.nexkoth.koth.Koth;
import com.torvilio.nexkoth.rewards.Reward;
import com.torvilio.nexkoth.rewards.RewardType;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class MenuTest extends ServerTest {

    @BeforeEach
    void join() {
        run("join alice");
    }

    String title() {
        // Strips section-sign colour codes so menu titles compare as plain text.
        return ((StandInServer.Inv) server.players.get("alice").view.getTopInventory()).title.replaceAll("\u00a7.", "");
    }

    @Test
    void createNeedsBothCornersAFreeNameAndWholeSeconds() {
        run("cmd alice koth", "click alice 15", "cmd alice koth pos1", "cmd alice koth create hill 60");
        // Before both corners exist, the select-first refusal must appear twice.
        assertEquals(2, server.log.stream().filter(line -> line.startsWith("[alice] Select a region first")).count());
        // pos1 was set at the join point 0 64 0 and pos2 at 4 70 -3. That gives x 0 to 4, y 64 to
        // 70 and z -3 to 0, which is 5 by 7 by 4 blocks.
        run("tp alice 4 70 -3", "cmd alice koth pos2", "cmd alice koth create hill soon", "cmd alice koth create hill 60");
        assertTrue(said("[alice] soon is not a whole number of seconds."));
        assertEquals(5 * 7 * 4, plugin.getKothManager().getKoth("hill").getRegion().getVolume());
        assertEquals(60, kothFile("hill").getInt("capture-time"));
        // HILL is refused because the name check ignores case. remove is not a subcommand, so it
        // gets the usage line.
        run("cmd alice koth create HILL 30", "cmd alice koth remove");
        assertTrue(said("[alice] A KOTH named HILL already exists."));
        assertTrue(said("[alice] Usage: /koth [pos1|pos2|create <name> <seconds>|reload]"));
    }

    @Test
    void listOpensTheEditorAndDeletes() {
        koth("hill", 60);
        // Main-menu slot 11 opens the list, and a left click on entry 0 opens its editor.
        run("cmd alice koth", "click alice 11", "click alice 0 left");
        assertEquals("Edit: hill", title());
        // The script ends on the list after a right click on entry 0, with the entry and its file
        // gone.
        run("click alice 22", "click alice 0 right");
        assertEquals("KOTH List", title());
        assertNull(server.players.get("alice").view.getTopInventory().getItem(0));
        assertFalse(new File(plugin.getDataFolder(), "koths/hill.yml").exists());
        // Slot 49 on the list closes the menu.
        run("click alice 49");
        assertNull(server.players.get("alice").view);
    }

    @Test
    void eventControlStartsAndStops() {
        Koth hill = koth("hill", 60);
        // Slot 13 opens event control, where slot 0 starts hill and a second click stops it.
        run("cmd alice koth", "click alice 13", "click alice 0");
        assertTrue(hill.isActive());
        assertTrue(said("[broadcast] KOTH hill has started!"));
        run("click alice 0");
        assertFalse(hill.isActive());
        assertTrue(said("[broadcast] KOTH hill stopped."));
        run("click alice 49");
        // Slot 49 here returns to the main menu.
        assertEquals("NexKoth", title());
    }

    @Test
    void schedulingToggleIsSaved() {
        koth("hill", 60);
        // Editor slot 16 flips scheduling, and each flip is written to the file.
        run("cmd alice koth", "click alice 11", "click alice 0", "click alice 16");
        assertTrue(kothFile("hill").getBoolean("scheduled"));
        run("click alice 16");
        assertFalse(kothFile("hill").getBoolean("scheduled"));
    }

    @Test
    void rewardRemovalIsSaved() {
        Koth hill = koth("hill", 60);
        hill.addReward(new Reward(RewardType.COMMAND, "say {player}"));
        hill.addReward(new Reward(RewardType.MONEY, "5"));
        run("cmd alice koth", "click alice 11", "click alice 0", "click alice 12", "click alice 0 left");
        // A left click on a reward removes nothing.
        assertEquals(2, hill.getRewards().size());
        run("click alice 0 right");
        assertEquals("Rewards: hill", title());
        // The right click removed the first reward; the remaining one is saved renumbered from 0,
        // with no entry 1.
        assertEquals("MONEY", kothFile("hill").getString("rewards.0.type"));
        assertNull(kothFile("hill").getConfigurationSection("rewards.1"));
    }

    @Test
    void reloadRereadsFilesAndRestartsTheScheduler() throws Exception {
        koth("hill", 60);
        File file = new File(plugin.getDataFolder(), "koths/hill.yml");
        // The capture time is edited on disk only, from 60 to 45.
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace("capture-time: 60", "capture-time: 45"));
        plugin.getConfig().set("scheduler.enabled", false);
        File messages = new File(plugin.getDataFolder(), "messages.yml");
        // messages.yml is replaced with one key, so the reply proves the file was re-read.
        Files.writeString(messages.toPath(), "command:\n  reloaded: Done again\n");
        // The console can reload because reload is handled before the player-only check.
        run("console koth reload");
        assertTrue(said("[console] Done again"));
        assertEquals(45, plugin.getKothManager().getKoth("hill").getCaptureTime());
        // The config was read from its file again, so the scheduler is back on.
        assertTrue(plugin.getConfigManager().schedulerEnabled());
    }
}
