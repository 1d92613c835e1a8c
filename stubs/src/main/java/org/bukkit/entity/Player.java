// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private int experience;
    public final List<Sound> sounds = new ArrayList<>();

    public Player(String name, boolean op) {
        super(name, op);
        // as on an offline-mode server: the same name gives the same id on every start
        uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public int getTotalExperience() {
        return experience;
    }

    public void giveExp(int amount) {
        experience += amount;
        System.out.println("[" + getName() + "] got " + amount + " experience");
    }

    public ItemStack getItemInHand() {
        // This always reads slot 0, whereas Bukkit reads the hotbar slot the player holds.
        ItemStack hand = inventory.contents[0];
        return hand == null ? new ItemStack(Material.AIR) : hand;
    }

    public void setItemInHand(ItemStack item) {
        inventory.contents[0] = item;
    }

    /**
     * This is empty here, while Bukkit resends the inventory to the client.
     */
    public void updateInventory() {
    }

    public Location getLocation() {
        // This gives a fixed spot, unlike Bukkit, which gives the player's real position.
        return new Location(Bukkit.getServer().getWorld("world"), 0, 64, 0);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        System.out.println("[" + getName() + "] sound " + sound);
    }
}
