// Stand-in for the Bukkit 1.20.4 API: only the members that NexKoth and XSeries call.
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A plain class here: every name asked for is a material, made once. */
public final class Material {
    private static final Map<String, Material> BY_NAME = new ConcurrentHashMap<>();
    private final String name;

    private Material(String name) {
        this.name = name;
    }

    public static Material getMaterial(String name) { return BY_NAME.computeIfAbsent(name, Material::new); }

    public String name() { return name; }
}
