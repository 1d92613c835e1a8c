/*
 * Starts the plugin. It reads the server's minor version and, on first run, writes a default
 * config.yml that matches that version into the data folder. It then builds one AutoSmeltManager
 * and hands it to the command executor and to both listeners, so they all share the same loaded
 * settings and player state. Last, it checks Spigot's update service, and that check only writes
 * to the console.
 */
package autosmelt.autosmelt;

import autosmelt.autosmelt.commands.AutoSmeltCommand;
import autosmelt.autosmelt.listener.BlockListener;
import autosmelt.autosmelt.listener.ConnectionListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class AutoSmelt extends JavaPlugin {

    /**
     * Minor version parsed in onEnable and exposed through getVersion; it stays 0 until onEnable
     * has run.
     */
    private int version;

    @Override
    public void onEnable() {
        // Takes the minor number from the Bukkit version string, split on dots and dashes, e.g.
        // "1.16.5-R0.1-SNAPSHOT" and "1.13-R0.1-SNAPSHOT" give "16" and "13".
        version = Integer.parseInt(getServer().getBukkitVersion().split("[.-]")[1]);

        // pick the bundled config matching the server's minor version
        int configVersion = 8;
        // Example: minor 12 picks config-9.yml, 13 or higher picks config-13.yml, and anything
        // below 9 picks config-8.yml.
        if (version >= 13) configVersion = 13;
        else if (version >= 9) configVersion = 9;

        File file = new File(getDataFolder() + "//config.yml");
        // An existing config.yml is left untouched, so edits made by the server owner survive
        // restarts.
        if (!file.exists()) {
            try {

                // The folder must exist first, because Files.copy throws an IOException when the
                // target's parent directory is missing.
                if (!getDataFolder().exists()) {
                    getDataFolder().mkdir();
                }

                Files.copy(Objects.requireNonNull(getResource("config-" + configVersion + ".yml")), file.toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The manager must be built after the config file is in place, because its constructor
        // loads config.yml at once.
        AutoSmeltManager autoSmeltManager = new AutoSmeltManager(this);

        AutoSmeltCommand autoSmeltCommand = new AutoSmeltCommand(autoSmeltManager);
        getCommand("autosmelt").setExecutor(autoSmeltCommand);
        getCommand("autosmelt").setTabCompleter(autoSmeltCommand);

        Bukkit.getPluginManager().registerEvents(new BlockListener(autoSmeltManager), this);
        Bukkit.getPluginManager().registerEvents(new ConnectionListener(autoSmeltManager), this);

        // The update check reads from the network before onEnable returns.
        checkUpdate();
    }

    private void checkUpdate() {
        String version = getSpigotVersion();

        if (version == null) {
            return;
        }

        // Any difference from plugin.yml's version, ignoring case, is reported as an update. A
        // failed lookup yields null, and then nothing is printed.
        if (!version.equalsIgnoreCase(getDescription().getVersion())) {
            Bukkit.getConsoleSender().sendMessage("§8[§cAutoSmelt§8] §cAn update is available!");
        }
    }

    private String getSpigotVersion() {
        try {
            URL url = new URL("https://api.spigotmc.org/legacy/update.php?resource=94656");
            // Only the first line of the response is read and taken as the published version;
            // try-with-resources closes the stream.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
                return reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getVersion() {
        return version;
    }
}
