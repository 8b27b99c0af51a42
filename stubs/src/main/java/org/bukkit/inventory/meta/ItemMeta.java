// Stand-in of the Bukkit API, not the real one: an item's name, lore, enchantments and data.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
    void setDisplayName(String name);

    List<String> getLore();

    void setLore(List<String> lines);

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    Map<Enchantment, Integer> getEnchants();

    PersistentDataContainer getPersistentDataContainer();

    ItemMeta clone();
}
