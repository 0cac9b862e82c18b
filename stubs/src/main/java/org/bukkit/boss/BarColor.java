// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.boss;

public enum BarColor {
    PURPLE
}
