// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit;

public class Color {
    public static final Color WHITE = new Color();
}
