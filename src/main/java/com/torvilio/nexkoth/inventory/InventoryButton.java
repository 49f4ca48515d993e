package com.torvilio.nexkoth.inventory;

import java.util.function.Consumer;
import java.util.function.Function;

import lombok.Getter;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A menu slot: the creator draws its icon for a player, the consumer acts on a click.
 */
@Getter
public class InventoryButton {

    private Function<Player, ItemStack> creator;
    private Consumer<InventoryClickEvent> consumer;

    public InventoryButton creator(Function<Player, ItemStack> creator) {
        this.creator = creator;
        return this;
    }

    public InventoryButton consumer(Consumer<InventoryClickEvent> consumer) {
        this.consumer = consumer;
        return this;
    }
}
