// Stand-in of the Bukkit API, not the real one: a player, who is granted every permission only as op.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Answers hasPermission with op for every permission name, while a Bukkit server also grants
 * non-ops permissions that default to true; sendMessage prints to standard output.
 */
public class Player implements CommandSender {
    private final String name;
    private final Server server;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private boolean op;

    public Player(String name, Server server, Location location) {
        this.name = name;
        this.server = server;
        this.location = location;
    }

    public String getDisplayName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public Location getLocation() {
        return location;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    /** Printed at once as [NAME] message. */
    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    /** One effect per type: a new one replaces the old. */
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }
}
