/*
 * Forwards inventory click, open and close events and every chat message to GUIManager, which
 * decides whether a menu or a pending prompt owns them.
 */
package com.torvilio.nexkoth.listeners;

import com.torvilio.nexkoth.NexKoth;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class GUIListener implements Listener {

    private final NexKoth plugin;

    public GUIListener(NexKoth plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // The manager is fetched for each event, so this listener holds no menu state of its own.
        plugin.getGuiManager().handleClick(event);
    }

    @EventHandler
    public void onOpen(InventoryOpenEvent event) {
        plugin.getGuiManager().handleOpen(event);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        plugin.getGuiManager().handleClose(event);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        // On a real server this event fires off the main thread; GUIManager defers the answer to a
        // main-thread task.
        plugin.getGuiManager().handleChat(event);
    }
}
