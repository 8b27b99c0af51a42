// Stand-in of the Bukkit API, not the real one: a world that keeps what is dropped in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
    private final List<ItemStack> drops = new ArrayList<>();

    /**
     * Keeps a copy; Bukkit spawns and returns an Item.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        drops.add(item.clone());
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
