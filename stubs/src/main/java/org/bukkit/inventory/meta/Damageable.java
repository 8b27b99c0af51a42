// Stand-in of the Bukkit API, not the real one: the wear of an item's meta.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    int getDamage();

    void setDamage(int damage);
}
