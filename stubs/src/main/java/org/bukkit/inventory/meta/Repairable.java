// Stand-in of the Bukkit API, not the real one: the anvil cost of an item's meta.
package org.bukkit.inventory.meta;

public interface Repairable extends ItemMeta {
    int getRepairCost();

    void setRepairCost(int cost);
}
