// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    public static World getWorld(String name) { return server.world.getName().equals(name) ? server.world : null; }

    public static BukkitScheduler getScheduler() { return server.scheduler; }

    public static Player getPlayer(UUID id) {
        OfflinePlayer p = getOfflinePlayer(id);
        return p.isOnline() ? (Player) p : null;
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return server.players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst()
            .map(p -> (OfflinePlayer) p).orElseGet(() -> new OfflinePlayer(id, server.knownNames.get(id)));
    }

    /**
     * Any size is accepted here; Bukkit rejects a size that is not a multiple of 9.
     */
    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }
}
