// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit;

public enum Material {
    AIR, STONE, PAPER, BOOK, LEATHER, ENDER_PEARL, BLACK_STAINED_GLASS_PANE;

    public boolean isSolid() {
        return this == STONE;
    }
}
