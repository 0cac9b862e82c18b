/*
 * Handles warp scrolls outside binders: sneak-right-click writes the player's location onto a held
 * scroll, left-click uses a written scroll, anvil renaming rebuilds the scroll with the new name,
 * and any scroll or binder in a crafting grid empties the result. The static
 * WarpScroll.teleporting map, keyed by player UUID, is the shared state; a second left-click,
 * dropping the matching scroll or dying removes the player's entry. Each handler parses items with
 * WarpScroll.fromItemStack and returns when it throws IllegalArgumentException.
 */
package me.isaac.warpscrolls.events;

import java.util.ArrayList;
import java.util.List;

import me.isaac.warpscrolls.ConfigKeys;
import me.isaac.warpscrolls.WarpScroll;
import me.isaac.warpscrolls.WarpScrolls;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ScrollEvents implements Listener {
    WarpScrolls main;

    public ScrollEvents(WarpScrolls main) {
        this.main = main;
    }

    @EventHandler
    public void setScrollLocation(PlayerInteractEvent e) {
        if (e.getHand() != EquipmentSlot.HAND) return;
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = e.getPlayer();

        if (!player.isSneaking()) return;

        ItemStack item = player.getInventory().getItemInMainHand();
        WarpScroll scroll = new WarpScroll(main);
        try {
            scroll.fromItemStack(item);
        } catch (IllegalArgumentException ex) {
            return;
        }


        // The SCROLL_WRITE_OVER setting decides whether a scroll that already has a location may
        // be rewritten.
        if (scroll.location != null && !main.yaml.getBoolean(ConfigKeys.SCROLL_WRITE_OVER.key)) {
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(
                    ChatColor.DARK_RED + "You cannot write over this scrolls location!"));
            return;
        }

        scroll.location = player.getLocation();

        player.playSound(player.getEyeLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0F, 1.0F);
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(
                ChatColor.DARK_GREEN + "Scroll location set!"));

        // From a stack, one is taken off and a separate written scroll is handed out, so 3 blank
        // scrolls become 2 blank plus 1 written; with no empty slot (firstEmpty gives -1) it drops
        // at the player's feet.
        if (item.getAmount() > 1) {
            item.setAmount(item.getAmount() - 1);
            if (player.getInventory().firstEmpty() == -1) {
                player.getWorld().dropItemNaturally(player.getLocation(), scroll.getItemStack());
            } else {
                player.getInventory().addItem(scroll.getItemStack());
            }
        } else {

            // A single scroll is rewritten in place: white name, lore with world, coordinates, yaw
            // and pitch to two decimals, and the location string stored under scrollKey.
            ItemMeta itemMeta = item.getItemMeta();
            itemMeta.setDisplayName(ChatColor.WHITE + scroll.getName());

            List<String> lore = new ArrayList<>();

            lore.add(ChatColor.GRAY +  "World: " + scroll.location.getWorld().getName());
            lore.add(ChatColor.DARK_GRAY + "X: " + WarpScrolls.twoDecimals.format(scroll.location.getX())
                    + " Y: " + WarpScrolls.twoDecimals.format(scroll.location.getY())
                    + " Z: " + WarpScrolls.twoDecimals.format(scroll.location.getZ()));
            lore.add(ChatColor.GRAY + "Yaw: " + WarpScrolls.twoDecimals.format(scroll.location.getYaw())
                    + " Pitch: " + WarpScrolls.twoDecimals.format(scroll.location.getPitch()));

            itemMeta.setLore(lore);
            itemMeta.getPersistentDataContainer().set(main.scrollKey, PersistentDataType.STRING, WarpScroll.locationString(scroll.location));
            item.setItemMeta(itemMeta);
        }
    }

    @EventHandler
    public void useScroll(PlayerInteractEvent e) {
        if (e.getHand() != EquipmentSlot.HAND) return;
        if (e.getAction() != Action.LEFT_CLICK_AIR && e.getAction() != Action.LEFT_CLICK_BLOCK) return;
        Player player = e.getPlayer();

        // Sneaking left-clicks are ignored.
        if (player.isSneaking()) return;

        ItemStack item = player.getInventory().getItemInMainHand();
        WarpScroll scroll = new WarpScroll(main);
        try {
            scroll.fromItemStack(item);
        } catch (IllegalArgumentException ex) {
            return;
        }

        if (scroll.location == null) return;

        // Using a scroll while already teleporting cancels the teleport
        if (WarpScroll.teleporting.containsKey(player.getUniqueId())) {
            WarpScroll.teleporting.remove(player.getUniqueId());
            return;
        }

        // Held scrolls are used with false, where the binder's shift-click passes true.
        scroll.use(player, item, false);
    }

    @EventHandler
    public void nameScrollInAnvil(PrepareAnvilEvent e) {
        // Only anvil results carrying a scrollKey string are rebuilt.
        if (e.getResult() == null || !e.getResult().hasItemMeta()) return;
        if (!e.getResult().getItemMeta().getPersistentDataContainer().has(main.scrollKey, PersistentDataType.STRING)) return;

        ItemMeta itemMeta = e.getResult().getItemMeta();

        WarpScroll scroll = new WarpScroll(main);
        WarpScroll newScroll = new WarpScroll(main);

        try {
            // The location comes from the anvil's first input slot, while the name and stack
            // amount come from the game's prepared result.
            scroll.fromItemStack(e.getInventory().getItem(0));
        } catch (IllegalArgumentException ex) {
            return;
        }
        newScroll.setName(itemMeta.getDisplayName());
        newScroll.location = scroll.location;

        ItemStack newScrollItemStack = newScroll.getItemStack();
        newScrollItemStack.setAmount(e.getResult().getAmount());
        e.setResult(newScrollItemStack);
    }

    @EventHandler
    public void dropScrollWhileTeleporting(PlayerDropItemEvent e) {
        Player player = e.getPlayer();
        if (!WarpScroll.teleporting.containsKey(player.getUniqueId())) return;

        WarpScroll scroll = new WarpScroll(main);
        try {
            scroll.fromItemStack(e.getItemDrop().getItemStack());
        } catch (IllegalArgumentException ex) {
            return;
        }
        // Only dropping a scroll whose location equals the pending teleport's location cancels it.
        if (scroll.location != null && scroll.location.equals(WarpScroll.teleporting.get(player.getUniqueId()).location)) {
            WarpScroll.teleporting.remove(player.getUniqueId());
        }
    }

    /**
     * HIGHEST priority makes this run after normal-priority handlers such as prepareBinderCraft,
     * so its cleared result is the final one.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void scrollInCrafting(PrepareItemCraftEvent e) {
        // Slots 1–9 are the grid and slot 0 is the result; the first scroll or binder found
        // empties the result.
        for (int i = 1; i <= 9; i++) {
            if (e.getInventory().getItem(i) != null && e.getInventory().getItem(i).hasItemMeta()) {
                PersistentDataContainer pdc = e.getInventory().getItem(i).getItemMeta().getPersistentDataContainer();
                if (pdc.has(main.scrollKey, PersistentDataType.STRING) || pdc.has(main.id, PersistentDataType.STRING)) {
                    e.getInventory().setItem(0, null);
                    return;
                }
            }
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        // Death clears any pending teleport for the player.
        if (WarpScroll.teleporting.containsKey(e.getEntity().getUniqueId())) {
            WarpScroll.teleporting.remove(e.getEntity().getUniqueId());
        }
    }
}
