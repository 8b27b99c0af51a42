// Stand-in of the Bukkit API, not the real one: the enchantment the plugin names.
package org.bukkit.enchantments;

public enum Enchantment {
    PROTECTION_ENVIRONMENTAL
}
