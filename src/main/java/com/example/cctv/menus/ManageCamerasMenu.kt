/*
 * Lists the cameras a player may remove, removes one when it is clicked, and then rebuilds the
 * list. open keeps the cameras the player owns, or all of them when the player has cctv.admin. It
 * tags each button with its camera id in the item's persistent data. handleClick reads that id
 * back and passes it, with the player, to removeCamera. The bottom row holds the back button at
 * slot 49, which returns to MainMenu.
 */
package com.example.cctv.menus

import com.example.cctv.CctvPlugin
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack
import org.bukkit.persistence.PersistentDataType

/**
 * Menu for managing player's cameras
 */
class ManageCamerasMenu(private val plugin: CctvPlugin, private val player: Player) : CctvMenu {
    /**
     * Six rows: slots 0 to 44 hold camera buttons and the last row holds the back button.
     */
    private val inventory = Bukkit.createInventory(this, 54, "Manage Cameras")
    
    override fun getInventory(): Inventory {
        return inventory
    }
    
    override fun open() {
        val cameras = plugin.getCameras().filter { 
            it.value.owner == player.uniqueId || player.hasPermission("cctv.admin") 
        }
        
        // For an empty list a barrier goes in slot 22; it is not an ender eye, so clicking it does
        // nothing.
        if (cameras.isEmpty()) {
            val noItem = createItem(Material.BARRIER, "§cNo Cameras Available",
                listOf("§7You don't have any cameras to manage"))
            inventory.setItem(22, noItem)
        } else {
            var slot = 0
            for ((id, camera) in cameras) {
                // Only the first 45 cameras in the map's order get a slot; the loop goes on past
                // them but places nothing.
                if (slot < 45) {
                    val cameraItem = createItem(Material.ENDER_EYE, "§a${camera.name}",
                        listOf("§7ID: §f$id", "§7Location: §f${camera.location.world?.name} (${camera.location.blockX}, ${camera.location.blockY}, ${camera.location.blockZ})", "", "§eClick to remove this camera"))
                    val meta = cameraItem.itemMeta
                    // The id is stored under the plugin's camera-id key, so handleClick can find
                    // the camera without parsing the lore.
                    meta?.persistentDataContainer?.set(
                        NamespacedKey(plugin, "camera-id"),
                        PersistentDataType.STRING,
                        id
                    )
                    cameraItem.itemMeta = meta
                    inventory.setItem(slot, cameraItem)
                    slot++
                }
            }
        }
        
        // Back button
        val backItem = createItem(Material.ARROW, "§cBack", listOf("§7Return to main menu"))
        inventory.setItem(49, backItem)
        
        player.openInventory(inventory)
    }
    
    override fun handleClick(player: Player, item: ItemStack, slot: Int) {
        if (slot == 49) {
            player.closeInventory()
            MainMenu(plugin, player).open()
            return
        }
        
        if (item.type == Material.ENDER_EYE) {
            // Items without meta or without a stored id are ignored, so no removal is attempted.
            val meta = item.itemMeta ?: return
            val cameraId = meta.persistentDataContainer.get(
                NamespacedKey(plugin, "camera-id"),
                PersistentDataType.STRING
            ) ?: return
            
            player.closeInventory()
            
            // The menu is rebuilt whether or not removal worked, so a failed attempt still shows
            // the current list.
            if (plugin.removeCamera(cameraId, player)) {
                player.sendMessage("§aCamera removed successfully!")
            } else {
                player.sendMessage("§cFailed to remove camera. Make sure you own it or have admin permissions.")
            }
            
            // Reopen the menu to show updated list
            ManageCamerasMenu(plugin, player).open()
        }
    }
    
    private fun createItem(material: Material, name: String, lore: List<String>): ItemStack {
        val item = ItemStack(material)
        val meta = item.itemMeta
        meta?.setDisplayName(name)
        meta?.lore = lore
        item.itemMeta = meta
        return item
    }
}
