// Stand-in for the Bukkit 1.20.4 API: only the members that NexKoth and XSeries call.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
