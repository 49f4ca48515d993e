/*
 * Pays rewards to players: setupEconomy looks up a Vault economy once, then giveReward turns a
 * reward's value into a console command, items or money and messages the player. setupEconomy must
 * run before MONEY rewards can pay, since without an economy they are skipped.
 */
package com.torvilio.nexkoth.rewards;

import com.torvilio.nexkoth.NexKoth;
import com.cryptomorin.xseries.XMaterial;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;

public class RewardManager {
    
    private final NexKoth plugin;
    /**
     * Stays null when Vault is disabled in config or no economy provider is registered.
     */
    private Economy economy;
    
    public RewardManager(NexKoth plugin) {
        this.plugin = plugin;
    }
    
    public void setupEconomy() {
        if (!plugin.getConfigManager().vaultEnabled()) {
            return;
        }
        
        RegisteredServiceProvider<Economy> rsp = plugin.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp != null) {
            economy = rsp.getProvider();
        }
    }
    
    public void giveReward(Player player, Reward reward) {
        switch (reward.getType()) {
            case COMMAND:
                // Every {player} token becomes the player's name, so "eco give {player} 100" runs
                // for the rewarded player.
                String command = reward.getValue().replace("{player}", player.getName());
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                break;
                
            case ITEM:
                // ITEM values are material or material:amount, e.g. DIAMOND:5 gives five and
                // DIAMOND one; a non-numeric amount throws NumberFormatException, and an unmatched
                // material gives nothing.
                String[] parts = reward.getValue().split(":");
                String materialName = parts[0];
                int amount = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
                
                XMaterial.matchXMaterial(materialName).ifPresent(xMaterial -> {
                    ItemStack item = xMaterial.parseItem();
                    if (item != null) {
                        item.setAmount(amount);
                        // What does not fit in the inventory is dropped at the player's feet.
                        player.getInventory().addItem(item).values()
                                .forEach(left -> player.getLocation().getWorld().dropItemNaturally(player.getLocation(), left));
                    }
                });
                break;
                
            case MONEY:
                if (economy != null) {
                    // MONEY values are parsed as a double, so "250" deposits 250.0.
                    double money = Double.parseDouble(reward.getValue());
                    economy.depositPlayer(player, money);
                }
                break;
        }
        
        // The rewards.received message follows any type, with the display text under the key
        // reward.
        Map<String, String> replacements = new HashMap<>();
        replacements.put("reward", getRewardDisplay(reward));
        plugin.getMessageManager().send(player, "rewards.received", replacements);
    }
    
    public Reward createReward(String type, String value) {
        // The type name is matched case-insensitively, so "money" gives MONEY; an unknown name
        // makes valueOf throw IllegalArgumentException.
        RewardType rewardType = RewardType.valueOf(type.toUpperCase());
        return new Reward(rewardType, value);
    }
    
    private String getRewardDisplay(Reward reward) {
        switch (reward.getType()) {
            case COMMAND:
                return "Command";
            case ITEM:
                String[] parts = reward.getValue().split(":");
                // Mirrors the ITEM format: DIAMOND:5 shows as "DIAMOND x5", DIAMOND as "DIAMOND
                // x1".
                return parts[0] + " x" + (parts.length > 1 ? parts[1] : "1");
            case MONEY:
                return "$" + reward.getValue();
            default:
                return "Unknown";
        }
    }
}
