// Stand-in for the Bukkit API, not the real one.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long now;

    /** Runs the task after delay ticks, then every period ticks, until it is cancelled. */
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        // Ignores plugin; Bukkit rejects null or disabled plugins.
        BukkitTask t = new BukkitTask(task, now + delay, period);
        tasks.add(t);
        return t;
    }

    /** One server tick. */
    public void tick() {
        now++;
        for (BukkitTask t : new ArrayList<>(tasks)) {
            if (!t.cancelled && t.next <= now) {
                t.next += t.period;
                t.task.run();
            }
        }
        tasks.removeIf(t -> t.cancelled);
    }
}
