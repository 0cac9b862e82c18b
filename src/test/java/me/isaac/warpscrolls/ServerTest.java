/*
 * Each test gets a new server: cleanStart deletes the plugins folder and clears
 * WarpScroll.teleporting, which is static and so outlives each server. start then loads plugins
 * and adds Steve, and restart disables the plugins first, so only what they saved to disk
 * survives.
 */
package me.isaac.warpscrolls;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in server in a clean plugins folder, with WarpScrolls loaded from its plugin.yml
 * and the player Steve online.
 */
abstract class ServerTest {
    Server server;
    WarpScrolls main;
    Player player;

    @BeforeEach
    void cleanStart() throws IOException {
        if (new File("plugins").exists()) try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
            // Reverse path order deletes files before their folders.
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        WarpScroll.teleporting.clear();
        start();
    }

    void start() throws IOException {
        server = new Server();
        server.loadPlugins();
        main = (WarpScrolls) server.getPluginManager().getPlugin("WarpScrolls");
        player = server.addPlayer("Steve");
    }

    void restart() throws IOException {
        server.disablePlugins();
        start();
    }
}
