// Stand-in for the Bukkit API.
package org.bukkit.entity;

public class ExperienceOrb {

    private int experience;

    public int getExperience() {
        return experience;
    }

    public void setExperience(int value) {
        experience = value;
        // Bukkit prints nothing here.
        System.out.println("experience orb of " + value);
    }
}
