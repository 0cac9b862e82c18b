// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.command;

import java.util.List;

public class Command {
    private final String name;
    public final List<String> aliases;
    public TabExecutor executor, tabCompleter;

    public Command(String name, List<String> aliases) {
        this.name = name;
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    public void setExecutor(TabExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabExecutor tabCompleter) {
        this.tabCompleter = tabCompleter;
    }
}
