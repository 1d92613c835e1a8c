/*
 * Checks what AutoSmelt does when it is enabled: which bundled config.yml it writes for the
 * reported server version, and which console lines it prints for names it cannot resolve. The
 * first test starts a host per version, each in its own folder, and reads back the note sound. It
 * then restarts an existing folder under a newer version. The second test edits bad names into
 * config.yml, reloads, and looks for the matching console lines.
 */
package autosmelt.autosmelt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Host;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class EnableTest extends HostTest {

    @Test
    void copiesTheConfigForTheServerVersionOnlyWhenNoneIsThere() throws Exception {
        String[] versions = {"1.8.8-R0.1-SNAPSHOT", "1.12.2-R0.1-SNAPSHOT", "1.13-R0.1-SNAPSHOT", "1.16.5-R0.1-SNAPSHOT"};
        // Paired by index with versions: the sound expected in each version's config, with 1.13
        // and 1.16.5 sharing one name.
        String[] sounds = {"NOTE_PLING", "BLOCK_NOTE_PLING", "BLOCK_NOTE_BLOCK_PLING", "BLOCK_NOTE_BLOCK_PLING"};
        for (int i = 0; i < versions.length; i++) {
            Host.start(new File(folder, versions[i]), versions[i]);
            assertEquals(sounds[i], sound(versions[i]));
        }
        // The 1.8.8 folder restarted as 1.16.5 still reads NOTE_PLING, so a config already on disk
        // is not replaced.
        Host.start(new File(folder, versions[0]), versions[3]);
        assertEquals(sounds[0], sound(versions[0]));
    }

    String sound(String server) {
        return YamlConfiguration.loadConfiguration(new File(folder, server + "/plugins/AutoSmelt/config.yml")).getString("inventory-full.sound");
    }

    @Test
    void loadsTheBundledConfigAndReportsUnknownNames() throws Exception {
        start();
        // The bundled config alone yields no "Cannot find" line.
        assertTrue(host.getConsoleSender().messages.stream().noneMatch(message -> message.contains("Cannot find")));
        // Adds an unknown source block FOO and an unknown target BAR, and misspells an enchantment
        // and the sound. Each error must then appear on the console.
        edit("  IRON_ORE:", "  FOO:\n    material: STONE\n  DIRT:\n    material: BAR\n  IRON_ORE:", "DIG_SPEED", "SPEED", "PLING", "PLONG");
        assertSaid(host.getConsoleSender(), "Cannot find material: FOO", "Cannot find material: BAR", "Cannot find Enchantment: SPEED",
                "The Sound BLOCK_NOTE_BLOCK_PLONG does not exist! The sound setting was deactivated.");
        edit("DIAMOND_PICKAXE", "STICK");
        assertSaid(host.getConsoleSender(), "Cannot find material: STICK.", "Custom pickaxe was disabled.");
    }
}
