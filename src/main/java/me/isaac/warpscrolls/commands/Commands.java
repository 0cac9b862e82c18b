/*
 * Handles the warpscrolls command for both tab completion and execution. The first argument is
 * matched case-insensitively against the name of each subcommand, and the full argument array is
 * handed to the matching one. With no arguments, a help list is printed with one line per
 * subcommand.
 */
package me.isaac.warpscrolls.commands;

import java.util.ArrayList;
import java.util.List;

import me.isaac.warpscrolls.WarpScrolls;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class Commands implements TabExecutor {
    WarpScrolls main;

    public final List<SubCommand> subCommands;
    public final GetCommand getCommand;
    public final GiveCommand giveCommand;
    public final ReloadCommand reloadCommand;

    public Commands(WarpScrolls main) {
        this.main = main;

        getCommand = new GetCommand(main);
        giveCommand = new GiveCommand(main);
        reloadCommand = new ReloadCommand(main);

        // The order of this fixed list sets the order of the help lines and of the first-argument
        // suggestions.
        subCommands = List.of(getCommand, giveCommand, reloadCommand);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> list = new ArrayList<>();

        // first arg
        if (args.length == 1) {
            // All names are offered, whatever has been typed so far.
            for (SubCommand subCommand : subCommands) list.add(subCommand.name());
            return list;
        }

        SubCommand subCommand = null;

        // second arg
        for (SubCommand command : subCommands) if (args[0].equalsIgnoreCase(command.name())) {
            subCommand = command;
            break;
        }

        if (subCommand == null) return list;
        // The full args array is passed on, and SubCommand.tabComplete maps args.length 2 to the
        // subcommand's first argument slot.
        list = subCommand.tabComplete(args);

        return list;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // help command
        if (args.length == 0) {
            sender.sendMessage(ChatColor.LIGHT_PURPLE + "------- " + ChatColor.DARK_PURPLE + "WarpScrolls Commands " + ChatColor.LIGHT_PURPLE + "-------");

            for (SubCommand subCommand : subCommands) {

                // get the arguments
                String arguments = "";
                // Shows only the first option of each argument slot, e.g. "/wps get scroll 1 - Get
                // a scroll/binder(s)". An empty slot, such as give's player list with nobody
                // online, throws and adds nothing.
                for (String[] commandArgs : subCommand.args()) {
                    try {
                        arguments += (arguments.equals("") ? "" : " ") + commandArgs[0];
                    } catch (IndexOutOfBoundsException ignored) { }
                }

                sender.sendMessage("/wps " + subCommand.name() + " " + arguments + " - " + subCommand.description());
            }

            // Every path returns true, so Bukkit never prints the command's usage text.
            return true;
        }

        // any other commands
        SubCommand subCommand = null;
        for (SubCommand command : subCommands) if (args[0].equalsIgnoreCase(command.name())) {
            subCommand = command;
            break;
        }

        if (subCommand == null) {
            sender.sendMessage(main.prefix + ChatColor.RED + "Unknown Command!");
            return true;
        }

        // args[0] is still the subcommand name, so subcommands read their own arguments from index
        // 1.
        subCommand.command(sender, args);
        return true;
    }
}
