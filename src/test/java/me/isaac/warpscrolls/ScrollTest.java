/*
 * Exercises scrolls held in the hand: a sneaking right-click binds a location, a left-click starts
 * a delayed teleport with a boss bar, and anvil renames and crafting are checked too. The helpers
 * fire main-hand interact events, read the string a scroll keeps under main.scrollKey, and pick
 * the newest action-bar text or boss bar. Some tests change main.yaml directly and see the effect
 * without a reload. No binder is handed out first, so the first scroll command fills slot 0, the
 * held slot.
 */
package me.isaac.warpscrolls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Item;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class ScrollTest extends ServerTest {

    /**
     * HERE is the spawn point the player starts at, facing yaw 0 and pitch 0; THERE is five blocks
     * off on both x and z.
     */
    static final String HERE = "world 0.5 64.0 0.5 0.0 0.0", THERE = "world 5.5 64.0 5.5 0.0 0.0";
    /**
     * Paper, ender pearl and leather are the grid ingredients for the crafting tests.
     */
    final ItemStack p = new ItemStack(Material.PAPER), e = new ItemStack(Material.ENDER_PEARL), l = new ItemStack(Material.LEATHER);

    ItemStack held() {
        return player.getInventory().getItemInMainHand();
    }

    String spot(ItemStack item) {
        // A blank scroll stores "not set"; a bound one stores world, x, y, z, yaw and pitch
        // separated by spaces.
        return item.getItemMeta().getPersistentDataContainer().get(main.scrollKey, PersistentDataType.STRING);
    }

    void click(Action action) {
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, EquipmentSlot.HAND));
    }

    String lastActionBar() {
        return player.actionBar.get(player.actionBar.size() - 1);
    }

    BossBar bar() {
        // Takes the most recently created bar, which the tests treat as the current teleport's.
        return server.bossBars.get(server.bossBars.size() - 1);
    }

    @Test
    void sneakRightClickBindsABlankScrollWhereThePlayerStands() {
        player.teleport(new Location(server.world, 3.25, 64, -7.5, 90, 10));
        server.dispatchCommand(player, "/wps get scroll 1");
        player.setSneaking(true);
        click(Action.RIGHT_CLICK_AIR);

        ItemMeta meta = held().getItemMeta();
        assertEquals("§fWarp Scroll", meta.getDisplayName());
        // The lore drops the ".0" from a whole coordinate (64), while the stored string keeps full
        // doubles.
        assertEquals(List.of("§7World: world", "§8X: 3.25 Y: 64 Z: -7.5", "§7Yaw: 90 Pitch: 10"), meta.getLore());
        assertEquals("world 3.25 64.0 -7.5 90.0 10.0", spot(held()));
        assertTrue(lastActionBar().endsWith("Scroll location set!"));
    }

    @Test
    void fromAStackOneSetScrollGoesToTheInventoryOrIsDroppedWhenFull() {
        server.dispatchCommand(player, "/wps get scroll 3");
        player.setSneaking(true);
        // Binding from a stack of 3 splits one off: the held stack stays blank with 2, and the
        // bound one goes to the first free slot, 1.
        click(Action.RIGHT_CLICK_BLOCK);
        assertEquals(2, held().getAmount());
        assertEquals("not set", spot(held()));
        ItemStack split = player.getInventory().getItem(1);
        assertEquals(1, split.getAmount());
        assertEquals(HERE, spot(split));
        assertTrue(split.getItemMeta().getLore().contains("§8X: 0.5 Y: 64 Z: 0.5"));

        // Filling slots 2 to 35, with 0 and 1 already taken, leaves no room, so the next bound
        // scroll is dropped at the player's exact location.
        for (int i = 2; i < 36; i++) player.getInventory().setItem(i, new ItemStack(Material.STONE));
        click(Action.RIGHT_CLICK_BLOCK);
        assertEquals(1, held().getAmount());
        assertEquals(1, server.world.items.size());
        Item dropped = server.world.items.get(0);
        assertEquals(player.getLocation(), dropped.getLocation());
        assertEquals(HERE, spot(dropped.getItemStack()));
    }

    @Test
    void writingOverASetScrollIsRefusedUnlessEnabled() {
        server.dispatchCommand(player, "/wps get scroll 1 5.5 64 5.5");
        player.setSneaking(true);
        click(Action.RIGHT_CLICK_AIR);
        assertEquals(THERE, spot(held()));
        // Binding a scroll that already has a location is refused by default, and it stays at
        // THERE.
        assertTrue(lastActionBar().endsWith("You cannot write over this scrolls location!"));

        // Setting the option in the live config takes effect on the next click with no reload.
        main.yaml.set("Scroll.Write Over", true);
        click(Action.RIGHT_CLICK_AIR);
        assertEquals(HERE, spot(held()));
        assertTrue(lastActionBar().endsWith("Scroll location set!"));
    }

    @Test
    void offHandUnsneakedOrNonScrollClicksDoNothing() {
        server.dispatchCommand(player, "/wps get scroll 1");
        ItemStack blank = held().clone();
        player.setSneaking(true);
        // Off-hand events are ignored even while sneaking, and a main-hand right-click without
        // sneaking does not bind.
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.OFF_HAND));
        player.setSneaking(false);
        click(Action.RIGHT_CLICK_AIR);
        assertTrue(blank.isSimilar(held()));

        player.getInventory().setItem(0, new ItemStack(Material.PAPER));
        player.setSneaking(true);
        // Plain paper is not a scroll: it gets no meta, and no action-bar text is sent.
        click(Action.RIGHT_CLICK_AIR);
        assertFalse(held().hasItemMeta());
        assertEquals(List.of(), player.actionBar);
    }

    @Test
    void leftClickTeleportsAfterTheDelayWithABossBar() {
        // With safe teleport off, the player lands exactly on the stored spot.
        main.yaml.set("Teleport.Safe", false);
        server.dispatchCommand(player, "/wps get scroll 3 5.5 66.5 -3.5");
        Location start = player.getLocation();
        click(Action.LEFT_CLICK_AIR);
        // One tick after the click the bar shows full progress and one dot; the dot count then
        // cycles 1, 2, 3, 1 every 13 ticks.
        server.tick();
        BossBar bar = bar();
        assertEquals(List.of(player), bar.getPlayers());
        assertEquals(1, bar.getProgress());
        assertEquals("§5Teleporting.", bar.getTitle());
        for (String title : List.of("§5Teleporting..", "§5Teleporting...", "§5Teleporting.")) {
            server.tick(13);
            assertEquals(title, bar.getTitle());
        }
        // 40 ticks in, progress is 1 - 39/60: it falls by 1/60 per tick from the full bar of the
        // first tick.
        assertEquals(1 - 39 / 60.0, bar.getProgress(), 1e-6);

        // At tick 59 the player has not moved and still holds 3; by tick 61 the jump is done, one
        // scroll is used, and the player is off the bar.
        server.tick(19);
        assertEquals(start, player.getLocation());
        assertEquals(3, held().getAmount());
        server.tick(2);
        assertEquals(new Location(server.world, 5.5, 66.5, -3.5, 0, 0), player.getLocation());
        assertEquals(2, held().getAmount());
        assertEquals(List.of(), bar.getPlayers());

        // with no ground within Safe Distance below the spot
        server.dispatchCommand(player, "/wps get scroll 1 5.5 80 -3.5");
        // The new scroll went to slot 1 because slot 0 still holds the other 2.
        player.getInventory().heldSlot = 1;
        click(Action.LEFT_CLICK_AIR);
        // With Safe off, the missing ground does not matter: the player is placed at height 80.
        server.tick(61);
        assertEquals(new Location(server.world, 5.5, 80, -3.5, 0, 0), player.getLocation());
    }

    @Test
    void safeTeleportLandsOnTheGroundOrKeepsTheScrollWhenThereIsNone() {
        // Safe is on by default: the target at height 70 lands at 64.2 on the ground below, and
        // one of the 2 scrolls is used.
        server.dispatchCommand(player, "/wps get scroll 2 5.5 70 -3.5");
        click(Action.LEFT_CLICK_AIR);
        server.tick(61);
        Location landed = player.getLocation();
        assertEquals(5.5, landed.getX());
        assertEquals(64.2, landed.getY(), 1e-9);
        assertEquals(-3.5, landed.getZ());
        assertEquals(1, held().getAmount());

        player.getInventory().heldSlot = 1;
        // No ground is found below this spot, so the teleport is dropped without using a scroll,
        // the player stays, and the bar is emptied.
        server.dispatchCommand(player, "/wps get scroll 2 0.5 80 0.5");
        Location before = player.getLocation();
        click(Action.LEFT_CLICK_AIR);
        server.tick(61);
        assertEquals(before, player.getLocation());
        assertEquals(2, held().getAmount());
        assertTrue(lastActionBar().endsWith("Safe location could not be found!"));
        assertEquals(List.of(), bar().getPlayers());
    }

    @Test
    void secondClickMovingDroppingTheScrollOrDyingCancels() {
        server.dispatchCommand(player, "/wps get scroll 3 5.5 64 5.5");
        // Each cancel is tried on a new teleport started 10 ticks earlier: a second left click, a
        // 1.5-block move, dropping the held item, and death.
        List<Runnable> cancels = List.of(
                () -> click(Action.LEFT_CLICK_AIR),
                () -> player.teleport(player.getLocation().add(1.5, 0, 0)),
                () -> server.getPluginManager().callEvent(new PlayerDropItemEvent(player, server.world.dropItemNaturally(player.getLocation(), held()))),
                () -> server.getPluginManager().callEvent(new PlayerDeathEvent(player)));
        for (int i = 0; i < cancels.size(); i++) {
            player.actionBar.clear();
            click(Action.LEFT_CLICK_AIR);
            server.tick(10);
            cancels.get(i).run();
            // The position is taken after the cancel, so the move in case 1 becomes the baseline
            // for checking that no teleport follows.
            Location at = player.getLocation();
            server.tick(61);
            String why = "cancel " + i;
            assertEquals(at, player.getLocation(), why);
            // The drop event is fired without taking the stack from the inventory, so all four
            // cases keep 3 held; the action bar is cleared each round, so exactly one "Teleport
            // Canceled" is expected per case.
            assertEquals(3, held().getAmount(), why);
            assertEquals(List.of(), bar().getPlayers(), why);
            assertEquals(List.of("§4Teleport Canceled"), player.actionBar, why);
        }
    }

    @Test
    void anvilRenameKeepsTheLocationAndAmount() {
        server.dispatchCommand(player, "/wps get scroll 2 5.5 64 5.5");
        // The anvil gets the held scroll as its first input and a renamed copy as the proposed
        // result; the listener's result replaces it.
        Inventory anvil = new Inventory(InventoryType.ANVIL, 3, "Repair & Name");
        anvil.setItem(0, held());
        ItemStack result = held().clone();
        ItemMeta meta = result.getItemMeta();
        meta.setDisplayName("Home");
        result.setItemMeta(meta);

        ItemStack renamed = server.getPluginManager().callEvent(new PrepareAnvilEvent(anvil, result)).getResult();
        // The new name is shown in white like the default name, and the location and the amount of
        // 2 carry over.
        assertEquals("§fHome", renamed.getItemMeta().getDisplayName());
        assertEquals(THERE, spot(renamed));
        assertEquals(2, renamed.getAmount());
    }

    @Test
    void recipesGiveBlankScrollsAndARegisteredBinder() {
        // The grid is given row by row: paper around a central ender pearl gives 4 blank scrolls.
        ItemStack scrolls = server.prepareCraft(null, p, null, p, e, p, null, p, null).getItem(0);
        assertEquals(4, scrolls.getAmount());
        assertEquals("not set", spot(scrolls));

        // Preparing the binder recipe already registers a binder, before anything is taken from
        // the result slot.
        ItemStack binder = server.prepareCraft(l, l, l, l, new ItemStack(Material.BOOK), l, l, l, l).getItem(0);
        assertEquals(1, main.binders.size());
        assertSame(main.binders.get(0), Binder.fromItemStack(binder));
    }

    @Test
    void aScrollOrBinderInTheGridEmptiesTheResult() {
        // A blank scroll in place of one paper empties the result, and so does a registered binder
        // in place of the book.
        assertNull(server.prepareCraft(null, p, null, p, e, p, null, new WarpScroll(main).getItemStack(), null).getItem(0));

        server.dispatchCommand(player, "/wps get binder");
        assertNull(server.prepareCraft(l, l, l, l, held(), l, l, l, l).getItem(0));
    }
}
