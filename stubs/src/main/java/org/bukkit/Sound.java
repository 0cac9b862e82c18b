// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, ENTITY_ENDERMAN_TELEPORT
}
