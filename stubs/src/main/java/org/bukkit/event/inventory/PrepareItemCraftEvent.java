// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ShapedRecipe;

public class PrepareItemCraftEvent extends Event {
    private final Inventory inventory;
    private final ShapedRecipe recipe;

    public PrepareItemCraftEvent(Inventory inventory, ShapedRecipe recipe) {
        this.inventory = inventory;
        this.recipe = recipe;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ShapedRecipe getRecipe() {
        return recipe;
    }
}
