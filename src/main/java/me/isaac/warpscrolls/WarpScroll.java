/*
 * Models one warp scroll as a display name, a target location (null means blank) and a stack
 * amount. It converts to and from paper items, storing the location as a string under `scrollKey`
 * and the amount under the plugin's amount key in persistent data. `use` starts a timer that runs
 * every tick, updating a boss bar countdown and particles at both ends. When the delay ends it
 * teleports the player, optionally to `safeLocation`, then takes one scroll from either the
 * player's open binder or the held stack. The static `teleporting` map is shared state: a player's
 * entry must stay in it for the countdown to go on.
 */
package me.isaac.warpscrolls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

public class WarpScroll {

    /**
     * Maps each player's UUID to the scroll they are using. Removing an entry from anywhere
     * cancels that player's countdown on the next tick.
     */
    public static HashMap<UUID, WarpScroll> teleporting = new HashMap<>();

    private WarpScrolls main;



    /**
     * Null marks a blank scroll; `getItemStack` then stores the text "not set" in place of a
     * location string.
     */
    public Location location = null;

    private String name = "Warp Scroll";

    public int amount = 1;

    /**
     * The starting name comes from the configured scroll name, with & color codes translated.
     */
    public WarpScroll(WarpScrolls main) {
        this.main = main;
        name = ChatColor.translateAlternateColorCodes('&', main.yaml.getString(ConfigKeys.SCROLL_NAME.key));
    }

    public void setName(String name) {
        // Commas are removed, so "Home, sweet" is stored as "Home sweet".
        if (name.contains(",")) name = name.replaceAll(",", "");
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a new paper stack on every call, so callers may change the result freely. The amount
     * is written to persistent data in both branches.
     */
    public ItemStack getItemStack() {
        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', name));
        List<String> lore = new ArrayList<>();

        List<String> configLore;

        if (location == null) {
            configLore = main.yaml.getStringList(ConfigKeys.SCROLL_UNSET_LORE.key);
            itemMeta.getPersistentDataContainer().set(WarpScrolls.staticInstance.scrollKey, PersistentDataType.STRING, "not set");
            itemMeta.getPersistentDataContainer().set(WarpScrolls.staticInstance.amount, PersistentDataType.INTEGER, amount);

        } else {
            configLore = main.yaml.getStringList(ConfigKeys.SCROLL_SET_LORE.key);
            itemMeta.getPersistentDataContainer().set(WarpScrolls.staticInstance.scrollKey, PersistentDataType.STRING, locationString(location));
            itemMeta.getPersistentDataContainer().set(WarpScrolls.staticInstance.amount, PersistentDataType.INTEGER, amount);
        }

        // Placeholders are filled from `location`. Coordinates, yaw and pitch go through
        // `WarpScrolls.twoDecimals`; `%NAME%` uses literal `replace`, so characters in the name
        // are not read as a regex.
        for (String line:configLore){
            if (line.contains("%WORLD%")) line = line.replaceAll("%WORLD%", location.getWorld().getName());
            if (line.contains("%X%")) line = line.replaceAll("%X%", WarpScrolls.twoDecimals.format(location.getX()));
            if (line.contains("%Y%")) line = line.replaceAll("%Y%", WarpScrolls.twoDecimals.format(location.getY()));
            if (line.contains("%Z%")) line = line.replaceAll("%Z%", WarpScrolls.twoDecimals.format(location.getZ()));
            if (line.contains("%YAW%")) line = line.replaceAll("%YAW%", WarpScrolls.twoDecimals.format(location.getYaw()));
            if (line.contains("%PITCH%")) line = line.replaceAll("%PITCH%", WarpScrolls.twoDecimals.format(location.getPitch()));
            if (line.contains("%NAME%")) line = line.replace("%NAME%", name);
            lore.add(ChatColor.translateAlternateColorCodes('&',line));
        }

        itemMeta.setLore(lore);




        itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        item.setItemMeta(itemMeta);
        item.addUnsafeEnchantment(Enchantment.DURABILITY,1);
        return item;
    }

    /**
     * Fills this instance in place and returns it. The display name becomes the name, including
     * any color prefix on it.
     */
    public WarpScroll fromItemStack(ItemStack item) {
        if (!item.hasItemMeta())
            throw new IllegalArgumentException("Item is not a scroll!");
        ItemMeta itemMeta = item.getItemMeta();
        if (!itemMeta.getPersistentDataContainer().has(WarpScrolls.staticInstance.scrollKey, PersistentDataType.STRING))
            throw new IllegalArgumentException("Item is not a scroll!");

        name = itemMeta.getDisplayName();

        // Location and amount are read only for set scrolls; for "not set" both keep their current
        // values.
        if (!itemMeta.getPersistentDataContainer().get(WarpScrolls.staticInstance.scrollKey, PersistentDataType.STRING).equals("not set")) {
            location = locationString(itemMeta.getPersistentDataContainer().get(WarpScrolls.staticInstance.scrollKey, PersistentDataType.STRING));
            amount = itemMeta.getPersistentDataContainer().get(WarpScrolls.staticInstance.amount, PersistentDataType.INTEGER);
        }

        return this;
    }

    /**
     * Compares location and name only; amount is ignored, so stacks of different sizes still
     * match.
     */
    public boolean isSimilar(WarpScroll scroll) {
        return location.equals(scroll.location) && name.equals(scroll.name);
    }

    /**
     * `subtractAmount` chooses where the spent scroll comes from: true removes one from the binder
     * the player has open, false shrinks `item` by one.
     */
    public void use(Player player, ItemStack item, boolean subtractAmount) {
        teleporting.put(player.getUniqueId(), this);
        BossBar bar = main.newBossBar("Teleporting..", BarColor.valueOf(main.yaml.getString(ConfigKeys.TELEPORT_BAR_COLOR.key)), BarStyle.valueOf(main.yaml.getString(ConfigKeys.TELEPORT_BAR_STYLE.key)));
        if (main.yaml.getBoolean(ConfigKeys.TELEPORT_BAR.key))
            bar.addPlayer(player);
        new BukkitRunnable() {
            // Counts timer runs, one per tick, up to `maxTime` from the delay setting. With a
            // delay of 0 the teleport happens on the first run.
            int time = 0;
            int maxTime = main.yaml.getInt(ConfigKeys.TELEPORT_DELAY.key);
            // The start point: moving more than one block from it cancels the teleport when
            // cancel-on-move is enabled. It is also where the departure sound plays.
            Location locationCache = player.getLocation();

            List<String> bossBarTitles = main.yaml.getStringList(ConfigKeys.MESSAGE_BOSS_BAR_TEXT.key);
            int titleSelector = 0;

            Particle.DustOptions dustOptions = new Particle.DustOptions(Color.WHITE, 1);

            Location locationParticles = location.clone();

            float progress;
            @Override
            public void run() {
                // Movement cancels only by removing the map entry, so one check below handles
                // every kind of cancel.
                if (main.yaml.getBoolean(ConfigKeys.TELEPORT_CANCEL_ON_MOVE.key))
                    if (player.getLocation().distance(locationCache) > 1) teleporting.remove(player.getUniqueId());
                if (!teleporting.containsKey(player.getUniqueId())) {
                    cancel();
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.DARK_RED + "Teleport Canceled"));
                    bar.removeAll();
                    return;
                }
                // The timer and map entry are cleared before teleporting, so a later run cannot
                // teleport twice.
                if (time >= maxTime) {
                    cancel();
                    bar.removeAll();
                    teleporting.remove(player.getUniqueId());
                    if (!main.yaml.getBoolean(ConfigKeys.TELEPORT_SAFE.key))
                        player.teleport(location);
                    else {
                        // A `NullPointerException` from `safeLocation` signals that no spot was
                        // found. The player is then told and nothing is consumed.
                        try {
                            // Lifts the player 0.2 above the chosen point.
                            player.teleport(safeLocation().add(0, 0.2, 0));
                        } catch (NullPointerException ex) {
                            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.DARK_RED + "Safe location could not be found!"));
                            return;
                        }
                    }
                    // The departure sound plays at the start point and the arrival sound at the
                    // new position, using different pitches.
                    player.getWorld().playSound(locationCache, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1.3f);
                    player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0.8f);
                    if (subtractAmount) {
                        Binder binder = main.openedBinders.get(player.getUniqueId());
                        binder.removeScroll(WarpScroll.this, 1);
                    }
                    else
                        item.setAmount(item.getAmount() - 1);
                    return;
                }
                // Goes from 0 to 1 while the bar empties; for example, with `maxTime` 100 at time
                // 25, progress is 0.25 and the bar shows 0.75.
                progress = (float) time / maxTime;

                bar.setProgress(1 - progress);
                // Titles rotate every 13 ticks and wrap to the first. With three titles, ticks 0,
                // 13, 26 and 39 show titles 0, 1, 2 and 0.
                if (time % 13 == 0 && bossBarTitles.size() > 0){
                    bar.setTitle(ChatColor.translateAlternateColorCodes('&', (bossBarTitles.get(titleSelector))));
                    titleSelector++;
                    if (titleSelector > bossBarTitles.size() - 1) titleSelector = 0;
                }

                // Adds the particles option to the config when it is missing
                if (!main.yaml.contains(ConfigKeys.TELEPORT_PARTICLES.key)){
                    main.yaml.set(ConfigKeys.TELEPORT_PARTICLES.key,true);
                    try {
                        main.yaml.save(main.config);
                    } catch (IOException ignored) {}
                }
                if (main.yaml.getBoolean(ConfigKeys.TELEPORT_PARTICLES.key)){
                    // Dust size and spread grow with progress, starting from zero at the first
                    // tick.
                    dustOptions = new Particle.DustOptions(Color.WHITE,progress * 2);
                    player.getWorld().spawnParticle(Particle.REDSTONE, player.getLocation().add(0, 1, 0), 1, progress * 0.5, progress * 1, progress * 0.5, dustOptions);

                    // With no safe spot the particles stay at the scroll's location.
                    if (main.yaml.getBoolean(ConfigKeys.TELEPORT_SAFE.key))
                        try { locationParticles = safeLocation(); } catch (NullPointerException ignored) {}
                    // Draws at the destination, one block up, for nearby players to see.
                    locationParticles.getWorld().spawnParticle(Particle.REDSTONE, locationParticles.clone().add(0,1,0),1,progress * 0.5, progress * 1, progress * 0.5, dustOptions);
                }
                time++;
            }
        }.runTaskTimer(main, 0, 1);
    }

    /**
     * Writes "world x y z yaw pitch" separated by spaces; the `String` overload below reads this
     * back.
     */
    public static String locationString(Location location) {
        return location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ() + " " + location.getYaw() + " " + location.getPitch();
    }

    /**
     * Splits on runs of whitespace and reads the six fields in the same order they were written.
     */
    public static Location locationString(String string) {
        String[] split = string.split("\\s+");
        World world = Bukkit.getWorld(split[0]);
        double x = Double.parseDouble(split[1]);
        double y = Double.parseDouble(split[2]);
        double z = Double.parseDouble(split[3]);
        float yaw = Float.parseFloat(split[4]);
        float pitch = Float.parseFloat(split[5]);
        return new Location(world, x, y, z, yaw, pitch);
    }


    /**
     * Walks down from the target in 0.2 steps to the first point whose block is solid with a
     * non-solid block 1.8 higher. It throws below y −60 or at the configured safe distance; a
     * distance of 5 allows about 25 steps.
     */
    public Location safeLocation() {
        Location start = location.clone();
        // Steps down until standing on a solid block with free space above
        while (!(start.getBlock().getType().isSolid() && !start.clone().add(0, 1.8, 0).getBlock().getType().isSolid())) {
            if (start.getY() < -60 || start.distance(location) >= main.yaml.getDouble(ConfigKeys.TELEPORT_SAFE_DISTANCE.key))
                throw new NullPointerException("No safe block could be found!");
            start.subtract(0, 0.2, 0);
        }
        return start;
    }


}
