/*
 * Runs a Bukkit CCTV plugin that keeps named camera positions in cameras.yml and lets a player
 * watch from one in spectator mode. On enable the file is read into the cameras map. Creating or
 * removing a camera changes the map and rewrites the whole file. Viewing stores the player's
 * location and game mode in the Camera, then a repeating task keeps them at the camera until
 * stopViewing puts them back and cancels the task. Clicks in inventories held by CctvMenu are
 * cancelled and passed to that menu.
 */
package com.example.cctv

import com.example.cctv.menus.CctvMenu
import java.io.File
import java.util.UUID
import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.Location
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitTask

/**
 * Acts as its own event listener, registered with itself in onEnable, so onPlayerQuit and
 * onInventoryClick are live once the plugin is enabled.
 */
class CctvPlugin : JavaPlugin(), Listener {

    private val cameras = mutableMapOf<String, Camera>()
    /**
     * A viewer's UUID is in this map while they watch; stopViewing clears it together with
     * viewingTasks and the camera's viewer maps.
     */
    private val playerViewing = mutableMapOf<UUID, Camera>()
    private val viewingTasks = mutableMapOf<UUID, BukkitTask>()
    private lateinit var cameraFile: File
    private lateinit var cameraConfig: YamlConfiguration

    override fun onEnable() {
        saveDefaultConfig()
        getCommand("cctv")?.setExecutor(CctvCommand(this))

        server.pluginManager.registerEvents(this, this)

        cameraFile = File(dataFolder, "cameras.yml")
        if (!cameraFile.exists()) {
            saveResource("cameras.yml", false)
        }
        cameraConfig = YamlConfiguration.loadConfiguration(cameraFile)

        loadCameras()
        logger.info("CCTV Plugin enabled!")
    }

    override fun onDisable() {
        // Iterates over a copy of the keys because stopViewing removes entries from playerViewing.
        for (uuid in playerViewing.keys.toList()) {
            stopViewing(uuid)
        }
        saveCameras()
        logger.info("CCTV Plugin disabled!")
    }

    @EventHandler
    fun onPlayerQuit(event: PlayerQuitEvent) {
        stopViewing(event.player.uniqueId)
    }

    private fun loadCameras() {
        if (cameraConfig.contains("cameras")) {
            val camerasSection = cameraConfig.getConfigurationSection("cameras")
            if (camerasSection != null) {
                for (id in camerasSection.getKeys(false)) {
                    val section = camerasSection.getConfigurationSection(id) ?: continue
                    // A camera whose world is not loaded is skipped and left out of the map, so
                    // the next saveCameras rewrites the file without it.
                    val world = Bukkit.getWorld(section.getString("world") ?: "world") ?: continue
                    val x = section.getDouble("x")
                    val y = section.getDouble("y")
                    val z = section.getDouble("z")
                    val yaw = section.getDouble("yaw").toFloat()
                    val pitch = section.getDouble("pitch").toFloat()
                    val name = section.getString("name") ?: "Camera $id"
                    // UUID.fromString throws IllegalArgumentException on a malformed owner string,
                    // and nothing here catches it.
                    val owner = UUID.fromString(section.getString("owner") ?: "00000000-0000-0000-0000-000000000000")
                    val location = Location(world, x, y, z, yaw, pitch)
                    cameras[id] = Camera(id, name, location, owner)
                }
            }
        }
    }

    private fun saveCameras() {
        // Clears the whole section first so cameras removed from the map are also removed from the
        // file.
        cameraConfig.set("cameras", null)
        for ((id, camera) in cameras) {
            val path = "cameras.$id"
            cameraConfig.set("$path.name", camera.name)
            cameraConfig.set("$path.world", camera.location.world?.name)
            cameraConfig.set("$path.x", camera.location.x)
            cameraConfig.set("$path.y", camera.location.y)
            cameraConfig.set("$path.z", camera.location.z)
            cameraConfig.set("$path.yaw", camera.location.yaw)
            cameraConfig.set("$path.pitch", camera.location.pitch)
            cameraConfig.set("$path.owner", camera.owner.toString())
        }
        cameraConfig.save(cameraFile)
    }

    fun getCameras(): Map<String, Camera> = cameras.toMap()

    fun createCamera(player: Player, name: String): Boolean {
        // The id is the first eight characters of a random UUID string, such as "3f2a9c1b".
        val id = UUID.randomUUID().toString().substring(0, 8)
        val location = player.location.clone()
        val camera = Camera(id, name, location, player.uniqueId)
        cameras[id] = camera
        saveCameras()
        return true
    }

    fun removeCamera(id: String, player: Player): Boolean {
        val camera = cameras[id] ?: return false
        if (camera.owner != player.uniqueId && !player.hasPermission("cctv.admin")) {
            return false
        }
        // Works on a snapshot because stopViewing changes playerViewing during the loop.
        for ((uuid, cam) in playerViewing.toList()) {
            if (cam.id == id) {
                stopViewing(uuid)
            }
        }
        cameras.remove(id)
        saveCameras()
        return true
    }

    fun startViewing(player: Player, cameraId: String): Boolean {
        // Ends any current session first, so a player who switches cameras gets back their real
        // location and game mode. Otherwise the first camera's spot and spectator mode would be
        // saved instead.
        stopViewing(player.uniqueId)
        val camera = cameras[cameraId] ?: return false

        camera.viewerLocations[player.uniqueId] = player.location.clone()
        camera.viewerGameModes[player.uniqueId] = player.gameMode
        player.gameMode = GameMode.SPECTATOR
        player.teleport(camera.location)
        playerViewing[player.uniqueId] = camera

        // Keeps the viewer pinned to the camera position
        val task = Bukkit.getScheduler().runTaskTimer(this, Runnable {
            val p = Bukkit.getPlayer(player.uniqueId)
            if (p == null || !p.isOnline) {
                stopViewing(player.uniqueId)
                return@Runnable
            }
            if (p.location.distance(camera.location) > 0.5) {
                p.teleport(camera.location)
            }
        }, 5L, 5L)
        viewingTasks[player.uniqueId] = task

        return true
    }

    fun stopViewing(uuid: UUID) {
        val camera = playerViewing[uuid] ?: return
        val player = Bukkit.getPlayer(uuid) ?: return

        camera.viewerLocations[uuid]?.let {
            player.teleport(it)
            camera.viewerLocations.remove(uuid)
        }
        camera.viewerGameModes[uuid]?.let {
            player.gameMode = it
            camera.viewerGameModes.remove(uuid)
        }
        // Cancels the repeating task before removing it, so it stops teleporting the player.
        viewingTasks[uuid]?.cancel()
        viewingTasks.remove(uuid)
        playerViewing.remove(uuid)
    }

    @EventHandler
    fun onInventoryClick(event: InventoryClickEvent) {
        val player = event.whoClicked as? Player ?: return
        val inv = event.inventory
        // The holder type marks the menu. Cancelling the event keeps players from taking or moving
        // its items.
        if (inv.holder is CctvMenu) {
            event.isCancelled = true
            val item = event.currentItem ?: return
            val menu = inv.holder as CctvMenu
            menu.handleClick(player, item, event.slot)
        }
    }

    /**
     * Besides the saved fields, each camera keeps per-viewer return locations and game modes.
     * These maps are not written to cameras.yml.
     */
    data class Camera(
        val id: String,
        val name: String,
        val location: Location,
        val owner: UUID,
        val viewerLocations: MutableMap<UUID, Location> = mutableMapOf(),
        val viewerGameModes: MutableMap<UUID, GameMode> = mutableMapOf()
    )
}
