// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private boolean cancelled;
    public long nextTick, period;
    public JavaPlugin plugin;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.plugin = plugin;
        this.period = period;
        plugin.getServer().schedule(this, delay);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
