// Stand-in of the Bukkit API, not the real one: the effect types the plugin names.
package org.bukkit.potion;

public enum PotionEffectType {
    WITHER, HUNGER, CONFUSION, HARM, BLINDNESS, POISON
}
