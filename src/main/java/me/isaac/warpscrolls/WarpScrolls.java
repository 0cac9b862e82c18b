/*
 * Plugin entry point. On enable it loads config.yml, builds the chat prefix and namespaced keys,
 * registers the scroll and binder crafting recipes, the warpscrolls command and two listeners,
 * then rebuilds binders from binders.yml. On disable it writes the binders back and clears its
 * boss bars. loadBinders deletes binders.yml after reading it, and saveBinders writes only when
 * the file is absent, so the file exists only between a disable and the next enable. Commands and
 * listeners receive this instance and read its public yaml, prefix, keys and binder collections.
 */
package me.isaac.warpscrolls;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import me.isaac.warpscrolls.commands.Commands;
import me.isaac.warpscrolls.events.BinderEvents;
import me.isaac.warpscrolls.events.ScrollEvents;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import static me.isaac.warpscrolls.ConfigKeys.*;

@SuppressWarnings({"unused", "ResultOfMethodCallIgnored", "deprecation"})
public class WarpScrolls extends JavaPlugin {
    // Set at the start of onEnable, so it is null until the plugin has been enabled.
    public static WarpScrolls staticInstance;
    // Keeps at most two decimals and drops trailing zeros, e.g. 3.14159 becomes "3.14" and 2.0
    // becomes "2".
    public static DecimalFormat twoDecimals = new DecimalFormat("0.##");

    public File config = new File("plugins//WarpScrolls//config.yml");
    public YamlConfiguration yaml;
    public HashMap<UUID, Binder> openedBinders = new HashMap<>();
    // Each key is created in onEnable with this plugin as its namespace, so the location key reads
    // like "warpscrolls:location" on item data.
    public NamespacedKey scrollKey, id, amount;
    // Holds the configured prefix with '&' colour codes translated, followed by a reset and a
    // space, so text appended after it starts uncoloured.
    public String prefix;
    public List<Binder> binders = new ArrayList<>();

    @Override
    public void onEnable() {
        staticInstance = this;

        // Copies the bundled config.yml only when none exists, so the load on the next line always
        // has a file to read.
        saveDefaultConfig();
        yaml = YamlConfiguration.loadConfiguration(config);

        prefix = ChatColor.translateAlternateColorCodes('&', yaml.getString(MESSAGE_PREFIX.key) + ChatColor.RESET + " ");

        // The recipe keys must exist before registerRecipes runs, because it looks up and removes
        // recipes by these keys.
        scrollRecipeKey = new NamespacedKey(this, "scroll_recipe");
        binderRecipeKey = new NamespacedKey(this, "binder_recipe");
        scrollKey = new NamespacedKey(this, "location");
        id = new NamespacedKey(this, "id");
        amount = new NamespacedKey(this, "amount");

        registerRecipes();
        registerCommands();
        registerEvents();
        // Runs last, after recipes, commands and listeners are in place.
        loadBinders();
    }

    @Override
    public void onDisable() {
        // Binders are written before the boss bars are cleared.
        saveBinders();
        // Removes every player from each bar made through newBossBar, so no bar stays on screen
        // after the plugin stops.
        bars.forEach(BossBar::removeAll);
    }

    File binderFile = new File("plugins//WarpScrolls//binders.yml");
    // Read when the plugin object is constructed, before onEnable, and only used by loadBinders.
    YamlConfiguration binderYaml = YamlConfiguration.loadConfiguration(binderFile);

    // Writes each binder under its UUID: templates as <uuid>.Templates.<i>.Name and .Location,
    // scrolls the same way under .Scrolls with an extra .Amount. For example, a binder holding
    // five scrolls of one kind gets <uuid>.Scrolls.0.Amount: 5.
    private void saveBinders() {
        // Leaves an existing file untouched; loadBinders deletes the file after reading, so in the
        // normal enable/disable cycle the file is absent here.
        if (binderFile.exists()) return;
        try { binderFile.createNewFile(); }
        catch (IOException e) {}
        // Starts from an empty document, so only binders currently in the list are written.
        binderYaml = new YamlConfiguration();

        for (Binder binder : binders) {

            // A binder with no templates and no scrolls is stored as a marker string so its ID
            // still appears; loadBinders checks for this exact string.
            if (binder.templates.size() == 0 && binder.scrolls.size() == 0) binderYaml.set(binder.getID().toString(), "Empty Binder");

            // save templates
            for (int i = 0; i < binder.templates.size(); i++) {
                WarpScroll scroll = binder.templates.get(i);

                binderYaml.set(binder.getID().toString() + ".Templates." + i + ".Name", scroll.getName());
                // locationString turns the Location into a string here, and its String overload
                // turns it back into a Location in loadBinders.
                binderYaml.set(binder.getID().toString() + ".Templates." + i + ".Location", WarpScroll.locationString(scroll.location));
            }

            // save scrolls
            for (int i = 0; i < binder.scrolls.size(); i++) {
                WarpScroll scroll = binder.scrolls.get(i);

                binderYaml.set(binder.getID().toString() + ".Scrolls." + i + ".Name", scroll.getName());
                binderYaml.set(binder.getID().toString() + ".Scrolls." + i + ".Location", WarpScroll.locationString(scroll.location));
                binderYaml.set(binder.getID().toString() + ".Scrolls." + i + ".Amount", scroll.amount);
            }
        }

        try {
            binderYaml.save(binderFile);
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Binders could not be saved to " + binderFile, e);
        }
    }

    // used for cleanly disabling the plugin
    private List<BossBar> bars = new ArrayList<>();

    // recipe keys
    NamespacedKey scrollRecipeKey;
    NamespacedKey binderRecipeKey;

    // custom method to create Bosses Bars that are cleared when the plugin disables
    @SuppressWarnings("SameParameterValue")
    public BossBar newBossBar(String title, BarColor color, BarStyle style) {
        // Every bar is recorded so that onDisable can remove its players.
        BossBar bar = getServer().createBossBar(title, color, style);
        bars.add(bar);
        return bar;
    }

    // Rebuilds each binder from its UUID key. Templates are passed to addTemplate and scrolls to
    // addScroll with their stored amount, which reverses the layout that saveBinders writes.
    private void loadBinders() {
        if (! binderFile.exists()) return;

        for (String id : binderYaml.getKeys(false)) {
            Binder binder = new Binder(this, UUID.fromString(id), true);
            binder.scrolls.clear();

            // An ID saved as the empty-binder marker gets no templates or scrolls.
            if (binderYaml.getString(id).equals("Empty Binder")) continue;

            if (binderYaml.isConfigurationSection(id + ".Templates")) {
                ConfigurationSection section = binderYaml.getConfigurationSection(id + ".Templates");
                for (String key : section.getKeys(false)) {
                    WarpScroll scroll = new WarpScroll(this);

                    scroll.setName(binderYaml.getString(id + ".Templates." + key + ".Name"));
                    scroll.location = WarpScroll.locationString(binderYaml.getString(id + ".Templates." + key + ".Location"));

                    // A template that addTemplate rejects with an IllegalArgumentException is
                    // skipped, and the remaining templates still load.
                    try {
                        binder.addTemplate(scroll);
                    } catch (IllegalArgumentException e) {

                    }
                }
            }

            if (binderYaml.isConfigurationSection(id + ".Scrolls")) {
                ConfigurationSection section = binderYaml.getConfigurationSection(id + ".Scrolls");
                for (String key : section.getKeys(false)) {
                    WarpScroll scroll = new WarpScroll(this);

                    scroll.setName(binderYaml.getString(id + ".Scrolls." + key + ".Name"));
                    scroll.location = WarpScroll.locationString(binderYaml.getString(id + ".Scrolls." + key + ".Location"));
                    scroll.amount = binderYaml.getInt(id + ".Scrolls." + key + ".Amount");

                    binder.addScroll(scroll, scroll.amount);
                }
            }

        }

        // Deleting the file lets saveBinders write a fresh copy at the next disable.
        binderFile.delete();
    }

    private void registerCommands() {
        Commands command = new Commands(this);
        getCommand("warpscrolls").setExecutor(command);
        getCommand("warpscrolls").setTabCompleter(command);
    }

    private void registerEvents() {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new ScrollEvents(this), this);
        pm.registerEvents(new BinderEvents(this), this);
    }

    // Safe to call again, as the reload command does: any recipe under either key is removed
    // before the new one is added, so repeated calls replace rather than duplicate.
    @SuppressWarnings("ConstantConditions")
    public void registerRecipes() {

        // scroll recipe:
        if (getServer().getRecipe(scrollRecipeKey) != null) getServer().removeRecipe(scrollRecipeKey);

        ItemStack scroll = new WarpScroll(this).getItemStack();
        // The configured output count becomes the stack size of the crafted result.
        scroll.setAmount(yaml.getInt(SCROLL_RECIPE_OUTPUT.key));

        ShapedRecipe scrollRecipe = new ShapedRecipe(scrollRecipeKey, scroll);
        List<String> scrollShape = yaml.getStringList(SCROLL_RECIPE_SHAPE.key);
        // Only the first three shape rows are used; a list with fewer than three entries makes get
        // throw.
        scrollRecipe.shape(scrollShape.get(0), scrollShape.get(1), scrollShape.get(2));

        for (String key : yaml.getConfigurationSection(SCROLL_RECIPE_INGREDIENTS.key).getKeys(false)) {
            try {
                // The first character of each ingredient key is the shape symbol. An
                // IllegalArgumentException from Material.valueOf or setIngredient logs a warning
                // and skips only that ingredient.
                scrollRecipe.setIngredient(key.charAt(0), Material.valueOf(yaml.getString(SCROLL_RECIPE_INGREDIENTS.key + "." + key)));
            } catch (IllegalArgumentException ex) {
                getLogger().log(Level.WARNING, SCROLL_RECIPE_INGREDIENTS.key + "." + key + " is never used in the recipe shape!");
            }
        }

        getServer().addRecipe(scrollRecipe);

        // binder recipe:
        if (getServer().getRecipe(binderRecipeKey) != null) getServer().removeRecipe(binderRecipeKey);

        // The result item comes from a Binder built with a random UUID.
        ShapedRecipe binderRecipe = new ShapedRecipe(binderRecipeKey, new Binder(this, UUID.randomUUID(), false).getItemStack());
        List<String> binderShape = yaml.getStringList(BINDER_RECIPE_SHAPE.key);
        binderRecipe.shape(binderShape.get(0), binderShape.get(1), binderShape.get(2));

        for (String key : yaml.getConfigurationSection(BINDER_RECIPE_INGREDIENTS.key).getKeys(false)) {
            try {
                binderRecipe.setIngredient(key.charAt(0), Material.valueOf(yaml.getString(BINDER_RECIPE_INGREDIENTS.key + "." + key)));
            } catch (IllegalArgumentException ex) {
                getLogger().log(Level.WARNING, BINDER_RECIPE_INGREDIENTS.key + "." + key + " is never used in the recipe shape!");
            }
        }

        getServer().addRecipe(binderRecipe);
    }

    public NamespacedKey getScrollRecipeKey() {
        return scrollRecipeKey;
    }

    public NamespacedKey getBinderRecipeKey() {
        return binderRecipeKey;
    }
}
