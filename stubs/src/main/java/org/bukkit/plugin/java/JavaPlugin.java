// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;

public class JavaPlugin {
    private String name;
    private Server server;
    public final Map<String, Command> commands = new HashMap<>();

    // Called by the server before onEnable, once plugin.yml is read.
    public void init(String name, Server server) {
        this.name = name;
        this.server = server;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        // This is a plain named logger, while Bukkit gives a plugin logger that prefixes each
        // message with the plugin name.
        return Logger.getLogger(name);
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public File getDataFolder() {
        return new File("plugins", name);
    }

    public void saveDefaultConfig() {
        File config = new File(getDataFolder(), "config.yml");
        if (config.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            getDataFolder().mkdirs();
            Files.copy(in, config.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
