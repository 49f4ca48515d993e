// Stand-in for the Bukkit 1.20.4 API: only the members that NexKoth and XSeries call.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

/** A left or right click on one slot; here the raw slot and the slot are the same number. */
public class InventoryClickEvent extends InventoryInteractEvent {
    private final int slot;
    private final boolean rightClick;

    public InventoryClickEvent(InventoryView view, int slot, boolean rightClick) {
        super(view);
        this.slot = slot;
        this.rightClick = rightClick;
    }

    public boolean isLeftClick() { return !rightClick; }

    public boolean isRightClick() { return rightClick; }

    public int getSlot() { return slot; }

    public int getRawSlot() { return slot; }
}
