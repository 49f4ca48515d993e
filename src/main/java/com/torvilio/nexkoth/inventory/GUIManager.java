package com.torvilio.nexkoth.inventory;

import com.torvilio.nexkoth.NexKoth;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;

/**
 * Hands each open menu's events to the GUI that owns its inventory, and a prompted player's next
 * chat line to what the prompt asked for.
 */
public class GUIManager {

    private final NexKoth plugin;
    private final Map<Inventory, InventoryHandler> activeInventories = new HashMap<>();
    // Chat arrives off the main thread on a real server.
    private final Map<UUID, Consumer<String>> prompts = new ConcurrentHashMap<>();

    public GUIManager(NexKoth plugin) {
        this.plugin = plugin;
    }

    public void openGUI(InventoryGUI gui, Player player) {
        activeInventories.put(gui.getInventory(), gui);
        player.openInventory(gui.getInventory());
    }

    public void handleClick(InventoryClickEvent event) {
        InventoryHandler handler = activeInventories.get(event.getInventory());
        if (handler != null) {
            handler.onClick(event);
        }
    }

    public void handleOpen(InventoryOpenEvent event) {
        InventoryHandler handler = activeInventories.get(event.getInventory());
        if (handler != null) {
            handler.onOpen(event);
        }
    }

    public void handleClose(InventoryCloseEvent event) {
        InventoryHandler handler = activeInventories.remove(event.getInventory());
        if (handler != null) {
            handler.onClose(event);
        }
    }

    /**
     * The player's next chat line goes to the answer instead of the chat. An answer that throws
     * NumberFormatException is refused with a message and must have changed nothing.
     */
    public void prompt(Player player, Consumer<String> answer) {
        prompts.put(player.getUniqueId(), answer);
    }

    public void handleChat(AsyncPlayerChatEvent event) {
        Consumer<String> answer = prompts.remove(event.getPlayer().getUniqueId());
        if (answer == null) {
            return;
        }
        event.setCancelled(true);
        String reply = event.getMessage().trim();
        Bukkit.getScheduler().runTask(plugin, () -> {
            try {
                answer.accept(reply);
            } catch (NumberFormatException e) {
                plugin.getMessageManager().send(event.getPlayer(), "prompt.not-a-number", Collections.singletonMap("input", reply));
            }
        });
    }
}
