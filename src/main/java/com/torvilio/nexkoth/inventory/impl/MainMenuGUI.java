/*
 * Opens a three-row hub with three buttons in the middle row. One opens the koth list and one
 * opens the event control menu, each as a new instance. The create button opens no menu: it closes
 * the inventory and sends the "region.select-first" message. Buttons are added before the
 * inherited decorate is called.
 */
package com.torvilio.nexkoth.inventory.impl;

import com.torvilio.nexkoth.NexKoth;
import com.torvilio.nexkoth.inventory.InventoryButton;
import com.torvilio.nexkoth.inventory.InventoryGUI;
import com.cryptomorin.xseries.XMaterial;
import com.torvilio.nexkoth.util.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class MainMenuGUI extends InventoryGUI {

    private final NexKoth plugin;

    public MainMenuGUI(NexKoth plugin) {
        this.plugin = plugin;
    }

    @Override
    protected Inventory createInventory() {
        return Bukkit.createInventory(null, 27, plugin.getMessageManager().getMessage("gui.main-menu-title"));
    }

    @Override
    public void decorate(Player player) {
        // Slots 11, 13 and 15 are the third, fifth and seventh columns of the middle row (slots
        // 9–17), which leaves an empty column between the buttons.
        addButton(11, new InventoryButton()
                .creator(p -> new ItemBuilder(XMaterial.CHEST)
                        .name("&6&lKOTH List")
                        .lore(
                                "&7View all KOTH arenas",
                                "",
                                "&eClick to open"
                        )
                        .build())
                .consumer(event -> {
                    Player p = (Player) event.getWhoClicked();
                    KothListGUI gui = new KothListGUI(plugin);
                    plugin.getGuiManager().openGUI(gui, p);
                }));

        addButton(13, new InventoryButton()
                .creator(p -> new ItemBuilder(XMaterial.DIAMOND_SWORD)
                        .name("&a&lEvent Control")
                        .lore(
                                "&7Start/Stop KOTH events",
                                "",
                                "&eClick to open"
                        )
                        .build())
                .consumer(event -> {
                    Player p = (Player) event.getWhoClicked();
                    EventControlGUI gui = new EventControlGUI(plugin);
                    plugin.getGuiManager().openGUI(gui, p);
                }));

        addButton(15, new InventoryButton()
                .creator(p -> new ItemBuilder(XMaterial.EMERALD)
                        .name("&e&lCreate KOTH")
                        .lore(
                                "&7Create a new KOTH arena",
                                "",
                                "&eClick to create"
                        )
                        .build())
                .consumer(event -> {
                    Player p = (Player) event.getWhoClicked();
                    // Closing first lets the player read the message in chat; no koth is created
                    // by this click.
                    p.closeInventory();
                    p.sendMessage(plugin.getMessageManager().getMessage("region.select-first"));
                }));

        super.decorate(player);
    }

}
