// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment DURABILITY = new Enchantment();
}
