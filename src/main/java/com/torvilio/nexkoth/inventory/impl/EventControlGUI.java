/*
 * Builds a six-row menu with one dye button per koth, which starts or stops that koth when
 * clicked. Each toggle goes through the koth manager and sends the clicker a message keyed by the
 * new state. It then opens a new instance of this menu, so the icons are rebuilt from the current
 * state. A back arrow in the bottom row opens the main menu. Buttons are all added before the
 * inherited decorate is called.
 */
package com.torvilio.nexkoth.inventory.impl;

import com.torvilio.nexkoth.NexKoth;
import com.torvilio.nexkoth.inventory.InventoryButton;
import com.torvilio.nexkoth.inventory.InventoryGUI;
import com.torvilio.nexkoth.koth.Koth;
import com.cryptomorin.xseries.XMaterial;
import com.torvilio.nexkoth.util.ItemBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class EventControlGUI extends InventoryGUI {

    private final NexKoth plugin;

    public EventControlGUI(NexKoth plugin) {
        this.plugin = plugin;
    }

    @Override
    protected Inventory createInventory() {
        // 54 slots give six rows; the first five (slots 0–44) hold koth buttons and the last row
        // is left for controls.
        return Bukkit.createInventory(null, 54, plugin.getMessageManager().getMessage("gui.event-control-title"));
    }

    @Override
    public void decorate(Player player) {
        int slot = 0;
        // Loops over a copy of the koth collection taken when the menu is decorated, so the set of
        // buttons is fixed for this instance.
        for (Koth koth : new ArrayList<>(plugin.getKothManager().getAllKoths())) {
            // Caps the list at 45 so koth buttons never reach slot 49; with 50 koths only the
            // first 45 in iteration order appear.
            if (slot >= 45) break;
            
            // The icon, name and lore all read koth.isActive() when the item is created: lime dye
            // and "Click to stop" when active, gray dye and "Click to start" otherwise.
            addButton(slot++, new InventoryButton()
                    .creator(p -> new ItemBuilder(koth.isActive() ? XMaterial.LIME_DYE : XMaterial.GRAY_DYE)
                            .name("&6" + koth.getName())
                            .lore(
                                    "&7Status: " + (koth.isActive() ? "&aActive" : "&cInactive"),
                                    "",
                                    koth.isActive() ? "&cClick to stop" : "&aClick to start"
                            )
                            .build())
                    .consumer(event -> {
                        Player p = (Player) event.getWhoClicked();

                        // The branch uses the koth's state at click time, not the state shown when
                        // the icon was built.
                        if (koth.isActive()) {
                            plugin.getKothManager().stopKoth(koth.getName());
                            Map<String, String> placeholders = new HashMap<>();
                            placeholders.put("name", koth.getName());
                            p.sendMessage(plugin.getMessageManager().getMessage("koth.stopped", placeholders));
                        } else {
                            plugin.getKothManager().startKoth(koth.getName());
                            Map<String, String> placeholders = new HashMap<>();
                            placeholders.put("name", koth.getName());
                            p.sendMessage(plugin.getMessageManager().getMessage("koth.started", placeholders));
                        }

                        // A new menu is opened instead of updating this one, so its buttons read
                        // the toggled state.
                        EventControlGUI gui = new EventControlGUI(plugin);
                        plugin.getGuiManager().openGUI(gui, p);
                    }));
        }

        // Slot 49 is the middle of the bottom row, outside the 0–44 range used by koth buttons.
        addButton(49, new InventoryButton()
                .creator(p -> new ItemBuilder(XMaterial.ARROW)
                        .name("&6Back")
                        .build())
                .consumer(event -> {
                    Player p = (Player) event.getWhoClicked();
                    MainMenuGUI gui = new MainMenuGUI(plugin);
                    plugin.getGuiManager().openGUI(gui, p);
                }));

        super.decorate(player);
    }

}
