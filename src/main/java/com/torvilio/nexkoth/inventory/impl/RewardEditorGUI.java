/*
 * Edits one koth's rewards in a six-row menu. Existing rewards fill slots 0–44 with an icon chosen
 * by reward type, and a right click removes one. Slots 45–47 close the menu and ask in chat for a
 * command, item or money reward. Item and money replies are checked by parsing before anything is
 * stored. Each add or remove ends by saving the koth and opening a new editor, so the list always
 * shows the saved rewards. Slot 49 returns to the koth editor.
 */
package com.torvilio.nexkoth.inventory.impl;

import com.torvilio.nexkoth.NexKoth;
import com.torvilio.nexkoth.inventory.InventoryButton;
import com.torvilio.nexkoth.inventory.InventoryGUI;
import com.torvilio.nexkoth.koth.Koth;
import com.cryptomorin.xseries.XMaterial;
import com.torvilio.nexkoth.rewards.Reward;
import com.torvilio.nexkoth.util.ItemBuilder;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class RewardEditorGUI extends InventoryGUI {

    private final NexKoth plugin;
    private final Koth koth;

    public RewardEditorGUI(NexKoth plugin, Koth koth) {
        this.plugin = plugin;
        this.koth = koth;
    }

    @Override
    protected Inventory createInventory() {
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("name", koth.getName());
        return Bukkit.createInventory(null, 54, plugin.getMessageManager().getMessage("gui.reward-editor-title", placeholders));
    }

    @Override
    public void decorate(Player player) {
        int slot = 0;
        // Iterates the koth's reward collection directly. Removal happens later, inside a click,
        // so the collection is not changed during this loop.
        for (Reward reward : koth.getRewards()) {
            // The limit keeps reward buttons below slot 45, where the add buttons start.
            if (slot >= 45) break;
            
            // The switch expression has no default, so it compiles only while these three cases
            // cover every reward type.
            final XMaterial material = switch (reward.getType()) {
                case COMMAND -> XMaterial.COMMAND_BLOCK;
                case ITEM -> XMaterial.CHEST;
                case MONEY -> XMaterial.GOLD_INGOT;
            };
            addButton(slot++, new InventoryButton()
                    .creator(p -> new ItemBuilder(material)
                            .name("&6" + reward.getType().name())
                            .lore(
                                    "&7Value: &e" + reward.getValue(),
                                    "",
                                    "&cRight-Click to remove"
                            )
                            .build())
                    .consumer(event -> {
                        // Only a right click removes; any other click on a reward does nothing.
                        if (event.isRightClick()) {
                            // Removes this exact reward object captured by the button, then saves
                            // so the removal persists before the editor reopens.
                            koth.removeReward(reward);
                            plugin.getKothManager().saveKoth(koth);
                            RewardEditorGUI gui = new RewardEditorGUI(plugin, koth);
                            plugin.getGuiManager().openGUI(gui, (Player) event.getWhoClicked());
                        }
                    }));
        }

        addButton(45, new InventoryButton()
                .creator(p -> new ItemBuilder(XMaterial.COMMAND_BLOCK)
                        .name("&aAdd Command Reward")
                        .lore(
                                "&7Execute a command",
                                "",
                                "&eClick to add"
                        )
                        .build())
                .consumer(event -> {
                    Player p = (Player) event.getWhoClicked();
                    // Each add button closes the inventory and prompts; the typed reply becomes
                    // the reward.
                    p.closeInventory();
                    p.sendMessage("§aType command to execute (use {player} for player name):");
                    // The command text is passed on exactly as typed, with no validation.
                    plugin.getGuiManager().prompt(p, reply -> addReward(p, "COMMAND", reply));
                }));

        addButton(46, new InventoryButton()
                .creator(p -> new ItemBuilder(XMaterial.CHEST)
                        .name("&aAdd Item Reward")
                        .lore(
                                "&7Give an item",
                                "",
                                "&eClick to add"
                        )
                        .build())
                .consumer(event -> {
                    Player p = (Player) event.getWhoClicked();
                    p.closeInventory();
                    p.sendMessage("§aType item name and amount (e.g., DIAMOND:10):");
                    plugin.getGuiManager().prompt(p, reply -> {
                        // "DIAMOND:10" splits into ["DIAMOND", "10"] and parses. "DIAMOND:ten"
                        // throws NumberFormatException, so addReward is never reached. "DIAMOND"
                        // alone skips the check. Parts after the second are not checked.
                        String[] parts = reply.split(":");
                        if (parts.length > 1) {
                            // The parsed number is discarded; the call only rejects a non-numeric
                            // amount.
                            Integer.parseInt(parts[1]);
                        }
                        // The whole reply is stored as the value, not the split parts.
                        addReward(p, "ITEM", reply);
                    });
                }));

        addButton(47, new InventoryButton()
                .creator(p -> new ItemBuilder(XMaterial.GOLD_INGOT)
                        .name("&aAdd Money Reward")
                        .lore(
                                "&7Give money (requires Vault)",
                                "",
                                "&eClick to add"
                        )
                        .build())
                .consumer(event -> {
                    Player p = (Player) event.getWhoClicked();
                    p.closeInventory();
                    p.sendMessage("§aType amount of money:");
                    plugin.getGuiManager().prompt(p, reply -> {
                        // Used only as a check: "12.5" passes, "abc" throws before addReward. The
                        // stored value is the original text.
                        Double.parseDouble(reply);
                        addReward(p, "MONEY", reply);
                    });
                }));

        addButton(49, new InventoryButton()
                .creator(p -> new ItemBuilder(XMaterial.ARROW)
                        .name("&6Back")
                        .build())
                .consumer(event -> {
                    Player p = (Player) event.getWhoClicked();
                    KothEditGUI gui = new KothEditGUI(plugin, koth);
                    plugin.getGuiManager().openGUI(gui, p);
                }));

        super.decorate(player);
    }

    /**
     * Adds and saves the reward, then reopens this editor showing it.
     */
    private void addReward(Player player, String type, String value) {
        // The type is passed as a plain string ("COMMAND", "ITEM" or "MONEY") for the reward
        // manager to build the reward.
        koth.addReward(plugin.getRewardManager().createReward(type, value));
        plugin.getKothManager().saveKoth(koth);
        plugin.getGuiManager().openGUI(new RewardEditorGUI(plugin, koth), player);
    }

}
