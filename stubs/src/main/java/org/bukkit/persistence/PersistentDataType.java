// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.persistence;

public class PersistentDataType<T> {
    public static final PersistentDataType<String> STRING = new PersistentDataType<>(String.class);
    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>(Integer.class);

    final Class<T> type;

    private PersistentDataType(Class<T> type) {
        this.type = type;
    }
}
