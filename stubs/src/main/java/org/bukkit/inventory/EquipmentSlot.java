// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
