// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID uuid;
    protected Location location;

    public Entity(UUID uuid, Location location) {
        this.uuid = uuid;
        this.location = location;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        // Teleporting always succeeds here, while Bukkit may refuse a teleport and return false.
        return true;
    }

    public void remove() {
        getWorld().items.remove(this);
    }
}
