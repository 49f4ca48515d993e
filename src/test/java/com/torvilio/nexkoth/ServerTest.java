/*
 * Each test gets a fresh StandInServer in a JUnit temporary folder with NexKoth enabled before the
 * test body runs. Tests send console lines through run, check output with said, build KOTHs with
 * koth and read saved KOTH files with kothFile; start must run first, since every helper goes
 * through server or plugin.
 */
package com.torvilio.nexkoth;

import com.torvilio.nexkoth.koth.Koth;
import com.torvilio.nexkoth.region.CuboidRegion;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the real NexKoth on the stand-in server in a fresh folder for each test.
 */
abstract class ServerTest {

    @TempDir
    File folder;
    StandInServer server;
    NexKoth plugin;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder);
        server.enable(getClass().getClassLoader());
        // The cast assumes the server's loaded plugin is NexKoth.
        plugin = (NexKoth) server.plugin;
    }

    void run(String... lines) {
        for (String line : lines) {
            server.console(line);
        }
    }

    boolean said(String line) {
        return server.log.contains(line);
    }

    /** A KOTH over 10 64 10 to 15 66 15, away from where players join. */
    Koth koth(String name, int captureTime) {
        plugin.getKothManager().createKoth(name, new CuboidRegion(new Location(server.world, 10, 64, 10),
                new Location(server.world, 15, 66, 15)), captureTime);
        // The KOTH is looked up by name after it is created, so the caller gets the object the
        // manager holds.
        return plugin.getKothManager().getKoth(name);
    }

    YamlConfiguration kothFile(String name) {
        // Reads the file from disk on each call; a KOTH that has not been saved yet gives an empty
        // configuration, not an error.
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "koths/" + name + ".yml"));
    }
}
