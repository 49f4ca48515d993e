/*
 * Lists koths as wool buttons in the first five rows of a six-row menu, green when active and red
 * when inactive. The lore shows status, capture time and reward count. Left click opens the editor
 * for that koth, and right click deletes it, sends a message and reopens a fresh list without it.
 * A barrier in the bottom row closes the inventory.
 */
package com.torvilio.nexkoth.inventory.impl;

import com.torvilio.nexkoth.NexKoth;
import com.torvilio.nexkoth.inventory.InventoryButton;
import com.torvilio.nexkoth.inventory.InventoryGUI;
import com.torvilio.nexkoth.koth.Koth;
import com.cryptomorin.xseries.XMaterial;
import com.torvilio.nexkoth.util.ItemBuilder;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class KothListGUI extends InventoryGUI {

    private final NexKoth plugin;

    public KothListGUI(NexKoth plugin) {
        this.plugin = plugin;
    }

    @Override
    protected Inventory createInventory() {
        return Bukkit.createInventory(null, 54, plugin.getMessageManager().getMessage("gui.koth-list-title"));
    }

    @Override
    public void decorate(Player player) {
        int slot = 0;
        // A copy is taken when the menu is decorated, so a deletion made from a click does not
        // change this menu's buttons; the reopened list reflects it.
        for (Koth koth : new ArrayList<>(plugin.getKothManager().getAllKoths())) {
            // Stops at 45 buttons so none reaches the close button at slot 49.
            if (slot >= 45) break;
            
            addButton(slot++, new InventoryButton()
                    .creator(p -> new ItemBuilder(koth.isActive() ? XMaterial.GREEN_WOOL : XMaterial.RED_WOOL)
                            .name("&6" + koth.getName())
                            .lore(
                                    "&7Status: " + (koth.isActive() ? "&aActive" : "&cInactive"),
                                    "&7Capture Time: &e" + koth.getCaptureTime() + "s",
                                    "&7Rewards: &e" + koth.getRewards().size(),
                                    "",
                                    "&eLeft-Click to edit",
                                    "&cRight-Click to delete"
                            )
                            .build())
                    .consumer(event -> {
                        Player p = (Player) event.getWhoClicked();

                        // Right click is checked first. Click types that are neither left nor
                        // right, such as a middle click or a number key, match neither branch and
                        // do nothing.
                        if (event.isRightClick()) {
                            plugin.getKothManager().deleteKoth(koth.getName());
                            // The name still comes from the koth object this button holds, so it
                            // is available for the message after the koth is deleted.
                            p.sendMessage(plugin.getMessageManager().getMessage("koth.deleted", Collections.singletonMap("name", koth.getName())));
                            KothListGUI gui = new KothListGUI(plugin);
                            plugin.getGuiManager().openGUI(gui, p);
                        } else if (event.isLeftClick()) {
                            KothEditGUI gui = new KothEditGUI(plugin, koth);
                            plugin.getGuiManager().openGUI(gui, p);
                        }
                    }));
        }

        addButton(49, new InventoryButton()
                .creator(p -> new ItemBuilder(XMaterial.BARRIER)
                        .name("&cClose")
                        .build())
                .consumer(event -> event.getWhoClicked().closeInventory()));

        super.decorate(player);
    }

}
