// Stand-in for the Minecraft server's start: one player, commands read from standard input. The real server cannot be had here.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.bukkit.entity.Player;

public class Main {
    public static void main(String[] args) throws IOException {
        Server server = new Server();
        server.loadPlugins();
        Player player = server.addPlayer(args.length > 0 ? args[0] : "Steve");
        System.out.println(player.getName() + " joined the game");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        int chat = 0, actionBar = 0;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            // Each typed line runs as the player's command, while a real server's console runs
            // typed lines as the console sender.
            server.dispatchCommand(player, line);
            for (; chat < player.messages.size(); chat++) System.out.println(player.messages.get(chat).replaceAll("\u00a7.", ""));
            for (; actionBar < player.actionBar.size(); actionBar++) System.out.println("[action bar] " + player.actionBar.get(actionBar).replaceAll("\u00a7.", ""));
        }
        server.disablePlugins();
    }
}
