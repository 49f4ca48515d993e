// Stand-in for the Bukkit 1.20.4 API: only the members that NexKoth and XSeries call.
package org.bukkit.inventory;

import java.util.List;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount = 1;
    private Meta meta = new Meta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    /** A copy: changes count once it is set back. */
    public ItemMeta getItemMeta() { return meta.copy(); }

    /**
     * A null meta throws here, unlike Bukkit's ItemStack, which accepts null and clears the meta.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = ((Meta) itemMeta).copy();
        return true;
    }

    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;

        private Meta copy() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.lore = lore == null ? null : List.copyOf(lore);
            return copy;
        }

        @Override
        public String getDisplayName() { return displayName; }

        @Override
        public void setDisplayName(String name) { displayName = name; }

        @Override
        public List<String> getLore() { return lore; }

        @Override
        public void setLore(List<String> lore) { this.lore = lore; }
    }
}
