// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Slots map by arithmetic on the top inventory's size: with 27 top slots, raw 30 gives slot 12 and
 * raw 60 gives hotbar slot 6.
 */
public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final int rawSlot;
    private final InventoryAction action;

    public InventoryClickEvent(InventoryView view, int rawSlot, InventoryAction action) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.action = action;
    }

    public InventoryView getView() {
        return view;
    }

    public Player getWhoClicked() {
        return view.getPlayer();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    // Below the top inventory come the player's 27 storage slots (9-35), then the hotbar (0-8).
    public int getSlot() {
        int slot = rawSlot - view.getTopInventory().getSize();
        return slot < 0 ? rawSlot : slot < 27 ? slot + 9 : slot - 27;
    }

    public InventoryAction getAction() {
        return action;
    }

    public ItemStack getCursor() {
        return getWhoClicked().getItemOnCursor();
    }

    public ItemStack getCurrentItem() {
        return (rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : getWhoClicked().getInventory()).getItem(getSlot());
    }
}
