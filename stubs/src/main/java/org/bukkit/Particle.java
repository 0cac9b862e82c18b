// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit;

public enum Particle {
    REDSTONE;

    public static class DustOptions {
        public DustOptions(Color color, float size) {
        }
    }
}
