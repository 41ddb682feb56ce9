// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {
    private final UUID id;
    private final String name;
    boolean online;

    public OfflinePlayer(UUID id, String name) { this.id = id; this.name = name; }

    public UUID getUniqueId() { return id; }

    /** The name of a player that has joined, else null. */
    public String getName() { return name; }

    public boolean isOnline() { return online; }
}
