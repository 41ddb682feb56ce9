/*
 * Lists every camera from the plugin with its id, location and owner, and a click on one asks the
 * plugin to start viewing it for the player. Each camera button carries its id in persistent data
 * under the camera-id key, which handleClick reads back. The back button at slot 49 leads to
 * MainMenu. Unlike the manage menu, this one applies no owner or permission filter.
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
 * Menu for viewing available cameras
 */
class ViewCamerasMenu(private val plugin: CctvPlugin, private val player: Player) : CctvMenu {
    private val inventory = Bukkit.createInventory(this, 54, "View Cameras")
    
    override fun getInventory(): Inventory {
        return inventory
    }
    
    override fun open() {
        val cameras = plugin.getCameras()
        
        if (cameras.isEmpty()) {
            val noItem = createItem(Material.BARRIER, "§cNo Cameras Available",
                listOf("§7No cameras have been placed yet"))
            inventory.setItem(22, noItem)
        } else {
            var slot = 0
            for ((id, camera) in cameras) {
                // Cameras past the 45th get no slot, which leaves the bottom row for the back
                // button; the barrier shown for an empty list in slot 22 is ignored on click,
                // since only ender eyes are handled.
                if (slot < 45) {
                    // The owner's name comes from the offline player record for the camera's owner
                    // id and reads Unknown when that record has no name.
                    val cameraItem = createItem(Material.ENDER_EYE, "§a${camera.name}",
                        listOf("§7ID: §f$id", "§7Location: §f${camera.location.world?.name} (${camera.location.blockX}, ${camera.location.blockY}, ${camera.location.blockZ})", "§7Owner: §f${Bukkit.getOfflinePlayer(camera.owner).name ?: "Unknown"}", "", "§eClick to view this camera"))
                    val meta = cameraItem.itemMeta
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
            // Missing meta or a missing stored id makes the click do nothing, and the inventory
            // stays open.
            val meta = item.itemMeta ?: return
            val cameraId = meta.persistentDataContainer.get(
                NamespacedKey(plugin, "camera-id"),
                PersistentDataType.STRING
            ) ?: return
            
            player.closeInventory()
            
            // On success the inventory stays closed while the player views the camera; on failure
            // the player is sent back to MainMenu.
            if (plugin.startViewing(player, cameraId)) {
                player.sendMessage("§aViewing camera feed. Type /cctv to return.")
            } else {
                player.sendMessage("§cFailed to view camera.")
                MainMenu(plugin, player).open()
            }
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
