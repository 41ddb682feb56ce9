// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** An online player: an operator has every permission, any other player only those it was given. */
public class Player extends OfflinePlayer implements CommandSender {
    private final boolean op;
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Inventory openInventory;

    public Player(UUID id, String name, boolean op, Set<String> permissions, Location location) {
        super(id, name);
        this.op = op; this.permissions = permissions; this.location = location;
    }

    public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(getName() + ": " + message.replaceAll("§.", ""));
    }

    public List<String> getMessages() { return messages; }

    public Location getLocation() { return location.clone(); }

    /**
     * No teleport event is fired here, unlike Bukkit.
     */
    public boolean teleport(Location to) { location = to.clone(); return true; }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode mode) { gameMode = mode; }

    /**
     * This gives the menu itself, or null when none is open; Bukkit's view is never null.
     */
    public Inventory getOpenInventory() { return openInventory; }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        System.out.println(getName() + " sees menu \"" + inventory.getTitle() + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                String text = item.getItemMeta().getDisplayName() + " | " + String.join(" | ", item.getItemMeta().getLore());
                System.out.println("  [" + slot + "] " + text.replaceAll("§.", ""));
            }
        }
    }

    /**
     * No close event is fired here, unlike Bukkit.
     */
    public void closeInventory() { openInventory = null; }
}
