// Stand-in of the Bukkit API, not the real one: a crafting recipe.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
