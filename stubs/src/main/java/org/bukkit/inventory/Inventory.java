// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final ItemStack[] items;
    public final String title;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryType getType() {
        return type;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        if (items[slot] != null && items[slot].getAmount() <= 0) items[slot] = null;
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null ? null : item.clone();
    }

    public void clear(int slot) {
        items[slot] = null;
    }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) if (getItem(i) == null) return i;
        return -1;
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        for (int i = 0; i < items.length; i++) if (item.isSimilar(getItem(i))) amount -= items[i].getAmount();
        return amount <= 0;
    }

    // Fills similar stacks up to 64 first, then empty slots; what does not fit is lost.
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            int left = item.getAmount();
            for (int i = 0; i < items.length && left > 0; i++) {
                if (!item.isSimilar(getItem(i))) continue;
                // Every material stacks to 64 here, while Bukkit caps each stack at the material's
                // own maximum stack size.
                int moved = Math.max(0, Math.min(left, 64 - items[i].getAmount()));
                items[i].setAmount(items[i].getAmount() + moved);
                left -= moved;
            }
            for (int i = firstEmpty(); i >= 0 && left > 0; i = firstEmpty()) {
                items[i] = item.clone();
                items[i].setAmount(Math.min(left, 64));
                left -= items[i].getAmount();
            }
        }
    }
}
