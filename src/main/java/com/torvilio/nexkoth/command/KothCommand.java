/*
 * Handles /koth. With no arguments it opens the main menu, pos1 and pos2 store the sender's
 * current location as a region corner for that player, and create builds a KOTH from both stored
 * corners and a capture time in seconds. Reload re-reads config.yml, messages.yml, the KOTH files
 * and the scheduler. Every branch returns true, so Bukkit never prints the plugin.yml usage line;
 * bad input gets the usage message instead.
 */
package com.torvilio.nexkoth.command;

import com.torvilio.nexkoth.NexKoth;
import com.torvilio.nexkoth.inventory.impl.MainMenuGUI;
import com.torvilio.nexkoth.messages.MessageManager;
import com.torvilio.nexkoth.region.CuboidRegion;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /koth opens the main menu; pos1, pos2 and create make a KOTH; reload re-reads every file.
 */
public class KothCommand implements CommandExecutor {

    private final NexKoth plugin;
    // Region corners per player, kept until the server stops.
    private final Map<UUID, Location> pos1 = new HashMap<>();
    private final Map<UUID, Location> pos2 = new HashMap<>();

    public KothCommand(NexKoth plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        MessageManager messages = plugin.getMessageManager();

        // Reload is checked before the player-only test, so the console can run it.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            // The config is re-read from disk first, which drops any settings changed only in
            // memory.
            plugin.reloadConfig();
            messages.reload();
            plugin.getKothManager().loadKoths();
            plugin.getKothScheduler().reload();
            sender.sendMessage(messages.getMessage("command.reloaded"));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(messages.getMessage("command.players-only"));
            return true;
        }

        if (args.length == 0) {
            plugin.getGuiManager().openGUI(new MainMenuGUI(plugin), player);
        } else if (args.length == 1 && args[0].equalsIgnoreCase("pos1")) {
            // This is the player's exact position; CuboidRegion later rounds each corner down to
            // its block.
            pos1.put(player.getUniqueId(), player.getLocation());
            player.sendMessage(messages.getMessage("region.pos1-set"));
        } else if (args.length == 1 && args[0].equalsIgnoreCase("pos2")) {
            pos2.put(player.getUniqueId(), player.getLocation());
            player.sendMessage(messages.getMessage("region.pos2-set"));
        } else if (args.length == 3 && args[0].equalsIgnoreCase("create")) {
            // Exactly three arguments are needed, so a name containing spaces gets the usage
            // message.
            create(player, args[1], args[2]);
        } else {
            player.sendMessage(messages.getMessage("command.usage"));
        }
        return true;
    }

    /**
     * Only the first failing check is reported, in this order: a missing corner, a taken name,
     * then non-numeric seconds. Corners stay stored after a success, so one selection can back
     * several KOTHs.
     */
    private void create(Player player, String name, String seconds) {
        MessageManager messages = plugin.getMessageManager();
        Map<String, String> placeholders = Collections.singletonMap("name", name);
        Location corner1 = pos1.get(player.getUniqueId());
        Location corner2 = pos2.get(player.getUniqueId());

        if (corner1 == null || corner2 == null) {
            player.sendMessage(messages.getMessage("region.select-first"));
        } else if (plugin.getKothManager().exists(name)) {
            messages.send(player, "koth.exists", placeholders);
        } else if (!seconds.matches("\\d+")) {
            messages.send(player, "command.invalid-time", Collections.singletonMap("input", seconds));
        } else {
            // The region takes its world from the first corner.
            plugin.getKothManager().createKoth(name, new CuboidRegion(corner1, corner2), Integer.parseInt(seconds));
            messages.send(player, "koth.created", placeholders);
        }
    }
}
