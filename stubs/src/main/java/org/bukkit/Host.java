// Stand-in server, not part of the Bukkit API: loads the plug-in that plugin.yml names and runs one step a line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Host extends Server {

    private final Map<String, PluginCommand> commands = new HashMap<>();

    private Host(String version) {
        super(version);
    }

    /** Args: the server folder, and the version that getBukkitVersion gives. */
    public static void main(String[] args) throws Exception {
        Host host = start(new File(args[0]), args.length > 1 ? args[1] : "1.16.5-R0.1-SNAPSHOT");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                host.step(line);
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

    /** Reads plugin.yml, hands the plug-in its server, description, folder and commands, and enables it. */
    public static Host start(File folder, String version) throws Exception {
        Host host = new Host(version);
        Bukkit.setServer(host);
        Map<String, Object> yml = new Yaml().load(Host.class.getClassLoader().getResourceAsStream("plugin.yml"));
        for (Object command : ((Map<?, ?>) yml.get("commands")).keySet()) {
            host.commands.put((String) command, new PluginCommand((String) command));
        }
        for (Map.Entry<?, ?> permission : ((Map<?, ?>) yml.get("permissions")).entrySet()) {
            if (Boolean.TRUE.equals(((Map<?, ?>) permission.getValue()).get("default"))) {
                host.defaultPermissions.add((String) permission.getKey());
            }
        }
        String name = (String) yml.get("name");
        File plugins = new File(folder, "plugins");
        plugins.mkdirs();
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(host, new PluginDescriptionFile(String.valueOf(yml.get("version"))), new File(plugins, name), host.commands);
        // Bukkit calls onLoad before onEnable; here only onEnable runs, and no step ever calls
        // onDisable.
        plugin.onEnable();
        return host;
    }

    public Player player(String name) {
        return Objects.requireNonNull(getPlayer(name), "no player online named " + name);
    }

    /** One step: join, quit, as, tab, give, gamemode, break, inv; any other line is a console command. */
    public void step(String line) throws Exception {
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        String[] args = rest.split(" ");
        switch (words[0]) {
            case "join":
                Player joined = new Player(words[1], rest.equals("op"));
                players.put(words[1].toLowerCase(), joined);
                System.out.println(words[1] + " joined");
                pluginManager.callEvent(new PlayerJoinEvent(joined));
                break;
            case "quit":
                pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
                players.remove(words[1].toLowerCase());
                break;
            case "as":
                dispatch(player(words[1]), args);
                break;
            case "tab":
                System.out.println(tab(player(words[1]), rest.split(" ", -1)));
                break;
            case "give":
                ItemStack item = new ItemStack(Material.valueOf(args[0].toUpperCase()));
                for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
                    String[] enchantment = arg.split(":");
                    if (enchantment.length > 1) {
                        item.addUnsafeEnchantment(Objects.requireNonNull(Enchantment.getByName(enchantment[0].toUpperCase()), "no enchantment " + enchantment[0]), Integer.parseInt(enchantment[1]));
                    } else {
                        item.setAmount(Integer.parseInt(arg));
                    }
                }
                player(words[1]).getInventory().addItem(item);
                break;
            case "gamemode":
                player(words[1]).setGameMode(GameMode.valueOf(rest.toUpperCase()));
                break;
            case "break":
                Block block = new Block(Material.valueOf(args[0].toUpperCase()), getWorld(args.length > 1 ? args[1] : "world"));
                // left uncancelled, the vanilla break: the block turns to air and drops itself
                if (!pluginManager.callEvent(new BlockBreakEvent(block, player(words[1]))).isCancelled()) {
                    block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(block.getType()));
                    block.setType(Material.AIR);
                }
                break;
            case "inv":
                Player player = player(words[1]);
                ItemStack[] contents = player.getInventory().contents;
                for (int slot = 0; slot < contents.length; slot++) {
                    if (contents[slot] != null) {
                        System.out.println("slot " + slot + ": " + contents[slot]);
                    }
                }
                System.out.println("hand: " + player.getItemInHand() + "; experience: " + player.getTotalExperience());
                break;
            default:
                dispatch(console, line.split(" "));
        }
    }

    public void dispatch(CommandSender sender, String... words) {
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            System.out.println("Unknown command: " + words[0]);
            return;
        }
        // The result of onCommand is ignored. Bukkit first tests any permission the command
        // declares, and sends the usage text when onCommand returns false.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** What tab completion offers; where the plug-in answers null, the online players' names. */
    public List<String> tab(CommandSender sender, String... words) {
        PluginCommand command = commands.get(words[0].toLowerCase());
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // Only a completer set with setTabCompleter is asked, and a null one throws. Bukkit also
        // tries an executor that is a TabCompleter, and otherwise offers player names.
        List<String> offers = command.getTabCompleter().onTabComplete(sender, command, words[0], args);
        if (offers == null) {
            offers = new ArrayList<>();
            for (Player player : players.values()) {
                if (player.getName().toLowerCase().startsWith(args[args.length - 1].toLowerCase())) {
                    offers.add(player.getName());
                }
            }
        }
        return offers;
    }
}
