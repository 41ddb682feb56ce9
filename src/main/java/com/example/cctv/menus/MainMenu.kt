/*
 * Builds a three-row chest menu with three buttons and sends a click on one of them to the place,
 * view or manage menu. open fills the inventory and shows it to the player. handleClick expects
 * the slot of a click in that inventory. Each route closes this inventory and opens a new menu
 * object with its own inventory. Only placing checks a permission here.
 */
package com.example.cctv.menus

import com.example.cctv.CctvPlugin
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack

/**
 * Main CCTV menu with options to place, view, or manage cameras
 */
class MainMenu(private val plugin: CctvPlugin, private val player: Player) : CctvMenu {
    /**
     * The menu is its own holder, so an open inventory can be traced back to this object; 27 slots
     * give three rows of nine.
     */
    private val inventory = Bukkit.createInventory(this, 27, "CCTV System")
    
    override fun getInventory(): Inventory {
        return inventory
    }
    
    override fun open() {
        val placeCameraItem = createItem(Material.ENDER_EYE, "§aPlace New Camera", 
            listOf("§7Click to place a camera", "§7at your current location"))
        val viewCamerasItem = createItem(Material.SPYGLASS, "§bView Cameras", 
            listOf("§7Click to view available cameras"))
        val manageCamerasItem = createItem(Material.REDSTONE_BLOCK, "§cManage Your Cameras", 
            listOf("§7Click to manage your cameras"))
        
        inventory.setItem(11, placeCameraItem)
        inventory.setItem(13, viewCamerasItem)
        inventory.setItem(15, manageCamerasItem)
        
        player.openInventory(inventory)
    }
    
    override fun handleClick(player: Player, item: ItemStack, slot: Int) {
        // Slots 11, 13 and 15 match where open puts the buttons; any other slot does nothing.
        when (slot) {
            11 -> {
                // Place camera
                if (player.hasPermission("cctv.place")) {
                    player.closeInventory()
                    PlaceCameraMenu(plugin, player).open()
                } else {
                    player.sendMessage("§cYou don't have permission to place cameras.")
                }
            }
            13 -> {
                // View cameras
                player.closeInventory()
                ViewCamerasMenu(plugin, player).open()
            }
            15 -> {
                // Manage cameras
                player.closeInventory()
                ManageCamerasMenu(plugin, player).open()
            }
        }
    }
    
    /**
     * Bukkit returns a copy of the item meta, so the name and lore only take effect once the meta
     * is set back on the item.
     */
    private fun createItem(material: Material, name: String, lore: List<String>): ItemStack {
        val item = ItemStack(material)
        val meta = item.itemMeta
        meta?.setDisplayName(name)
        meta?.lore = lore
        item.itemMeta = meta
        return item
    }
}
