// Stand-in of the Bukkit API, not the real one: the one kind of ItemMeta, with name, lore, enchantments, wear,
// repair cost and data.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Unlike Bukkit, whose addEnchant rejects an out-of-range level unless the restriction flag is set
 * and returns true when a level changes, addEnchant here ignores the flag and returns true only
 * for an enchantment not yet present.
 */
public class SimpleItemMeta implements Repairable, Damageable {
    private String displayName;
    private List<String> lore;
    private final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
    private int damage;
    private int repairCost;
    private PersistentDataContainer data = new PersistentDataContainer();

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lines) {
        lore = lines == null ? null : new ArrayList<>(lines);
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return enchants.put(enchantment, level) == null;
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new EnumMap<>(enchants);
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public int getRepairCost() {
        return repairCost;
    }

    @Override
    public void setRepairCost(int cost) {
        repairCost = cost;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public SimpleItemMeta clone() {
        SimpleItemMeta copy = new SimpleItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.enchants.putAll(enchants);
        copy.damage = damage;
        copy.repairCost = repairCost;
        copy.data = new PersistentDataContainer(data);
        return copy;
    }

    private List<Object> fields() {
        return Arrays.asList(displayName, lore, enchants, damage, repairCost, data);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SimpleItemMeta meta && fields().equals(meta.fields());
    }

    @Override
    public int hashCode() {
        return fields().hashCode();
    }

    @Override
    public String toString() {
        return "{name " + displayName + ", lore " + lore + ", enchants " + enchants + ", damage " + damage
                + ", repair cost " + repairCost + ", keys " + data.getKeys() + "}";
    }
}
