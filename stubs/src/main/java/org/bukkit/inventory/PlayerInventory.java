// Stand-in of the Bukkit API, not the real one: 36 slots, the first 9 the hotbar, and a helmet slot.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];
    private ItemStack helmet;
    private int heldItemSlot;

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    /**
     * Takes any index; Bukkit allows 0 to 8 only.
     */
    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    /** Air, never null, for an empty hand. */
    public ItemStack getItemInMainHand() {
        ItemStack item = contents[heldItemSlot];
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInMainHand(ItemStack item) {
        contents[heldItemSlot] = item;
    }

    /** Null for an empty slot. */
    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    /** Each item goes into the first free slot; what does not fit comes back under its index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        // Never stacks similar items, unlike Bukkit.
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = Arrays.asList(contents).indexOf(null);
            if (slot < 0) {
                left.put(i, items[i]);
            } else {
                contents[slot] = items[i];
            }
        }
        return left;
    }
}
