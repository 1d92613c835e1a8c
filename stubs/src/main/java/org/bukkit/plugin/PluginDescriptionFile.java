// Stand-in for the Bukkit API.
package org.bukkit.plugin;

/**
 * This holds only the version, unlike Bukkit's description file.
 */
public class PluginDescriptionFile {

    private final String version;

    public PluginDescriptionFile(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
