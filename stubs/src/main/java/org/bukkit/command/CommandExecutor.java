// Stand-in for the Bukkit API (not the real thing): only the members that CCTV, its start and its tests call.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
