/*
 * Offers eight named camera buttons. A click on one asks the plugin to create a camera with that
 * name for the player and then returns to MainMenu. Slot 31 cancels and also goes back to
 * MainMenu.
 */
package com.example.cctv.menus

import com.example.cctv.CctvPlugin
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack

/**
 * Menu for placing a new camera at player's current location
 */
class PlaceCameraMenu(private val plugin: CctvPlugin, private val player: Player) : CctvMenu {
    private val inventory = Bukkit.createInventory(this, 36, "Place Camera")
    
    override fun getInventory(): Inventory {
        return inventory
    }
    
    override fun open() {
        // Create some options for camera placement
        for (i in 0..7) {
            val cameraItem = createItem(Material.ENDER_EYE, "§aCamera ${i + 1}",
                listOf("§7Click to place", "§7Camera ${i + 1} at your location"))
            inventory.setItem(10 + i, cameraItem)
        }
        
        val closeItem = createItem(Material.BARRIER, "§cCancel",
            listOf("§7Click to return to main menu"))
        inventory.setItem(31, closeItem)
        
        player.openInventory(inventory)
    }
    
    override fun handleClick(player: Player, item: ItemStack, slot: Int) {
        if (slot in 10..17) {
            // The camera name is the clicked item's display name with the green colour code
            // removed, so §aCamera 3 becomes Camera 3; without meta or a name it falls back to
            // Camera.
            val cameraName = item.itemMeta?.displayName?.replace("§a", "") ?: "Camera"
            
            if (plugin.createCamera(player, cameraName)) {
                player.sendMessage("§aCamera '$cameraName' placed successfully at your location!")
            } else {
                player.sendMessage("§cFailed to place camera.")
            }
            
            // The player goes back to MainMenu whether or not creation succeeded.
            player.closeInventory()
            MainMenu(plugin, player).open()
        } else if (slot == 31) {
            player.closeInventory()
            MainMenu(plugin, player).open()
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
