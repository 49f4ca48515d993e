/*
 * Loads messages.yml from the data folder and turns keys into coloured text, either sent to one
 * player or broadcast to everyone. reload must run before any lookup, which the constructor
 * ensures, and it can be called again to pick up edits to the file.
 */
package com.torvilio.nexkoth.messages;

import com.torvilio.nexkoth.NexKoth;
import com.torvilio.nexkoth.util.ColorUtil;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Messages from messages.yml, with {name} placeholders filled and & colour codes translated. A
 * missing key is shown as the key itself.
 */
public class MessageManager {

    private final NexKoth plugin;
    private FileConfiguration messages;

    public MessageManager(NexKoth plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        File file = new File(plugin.getDataFolder(), "messages.yml");
        if (!file.exists()) {
            // The false flag means the bundled copy is written only when no file exists, never
            // over an edited one.
            plugin.saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(file);
    }

    public String getMessage(String key) {
        return getMessage(key, Collections.emptyMap());
    }

    public String getMessage(String key, Map<String, String> placeholders) {
        // The key doubles as the default, so a mistyped key shows up as the raw key in chat.
        String message = messages.getString(key, key);
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            // Placeholders are filled before colour translation, so & codes inside a value are
            // coloured too: a name of &chill shows as hill in red.
            message = message.replace("{" + placeholder.getKey() + "}", placeholder.getValue());
        }
        return ColorUtil.color(message);
    }

    public void broadcast(String key) {
        Bukkit.broadcastMessage(getMessage(key));
    }

    public void broadcast(String key, Map<String, String> placeholders) {
        Bukkit.broadcastMessage(getMessage(key, placeholders));
    }

    public void send(Player player, String key, Map<String, String> placeholders) {
        player.sendMessage(getMessage(key, placeholders));
    }
}
