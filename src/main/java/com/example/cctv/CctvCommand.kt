/*
 * Routes the /cctv command for players. Senders that are not players, or that lack cctv.use, are
 * turned away first. With no arguments, the player's viewing is stopped and the main menu opens.
 * Otherwise the first argument picks a subcommand (place, list, remove or help), which either
 * calls into the plugin or opens a menu. Tab completion offers only the subcommands the sender's
 * permissions allow and, for remove, the keys of the plugin's camera map. Every path in onCommand
 * returns true, so Bukkit never prints the command's usage text.
 */
package com.example.cctv

import com.example.cctv.menus.MainMenu
import com.example.cctv.menus.ManageCamerasMenu
import com.example.cctv.menus.ViewCamerasMenu
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.command.TabCompleter
import org.bukkit.entity.Player

/**
 * Main command handler for the CCTV system
 */
class CctvCommand(private val plugin: CctvPlugin) : CommandExecutor, TabCompleter {

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        // Check if sender is a player
        if (sender !is Player) {
            sender.sendMessage("§cThis command can only be used by players.")
            return true
        }

        // Check basic permission
        if (!sender.hasPermission("cctv.use")) {
            sender.sendMessage("§cYou don't have permission to use this command.")
            return true
        }

        // Handle command arguments
        if (args.isEmpty()) {
            // The plugin's viewing state for this player is cleared by id before the main menu
            // opens.
            plugin.stopViewing(sender.uniqueId)
            // Open main menu
            MainMenu(plugin, sender).open()
            return true
        }

        // Lowercasing makes subcommands case-insensitive, and aliases such as place/create/add
        // share one branch.
        when (args[0].lowercase()) {
            "place", "create", "add" -> {
                if (!sender.hasPermission("cctv.place")) {
                    sender.sendMessage("§cYou don't have permission to place cameras.")
                    return true
                }

                if (args.size < 2) {
                    sender.sendMessage("§cUsage: /cctv place <name>")
                    return true
                }

                // Every word after the subcommand is joined with single spaces, so "/cctv place
                // Front Gate" names the camera "Front Gate".
                val cameraName = args.drop(1).joinToString(" ")
                if (plugin.createCamera(sender, cameraName)) {
                    sender.sendMessage("§aCamera '$cameraName' placed successfully!")
                } else {
                    sender.sendMessage("§cFailed to place camera.")
                }
                return true
            }

            "list", "view" -> {
                ViewCamerasMenu(plugin, sender).open()
                return true
            }

            "remove", "delete" -> {
                // Without an id, removal goes through the management menu instead of failing with
                // a usage message.
                if (args.size < 2) {
                    // Open camera management menu
                    ManageCamerasMenu(plugin, sender).open()
                    return true
                }

                // Only the second argument is taken as the id, and any further words are ignored.
                val cameraId = args[1]
                // Ownership and admin checks happen inside plugin.removeCamera, and any false
                // result gets the same message.
                if (plugin.removeCamera(cameraId, sender)) {
                    sender.sendMessage("§aCamera removed successfully!")
                } else {
                    sender.sendMessage("§cFailed to remove camera. Make sure you own it or have admin permissions.")
                }
                return true
            }

            "help" -> {
                sender.sendMessage("§6=== CCTV Plugin Help ===")
                sender.sendMessage("§e/cctv §7- Open main menu")
                sender.sendMessage("§e/cctv place <name> §7- Place a camera at your location")
                sender.sendMessage("§e/cctv list §7- View available cameras")
                sender.sendMessage("§e/cctv remove [id] §7- Remove a camera")
                sender.sendMessage("§e/cctv help §7- Show this help message")
                return true
            }

            else -> {
                sender.sendMessage("§cUnknown subcommand. Use '/cctv help' for help.")
                return true
            }
        }
    }

    override fun onTabComplete(sender: CommandSender, command: Command, alias: String, args: Array<out String>): List<String> {
        if (sender !is Player) return emptyList()

        if (args.isEmpty()) {
            return emptyList()
        }

        // For the first argument, suggestions are built from the sender's permissions, so a player
        // with only cctv.use never sees place or remove.
        if (args.size == 1) {
            val subCommands = mutableListOf<String>()

            if (sender.hasPermission("cctv.use")) {
                subCommands.addAll(listOf("help", "list", "view"))
            }

            if (sender.hasPermission("cctv.place")) {
                subCommands.addAll(listOf("place", "create", "add"))
            }

            if (sender.hasPermission("cctv.remove") || sender.hasPermission("cctv.admin")) {
                subCommands.addAll(listOf("remove", "delete"))
            }

            // A prefix match against the lowercased input means typing "re" yields "remove", and
            // an empty argument yields every allowed subcommand.
            return subCommands.filter { it.startsWith(args[0].lowercase()) }
        }

        if (args.size == 2) {
            when (args[0].lowercase()) {
                "remove", "delete" -> {
                    // Suggest camera IDs
                    val cameras = plugin.getCameras()
                    // Camera keys are matched case-sensitively against the raw typed text, unlike
                    // subcommand names.
                    return cameras.keys.filter { it.startsWith(args[1]) }
                }
            }
        }

        return emptyList()
    }
}
