// Stand-in of the Bukkit API, not the real one: a task a plugin hands to the server's scheduler.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    /** Runs first after delay ticks, then every period ticks. */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        // No check here; Bukkit throws if already scheduled.
        Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
    }
}
