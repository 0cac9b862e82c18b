/*
 * Gives a named online player a new scroll or binder, as /wps give <player> <option> [amount],
 * with optional x y z coordinates for a scroll. The item is built and the amount applied before
 * the target is checked. An unknown option or a bad number is therefore reported even when the
 * player does not exist.
 */
package me.isaac.warpscrolls.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.isaac.warpscrolls.Binder;
import me.isaac.warpscrolls.WarpScroll;
import me.isaac.warpscrolls.WarpScrolls;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GiveCommand implements SubCommand {
    WarpScrolls main;

    public GiveCommand(WarpScrolls main) {
        this.main = main;
    }

    @Override
    public void command(CommandSender sender, String[] args) {

        if (args.length < 3) {
            sender.sendMessage(main.prefix + ChatColor.DARK_RED + "Usage: /wps give <player> <option> [amount]");
            return;
        }

        // Returns null unless a player with this name is online.
        Player player = Bukkit.getPlayer(args[1]);

        ItemStack item;
        switch (args[2].toLowerCase()) {
            case "scroll":
                WarpScroll scroll = new WarpScroll(main);

                // Coordinates need exactly seven arguments and an online target, because the
                // world, yaw and pitch come from that player.
                if (args.length == 7 && player != null) {
                    scroll.location = new Location(player.getWorld(),
                            Double.parseDouble(args[4]), Double.parseDouble(args[5]), Double.parseDouble(args[6]),
                            player.getLocation().getYaw(), player.getLocation().getPitch());
                }

                item = scroll.getItemStack();
                break;
            case "binder":
                Binder binder = new Binder(main, UUID.randomUUID(), true);

                item = binder.getItemStack();
                break;
            default:
                sender.sendMessage(main.prefix + ChatColor.DARK_RED + "Unknown option: " + args[2]);
                return;
        }

        try {
            if (args.length >= 4) item.setAmount(Integer.parseInt(args[3]));
        } catch (NumberFormatException ex) {
            sender.sendMessage(main.prefix + ChatColor.RED + "Unknown Number: " + args[3]);
            return;
        }

        // The offline check comes after the item is built, so nothing is given when it fails.
        if (player == null) {
            sender.sendMessage(main.prefix + ChatColor.RED + "Player does not exist, they may be offline!");
            return;
        }
        player.getInventory().addItem(item);

        sender.sendMessage(main.prefix + ChatColor.GREEN + "Warp scrolls given to " + player.getName());
    }

    @Override
    public String name() {
        return "give";
    }

    @Override
    public String description() {
        return "Give a player scroll/binder(s)";
    }

    @Override
    public String[][] args() {

        List<String> playerNames = new ArrayList<>();
        Bukkit.getOnlinePlayers().forEach(player -> {
            playerNames.add(player.getName());
        });

        String[] players = playerNames.toArray(new String[0]);

        return new String[][]{players, { "scroll", "binder" }, { "1", "16", "64" }};
    }
}
