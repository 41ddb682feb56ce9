package com.example.cctv.menus

import org.bukkit.entity.Player
import org.bukkit.inventory.InventoryHolder
import org.bukkit.inventory.ItemStack

/**
 * Interface for all CCTV inventory menus
 */
interface CctvMenu : InventoryHolder {
    /**
     * Show the menu to a player
     */
    fun open()
    
    /**
     * Handle a click in this menu
     */
    fun handleClick(player: Player, item: ItemStack, slot: Int)
}
