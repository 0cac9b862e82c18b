/*
 * Gives the sending player a new scroll or binder, or shows the ID of the binder in their main
 * hand. The form is /wps get <option> [amount], and a scroll can also take x y z coordinates.
 * Senders that are not players are ignored without any reply. args() supplies the option and
 * amount suggestions used by tab completion.
 */
package me.isaac.warpscrolls.commands;

import java.util.UUID;

import me.isaac.warpscrolls.Binder;
import me.isaac.warpscrolls.WarpScroll;
import me.isaac.warpscrolls.WarpScrolls;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GetCommand implements SubCommand {
    WarpScrolls main;

    public GetCommand(WarpScrolls main) {
        this.main = main;
    }

    @Override
    public void command(CommandSender sender, String[] args) {
        if (! (sender instanceof Player)) return;

        if (args.length < 2) {
            sender.sendMessage(main.prefix + ChatColor.DARK_RED + "Usage: /wps get <option> [amount]");
            return;
        }

        Player player = (Player) sender;

        ItemStack item;
        switch (args[1].toLowerCase()) {
            case "scroll":
                WarpScroll scroll = new WarpScroll(main);

                // Coordinates apply only with exactly six arguments, e.g. "/wps get scroll 1 100
                // 64 -20". The world comes from the sender, as do yaw and pitch, which keep the
                // sender's current facing.
                if (args.length == 6) scroll.location = new Location(player.getWorld(),
                        Double.parseDouble(args[3]), Double.parseDouble(args[4]), Double.parseDouble(args[5]),
                        player.getLocation().getYaw(), player.getLocation().getPitch());

                item = scroll.getItemStack();
                break;
            case "binder":
                // Each call makes a binder with a new random UUID.
                Binder binder = new Binder(main, UUID.randomUUID(), true);

                item = binder.getItemStack();
                break;
            case "id":
                // checking item

                try {
                    // fromItemStack throws IllegalArgumentException when the held item is not a
                    // binder.
                    binder = Binder.fromItemStack(player.getInventory().getItemInMainHand());
                } catch (IllegalArgumentException ex) {
                    sender.sendMessage(main.prefix + "You are not holding a binder!");
                    return;
                }

                // Text Component to show binder id
                TextComponent binderId = new TextComponent(binder.getID().toString());
                binderId.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new Text("Binder data is saved in \"plugins/WarpScrolls/binders.yml\" when the plugin is disabled." + ChatColor.GOLD + " Click to copy the id.")));
                // Clicking puts the ID into the player's chat box rather than running it.
                binderId.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, binder.getID().toString()));

                sender.sendMessage(main.prefix + "Binder ID:");
                sender.spigot().sendMessage(binderId);
                // Returns early, so the amount argument is never parsed for this option and no
                // item is given.
                return;
            default:
                sender.sendMessage(main.prefix + ChatColor.DARK_RED + "Unknown option: " + args[1]);
                return;
        }

        try {
            // With no third argument the item keeps the stack size that getItemStack produced.
            if (args.length >= 3) item.setAmount(Integer.parseInt(args[2]));
        } catch (NumberFormatException ex) {
            sender.sendMessage(main.prefix + ChatColor.RED + "Unknown Number: " + args[2]);
            return;
        }

        player.getInventory().addItem(item);
    }

    @Override
    public String name() {
        return "get";
    }

    @Override
    public String[][] args() {
        // Slot 0 gives the option suggestions and slot 1 the amounts, so "/wps get " suggests
        // scroll, binder and id.
        return new String[][]{{"scroll", "binder", "id"}, {"1", "16", "64"}};
    }

    @Override
    public String description() {
        return "Get a scroll/binder(s)";
    }
}
