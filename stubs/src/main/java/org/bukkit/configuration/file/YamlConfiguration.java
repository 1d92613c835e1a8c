// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            if (file.exists()) {
                configuration.load(file);
            }
        } catch (Exception e) {
            // Load failures are printed to standard error here, while Bukkit logs them at severe
            // level through its logger; both still return an empty configuration.
            e.printStackTrace();
        }
        return configuration;
    }
}
