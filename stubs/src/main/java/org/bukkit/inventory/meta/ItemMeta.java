// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private PersistentDataContainer data = new PersistentDataContainer();
    public Map<Enchantment, Integer> enchantments = new HashMap<>();

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    // Kept as the client shows it: within a run of codes, a colour code cancels the codes before it.
    public void setDisplayName(String name) {
        // A null name throws here, while Bukkit takes null to remove the display name.
        StringBuilder out = new StringBuilder();
        String run = "";
        for (int i = 0; i < name.length(); i++) {
            if (name.charAt(i) == '\u00a7' && i + 1 < name.length()) {
                char code = name.charAt(++i);
                run = ("0123456789abcdefr".indexOf(code) >= 0 ? "" : run) + "\u00a7" + code;
            } else {
                out.append(run).append(name.charAt(i));
                run = "";
            }
        }
        displayName = out.append(run).toString();
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public void addItemFlags(ItemFlag... flags) {
        this.flags.addAll(List.of(flags));
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.setLore(lore);
            copy.flags = EnumSet.copyOf(flags);
            copy.data = data.clone();
            copy.enchantments = new HashMap<>(enchantments);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemMeta)) return false;
        ItemMeta m = (ItemMeta) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && flags.equals(m.flags)
                && data.equals(m.data) && enchantments.equals(m.enchantments);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, flags, data, enchantments);
    }
}
