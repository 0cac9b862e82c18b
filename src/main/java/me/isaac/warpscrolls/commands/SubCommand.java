/*
 * Contract for one warpscrolls subcommand: its handler, name, description, and argument options
 * for help and tab completion.
 */
package me.isaac.warpscrolls.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;

public interface SubCommand {
    void command(CommandSender sender, String[] args);

    String name();

    String description();

    default String[][] args() {
        return new String[][]{};
    }

    default List<String> tabComplete(String[] args) {
        List<String> list = new ArrayList<>();
        // args[0] is the subcommand name, so args.length 2 maps to slot 0 of args().
        int argument = args.length - 2;

        try {
            // A slot index past the end of args() falls into the catch and leaves the list empty.
            list.addAll(Arrays.asList(args()[argument]));
        } catch (IndexOutOfBoundsException ignored) {
        }

        return list;
    }
}
