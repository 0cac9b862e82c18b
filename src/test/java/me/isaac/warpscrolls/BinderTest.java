/*
 * Drives the binder screen with synthetic clicks, drags and world events, then checks what the
 * binder stores, shows and saves. Each test starts from ServerTest's new server plus one
 * registered binder book in slot 0, so scroll commands fill slot 1. The helpers build an event,
 * pass it through the plugin manager and read back the cursor, the open top inventory or the
 * binder's lists. As the tests show, top slots 0 to 8 hold templates, 9 to 17 a glass divider, and
 * 18 onwards the stored scroll kinds.
 */
package me.isaac.warpscrolls;

import static org.bukkit.event.inventory.InventoryAction.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BinderTest extends ServerTest {
    // describe() of a scroll set to 10 70 -5 and of one set to 20 70 0, less the amount
    static final String A = "§fWarp Scroll world 10.0 70.0 -5.0 0.0 0.0 x", B = "§fWarp Scroll world 20.0 70.0 0.0 0.0 0.0 x";

    @BeforeEach
    void getBinder() {
        server.dispatchCommand(player, "/wps get binder");
    }

    /**
     * Returns what the plugin manager hands back, typed as the event passed in, so a test can
     * chain isCancelled() or read a result.
     */
    private <T extends Event> T call(T event) {
        return server.getPluginManager().callEvent(event);
    }

    // Right-clicks with the item in slot 0 and returns the binder the player then has open.
    private Binder openBinder() {
        call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
        return main.openedBinders.get(player.getUniqueId());
    }

    /**
     * Uses whatever view is open, so binder clicks only mean something after openBinder has run.
     */
    private InventoryClickEvent click(int rawSlot, InventoryAction action) {
        return call(new InventoryClickEvent(player.getOpenInventory(), rawSlot, action));
    }

    // /wps get scroll <args>, taken back out of the inventory (slot 1).
    private ItemStack scrolls(String args) {
        server.dispatchCommand(player, "/wps get scroll " + args);
        ItemStack item = player.getInventory().getItem(1);
        // Clearing slot 1 keeps it free for the next call, so each call returns only its own
        // scrolls and they exist only in the test's hands.
        player.getInventory().clear(1);
        return item;
    }

    private void place(ItemStack item, int rawSlot) {
        player.setItemOnCursor(item);
        click(rawSlot, PLACE_ALL);
    }

    private ItemStack slot(int rawSlot) {
        return player.getOpenInventory().getTopInventory().getItem(rawSlot);
    }

    private ItemStack cursor() {
        return player.getItemOnCursor();
    }

    /**
     * Renders each entry as name, location string, then "x" and the amount, so List.of(A + 7)
     * means one kind at 10 70 -5 holding 7.
     */
    private static List<String> describe(List<WarpScroll> scrolls) {
        return scrolls.stream().map(s -> s.getName() + " " + WarpScroll.locationString(s.location) + " x" + s.amount).toList();
    }

    @Test
    void rightClickOpensTheBinderScreen() {
        Binder binder = main.binders.get(0);
        // Fills the binder directly, without clicks, so this test checks only how opening draws
        // the template into slot 0 and the 3 stored scrolls into slot 18.
        binder.addTemplate(new WarpScroll(main).fromItemStack(scrolls("1 10 70 -5")));
        binder.addScroll(new WarpScroll(main).fromItemStack(scrolls("1 20 70 0")), 3);

        assertSame(binder, openBinder());
        assertTrue(slot(0).getItemMeta().getLore().contains(ChatColor.LIGHT_PURPLE + "Left Click: Create Scroll"));
        for (int i = 9; i <= 17; i++) assertEquals(Material.BLACK_STAINED_GLASS_PANE, slot(i).getType());
        assertEquals(3, slot(18).getAmount());
        assertTrue(slot(18).getItemMeta().getLore().contains(ChatColor.LIGHT_PURPLE + "Shift Click: Use Scroll"));
    }

    @Test
    void aPlainBookOrAnUnregisteredBinderOpensNothing() {
        // With the registry empty, the book in slot 0 is no longer a known binder, and a plain
        // BOOK is ignored too; neither opens an inventory.
        main.binders.clear();
        assertNull(openBinder());
        player.getInventory().setItem(0, new ItemStack(Material.BOOK));
        assertNull(openBinder());
        assertNull(player.getOpenInventory());
    }

    @Test
    void storesSetScrollsAndTemplatesOnly() {
        Binder binder = openBinder();
        // Placing on a stored-scroll slot cancels the vanilla click and the binder takes the whole
        // stack itself, so the cursor empties; slot 20 was clicked, yet the kind ends up as a
        // single entry.
        player.setItemOnCursor(scrolls("5 10 70 -5"));
        assertTrue(click(20, PLACE_ALL).isCancelled());
        assertEquals(Material.AIR, cursor().getType());
        player.setItemOnCursor(scrolls("2 10 70 -5"));
        // PLACE_ONE moves one scroll and SWAP_WITH_CURSOR the rest, so the single kind totals 5 +
        // 1 + 1 = 7.
        click(18, PLACE_ONE);
        assertEquals(1, cursor().getAmount());
        click(18, SWAP_WITH_CURSOR);
        assertEquals(Material.AIR, cursor().getType());
        assertEquals(List.of(A + 7), describe(binder.getScrolls()));
        // Any slot of the template row takes a set scroll as a template, here slot 4.
        place(scrolls("1 20 70 0"), 4);
        assertEquals(List.of(B + 1), describe(binder.getTemplates()));

        // Blank scrolls, a click into the template row still holding those blanks, and leather are
        // all refused: the counts stay at one kind and one template, and the leather is left on
        // the cursor.
        place(scrolls("3"), 19);
        click(5, PLACE_ALL);
        place(new ItemStack(Material.LEATHER), 19);
        assertEquals(1, binder.getScrolls().size());
        assertEquals(1, binder.getTemplates().size());
        assertEquals(Material.LEATHER, cursor().getType());
    }

    @Test
    void shiftClicksAndDragsIntoTheBinderAreCancelled() {
        openBinder();
        // Slot 40 is on the player's side: shift-moving from it into the binder is cancelled,
        // while an ordinary pickup is not.
        assertTrue(click(40, MOVE_TO_OTHER_INVENTORY).isCancelled());
        assertFalse(click(40, PICKUP_ALL).isCancelled());
        InventoryView view = player.getOpenInventory();
        // Drags over the binder's inventory are cancelled; drags inside the player's own inventory
        // pass.
        assertTrue(call(new InventoryDragEvent(view, view.getTopInventory())).isCancelled());
        assertFalse(call(new InventoryDragEvent(view, player.getInventory())).isCancelled());
    }

    @Test
    void aFullStackLeavesTheRestOnTheCursor() {
        Binder binder = openBinder();
        // 40 + 30 = 70 exceeds the 64 limit, so 64 are stored and the other 6 stay on the cursor;
        // a further PLACE_ONE into the full kind moves nothing.
        place(scrolls("40 10 70 -5"), 18);
        place(scrolls("30 10 70 -5"), 18);
        assertEquals(List.of(A + 64), describe(binder.getScrolls()));
        assertEquals(6, cursor().getAmount());
        click(18, PLACE_ONE);
        assertEquals(6, cursor().getAmount());
        String full = main.prefix + ChatColor.RED + "The binder cannot hold any more of that scroll.";
        // One refusal comes from the second place and one from the PLACE_ONE; the first place,
        // which fit, sends none.
        assertEquals(List.of(full, full), player.messages);
    }

    @Test
    void aDuplicateTemplateIsRefused() {
        Binder binder = openBinder();
        // Making a template leaves the scroll on the cursor, so the next click with the same stack
        // reaches the duplicate check instead of placing nothing.
        place(scrolls("1 10 70 -5"), 0);
        click(5, PLACE_ALL);
        assertEquals(1, binder.getTemplates().size());
        assertEquals(List.of(main.prefix + ChatColor.RED + "That scroll is already a template."), player.messages);
    }

    @Test
    void takesStoredScrolls() {
        Binder binder = openBinder();
        ItemStack scroll = scrolls("5 10 70 -5");
        place(scroll, 18);
        // PICKUP_HALF takes one scroll, not half: 5 becomes 4 in the slot and 1 on the cursor.
        click(18, PICKUP_HALF);
        assertEquals(1, cursor().getAmount());
        assertTrue(scroll.isSimilar(cursor()));
        assertEquals(4, slot(18).getAmount());
        player.setItemOnCursor(null);
        // PICKUP_ALL with an empty cursor takes the remaining 4 and removes the kind from the
        // binder's list.
        click(18, PICKUP_ALL);
        assertEquals(4, cursor().getAmount());
        assertTrue(binder.getScrolls().isEmpty());
    }

    @Test
    void shiftClickUsesAStoredScrollAfterTheDelay() {
        Binder binder = openBinder();
        place(scrolls("5 10 70 -5"), 18);
        // Shift-click starts the delayed teleport: nothing changes for 60 ticks, the jump comes on
        // tick 61, and only then does the stored count drop from 5 to 4.
        click(18, MOVE_TO_OTHER_INVENTORY);
        server.tick(60);
        assertEquals(0.5, player.getLocation().getX());
        assertEquals(List.of(A + 5), describe(binder.getScrolls()));
        server.tick(1);
        assertEquals(10.0, player.getLocation().getX());
        // The Y is 64.2 rather than 70 because safe teleport is on by default and lands on the
        // ground below the target, as ScrollTest also shows.
        assertEquals(64.2, player.getLocation().getY(), 1e-9);
        assertEquals(-5.0, player.getLocation().getZ());
        assertEquals(4, slot(18).getAmount());
    }

    @Test
    void templateTurnsABlankScrollIntoACopy() {
        Binder binder = openBinder();
        ItemStack scroll = scrolls("1 10 70 -5");
        place(scroll, 0);
        player.setItemOnCursor(null);
        // The two blanks go to slot 1 because the book holds slot 0; each click on the template
        // turns one of them into a copy on the cursor.
        server.dispatchCommand(player, "/wps get scroll 2");
        click(0, PICKUP_ALL);
        assertTrue(scroll.isSimilar(cursor()));
        // The second copy stacks onto the first on the cursor, using up slot 1.
        click(0, PICKUP_ALL);
        assertNull(player.getInventory().getItem(1));
        assertEquals(2, cursor().getAmount());

        // With no blank left, the click changes nothing and only sends the error.
        click(0, PICKUP_ALL);
        assertEquals(2, cursor().getAmount());
        assertEquals(List.of(main.prefix + ChatColor.RED + "You need an empty scroll in your inventory."), player.messages);

        // Shift-clicking a template removes it and clears slot 0.
        click(0, MOVE_TO_OTHER_INVENTORY);
        assertTrue(binder.getTemplates().isEmpty());
        assertNull(slot(0));
    }

    @Test
    void lostBindersAreUnregistered() {
        // Together with the getBinder book there are five, in slots 0 to 4, matching main.binders
        // indices 0 to 4.
        for (int i = 0; i < 4; i++) server.dispatchCommand(player, "/wps get binder");
        Binder kept = main.binders.get(3);
        Item[] items = new Item[4];
        // Each dropped item carries the book from the slot with the same index.
        for (int i = 0; i < 4; i++) items[i] = server.world.dropItemNaturally(player.getLocation(), player.getInventory().getItem(i));
        // Despawn, combustion and lava damage unregister binders 0, 1 and 2; fire damage leaves
        // binder 3 registered.
        call(new ItemDespawnEvent(items[0]));
        call(new EntityCombustEvent(items[1]));
        call(new EntityDamageEvent(items[2], EntityDamageEvent.DamageCause.LAVA));
        call(new EntityDamageEvent(items[3], EntityDamageEvent.DamageCause.FIRE));
        // Placing binder 4 into a creative inventory unregisters it too, and it is the only case
        // that messages the player.
        player.setItemOnCursor(player.getInventory().getItem(4));
        call(new InventoryClickEvent(new InventoryView(player, new Inventory(InventoryType.CREATIVE, 45, "Creative")), 0, PLACE_ALL));

        assertEquals(List.of(kept), main.binders);
        // Only the despawned and the fire-damaged items remain in the world's item list.
        assertEquals(List.of(items[0], items[3]), server.world.items);
        assertEquals(List.of("binder removed"), player.messages);
    }

    @Test
    void bindersComeBackAfterRestart() throws IOException {
        Binder binder = openBinder();
        place(scrolls("1 10 70 -5"), 0);
        // Both kinds are clicked at slot 18, yet the second gets its own entry, shown in slot 19
        // after the reload; a second, empty binder follows.
        place(scrolls("5 10 70 -5"), 18);
        place(scrolls("3 20 70 0"), 18);
        server.dispatchCommand(player, "/wps get binder");
        // The IDs are taken before the restart replaces every object, to check that loading keeps
        // both binders in creation order.
        List<Object> ids = List.of(binder.getID(), main.binders.get(1).getID());
        ItemStack book = player.getInventory().getItem(0);
        restart();

        assertEquals(ids, main.binders.stream().map(Binder::getID).toList());
        Binder loaded = main.binders.get(0), empty = main.binders.get(1);
        assertEquals(List.of(A + 1), describe(loaded.getTemplates()));
        assertEquals(List.of(A + 5, B + 3), describe(loaded.getScrolls()));
        assertTrue(empty.getTemplates().isEmpty() && empty.getScrolls().isEmpty());
        // The restart brings a new Steve with an empty inventory, so the saved book is put back
        // before opening.
        player.getInventory().setItem(0, book);
        assertSame(loaded, openBinder());
        assertEquals(3, slot(19).getAmount());
    }

    @Test
    void aKindTakenOutAfterALoadIsNotSavedTwice() throws IOException {
        openBinder();
        place(scrolls("5 10 70 -5"), 18);
        place(scrolls("3 20 70 0"), 18);
        ItemStack book = player.getInventory().getItem(0);
        restart();
        player.getInventory().setItem(0, book);
        openBinder();
        // Taking kind A out after a load must reach the next save, so after the second restart
        // only kind B is left.
        click(18, PICKUP_ALL);
        restart();

        assertEquals(List.of(B + 3), describe(main.binders.get(0).getScrolls()));
    }
}
