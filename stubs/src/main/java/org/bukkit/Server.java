// Stand-in for the Minecraft server: loads plug-ins, runs commands, events and ticks. The real one cannot be had here.
package org.bukkit;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final World world = new World("world");
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final ConsoleCommandSender console = new ConsoleCommandSender();
    public final List<BossBar> bossBars = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;

    public Server() {
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Colour and style are dropped and only the title is kept, where Bukkit's bar keeps all three.
     */
    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title);
        bossBars.add(bar);
        return bar;
    }

    public ShapedRecipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    // Loads every plugin.yml on the class path: registers the plug-in and its commands, then enables it.
    @SuppressWarnings("unchecked")
    public void loadPlugins() throws IOException {
        // Each plug-in is enabled as soon as it is read, in class-path order, while Bukkit first
        // loads them all, calling onLoad, and then enables them in dependency order.
        for (URL url : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))) {
            Map<String, Object> description;
            try (InputStream in = url.openStream()) {
                description = new Yaml().load(in);
            }
            JavaPlugin plugin;
            try {
                plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not load " + url, e);
            }
            plugin.init((String) description.get("name"), this);
            Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
            commands.forEach((name, command) -> plugin.commands.put(name,
                    new Command(name, command == null ? List.of() : (List<String>) command.getOrDefault("aliases", List.of()))));
            pluginManager.plugins.put(plugin.getName(), plugin);
            plugin.onEnable();
        }
    }

    public void disablePlugins() {
        pluginManager.plugins.values().forEach(JavaPlugin::onDisable);
    }

    public Player addPlayer(String name) {
        Player player = new Player(name, new Location(world, 0.5, 64, 0.5, 0, 0));
        players.put(name, player);
        return player;
    }

    private Command findCommand(String label) {
        for (JavaPlugin plugin : pluginManager.plugins.values())
            for (Command command : plugin.commands.values())
                if (command.getName().equalsIgnoreCase(label) || command.aliases.contains(label.toLowerCase())) return command;
        return null;
    }

    // line is what a player types, with or without the leading slash.
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").trim().split("\\s+");
        Command command = findCommand(words[0]);
        // The boolean from onCommand is ignored, so false never sends the usage message as Bukkit
        // does.
        if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // line is the text typed so far; its last word may be empty.
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        Command command = findCommand(words[0]);
        // A null list from the completer is passed straight back, where Bukkit then offers names
        // of online players.
        return command == null ? List.of() : command.tabCompleter.onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // Fills a crafting grid (nine slots, row by row), puts the matching recipe's result in slot 0 and fires the event.
    public Inventory prepareCraft(ItemStack... grid) {
        Inventory inventory = new Inventory(InventoryType.WORKBENCH, 10, "Crafting");
        for (int i = 0; i < 9; i++) inventory.setItem(i + 1, grid[i]);
        ShapedRecipe recipe = recipes.values().stream().filter(r -> r.matches(grid)).findFirst().orElse(null);
        if (recipe != null) inventory.setItem(0, recipe.getResult());
        pluginManager.callEvent(new PrepareItemCraftEvent(inventory, recipe));
        return inventory;
    }

    public void schedule(BukkitRunnable task, long delay) {
        task.nextTick = currentTick + delay;
        tasks.add(task);
    }

    /**
     * Time moves only when tick() is called, whereas a real server ticks by itself, twenty times a
     * second.
     */
    public void tick() {
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (!task.isCancelled() && task.nextTick <= currentTick) {
                task.nextTick += Math.max(task.period, 1);
                try {
                    task.run();
                } catch (RuntimeException e) {
                    task.plugin.getLogger().log(Level.WARNING, "Task threw an exception", e);
                }
            }
            if (task.isCancelled()) tasks.remove(task);
        }
        currentTick++;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }
}
