package com.example.cctv

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import org.bukkit.Server
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.entity.Player
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** Each test starts the plug-in through the stand-in server as the start does, then acts as players do. */
class CctvTest {
    /**
     * JUnit gives each test a new empty folder, so saved cameras and known names do not carry from
     * one test into another.
     */
    @TempDir
    lateinit var dir: File
    private lateinit var server: Server

    /**
     * Server() sets itself as Bukkit.server, so after a restart static Bukkit calls reach the
     * newest server.
     */
    private fun start() {
        server = Server()
        server.load(File("target/classes"), dir)
    }

    private fun run(vararg lines: String) = lines.forEach { server.run(it) }

    /** What one line prints. */
    private fun out(line: String): String {
        // Console replies and tab results are only printed, so System.out is swapped for a buffer
        // and put back in finally, even if the line throws.
        val buffer = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(buffer, true, "UTF-8"))
        try { server.run(line) } finally { System.setOut(stdout) }
        return buffer.toString("UTF-8").trim()
    }

    /**
     * A player who has quit gives null here, and the non-null return type then throws, so keep a
     * reference before a player quits.
     */
    private fun player(name: String): Player = server.getPlayerExact(name)
    private fun last(name: String) = player(name).messages.last()
    private fun title(name: String) = player(name).openInventory?.title
    private fun item(name: String, slot: Int) = player(name).openInventory.getItem(slot)?.itemMeta
    private fun where(p: Player) = "${p.location} ${p.gameMode}"
    private fun cameras() = YamlConfiguration.loadConfiguration(File(dir, "plugins/CCTV/cameras.yml"))
    /**
     * Ids are the keys under cameras; single throws unless exactly one camera has the given name.
     */
    private fun id(name: String) = cameras().getConfigurationSection("cameras")!!.getKeys(false).single { cameras().getString("cameras.$it.name") == name }

    @Test
    fun `enable writes the files, stop returns viewers and a restart keeps the cameras`() {
        start()
        assertEquals(setOf("config.yml", "cameras.yml"), File(dir, "plugins/CCTV").list()!!.toSet())
        run("join alice op", "alice move 1.5 70 -2.5", "alice /cctv place Front Gate", "alice move 8 64 8", "alice /cctv list", "alice click 0")
        val alice = player("alice")
        server.stop()
        // Stopping returns the viewer to 8, 64, 8 in survival.
        assertEquals("world 8.0 64.0 8.0 SURVIVAL", where(alice))
        val id = id("Front Gate")
        start()
        run("join alice op", "alice /cctv list")
        assertEquals("§aFront Gate", item("alice", 0)!!.displayName)
        // Lore shows floored block coordinates, so -2.5 becomes -3. The owner name survives the
        // restart because the new server rereads usercache.txt and offlineId gives alice the same
        // UUID again.
        assertEquals(listOf("§7ID: §f$id", "§7Location: §fworld (1, 70, -3)", "§7Owner: §falice"), item("alice", 0)!!.lore.take(3))
    }

    @Test
    fun `cctv opens the main menu, with help and the refusals`() {
        start()
        run("join alice cctv.use", "join bob", "alice /cctv")
        assertEquals("CCTV System", title("alice"))
        assertEquals(listOf("§aPlace New Camera", "§bView Cameras", "§cManage Your Cameras"), listOf(11, 13, 15).map { item("alice", it)!!.displayName })
        run("alice /cctv help")
        // Index 2 counts every message alice has received since joining.
        assertEquals("§e/cctv place <name> §7- Place a camera at your location", player("alice").messages[2])
        run("alice /cctv fly")
        assertEquals("§cUnknown subcommand. Use '/cctv help' for help.", last("alice"))
        // The console strips § colour codes, so its text is plain.
        assertEquals("console: This command can only be used by players.", out("console /cctv"))
        run("bob /cctv")
        assertEquals("§cYou don't have permission to use this command.", last("bob"))
    }

    @Test
    fun `place by command puts the whole name where the player stands`() {
        start()
        run("join alice cctv.use cctv.place", "join bob cctv.use", "alice move 3 65 7", "alice /cctv place Front Gate 2")
        val id = id("Front Gate 2")
        // Stored coordinates are exact doubles, not the floored values shown in lore.
        assertEquals(listOf(3.0, 65.0, 7.0), listOf("x", "y", "z").map { cameras().getDouble("cameras.$id.$it") })
        assertEquals(player("alice").uniqueId.toString(), cameras().getString("cameras.$id.owner"))
        run("alice /cctv place")
        assertEquals("§cUsage: /cctv place <name>", last("alice"))
        run("bob /cctv place Mine")
        assertEquals("§cYou don't have permission to place cameras.", last("bob"))
    }

    @Test
    fun `a viewer is pinned to the camera until cctv or quitting`() {
        start()
        run("join alice cctv.use", "alice /cctv list")
        assertEquals("§cNo Cameras Available", item("alice", 22)!!.displayName)
        run("join bob op", "bob /cctv place Gate", "alice move 4 70 4", "alice /cctv list")
        assertEquals("§7Owner: §fbob", item("alice", 0)!!.lore[2])
        val alice = player("alice")
        // alice's move while viewing is undone: after five ticks she is on the camera at 0, 64, 0
        // in spectator mode.
        run("alice click 0", "alice move 9 9 9", "tick 5")
        assertEquals("world 0.0 64.0 0.0 SPECTATOR", where(alice))
        run("alice /cctv", "tick 10")
        assertEquals("world 4.0 70.0 4.0 SURVIVAL", where(alice))
        // where(alice) uses the held reference because player("alice") throws once she has quit.
        run("alice /cctv list", "alice click 0", "alice quit")
        assertEquals("world 4.0 70.0 4.0 SURVIVAL", where(alice))
    }

    @Test
    fun `owners and admins remove cameras, by id or in Manage Cameras`() {
        start()
        run("join alice cctv.use cctv.place", "join bob cctv.use", "join admin op", "admin /cctv place B1", "alice /cctv place A1", "alice /cctv place A2")
        // The same message covers a camera owned by someone else and an id that matches no camera.
        val failed = "§cFailed to remove camera. Make sure you own it or have admin permissions."
        run("bob /cctv remove ${id("A1")}")
        assertEquals(failed, last("bob"))
        run("alice /cctv remove nothing")
        assertEquals(failed, last("alice"))
        run("alice /cctv remove ${id("A1")}")
        assertEquals("§aCamera removed successfully!", last("alice"))
        run("admin /cctv remove")
        assertEquals(listOf("§aB1", "§aA2"), listOf(0, 1).map { item("admin", it)!!.displayName })
        // Slot 0 of alice's menu is A2; removing it leaves B1 as the only camera and her list
        // empty.
        run("alice /cctv remove", "alice click 0")
        assertEquals(setOf("B1"), cameras().getConfigurationSection("cameras")!!.getKeys(false).map { cameras().getString("cameras.$it.name") }.toSet())
        assertEquals("§cNo Cameras Available", item("alice", 22)!!.displayName)
        run("alice click 49")
        assertEquals("CCTV System", title("alice"))
        // Removing B1 while bob views it sends him back to 2, 2, 2 in survival.
        run("bob move 2 2 2", "bob /cctv list", "bob click 0", "admin /cctv remove ${id("B1")}")
        assertEquals("world 2.0 2.0 2.0 SURVIVAL", where(player("bob")))
    }

    @Test
    fun `main menu buttons open Place, View and Manage`() {
        start()
        run("join alice cctv.use cctv.place", "join bob cctv.use", "alice move 7 64 7", "alice /cctv", "alice click 11")
        assertEquals("Place Camera", title("alice"))
        run("alice click 12")
        assertEquals(7.0, cameras().getDouble("cameras.${id("Camera 3")}.x"))
        assertEquals("CCTV System", title("alice"))
        run("alice click 11", "alice click 31")
        assertEquals("CCTV System", title("alice"))
        run("alice click 13")
        assertEquals("View Cameras", title("alice"))
        run("alice click 49", "alice click 15")
        assertEquals("Manage Cameras", title("alice"))
        run("bob /cctv", "bob click 11")
        assertEquals("§cYou don't have permission to place cameras.", last("bob"))
        assertEquals("CCTV System", title("bob"))
    }

    @Test
    fun `tab completion follows permissions and offers camera ids`() {
        start()
        run("join alice cctv.use cctv.place cctv.remove", "join bob cctv.use", "alice /cctv place A")
        // The trailing space gives an empty last argument, since the tab text is split with limit
        // -1 and is not trimmed.
        assertEquals("alice tab: help, list, view, place, create, add, remove, delete", out("alice tab cctv "))
        assertEquals("alice tab: remove", out("alice tab cctv re"))
        assertEquals("bob tab: help, list, view", out("bob tab cctv "))
        // After the alias delete, the offered words are camera ids.
        assertEquals("alice tab: ${id("A")}", out("alice tab cctv delete "))
        assertFalse(out("alice tab cctv remove z").contains(id("A")))
    }
}
