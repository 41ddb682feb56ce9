// Stand-in for the Bukkit API (not the real thing): only the members that CCTV, its start and its tests call.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
}
