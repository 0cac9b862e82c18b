/*
 * Runs /wps subcommands as the player, the console or a second player, and checks replies,
 * handed-out items, config reload with recipes, and tab completion. reply captures only the
 * messages a sender receives during one dispatch, and scroll reads an item back into a WarpScroll
 * so its location can be compared.
 */
package me.isaac.warpscrolls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    /**
     * Player and console keep separate message lists; only the entries added by this dispatch are
     * joined with newlines, and null means the command sent nothing.
     */
    String reply(CommandSender sender, String line) {
        List<String> messages = sender instanceof Player ? ((Player) sender).messages : server.console.messages;
        int before = messages.size();
        server.dispatchCommand(sender, line);
        return messages.size() > before ? String.join("\n", messages.subList(before, messages.size())) : null;
    }

    WarpScroll scroll(ItemStack item) {
        return new WarpScroll(main).fromItemStack(item);
    }

    @Test
    void helpListsEverySubCommand() {
        assertEquals("§d------- §5WarpScrolls Commands §d-------\n"
                + "/wps get scroll 1 - Get a scroll/binder(s)\n"
                + "/wps give Steve scroll 1 - Give a player scroll/binder(s)\n"
                + "/wps reload  - Reloads config file", reply(player, "/wps"));
        // /warpscrolls reaches the same command as /wps.
        assertTrue(reply(player, "/warpscrolls nope").endsWith("Unknown Command!"));
    }

    @Test
    void getGivesScrollsAndRegisteredBinders() {
        // Both land in the first empty slots, 0 and 1; a scroll without coordinates has a null
        // location, and a binder is registered as it is given out.
        server.dispatchCommand(player, "/wps get scroll 3");
        ItemStack blank = player.getInventory().getItem(0);
        assertEquals(3, blank.getAmount());
        assertNull(scroll(blank).location);

        server.dispatchCommand(player, "/wps get binder");
        assertSame(main.binders.get(0), Binder.fromItemStack(player.getInventory().getItem(1)));
    }

    @Test
    void getScrollAtCoordinatesTakesThePlayersWorldAndFacing() {
        // Only x, y and z come from the arguments; the world, yaw 90 and pitch 10 come from the
        // player's position.
        player.teleport(new Location(server.world, 0.5, 64, 0.5, 90, 10));
        server.dispatchCommand(player, "/wps get scroll 1 10 70 -5");
        assertEquals(new Location(server.world, 10, 70, -5, 90, 10), scroll(player.getInventory().getItem(0)).location);
    }

    @Test
    void getIdShowsTheHeldBindersId() {
        // The check reads the main hand; the book from the next command lands in slot 0, which is
        // held.
        assertTrue(reply(player, "/wps get id").endsWith("You are not holding a binder!"));

        server.dispatchCommand(player, "/wps get binder");
        String id = main.binders.get(0).getID().toString();
        assertTrue(reply(player, "/wps get id").startsWith(main.prefix + "Binder ID:"));
        // The ID also goes out as a chat component, and clicking it suggests the ID into the chat
        // box.
        ClickEvent click = player.components.get(0).getClickEvent();
        assertEquals(ClickEvent.Action.SUGGEST_COMMAND, click.getAction());
        assertEquals(id, click.getValue());
    }

    @Test
    void getErrors() {
        assertTrue(reply(player, "/wps get").endsWith("Usage: /wps get <option> [amount]"));
        assertTrue(reply(player, "/wps get x").endsWith("Unknown option: x"));
        assertTrue(reply(player, "/wps get scroll many").endsWith("Unknown Number: many"));
        // The console cannot receive items, and this form sends it no reply at all; the last check
        // shows that no command gave the player anything.
        assertNull(reply(server.console, "/wps get scroll"));
        assertEquals(0, player.getInventory().firstEmpty());
    }

    @Test
    void giveFromConsoleAndPlayer() {
        // The coordinate form works from the console too, giving Steve two scrolls at 10 70 -5
        // with yaw and pitch 0.
        assertTrue(reply(server.console, "/wps give Steve scroll 2 10 70 -5").endsWith("Warp scrolls given to Steve"));
        ItemStack given = player.getInventory().getItem(0);
        assertEquals(2, given.getAmount());
        assertEquals(new Location(server.world, 10, 70, -5, 0, 0), scroll(given).location);

        Player alex = server.addPlayer("Alex");
        // A player can give to another: the book goes to Steve's slot 1, and Alex's own inventory
        // stays empty.
        assertTrue(reply(alex, "/wps give Steve binder").endsWith("Warp scrolls given to Steve"));
        assertEquals(Material.BOOK, player.getInventory().getItem(1).getType());
        assertEquals(0, alex.getInventory().firstEmpty());
    }

    @Test
    void giveErrors() {
        // An unknown player is reported whether or not coordinates follow; with a known player, a
        // missing or unknown option gets its own message.
        assertTrue(reply(server.console, "/wps give Nobody scroll").endsWith("Player does not exist, they may be offline!"));
        assertTrue(reply(server.console, "/wps give Nobody scroll 1 10 70 -5").endsWith("Player does not exist, they may be offline!"));
        assertTrue(reply(server.console, "/wps give Steve").endsWith("Usage: /wps give <player> <option> [amount]"));
        assertTrue(reply(server.console, "/wps give Steve x").endsWith("Unknown option: x"));
        assertEquals(0, player.getInventory().firstEmpty());
    }

    @Test
    void reloadReadsTheConfigAgain() throws IOException {
        File config = new File("plugins/WarpScrolls/config.yml");
        // Edits the file on disk so the reload must re-read it: "&6" comes back as "§6" followed
        // by "§r ", and the scroll recipe is registered again with 8 outputs.
        Files.writeString(config.toPath(), Files.readString(config.toPath())
                .replace("&5[WarpScrolls]", "&6[Scrolls]").replace("Output Amount: 4", "Output Amount: 8"));
        assertEquals("§6[Scrolls]§r §aConfig reloaded!", reply(player, "/wps reload"));
        assertEquals(8, server.getRecipe(main.getScrollRecipeKey()).getResult().getAmount());
        // The binder recipe is still registered under its key after the reload.
        assertEquals(Material.BOOK, server.getRecipe(main.getBinderRecipeKey()).getResult().getType());
    }

    @Test
    void tabCompletion() {
        server.addPlayer("Alex");
        // Suggestions follow argument position: subcommands, get options, amounts, online players
        // (Steve, then Alex), give options, and nothing after an unknown subcommand.
        assertEquals(List.of("get", "give", "reload"), server.tabComplete(player, "/wps "));
        assertEquals(List.of("scroll", "binder", "id"), server.tabComplete(player, "/wps get "));
        assertEquals(List.of("1", "16", "64"), server.tabComplete(player, "/wps get scroll "));
        assertEquals(List.of("Steve", "Alex"), server.tabComplete(player, "/wps give "));
        assertEquals(List.of("scroll", "binder"), server.tabComplete(player, "/wps give Alex "));
        assertEquals(List.of(), server.tabComplete(player, "/wps nope "));
    }
}
