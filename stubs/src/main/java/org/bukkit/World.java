// Stand-in for the Bukkit 1.20.4 API: only the members that NexKoth and XSeries call.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Item dropItemNaturally(Location location, ItemStack item);
}
