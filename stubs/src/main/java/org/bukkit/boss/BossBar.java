// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private String title;
    private double progress = 1;
    private final List<Player> players = new ArrayList<>();

    public BossBar(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0");
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        // A player added twice is listed twice, whereas Bukkit's bar keeps its players in a set.
        players.add(player);
    }

    public List<Player> getPlayers() {
        return new ArrayList<>(players);
    }

    public void removeAll() {
        players.clear();
    }
}
