// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.java.JavaPlugin;

public class NamespacedKey {
    private final String key;

    public NamespacedKey(JavaPlugin plugin, String key) {
        this.key = plugin.getName().toLowerCase(Locale.ROOT) + ":" + key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey && ((NamespacedKey) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
