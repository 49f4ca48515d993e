// Stand-in for the Bukkit 1.20.4 API: only the members that NexKoth and XSeries call.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;

public interface Entity {
    Location getLocation();

    UUID getUniqueId();
}
