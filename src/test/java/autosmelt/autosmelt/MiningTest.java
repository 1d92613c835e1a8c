/*
 * Checks the plug-in's block-break handling: smelted drops with experience orbs, tool wear,
 * optional pick-up of items and experience, the fortune bonus, the breaks it leaves to vanilla,
 * and a full inventory. Each test scripts joins, gives and breaks through the host. It then reads
 * World.drops, World.orbs, inventory slots and the player's messages and sounds. Outcomes of
 * random rolls are checked over many breaks, against a range or against the set of amounts seen.
 */
package autosmelt.autosmelt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MiningTest extends HostTest {

    @Test
    void smeltsWithExperienceAndWearsTheTool() throws Exception {
        start("join Steve", "give Steve DIAMOND_PICKAXE", "break Steve IRON_ORE", "break Steve GOLD_ORE");
        World world = host.getWorld("world");
        Player steve = host.player("Steve");
        assertEquals("[IRON_INGOT x1, GOLD_INGOT x1]", world.drops.toString());
        // The second orb, from the gold break, carries 1 experience.
        assertEquals(1, world.orbs.get(1).getExperience());
        // Two breaks with an unenchanted pickaxe wear it by 2, one per break.
        assertEquals(2, steve.getItemInHand().getDurability());
        // 1561 is the maximum durability Material gives DIAMOND_PICKAXE. The next break pushes
        // wear past it, and the hand then reads AIR.
        steve.getItemInHand().setDurability((short) 1561);
        run("break Steve COBBLESTONE");
        assertEquals(Material.AIR, steve.getItemInHand().getType());

        edit("auto_pickup_items: false", "auto_pickup_items: true", "auto_pickup_exp: false", "auto_pickup_exp: true");
        // DURABILITY:3 gives the new pickaxe Unbreaking 3, which makes the wear from the 400
        // breaks below random.
        run("give Steve DIAMOND_PICKAXE 1 DURABILITY:3", "break Steve IRON_ORE");
        assertEquals("IRON_INGOT x1", steve.getInventory().contents[1].toString());
        assertEquals(1, steve.getTotalExperience());
        assertEquals(6, world.drops.size() + world.orbs.size());
        for (int i = 0; i < 400; i++) {
            run("break Steve COBBLESTONE");
        }
        int wear = steve.getItemInHand().getDurability();
        // With a 1-in-4 chance of wear per break, as vanilla Unbreaking III gives, 400 breaks
        // average 100. The bounds 50 to 150 allow for the roll.
        assertTrue(wear > 50 && wear < 150, "wear " + wear);
    }

    @Test
    void fortuneGivesUpToOneMorePerLevelOnFortuneItemsOnly() throws Exception {
        start("join Steve", "give Steve DIAMOND_PICKAXE");
        ItemStack pickaxe = host.player("Steve").getItemInHand();
        List<ItemStack> drops = host.getWorld("world").drops;
        // Each pass replaces the enchantment's level, so pass L tests Fortune L alone.
        for (int level = 1; level <= 3; level++) {
            pickaxe.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, level);
            Set<Integer> amounts = new TreeSet<>();
            for (int i = 0; i < 200; i++) {
                run("break Steve IRON_ORE", "break Steve COBBLESTONE");
                // The second-last drop is the iron's; the last is the cobblestone's, which Fortune
                // must leave at 1.
                amounts.add(drops.get(drops.size() - 2).getAmount());
                assertEquals(1, drops.get(drops.size() - 1).getAmount());
            }
            // For level 1 the substring keeps "[1, 2", giving [1, 2]; for level 3 it keeps all of
            // "[1, 2, 3, 4". Over 200 breaks every amount from 1 to level+1 must turn up.
            assertEquals("[1, 2, 3, 4".substring(0, 3 * level + 2) + "]", amounts.toString());
        }
    }

    @Test
    void leavesVanillaBreaksAlone() throws Exception {
        start("join Steve", "give Steve DIAMOND_PICKAXE", "join Alex", "give Alex DIAMOND_PICKAXE 1 SILK_TOUCH:1", "join Bob",
                "break Steve DIRT", "gamemode Steve creative", "break Steve IRON_ORE", "gamemode Steve survival",
                "break Alex IRON_ORE", "as Steve autosmelt toggle", "break Steve IRON_ORE", "as Steve autosmelt toggle");
        // Unsmelted so far: dirt, a creative break, a silk-touch break and a break while toggled
        // off. Next come a blacklisted world and a pickaxe that is not the custom one.
        edit("blacklist-worlds: []", "blacklist-worlds: [Nether]", "use-only-custom-pickaxe: false", "use-only-custom-pickaxe: true");
        run("break Steve IRON_ORE nether", "break Steve IRON_ORE", "autosmelt give Bob");
        // Setting wear on Bob's custom pickaxe shows that a worn one still smelts, giving the lone
        // IRON_INGOT.
        host.player("Bob").getItemInHand().setDurability((short) 9);
        run("break Bob IRON_ORE");
        // After this, every break is cancelled at LOW priority. The last break adds no drop at
        // all, so a cancelled break is left alone.
        Bukkit.getPluginManager().registerEvents(new Canceller(), null);
        run("break Bob IRON_ORE");
        assertEquals("[DIRT x1, IRON_ORE x1, IRON_ORE x1, IRON_ORE x1, IRON_ORE x1, IRON_INGOT x1]", host.getWorld("world").drops.toString());
        assertEquals("[IRON_ORE x1]", host.getWorld("nether").drops.toString());
    }

    /**
     * Cancels every block break it hears.
     */
    public static class Canceller implements Listener {

        @EventHandler(priority = EventPriority.LOW)
        public void onBreak(BlockBreakEvent event) {
            event.setCancelled(true);
        }
    }

    @Test
    void fullInventoryDropsTheRestAndWarnsWhenSet() throws Exception {
        // 2304 is 36 × 64, enough to fill the 36 storage slots, so the ingot cannot be picked up.
        start("join Steve", "give Steve DIRT 2304");
        edit("auto_pickup_items: false", "auto_pickup_items: true");
        run("break Steve GOLD_ORE");
        edit("warn-message: true", "warn-message: false", "warn-sound: true", "warn-sound: false");
        run("break Steve GOLD_ORE");
        Player steve = host.player("Steve");
        // Both ingots fall to the ground, but only the first break, before warnings were switched
        // off, sent a message and played a sound.
        assertEquals("[GOLD_INGOT x1, GOLD_INGOT x1]", host.getWorld("world").drops.toString());
        assertEquals(1, steve.messages.size());
        assertSaid(steve, "Inventory full.");
        assertEquals("[BLOCK_NOTE_BLOCK_PLING]", steve.sounds.toString());
    }
}
