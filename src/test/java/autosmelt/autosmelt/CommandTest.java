/*
 * Drives the AutoSmelt plug-in through scripted host steps to check its /autosmelt command. It
 * covers the per-player toggle and its survival across a restart, reloading an edited config.yml,
 * giving the configured pickaxe, and the permissions, usage lines and tab completion each sender
 * gets. Each test boots a fresh server with start and sends further steps with run. Config changes
 * go through edit, which rewrites config.yml and then issues a reload. The assertions read the
 * recorded messages, world drops and inventory slots.
 */
package autosmelt.autosmelt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CommandTest extends HostTest {

    /**
     * Expected toString of a given pickaxe: one diamond pickaxe with two enchantments, and a name
     * and lore written with § colour codes. The give test compares a slot of each player's
     * inventory against it.
     */
    static final String PICKAXE = "DIAMOND_PICKAXE x1 {DIG_SPEED=5, DURABILITY=3} name '\u00a76Smelter Pickaxe' lore [\u00a77Smelts ores.]";

    /**
     * Reads players.yml from disk on every call, so it sees only what the plug-in has written so
     * far. It reports whether the player's UUID is a top-level key.
     */
    boolean stored(Player player) {
        return YamlConfiguration.loadConfiguration(file("players.yml")).contains(player.getUniqueId().toString());
    }

    @Test
    void toggleIsStoredAndComesBackOnJoinAfterARestart() throws Exception {
        // Two toggles turn Steve off and then on again; the console's toggle is refused because
        // only players may toggle.
        start("join Steve", "as Steve autosmelt toggle", "as Steve autosmelt toggle", "autosmelt toggle");
        assertSaid(host.player("Steve"), "AutoSmelt off.", "AutoSmelt on.");
        assertSaid(host.getConsoleSender(), "Only for players.");
        // After toggling off and back on, Steve has no entry in players.yml yet.
        assertFalse(stored(host.player("Steve")));
        run("as Steve autosmelt toggle", "quit Steve");
        // Steve quit while off. After the restart he has an entry, and his iron ore drops
        // unsmelted while Alex's smelts, which gives the drop order checked below.
        start("join Steve", "join Alex", "break Steve IRON_ORE", "break Alex IRON_ORE");
        assertTrue(stored(host.player("Steve")));
        assertEquals("[IRON_ORE x1, IRON_INGOT x1]", host.getWorld("world").drops.toString());
    }

    @Test
    void reloadReadsTheEditedConfigAndKeepsOnlinePlayersOff() throws Exception {
        start("join Steve", "join Alex", "as Steve autosmelt toggle");
        // Adds DIRT smelting to GLASS ahead of SAND and rewords the reload reply. The console
        // seeing the new wording shows that the reply is read from the reloaded file.
        edit("  SAND:", "  DIRT:\n    material: GLASS\n  SAND:", "Reloaded.", "Read again.");
        run("break Alex DIRT", "break Steve DIRT");
        assertSaid(host.getConsoleSender(), "Read again.");
        // Alex's dirt smelts to glass while Steve's stays dirt, so the reload kept Steve's off
        // state.
        assertEquals("[GLASS x1, DIRT x1]", host.getWorld("world").drops.toString());
    }

    @Test
    void givesTheCustomPickaxe() throws Exception {
        start("join Steve op", "join Alex", "as Steve autosmelt give", "autosmelt give", "autosmelt give Alex",
                "as Steve autosmelt give Alex", "autosmelt give Nobody");
        // Lower-cases the material and sound names; the give that follows must still build a
        // pickaxe equal to PICKAXE.
        edit("DIAMOND_PICKAXE", "diamond_pickaxe", "PLING", "pling");
        run("as Steve autosmelt give");
        assertEquals(PICKAXE, host.player("Steve").getInventory().contents[1].toString());
        assertEquals(PICKAXE, host.player("Alex").getInventory().contents[1].toString());
        assertSaid(host.player("Steve"), "Pickaxe given.", "Pickaxe given to Alex.");
        assertSaid(host.player("Alex"), "Pickaxe from CONSOLE.", "Pickaxe from Steve.");
        assertSaid(host.getConsoleSender(), "Only for players.", "Pickaxe given to Alex.", "Player not online.");
        // Once the material is STICK, both a player and the console are told there is no custom
        // pickaxe.
        edit("diamond_pickaxe", "STICK");
        run("as Steve autosmelt give", "autosmelt give Alex");
        assertSaid(host.player("Steve"), "No custom pickaxe.");
        assertSaid(host.getConsoleSender(), "No custom pickaxe.");
    }

    @Test
    void usageAndPermissionsFollowTheSender() throws Exception {
        start("join Steve op", "join Alex", "as Alex autosmelt reload", "as Alex autosmelt give", "as Alex autosmelt give Steve",
                "as Alex autosmelt toggle", "as Alex autosmelt", "as Steve autosmelt foo");
        // Alex is refused reload and give but may toggle, and his bare command lists only the
        // toggle usage. Steve, an op, gets all four usage lines for an unknown subcommand.
        assertEquals("[No permission., No permission., No permission., AutoSmelt off., /autosmelt toggle]", text(host.player("Alex")));
        assertEquals("[/autosmelt toggle, /autosmelt reload, /autosmelt give, /autosmelt give <player>]", text(host.player("Steve")));
        assertEquals("[toggle, reload, give]", host.tab(host.player("Steve"), "autosmelt", "").toString());
        assertEquals("[toggle]", host.tab(host.player("Alex"), "autosmelt", "").toString());
        assertEquals("[give]", host.tab(host.player("Steve"), "autosmelt", "g").toString());
        // After "give", the offers are the online names in join order.
        assertEquals("[Steve, Alex]", host.tab(host.player("Steve"), "autosmelt", "give", "").toString());
    }

    /**
     * Drops § colour codes and the chat prefix so that the messages compare as plain text.
     */
    static String text(Player player) {
        return player.messages.toString().replaceAll("\u00a7.", "").replace("[AutoSmelt] ", "");
    }
}
