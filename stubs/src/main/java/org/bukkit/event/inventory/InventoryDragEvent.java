// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends Event {
    private final InventoryView view;
    private final Inventory inventory;

    public InventoryDragEvent(InventoryView view, Inventory inventory) {
        this.view = view;
        this.inventory = inventory;
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
