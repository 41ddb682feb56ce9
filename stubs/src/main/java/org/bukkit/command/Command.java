// Stand-in for the Bukkit API, not the real one.
package org.bukkit.command;

import java.util.List;

/** A command that plugin.yml declares; its plug-in sets the executor. */
public class Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // Unlike Bukkit, false sends no usage message.
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return executor instanceof TabCompleter t ? t.onTabComplete(sender, this, alias, args) : List.of();
    }
}
