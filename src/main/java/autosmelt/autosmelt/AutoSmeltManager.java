/*
 * Loads and holds every setting that the command and listeners read. These are the flags from
 * config.yml, a map from a source block material to its AutoSmeltItem rule, an optional custom
 * pickaxe, prefixed chat messages, and a per-player toggle list. The toggle list is mirrored in
 * players.yml, where a player's UUID is stored as true while they are in the list and removed
 * otherwise, and each change is written to disk at once. load() can be called again to reload, and
 * it rebuilds all of this from the files.
 */
package autosmelt.autosmelt;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AutoSmeltManager {

    private final AutoSmelt autosmelt;
    private boolean auto_pickup_items, auto_pickup_exp, gamemode, warnMessage, warnSound;
    private Sound warnSoundType;
    private File file;
    private YamlConfiguration configuration;
    private Map<Material, AutoSmeltItem> items;
    /**
     * Players in this list have their UUID stored in players.yml; save() keeps the file in step
     * with the list.
     */
    private List<Player> toggle;
    private boolean use_only_custom_pickaxe;
    /**
     * Null when the configured material is unknown, so callers must check for null before handing
     * it out.
     */
    private ItemStack pickaxe;
    private Map<String, String> messages;

    public AutoSmeltManager(AutoSmelt plugin) {
        this.autosmelt = plugin;
        load();
    }

    public void load() {
        try {
            // Reads config.yml straight from disk into the plugin's config object, so edits made
            // while the server runs take effect on reload; a read or parse error is printed and
            // loading carries on.
            autosmelt.getConfig().load(new File(autosmelt.getDataFolder() + "//config.yml"));
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }

        auto_pickup_items = autosmelt.getConfig().getBoolean("auto_pickup_items");
        auto_pickup_exp = autosmelt.getConfig().getBoolean("auto_pickup_exp");
        gamemode = autosmelt.getConfig().getBoolean("gamemode");
        warnMessage = autosmelt.getConfig().getBoolean("inventory-full.warn-message");
        warnSound = autosmelt.getConfig().getBoolean("inventory-full.warn-sound");

        // existSound is checked first because Sound.valueOf throws on an unknown name; an unknown
        // or missing name turns the sound warning off instead of stopping the load.
        if (!existSound(autosmelt.getConfig().getString("inventory-full.sound"))) {
            warnSoundType = null;
            warnSound = false;
            Bukkit.getConsoleSender().sendMessage("§8[§cAutoSmelt§8] §cThe Sound §4" + autosmelt.getConfig().getString("inventory-full.sound") + " §cdoes not exist! The sound setting was deactivated.");
        } else {
            warnSoundType = Sound.valueOf(autosmelt.getConfig().getString("inventory-full.sound").toUpperCase());
        }

        // Recreated on every load and refilled from players.yml below, so a reload keeps each
        // online player's saved state.
        toggle = new LinkedList<>();

        items = new HashMap<>();
        // Each key under items is a source block material, and both the key and its material field
        // must name a Material, otherwise the entry is logged and skipped. Example: key iron_ore
        // with material iron_ingot maps IRON_ORE to a rule producing IRON_INGOT.
        for (String key : autosmelt.getConfig().getConfigurationSection("items").getKeys(false)) {

            if (!existMaterial(key)) {
                Bukkit.getConsoleSender().sendMessage("§8[§cAutoSmelt§8] §cCannot find material: " + key);
                continue;
            }

            if (!existMaterial(autosmelt.getConfig().getString("items." + key + ".material"))) {
                Bukkit.getConsoleSender().sendMessage("§8[§cAutoSmelt§8] §cCannot find material: " + autosmelt.getConfig().getString("items." + key + ".material"));
                continue;
            }

            //load blacklist worlds
            List<String> worlds = new LinkedList<>();
            // Worlds are lowercased here so that AutoSmeltItem.isWorld can compare in lower case;
            // without the key, the list stays empty and matches no world.
            if (autosmelt.getConfig().contains("items." + key + ".blacklist-worlds")) {
                for (String world : autosmelt.getConfig().getStringList("items." + key + ".blacklist-worlds")) {
                    worlds.add(world.toLowerCase());
                }
            }

            items.put(Material.valueOf(key.toUpperCase()), new AutoSmeltItem(Material.valueOf(autosmelt.getConfig().getString("items." + key + ".material").toUpperCase()), autosmelt.getConfig().getInt("items." + key + ".drop_exp"), autosmelt.getConfig().getBoolean("items." + key + ".fortune"), worlds));
        }

        use_only_custom_pickaxe = autosmelt.getConfig().getBoolean("use-only-custom-pickaxe");

        // A missing material value also fails this check, because equalsIgnoreCase(null) is false,
        // and the custom pickaxe is then disabled.
        if (existMaterial(autosmelt.getConfig().getString("custom-pickaxe.material"))) {
            pickaxe = new ItemStack(Material.valueOf(autosmelt.getConfig().getString("custom-pickaxe.material").toUpperCase()));

            for (String key : autosmelt.getConfig().getConfigurationSection("custom-pickaxe.enchantments").getKeys(false)) {
                // Unknown enchantment names are skipped. addUnsafeEnchantment accepts levels above
                // the vanilla maximum and works on any item type.
                if (Enchantment.getByName(key) == null) {
                    Bukkit.getConsoleSender().sendMessage("§8[§cAutoSmelt§8] §cCannot find Enchantment: " + key);
                    continue;
                }

                pickaxe.addUnsafeEnchantment(Enchantment.getByName(key), autosmelt.getConfig().getInt("custom-pickaxe.enchantments." + key));
            }

            ItemMeta itemMeta = pickaxe.getItemMeta();

            // '&' colour codes become section-sign codes, so "&cPickaxe" turns into red text.
            itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', autosmelt.getConfig().getString("custom-pickaxe.displayname")));

            List<String> lore = new LinkedList<>();
            for (String s : autosmelt.getConfig().getStringList("custom-pickaxe.lore")) {
                lore.add(ChatColor.translateAlternateColorCodes('&', s));
            }
            itemMeta.setLore(lore);

            if (autosmelt.getConfig().getBoolean("custom-pickaxe.hide-enchantments")) itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

            pickaxe.setItemMeta(itemMeta);
        } else {
            Bukkit.getConsoleSender().sendMessage("§8[§cAutoSmelt§8] §cCannot find material: " + autosmelt.getConfig().getString("custom-pickaxe.material") + ".");
            Bukkit.getConsoleSender().sendMessage("§8[§cAutoSmelt§8] §cCustom pickaxe was disabled.");
            pickaxe = null;
        }

        // If players.yml does not exist, loadConfiguration yields an empty configuration, and the
        // file is created on the first save.
        file = new File(autosmelt.getDataFolder() + "//players.yml");
        configuration = YamlConfiguration.loadConfiguration(file);

        messages = new HashMap<>();
        for (String key : autosmelt.getConfig().getConfigurationSection("messages").getKeys(false)) {
            messages.put(key, ChatColor.translateAlternateColorCodes('&', autosmelt.getConfig().getString("messages." + key)));
        }

        // Players already online during a reload do not pass through loadPlayer again, so this
        // loop restores their entries.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (configuration.contains(player.getUniqueId().toString())) {
                toggle.add(player);
            }
        }
    }

    /**
     * Adds the player to the list only when players.yml holds their UUID.
     */
    public void loadPlayer(Player player) {
        if (configuration.contains(player.getUniqueId().toString())) {
            toggle.add(player);
        }
    }

    /**
     * Saves before removing: in the reverse order, save would find the player absent and delete
     * their entry from players.yml.
     */
    public void unloadPlayer(Player player) {
        save(player);
        toggle.remove(player);
    }

    public void toggle(Player player) {
        // List.remove returns false when the player was absent, so this one call flips membership
        // both ways.
        if (!toggle.remove(player)) toggle.add(player);
        save(player);
    }

    /**
     * A player in the list is written as UUID: true. For any other player the key is set to null,
     * which removes it, and then the whole file is rewritten.
     */
    public void save(Player player) {
        if (toggle.contains(player)) {
            configuration.set(player.getUniqueId().toString(), true);
        } else {
            configuration.set(player.getUniqueId().toString(), null);
        }

        save();
    }

    private void save() {
        try {
            configuration.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear case-insensitive scan that guards Material.valueOf, which throws for unknown names;
     * null never matches.
     */
    private boolean existMaterial(String name) {
        for (Material material : Material.values()) {
            if (material.name().equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    /**
     * Same scan for Sound names, guarding Sound.valueOf.
     */
    private boolean existSound(String name) {
        for (Sound sound : Sound.values()) {
            if (sound.name().equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    public boolean containsPlayer(Player player) {
        return toggle.contains(player);
    }

    public boolean isGamemode() {
        return gamemode;
    }

    public boolean isAuto_pickup_items() {
        return auto_pickup_items;
    }

    public boolean isAuto_pickup_exp() {
        return auto_pickup_exp;
    }

    /**
     * Returns null when the material has no valid rule in config.yml.
     */
    public AutoSmeltItem getAutoSmeltItem(Material material) {
        return items.get(material);
    }

    public boolean isWarnMessage() {
        return warnMessage;
    }

    public boolean isWarnSound() {
        return warnSound;
    }

    public Sound getWarnSoundType() {
        return warnSoundType;
    }

    public boolean isUse_only_custom_pickaxe() {
        return use_only_custom_pickaxe;
    }

    public ItemStack getPickaxe() {
        return pickaxe;
    }

    public int getVersion() {
        return autosmelt.getVersion();
    }

    /**
     * Puts the "prefix" message in front of the requested one; a key missing from the messages
     * section is joined in as the text "null".
     */
    public String getMessage(String messageKey) {
        return messages.get("prefix") + messages.get(messageKey);
    }
}
