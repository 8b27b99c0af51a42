// Stand-in of the Bukkit API, not the real one: the materials the plugin names.
package org.bukkit;

public enum Material {
    AIR, DIRT, IRON_HELMET(165), IRON_SHOVEL(250), FIREWORK_STAR, CHARCOAL, COAL, CLAY, PAPER, IRON_BLOCK,
    IRON_INGOT, GLASS_PANE, WHEAT_SEEDS, MELON_SEEDS, PUMPKIN_SEEDS, OAK_LEAVES, POTATO, CARROT, GRASS_BLOCK,
    SAND, CLAY_BALL, GRAVEL, SUGAR_CANE, BROWN_MUSHROOM, RED_MUSHROOM, APPLE, OAK_SAPLING, COBWEB, KELP,
    GOLD_NUGGET, IRON_NUGGET, COBBLESTONE, STICK, GOLD_INGOT, NETHERITE_INGOT, DIAMOND, ANCIENT_DEBRIS;

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public boolean isAir() {
        return this == AIR;
    }

    /** How much damage the item takes before it breaks, 0 for what does not wear. */
    public short getMaxDurability() {
        return maxDurability;
    }
}
