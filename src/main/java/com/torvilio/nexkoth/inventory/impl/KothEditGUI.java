/*
 * Shows a three-row editor for one koth with buttons for capture time, rewards, region details,
 * scheduling and going back. Capture time is changed through a chat prompt, which requires the
 * menu to be closed first. Rewards open a separate editor that receives the same koth instance.
 * After each change the koth is saved through the koth manager and a fresh editor is opened, so
 * the lore shows the new values. The region button only displays coordinates and volume.
 */
package com.torvilio.nexkoth.inventory.impl;

import com.torvilio.nexkoth.NexKoth;
import com.torvilio.nexkoth.inventory.InventoryButton;
import com.torvilio.nexkoth.inventory.InventoryGUI;
import com.torvilio.nexkoth.koth.Koth;
import com.cryptomorin.xseries.XMaterial;
import com.torvilio.nexkoth.util.ItemBuilder;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class KothEditGUI extends InventoryGUI {

    private final NexKoth plugin;
    /**
     * This instance is changed in place and handed on to new editors and to the reward editor, so
     * every one of them edits the same object.
     */
    private final Koth koth;

    public KothEditGUI(NexKoth plugin, Koth koth) {
        this.plugin = plugin;
        this.koth = koth;
    }

    @Override
    protected Inventory createInventory() {
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("name", koth.getName());
        // The koth's name fills the "name" placeholder in the title message.
        return Bukkit.createInventory(null, 27, plugin.getMessageManager().getMessage("gui.koth-edit-title", placeholders));
    }

    @Override
    public void decorate(Player player) {
        addButton(10, new InventoryButton()
                .creator(p -> new ItemBuilder(XMaterial.CLOCK)
                        .name("&6Capture Time")
                        .lore(
                                "&7Current: &e" + koth.getCaptureTime() + "s",
                                "",
                                "&eClick to change"
                        )
                        .build())
                .consumer(event -> {
                    Player p = (Player) event.getWhoClicked();
                    // Closes the inventory so the player can type in chat; the reply comes back
                    // through the GUI manager.
                    p.closeInventory();
                    p.sendMessage("§aType new capture time in seconds in chat:");
                    plugin.getGuiManager().prompt(p, reply -> {
                        // Integer.parseInt rejects input such as "abc" or "1.5" with
                        // NumberFormatException, so only whole numbers get past this line.
                        int seconds = Integer.parseInt(reply);
                        // Only a time above zero is taken; anything else is refused as a number.
                        if (seconds <= 0) {
                            throw new NumberFormatException(reply);
                        }
                        // Reached only for 1 or more: a reply of "30" sets the time to 30, saves
                        // it and reopens the editor, which then shows "Current: 30s".
                        koth.setCaptureTime(seconds);
                        plugin.getKothManager().saveKoth(koth);
                        plugin.getGuiManager().openGUI(new KothEditGUI(plugin, koth), p);
                    });
                }));

        addButton(12, new InventoryButton()
                .creator(p -> new ItemBuilder(XMaterial.DIAMOND)
                        .name("&eRewards")
                        .lore(
                                "&7Current rewards: &e" + koth.getRewards().size(),
                                "",
                                "&eClick to edit"
                        )
                        .build())
                .consumer(event -> {
                    Player p = (Player) event.getWhoClicked();
                    RewardEditorGUI gui = new RewardEditorGUI(plugin, koth);
                    plugin.getGuiManager().openGUI(gui, p);
                }));

        // The lore is built from the region's world, volume and min/max corners; the consumer is
        // empty, so clicking runs no action.
        addButton(14, new InventoryButton()
                .creator(p -> new ItemBuilder(XMaterial.MAP)
                        .name("&bRegion Info")
                        .lore(
                                "&7World: &e" + koth.getRegion().getWorld().getName(),
                                "&7Volume: &e" + koth.getRegion().getVolume() + " blocks",
                                "",
                                "&7Min: &e" + koth.getRegion().getMinX() + ", " + koth.getRegion().getMinY() + ", " + koth.getRegion().getMinZ(),
                                "&7Max: &e" + koth.getRegion().getMaxX() + ", " + koth.getRegion().getMaxY() + ", " + koth.getRegion().getMaxZ()
                        )
                        .build())
                .consumer(event -> {
                }));

        addButton(16, new InventoryButton()
                .creator(p -> new ItemBuilder(XMaterial.REPEATER)
                        .name("&dScheduling")
                        .lore(
                                "&7Scheduled: " + (koth.isScheduled() ? "&aYes" : "&cNo"),
                                "&7Pattern: &e" + (koth.getSchedulePattern().isEmpty() ? "None" : koth.getSchedulePattern()),
                                "",
                                "&eClick to toggle"
                        )
                        .build())
                .consumer(event -> {
                    // Only the scheduled flag is flipped; the pattern is left as it is. It is
                    // saved before the editor is reopened so the lore shows the new Yes/No.
                    koth.setScheduled(!koth.isScheduled());
                    plugin.getKothManager().saveKoth(koth);
                    KothEditGUI gui = new KothEditGUI(plugin, koth);
                    plugin.getGuiManager().openGUI(gui, (Player) event.getWhoClicked());
                }));

        // Slot 22 is the middle of the bottom row in a 27-slot inventory.
        addButton(22, new InventoryButton()
                .creator(p -> new ItemBuilder(XMaterial.ARROW)
                        .name("&6Back")
                        .build())
                .consumer(event -> {
                    Player p = (Player) event.getWhoClicked();
                    KothListGUI gui = new KothListGUI(plugin);
                    plugin.getGuiManager().openGUI(gui, p);
                }));

        super.decorate(player);
    }

}
