// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Far fewer constants than the Bukkit enum. As in Bukkit, a material with no wear limit reports a
 * maximum durability of zero; here only the pickaxe sets one.
 */
public enum Material {
    AIR, STONE, COBBLESTONE, DIRT, SAND, GLASS, CLAY, HARDENED_CLAY, TERRACOTTA,
    IRON_ORE, IRON_INGOT, GOLD_ORE, GOLD_INGOT, DIAMOND_PICKAXE(1561);

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public short getMaxDurability() {
        return maxDurability;
    }
}
