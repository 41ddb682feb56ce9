// Stand-in for the Bukkit API (not the real thing): only the members that CCTV, its start and its tests call.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
