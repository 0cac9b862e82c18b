// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.command;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

/**
 * Spigot messages become legacy-text sendMessage calls here, and a Player also stores them in its
 * components or actionBar lists, unlike Bukkit.
 */
public interface CommandSender {
    void sendMessage(String message);

    default Spigot spigot() {
        return new Spigot(this);
    }

    class Spigot {
        private final CommandSender sender;

        Spigot(CommandSender sender) {
            this.sender = sender;
        }

        public void sendMessage(BaseComponent... components) {
            if (sender instanceof org.bukkit.entity.Player) ((org.bukkit.entity.Player) sender).components.addAll(java.util.List.of(components));
            sender.sendMessage(BaseComponent.toLegacyText(components));
        }

        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            if (type == ChatMessageType.ACTION_BAR && sender instanceof org.bukkit.entity.Player)
                ((org.bukkit.entity.Player) sender).actionBar.add(BaseComponent.toLegacyText(components));
            else sendMessage(components);
        }
    }
}
