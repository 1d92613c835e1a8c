// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.ExperienceOrb;
import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    public final List<ItemStack> drops = new ArrayList<>();
    public final List<ExperienceOrb> orbs = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        drops.add(item);
        System.out.println("dropped " + item + " in " + name);
    }

    public <T> T spawn(Location location, Class<T> clazz) {
        // Always an orb, whatever class is asked for; Bukkit spawns the class given.
        ExperienceOrb orb = new ExperienceOrb();
        orbs.add(orb);
        return clazz.cast(orb);
    }
}
