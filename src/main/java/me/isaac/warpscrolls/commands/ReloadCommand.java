/*
 * Re-reads config.yml, rebuilds the chat prefix the same way onEnable does, and re-registers both
 * recipes. Loaded binders and namespaced keys are left as they are. No args() override, so tab
 * completion offers nothing after "reload".
 */
package me.isaac.warpscrolls.commands;

import me.isaac.warpscrolls.ConfigKeys;
import me.isaac.warpscrolls.WarpScrolls;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public class ReloadCommand implements SubCommand {
    public final WarpScrolls main;

    public ReloadCommand(WarpScrolls main) {
        this.main = main;
    }

    @Override
    public void command(CommandSender sender, String[] args) {
        main.yaml = YamlConfiguration.loadConfiguration(main.config);
        // The prefix is rebuilt before the reply is sent, so the success message already uses the
        // new prefix.
        main.prefix = ChatColor.translateAlternateColorCodes('&', main.yaml.getString(ConfigKeys.MESSAGE_PREFIX.key) + ChatColor.RESET + " ");
        main.registerRecipes();

        sender.sendMessage(main.prefix + ChatColor.GREEN + "Config reloaded!");
    }

    @Override
    public String name() {
        return "reload";
    }

    @Override
    public String description() {
        return "Reloads config file";
    }
}
