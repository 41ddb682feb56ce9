// Stand-in for a Minecraft server (not the real thing): it loads one plug-in jar as a server does,
// then turns typed lines into what players do and prints what they see.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    static final String USAGE = "usage: join <name> [op] [permission ...] | <name> /<command> | <name> tab <command> | "
        + "<name> click <slot> | <name> move <x> <y> <z> | <name> where | <name> quit | tick [n] | console /<command>";

    final World world = new World("world");
    final Map<String, Player> players = new LinkedHashMap<>();
    /** Names of the players that have ever joined, kept in usercache.txt as a real server keeps its user cache. */
    final Map<UUID, String> knownNames = new HashMap<>();
    private File userCache;
    final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public String getName() { return "console"; }
        public void sendMessage(String message) { System.out.println("console: " + message.replaceAll("§.", "")); }
        public boolean hasPermission(String permission) { return true; }
    };
    private JavaPlugin plugin;

    public Server() { Bukkit.server = this; }

    public PluginManager getPluginManager() { return pluginManager; }

    public Command getCommand(String name) { return commands.get(name); }

    /**
     * Names must match with their case here; Bukkit's getPlayerExact ignores case.
     */
    public Player getPlayerExact(String name) {
        Player p = players.get(name);
        return p != null && p.isOnline() ? p : null;
    }

    /** Loads the plug-in in the jar (or classes folder) as a server does: plugin.yml, data folder plugins/<name>/, onEnable. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File jar, File workDir) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        userCache = new File(workDir, "usercache.txt");
        if (userCache.exists()) Files.readAllLines(userCache.toPath()).forEach(n -> knownNames.put(offlineId(n), n));
        ((Map<String, Object>) description.get("commands")).keySet().forEach(c -> commands.put(c, new Command()));
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getConstructor().newInstance();
        plugin.init(this, name, new File(workDir, "plugins/" + name), loader);
        plugin.onEnable();
        return plugin;
    }

    public void stop() { plugin.onDisable(); }

    /** The same name always gives the same UUID, as on a server in offline mode. */
    static UUID offlineId(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    /** Does what one typed line says. */
    public void run(String line) throws Exception {
        String[] w = line.trim().split(" +");
        Player p = getPlayerExact(w[0]);
        if (w[0].equals("join") && w.length > 1) {
            boolean op = w.length > 2 && w[2].equals("op");
            UUID id = offlineId(w[1]);
            if (knownNames.put(id, w[1]) == null)
                Files.writeString(userCache.toPath(), w[1] + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            p = new Player(id, w[1], op, new HashSet<>(Arrays.asList(w).subList(2, w.length)), new Location(world, 0, 64, 0, 0, 0));
            ((OfflinePlayer) p).online = true;
            players.put(w[1], p);
            System.out.println(w[1] + " joined");
        } else if (w[0].equals("tick") && w.length < 3) {
            for (int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; n > 0; n--) scheduler.tick();
        } else if (w.length > 1 && w[1].startsWith("/") && (p != null || w[0].equals("console"))) {
            String[] args = line.substring(line.indexOf('/') + 1).trim().split(" ");
            // A false return from the executor is dropped here, unlike Bukkit, which then sends
            // the command's usage text to the sender.
            Command command = commands.get(args[0]);
            if (command == null) System.out.println("Unknown command: " + args[0]);
            else command.execute(p != null ? p : console, args[0], Arrays.copyOfRange(args, 1, args.length));
        } else if (p != null && w.length > 2 && w[1].equals("tab")) {
            String[] args = line.substring(line.indexOf(" tab ") + 5).split(" ", -1);
            Command command = commands.get(args[0]);
            System.out.println(p.getName() + " tab: " + (command == null ? "" : String.join(", ",
                command.tabComplete(p, args[0], Arrays.copyOfRange(args, 1, args.length)))));
        } else if (p != null && w.length == 3 && w[1].equals("click")) {
            Inventory menu = p.getOpenInventory();
            if (menu == null) System.out.println(p.getName() + " has no menu open");
            else pluginManager.callEvent(new InventoryClickEvent(p, menu, Integer.parseInt(w[2])));
        } else if (p != null && w.length == 5 && w[1].equals("move")) {
            p.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0, 0));
        } else if (p != null && w.length == 2 && w[1].equals("where")) {
            System.out.println(p.getName() + " is in " + p.getLocation() + ", " + p.getGameMode());
        } else if (p != null && w.length == 2 && w[1].equals("quit")) {
            pluginManager.callEvent(new PlayerQuitEvent(p));
            ((OfflinePlayer) p).online = false;
            System.out.println(p.getName() + " left");
        } else {
            System.out.println(USAGE);
        }
    }

    /** java -jar <this jar> <plug-in jar>: one action a line from standard input; end of input stops the server. */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("usage: java -jar <stand-in jar> <plug-in jar>");
            System.exit(2);
        }
        Server server = new Server();
        server.load(new File(args[0]), new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.run(line);
            } catch (NumberFormatException e) {
                System.out.println(USAGE);
            }
        }
        server.stop();
    }
}
