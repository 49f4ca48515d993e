/*
 * Checks that enabling writes config.yml and messages.yml, that a hand-written KOTH file loads and
 * is saved back on stop, and that CuboidRegion handles corners, block rounding and worlds.
 */
package com.torvilio.nexkoth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvilio.nexkoth.koth.Koth;
import com.torvilio.nexkoth.region.CuboidRegion;
import com.torvilio.nexkoth.rewards.RewardType;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class LifecycleTest extends ServerTest {

    @Test
    void enableLoadsKothFilesAndStopSavesThemBack() throws Exception {
        assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile());
        assertTrue(new File(plugin.getDataFolder(), "messages.yml").isFile());
        // The plugin is stopped before the file is written, so the file is read on the next start.
        run("stop");
        File koths = new File(plugin.getDataFolder(), "koths");
        koths.mkdirs();
        Files.writeString(new File(koths, "Castle.yml").toPath(), """
                name: Castle
                capture-time: 90
                scheduled: true
                schedule-pattern: '18:00'
                region: {world: world, pos1: {x: 9, y: 70, z: 9}, pos2: {x: 1, y: 60, z: 1}}
                rewards:
                  0: {type: money, value: 250}
                """);

        start();
        // The file is named Castle.yml but is found as castle and saved back as koths/castle.yml.
        Koth castle = plugin.getKothManager().getKoth("castle");
        assertEquals(90, castle.getCaptureTime());
        assertTrue(castle.isScheduled());
        assertEquals(RewardType.MONEY, castle.getRewards().get(0).getType());
        // Corners are given high first: x 1 to 9 is 9 blocks, y 60 to 70 is 11 blocks and z is 9
        // blocks.
        assertEquals(9 * 11 * 9, castle.getRegion().getVolume());
        run("stop");

        YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "koths/castle.yml"));
        assertEquals(90, saved.getInt("capture-time"));
        assertEquals("18:00", saved.getString("schedule-pattern"));
        // The saved pos1 holds the minimum corner, so x is 1 even though the file listed 9 first.
        assertEquals(1, saved.getInt("region.pos1.x"));
        assertEquals("MONEY", saved.getString("rewards.0.type"));
        // The lower-case type money loads as MONEY, and the numeric value 250 is saved back as
        // text.
        assertEquals("250", saved.getString("rewards.0.value"));
    }

    @Test
    void regionHoldsBothCornersInEitherOrderInItsOwnWorldOnly() {
        World world = server.world;
        CuboidRegion region = new CuboidRegion(new Location(world, 5, 70, -3), new Location(world, -2, 60, 4));
        // x from -2 to 5 is 8 blocks, y from 60 to 70 is 11 blocks and z from -3 to 4 is 8 blocks.
        assertEquals(8 * 11 * 8, region.getVolume());
        assertTrue(region.contains(new Location(world, -2, 60, -3)));
        // 5.9, 70.5 and 4.9 round down to blocks 5, 70 and 4, which are the top corner, so the
        // location is inside.
        assertTrue(region.contains(new Location(world, 5.9, 70.5, 4.9)));
        assertFalse(region.contains(new Location(world, 6, 65, 0)));
        // 59.5 rounds down to block 59, one below minY.
        assertFalse(region.contains(new Location(world, 0, 59.5, 0)));
        // A location with no world is never inside.
        assertFalse(region.contains(new Location(null, 0, 65, 0)));
    }
}
