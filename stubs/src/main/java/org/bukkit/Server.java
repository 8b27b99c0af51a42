// Stand-in of the Bukkit API, not the real one: what a plugin asks of its server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    /** Sends the message to every online player. */
    int broadcastMessage(String message);

    boolean addRecipe(Recipe recipe);

    Collection<? extends Player> getOnlinePlayers();
}
