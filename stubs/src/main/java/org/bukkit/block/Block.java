// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private Material type;
    private final World world;

    public Block(Material type, World world) {
        this.type = type;
        this.world = world;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        // Every block sits at one fixed spot, unlike in Bukkit.
        return new Location(world, 0, 64, 0);
    }
}
