/*
 * Base for the plug-in tests: JUnit gives each test its own temporary folder, and start boots a
 * Host there reporting 1.16.5 before running script steps. run feeds more steps to the same host.
 * edit rewrites config.yml on disk and then reloads. file points into the plug-in's data folder.
 * assertSaid passes when any recorded message contains the text once § codes are removed.
 */
package autosmelt.autosmelt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Host;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.io.TempDir;

abstract class HostTest {

    @TempDir
    File folder;
    Host host;

    void start(String... steps) throws Exception {
        host = Host.start(folder, "1.16.5-R0.1-SNAPSHOT");
        run(steps);
    }

    void run(String... steps) throws Exception {
        for (String step : steps) {
            host.step(step);
        }
    }

    void edit(String... replacements) throws Exception {
        Path config = file("config.yml").toPath();
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // Arguments are old/new pairs applied in order with String.replace, so every occurrence
        // changes. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.write(config, text.getBytes(StandardCharsets.UTF_8));
        run("autosmelt reload");
    }

    File file(String name) {
        return new File(folder, "plugins/AutoSmelt/" + name);
    }

    static void assertSaid(CommandSender sender, String... texts) {
        for (String text : texts) {
            assertTrue(sender.messages.stream().anyMatch(message -> message.replaceAll("\u00a7.", "").contains(text)), text);
        }
    }
}
