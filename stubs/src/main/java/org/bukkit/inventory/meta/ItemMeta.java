// Stand-in for the Bukkit API, not the real one.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private final PersistentDataContainer data = new PersistentDataContainer();
    private String displayName;
    /**
     * Missing lore gives an empty list here; Bukkit gives null.
     */
    private List<String> lore = List.of();

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { displayName = name; }

    public List<String> getLore() { return lore; }

    public void setLore(List<String> lore) { this.lore = lore; }

    public PersistentDataContainer getPersistentDataContainer() { return data; }
}
