// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements CommandSender {
    private final String name;
    public final List<String> messages = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    public final List<BaseComponent> components = new ArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private ItemStack cursor;
    private InventoryView openView;
    private boolean sneaking;
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(String name, Location location) {
        super(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public Location getEyeLocation() {
        // Eye height stays at 1.62 even while sneaking, where the game lowers it.
        return getLocation().add(0, 1.62, 0);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemOnCursor() {
        if (cursor == null || cursor.getAmount() <= 0) cursor = null;
        return cursor == null ? new ItemStack(Material.AIR) : cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item == null ? null : item.clone();
    }

    public InventoryView openInventory(Inventory inventory) {
        // No open or close event is fired, unlike Bukkit.
        openView = new InventoryView(this, inventory);
        return openView;
    }

    public InventoryView getOpenInventory() {
        // The view is null until something is opened, where Bukkit returns the player's own
        // inventory view.
        return openView;
    }
}
