// Stand-in of the Bukkit API, not the real one: the server's clock for plugin tasks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    void runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
