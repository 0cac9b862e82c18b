/*
 * Models a binder as a 36-slot inventory. Slots 0–8 show templates, slots 9–17 hold fixed info
 * panes, and slots 18–35 show stored scrolls with their amounts. The `scrolls` and `templates`
 * lists are the real state; every add or remove method changes a list and then calls
 * `updateInventory` to redraw the slots from it. The binder's book item carries this binder's UUID
 * as a string in its persistent data. `fromItemStack` maps that item back to a live instance by
 * searching `WarpScrolls.staticInstance.binders`, so only binders built with `save` true can be
 * found.
 */
package me.isaac.warpscrolls;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class Binder {

    final NamespacedKey savedScrolls = new NamespacedKey(Bukkit.getPluginManager().getPlugin("WarpScrolls"), "saved_scrolls");
    final NamespacedKey savedTemplates = new NamespacedKey(Bukkit.getPluginManager().getPlugin("WarpScrolls"), "saved_templates");
    /**
     * Four rows of nine: row 0 is templates, row 1 is info panes, rows 2 and 3 are scrolls.
     */
    Inventory inventory = Bukkit.createInventory(null, 36, "Binder");
    List<WarpScroll> scrolls = new ArrayList<>();
    List<WarpScroll> templates = new ArrayList<>();
    /**
     * The book that stands for this binder; `getItemStack` edits and returns this same instance
     * rather than a new one.
     */
    ItemStack item = new ItemStack(Material.BOOK);

    /**
     * Set once into row 1 by the constructor; `updateInventory` never clears slots 9–17, so the
     * panes stay for the binder's lifetime.
     */
    ItemStack blocker = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);

    private final UUID id;

    private final WarpScrolls main;

    /**
     * When `save` is true the binder is added to `main.binders`, which is the only list
     * `fromItemStack` searches.
     */
    public Binder(WarpScrolls main, UUID id, boolean save) {
        this.main = main;
        this.id = id;
        if (save)
           main.binders.add(this);
        ItemMeta blockerMeta = blocker.getItemMeta();
        blockerMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&9&lINFO &1&lINFO &9&lINFO &1&lINFO &9&lINFO &1&lINFO &9&lINFO &1&lINFO"));
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Drop scrolls above to save them as a template.");
        lore.add(ChatColor.WHITE + "Drop scrolls below to slot them in this binder.");
        blockerMeta.setLore(lore);
        blocker.setItemMeta(blockerMeta);

        for (int i = 9; i <= 17; i++){
            inventory.setItem(i, blocker);
        }

    }

    /**
     * Redraws first, so the caller always sees slots that match the current lists.
     */
    public Inventory getInventory() {
        updateInventory();
        return inventory;
    }

    /**
     * Equals 18, the first scroll slot; scroll i is drawn at slot i + 18, giving 18 slots (18–35).
     */
    final int scrollOffset = 6 * 3;

    /**
     * Clears only the template row and the scroll rows before redrawing, which leaves the info
     * panes in place.
     */
    public void updateInventory() {
        for (int i = 0; i < 9; i++) {
            inventory.clear(i);
        }
        for (int i = scrollOffset; i < 36; i++){
            inventory.clear(i);
        }

        for (int i = 0; i < scrolls.size(); i++) {
            // `getItemStack` builds a new stack on each call, so the click hints added here never
            // pile up in the stored scroll.
            ItemStack item = scrolls.get(i).getItemStack();
            ItemMeta itemMeta = item.getItemMeta();
            List<String> lore = itemMeta.getLore();
            lore.add(ChatColor.LIGHT_PURPLE + "Left Click: Pickup All");
            lore.add(ChatColor.DARK_PURPLE + "Right Click: Pickup One");
            lore.add(ChatColor.LIGHT_PURPLE + "Shift Click: Use Scroll");
            itemMeta.setLore(lore);
            item.setItemMeta(itemMeta);
            // The display stack size mirrors the stored count; for example, an amount of 40 shows
            // a stack of 40.
            item.setAmount(scrolls.get(i).amount);
            inventory.setItem(i + scrollOffset, item);
        }
        for (int i = 0; i < templates.size(); i++) {
            ItemStack item = templates.get(i).getItemStack();
            ItemMeta itemMeta = item.getItemMeta();
            List<String> lore = itemMeta.getLore();
            lore.add(ChatColor.YELLOW + "Requires an empty scroll in your inventory.");
            lore.add(ChatColor.GOLD + "Creates a scroll from this template.");
            lore.add(ChatColor.LIGHT_PURPLE + "Left Click: Create Scroll");
            lore.add(ChatColor.DARK_PURPLE + "Shift Click: Delete Template");
            itemMeta.setLore(lore);
            item.setItemMeta(itemMeta);
            // Templates are never stacked; each one shows as a single item whatever its own
            // amount.
            item.setAmount(1);
            inventory.setItem(i, item);
        }

        // Reapplies name, id and glint to the binder's book after each redraw.
        item = getItemStack();
    }

    /**
     * Throws `IllegalArgumentException` in three cases: the item has no meta, it has no id string,
     * or no registered binder has that UUID.
     */
    public static Binder fromItemStack(ItemStack item){
        if (!item.hasItemMeta())
            throw new IllegalArgumentException("item is not a binder!");
        if (!item.getItemMeta().getPersistentDataContainer().has(WarpScrolls.staticInstance.id, PersistentDataType.STRING))
            throw new IllegalArgumentException("item is not a binder!");
        String id = item.getItemMeta().getPersistentDataContainer().get(WarpScrolls.staticInstance.id, PersistentDataType.STRING);
        for (Binder binder : WarpScrolls.staticInstance.binders) {
            if (binder.id.toString().equals(id)){
                return binder;
            }
        }
        throw new IllegalArgumentException("Item is not a binder!");
    }

    public ItemStack getItemStack(){
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(ChatColor.WHITE + "Scroll Binder");

        itemMeta.getPersistentDataContainer().set(main.id, PersistentDataType.STRING, id.toString());
        itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        item.setItemMeta(itemMeta);
        item.addUnsafeEnchantment(Enchantment.DURABILITY,1);
        return item;
    }


    /**
     * @param scroll The scroll being added
     * @param amount The number of scrolls to add
     * @return 0 if all were stored, otherwise the amount left over that could not be stored.
     */
    public int addScroll(WarpScroll scroll, int amount) {
        // The capacity check runs before any merge, so with 18 entries present even a top-up of an
        // existing stack throws.
        if (scrolls.size() + 1 > 18) {
            throw new IllegalArgumentException("Too many scrolls!");
        }
        // Merges into the first similar entry, capped at 64. For example, an entry of 50 plus 20
        // exceeds 64, so 20 − (64 − 50) = 6 is returned and the entry becomes 64.
        for (WarpScroll existingScroll : scrolls) {
            if (scroll.isSimilar(existingScroll)) {
                if (existingScroll.amount + amount > 64){
                    amount -= 64 - existingScroll.amount;
                    existingScroll.amount = 64;
                    updateInventory();
                    return amount;
                }
                existingScroll.amount += amount;
                updateInventory();
                return 0;
            }
        }
        // Stores the caller's object itself, overwriting its `amount` with the requested count.
        scroll.amount = amount;
        this.scrolls.add(scroll);
        updateInventory();
        return 0;
    }

    /**
     * Takes from the first similar entry. If the count would reach 0 or below, the whole entry is
     * dropped; for example, 3 − 3 removes it. With no match nothing changes and no redraw happens.
     */
    public void removeScroll(WarpScroll scroll, int amount) {
        for (int i = 0; i < scrolls.size(); i++) {
            WarpScroll existingScroll = scrolls.get(i);
            if (existingScroll.isSimilar(scroll)) {
                if (existingScroll.amount - amount > 0) {
                    existingScroll.amount -= amount;
                } else {
                    scrolls.remove(existingScroll);
                }
                updateInventory();
                return;
            }
        }
    }

    /**
     * Returns the live list; edits made through it are not shown until `updateInventory` runs.
     */
    public List<WarpScroll> getScrolls() {
        return scrolls;
    }


    /**
     * Similarity means equal location and name, so two templates to the same place under different
     * names can coexist.
     */
    public void addTemplate(WarpScroll scroll) {
        for (WarpScroll existingTemplate : templates) {
            if (existingTemplate.isSimilar(scroll)) throw new IllegalArgumentException("Scroll is already a template.");
        }
        templates.add(scroll);
        updateInventory();
    }

    /**
     * Removes only the first match, and throws if none is found.
     */
    public void removeTemplate(WarpScroll scroll) {
        for (int i = 0; i < templates.size(); i++) {
            WarpScroll existingTemplate = templates.get(i);
            if (existingTemplate.isSimilar(scroll)) {
                templates.remove(existingTemplate);
                updateInventory();
                return;
            }
        }
        throw new IllegalArgumentException("Scroll is not a template in this binder");
    }

    public List<WarpScroll> getTemplates() {
        return templates;
    }

    public UUID getID(){
        return id;
    }

}
