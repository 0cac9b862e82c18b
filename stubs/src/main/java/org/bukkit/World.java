// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    public final List<Item> items = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Particles and sounds do nothing here, where Bukkit shows and plays them for nearby players.
     */
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, T data) {
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Item entity = new Item(location.clone(), item.clone());
        items.add(entity);
        return entity;
    }
}
