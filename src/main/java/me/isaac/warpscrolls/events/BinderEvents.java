/*
 * Runs binder items through their life: right-clicking a tagged item opens its inventory and
 * records the player in main.openedBinders, the binder recipe gets a fresh binder with a random
 * UUID, and dropped binders that despawn, burn or touch lava leave main.binders. For each click in
 * a view titled "Binder" by a player in openedBinders, slotScroll and interactScroll share the
 * work: slotScroll handles what the cursor places and interactScroll what a clicked slot hands
 * out. Slots 0–8 of the binder hold templates and slots 18–35 hold stored scrolls. isNotBinder is
 * the shared tag test every handler uses first.
 */
package me.isaac.warpscrolls.events;

import java.util.UUID;

import me.isaac.warpscrolls.Binder;
import me.isaac.warpscrolls.ConfigKeys;
import me.isaac.warpscrolls.WarpScroll;
import me.isaac.warpscrolls.WarpScrolls;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class BinderEvents implements Listener {
    /**
     * Shared plugin instance; its openedBinders and binders maps, its id key and its yaml config
     * are read and changed by these handlers.
     */
    WarpScrolls main;

    public BinderEvents(WarpScrolls main) {
        this.main = main;
    }

    @EventHandler
    public void onOpenBinder(PlayerInteractEvent e) {
        // Interact events fire once per hand, so keeping only the main hand stops a second
        // handling for the off-hand.
        if (e.getHand() != EquipmentSlot.HAND) return;
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        // isNotBinder is true when the item is null, has no meta or lacks the main.id string, so only
        // tagged items get past here.
        if (isNotBinder(e.getItem())) return;
        Player player = e.getPlayer();

        Binder binder;
        // fromItemStack signals an unreadable binder with IllegalArgumentException; such a click
        // opens nothing and records nothing.
        try {
            binder = Binder.fromItemStack(e.getItem());
        } catch (IllegalArgumentException ex) {
            return;
        }
        player.openInventory(binder.getInventory());
        // Keying the binder by player UUID is how both click handlers find which binder the open
        // view belongs to.
        main.openedBinders.put(player.getUniqueId(), binder);
    }

    @EventHandler
    public void prepareBinderCraft(PrepareItemCraftEvent e) {
        if (e.getRecipe() == null) return;
        // The prepared result is compared with the registered binder recipe's result by isSimilar,
        // so every other recipe passes through untouched.
        if (!e.getRecipe().getResult().isSimilar(main.getServer().getRecipe(main.getBinderRecipeKey()).getResult())) return;

        // only run if it is our binder recipe
        e.getInventory().setItem(0, new Binder(main, UUID.randomUUID(), true).getItemStack());
    }

    @EventHandler
    public void binderDespawn(ItemDespawnEvent e) {
        Item entity = e.getEntity();
        // Once a dropped binder is gone for good, its entry leaves main.binders; an item that
        // fails to parse is skipped silently.
        if (isNotBinder(entity.getItemStack())) return;

        try {
            main.binders.remove(Binder.fromItemStack(entity.getItemStack()));
        } catch (IllegalArgumentException ignored) {
        }
    }

    @EventHandler
    public void binderCombust(EntityCombustEvent e) {
        if (!(e.getEntity() instanceof Item)) return;
        Item entity = (Item) e.getEntity();
        if (isNotBinder(entity.getItemStack())) return;

        try {
            main.binders.remove(Binder.fromItemStack(entity.getItemStack()));
        } catch (IllegalArgumentException ignored) {
        }

        // The burning entity is removed at once instead of being left to burn out.
        e.getEntity().remove();
    }

    @EventHandler
    public void binderBurnLava(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Item)) return;
        // Only lava damage counts here; any other damage leaves a dropped binder registered.
        if (e.getCause() != EntityDamageEvent.DamageCause.LAVA) return;
        Item entity = (Item) e.getEntity();
        if (isNotBinder(entity.getItemStack())) return;

        try {
            main.binders.remove(Binder.fromItemStack(entity.getItemStack()));
        } catch (IllegalArgumentException ignored) {
        }

        entity.remove();
    }

    @EventHandler
    public void binderCreativeInventory(InventoryClickEvent e) {
        // Runs only while the creative inventory is the top view; a binder carried on the cursor
        // there is dropped from main.binders.
        if (e.getView().getTopInventory().getType() != InventoryType.CREATIVE) return;
        if (e.getCursor() == null) return;
        if (isNotBinder(e.getCursor())) return;

        e.getWhoClicked().sendMessage("binder removed");
        main.binders.remove(Binder.fromItemStack(e.getCursor()));
    }

    @EventHandler
    public void slotScroll(InventoryClickEvent e) {
        // Both checks must pass: the player has a binder recorded as open and the view carries the
        // "Binder" title.
        if (!main.openedBinders.containsKey(e.getWhoClicked().getUniqueId())) return;
        if (!e.getView().getTitle().equals("Binder")) return;
        // Creative middle-click cloning is left to the game and not cancelled.
        if (e.getWhoClicked().getGameMode() == GameMode.CREATIVE && e.getAction() == InventoryAction.CLONE_STACK) return;

        // They aren't touching the binder's storage
        if (e.getRawSlot() != e.getSlot()) {
            // Shift-clicks from the player's own inventory are cancelled so nothing lands in the
            // binder's slots without going through the checks below.
            if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
                e.setCancelled(true);
            }
            return;
        }
        // Every click in the top inventory is cancelled; items enter the binder only through
        // addScroll or addTemplate below.
        e.setCancelled(true);

        // Only placing actions go on here; pickups and shift-clicks on binder slots are handled by
        // interactScroll.
        if (!(e.getAction() == InventoryAction.PLACE_ALL || e.getAction() == InventoryAction.PLACE_ONE || e.getAction() == InventoryAction.SWAP_WITH_CURSOR)) return;

        Binder binder = main.openedBinders.get(e.getWhoClicked().getUniqueId());
        ItemStack cursorItem = e.getCursor();

        WarpScroll scroll = new WarpScroll(main);
        if (cursorItem == null) return;
        try {
            scroll.fromItemStack(cursorItem);
        } catch (IllegalArgumentException ex) {
            return;
        }

        // A scroll with no location written on it can be neither stored nor used as a template.
        if (scroll.location == null) return;

        if (e.getRawSlot() >= 18 && e.getRawSlot() <= 35) {
            if (e.getAction() == InventoryAction.PLACE_ALL) {
                // addScroll returns how many of the offered count it did not take; with 10 on the
                // cursor and 3 returned, the cursor keeps 3 and the duplicate message is shown,
                // while 0 clears the cursor.
                int remaining = binder.addScroll(scroll, cursorItem.getAmount());
                if (remaining > 0) {
                    e.getWhoClicked().sendMessage(main.prefix + ChatColor.RED + ChatColor.translateAlternateColorCodes('&',
                            main.yaml.getString(ConfigKeys.MESSAGE_DUPLICATE_SCROLL.key)));
                    cursorItem.setAmount(remaining);
                } else {
                    e.getWhoClicked().setItemOnCursor(null);
                }
            } else {
                // Right-click offers one scroll; if addScroll throws, the handler stops with the
                // cursor unchanged, and on success a cursor of 5 drops to 4.
                int remainingScrolls = 0;
                try {
                    remainingScrolls = binder.addScroll(scroll, 1);
                } catch (IllegalArgumentException ex) {
                    return;
                }

                if (remainingScrolls > 0) {
                    e.getWhoClicked().sendMessage(main.prefix + ChatColor.RED + ChatColor.translateAlternateColorCodes('&',
                            main.yaml.getString(ConfigKeys.MESSAGE_DUPLICATE_SCROLL.key)));
                } else {
                    if (cursorItem.getAmount() > 1) {
                        cursorItem.setAmount(cursorItem.getAmount() - 1);
                    } else {
                        e.getWhoClicked().setItemOnCursor(null);
                    }
                }
            }
        } else if (e.getRawSlot() >= 0 && e.getRawSlot() <= 8) {
            try {
                // addTemplate throws IllegalArgumentException for a template it refuses, which
                // leads to the duplicate-template message; the cursor is never changed here.
                binder.addTemplate(scroll);
            } catch (IllegalArgumentException ex) {
                // If they are swapping the items, don't send them the message

                // If the current item is the same as the cursor item
                if (e.getCurrentItem() != null && new WarpScroll(main).fromItemStack(e.getCurrentItem()).getItemStack().isSimilar(e.getWhoClicked().getItemOnCursor())) return;
                // Reached only when the slot's scroll differs from the cursor's, so a plain swap
                // attempt shows no message.
                e.getWhoClicked().sendMessage(main.prefix + ChatColor.RED + ChatColor.translateAlternateColorCodes('&',
                        main.yaml.getString(ConfigKeys.MESSAGE_DUPLICATE_TEMPLATE.key)));
            }
        }
    }

    @EventHandler
    public void interactScroll(InventoryClickEvent e) {
        if (!main.openedBinders.containsKey(e.getWhoClicked().getUniqueId())) return;
        if (!e.getView().getTitle().equals("Binder")) return;
        if (e.getWhoClicked().getGameMode() == GameMode.CREATIVE && e.getAction() == InventoryAction.CLONE_STACK) return;

        // They aren't touching the binder's storage
        if (e.getRawSlot() != e.getSlot()) {
            // Clicks in the player's own inventory are left to behave normally.
            return;
        }
        e.setCancelled(true);

        Binder binder = main.openedBinders.get(e.getWhoClicked().getUniqueId());

        WarpScroll scroll = new WarpScroll(main);
        ItemStack item = e.getCurrentItem();
        // An empty slot or an item that is not a scroll ends the handler, with the click already
        // cancelled.
        if (item == null) return;
        try {
            scroll.fromItemStack(item);
        } catch (IllegalArgumentException ex) {
            return;
        }

        // amount is set to 1 only while getItemStack builds a single-count item for the cursor,
        // then restored for the removal counts below.
        int cacheAmount = scroll.amount;
        scroll.amount = 1;
        ItemStack scrollItem = scroll.getItemStack();
        scroll.amount = cacheAmount;

        if (e.getRawSlot() >= 18 && e.getRawSlot() <= 35) {
            switch (e.getAction()) {
                // Right click
                case PICKUP_HALF:
                    // Right-click hands out one scroll and removes one from the binder.
                    e.getWhoClicked().setItemOnCursor(scrollItem);
                    binder.removeScroll(scroll, 1);
                    break;
                // Left click
                case PICKUP_ALL:
                    // Left-click takes the whole stored count; with 7 stored, the cursor gets 7
                    // and 7 are removed.
                    scrollItem.setAmount(scroll.amount);
                    e.getWhoClicked().setItemOnCursor(scrollItem);
                    binder.removeScroll(scroll, scroll.amount);
                    break;
                case MOVE_TO_OTHER_INVENTORY:
                    // Shift-click uses the stored scroll directly, passing the single-count item
                    // and true, instead of moving it.
                    scroll.use((Player) e.getWhoClicked(), scrollItem, true);
                    break;
            }
        } else if (e.getRawSlot() >= 0 && e.getRawSlot() <= 8) {
            switch (e.getAction()) {
                // Clicking a template costs one empty scroll from the player's inventory and gives
                // a copy of the template on the cursor.
                case PICKUP_ALL:
                case SWAP_WITH_CURSOR:
                    // A freshly built WarpScroll item is the pattern that containsAtLeast and
                    // isSimilar match empty scrolls against.
                    ItemStack scrollExample = new WarpScroll(main).getItemStack();
                    if (e.getWhoClicked().getInventory().containsAtLeast(scrollExample, 1)) {

                        ItemStack emptyScroll = null;

                        // Takes one from the first matching stack; containsAtLeast above has
                        // confirmed such a stack exists.
                        for (int i = 0; i < e.getWhoClicked().getInventory().getSize(); i++) {
                            if (e.getWhoClicked().getInventory().getItem(i) != null && e.getWhoClicked().getInventory().getItem(i).isSimilar(scrollExample)) {
                                emptyScroll = e.getWhoClicked().getInventory().getItem(i);
                                break;
                            }
                        }

                        emptyScroll.setAmount(emptyScroll.getAmount() - 1);
                    } else {
                        e.getWhoClicked().sendMessage(main.prefix + ChatColor.translateAlternateColorCodes('&',
                                main.yaml.getString(ConfigKeys.MESSAGE_NO_EMPTY_SCROLL.key)));
                        return;
                    }

                    // A cursor already holding the same scroll grows by one while below 64;
                    // otherwise the cursor is replaced by the single copy.
                    if (e.getWhoClicked().getItemOnCursor().getAmount() < 64 && scrollItem.isSimilar(e.getWhoClicked().getItemOnCursor())) {
                        e.getWhoClicked().getItemOnCursor().setAmount(e.getWhoClicked().getItemOnCursor().getAmount() + 1);
                    } else {
                        e.getWhoClicked().setItemOnCursor(scrollItem);
                    }
                    break;
                case MOVE_TO_OTHER_INVENTORY:
                    // Shift-clicking a template removes it from the binder.
                    binder.removeTemplate(scroll);
                    break;
            }
        }
    }

    @EventHandler
    public void stopDrag(InventoryDragEvent e) {
        // Drags into the binder view are cancelled outright, since only the click handlers above
        // move items into it.
        if (!e.getView().getTitle().equals("Binder")) return;
        if (!e.getInventory().equals(e.getView().getTopInventory())) return;
        e.setCancelled(true);
    }

    /**
     * True for null, for an item without meta, or for one lacking a string under main.id; only
     * tagged items count as binders.
     */
    public boolean isNotBinder(ItemStack item) {
        if (item == null) return true;
        if (!item.hasItemMeta()) return true;

        return !item.getItemMeta().getPersistentDataContainer().has(main.id, PersistentDataType.STRING);
    }
}
