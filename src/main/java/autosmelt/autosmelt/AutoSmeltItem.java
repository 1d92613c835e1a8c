/*
 * Holds one smelting rule from config.yml: the material a broken block turns into, the experience
 * to drop, whether fortune applies, and the world names listed for the rule.
 */
package autosmelt.autosmelt;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;

public class AutoSmeltItem {

    private final Material material;
    private final int orbs;
    private final boolean fortune;
    private final List<String> worlds;

    public AutoSmeltItem(Material material, int orbs, boolean fortune, List<String> worlds) {
        this.material = material;
        this.orbs = orbs;
        this.fortune = fortune;
        this.worlds = worlds;
    }

    public Material getMaterial() {
        return material;
    }

    public int getOrbs() {
        return orbs;
    }

    public boolean isFortune() {
        return fortune;
    }

    /**
     * Compares the world name in lower case, and AutoSmeltManager lowercases the list when
     * loading, so "World_Nether" and "world_nether" both match.
     */
    public boolean isWorld(World world) {
        return worlds.contains(world.getName().toLowerCase());
    }
}
