// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows;
    private final Map<Character, Material> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public NamespacedKey getKey() {
        return key;
    }

    public ItemStack getResult() {
        return result.clone();
    }

    public ShapedRecipe shape(String... rows) {
        // Rows are not checked here, while Bukkit rejects a shape unless it has one to three rows
        // of equal length.
        this.rows = rows;
        return this;
    }

    public String[] getShape() {
        return rows.clone();
    }

    public ShapedRecipe setIngredient(char symbol, Material material) {
        if (String.join("", rows).indexOf(symbol) < 0) throw new IllegalArgumentException("Symbol does not appear in the shape: " + symbol);
        ingredients.put(symbol, material);
        return this;
    }

    public Map<Character, Material> getIngredientMap() {
        return new HashMap<>(ingredients);
    }

    // grid holds the nine crafting slots row by row; a symbol with no ingredient takes an empty slot.
    public boolean matches(ItemStack[] grid) {
        for (int i = 0; i < 9; i++) {
            Material wanted = i / 3 < rows.length && i % 3 < rows[i / 3].length() ? ingredients.get(rows[i / 3].charAt(i % 3)) : null;
            Material found = grid[i] == null ? null : grid[i].getType();
            if (wanted != found) return false;
        }
        return true;
    }
}
