package com.torvilio.nexkoth.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

/**
 * A menu whose buttons are drawn each time it opens. Clicks in it never move items.
 */
public abstract class InventoryGUI implements InventoryHandler {

    private final Map<Integer, InventoryButton> buttons = new HashMap<>();
    private Inventory inventory;

    /**
     * Made on first use, since the subclasses' fields are not set yet in this constructor.
     */
    public Inventory getInventory() {
        if (inventory == null) {
            inventory = createInventory();
        }
        return inventory;
    }

    protected abstract Inventory createInventory();

    public void addButton(int slot, InventoryButton button) {
        buttons.put(slot, button);
    }

    public void decorate(Player player) {
        buttons.forEach((slot, button) -> getInventory().setItem(slot, button.getCreator().apply(player)));
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        event.setCancelled(true);
        // A raw slot past this inventory is a click in the player's own inventory below it.
        if (event.getRawSlot() >= getInventory().getSize()) {
            return;
        }
        InventoryButton button = buttons.get(event.getSlot());
        if (button != null) {
            button.getConsumer().accept(event);
        }
    }

    @Override
    public void onOpen(InventoryOpenEvent event) {
        decorate((Player) event.getPlayer());
    }

    @Override
    public void onClose(InventoryCloseEvent event) {
    }
}
