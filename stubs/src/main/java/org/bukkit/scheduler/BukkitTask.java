// Stand-in for the Bukkit API, not the real one.
package org.bukkit.scheduler;

public class BukkitTask {
    final Runnable task;
    final long period;
    long next;
    boolean cancelled;

    BukkitTask(Runnable task, long next, long period) { this.task = task; this.next = next; this.period = period; }

    public void cancel() { cancelled = true; }
}
