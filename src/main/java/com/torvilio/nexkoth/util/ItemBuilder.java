/*
 * Wraps an XSeries material in an ItemStack and edits a single meta object until build writes it
 * back.
 */
package com.torvilio.nexkoth.util;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds a menu icon; the name and lore take & colour codes.
 */
public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(XMaterial material) {
        this.item = material.parseItem();
        // getItemMeta returns a copy, so changes to meta reach the item only when build calls
        // setItemMeta.
        this.meta = item.getItemMeta();
    }

    public ItemBuilder name(String name) {
        meta.setDisplayName(ColorUtil.color(name));
        return this;
    }

    /**
     * Each call replaces the whole lore; calling it with no lines leaves an empty lore.
     */
    public ItemBuilder lore(String... lines) {
        List<String> lore = new ArrayList<>();
        for (String line : lines) {
            lore.add(ColorUtil.color(line));
        }
        meta.setLore(lore);
        return this;
    }

    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }
}
