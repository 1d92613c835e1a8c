/*
 * Replaces a broken block's normal drops with a configured smelted item and experience. onBreak
 * checks in turn that the event is not cancelled, that the block type has an AutoSmeltItem, and
 * that the gamemode, Silk Touch, player, world and custom pickaxe settings allow it. It then
 * cancels the event, clears the block itself and wears the tool. The items go through addItem into
 * the inventory or onto the ground, with the count from getAmount.
 */
package autosmelt.autosmelt.listener;

import autosmelt.autosmelt.AutoSmeltItem;
import autosmelt.autosmelt.AutoSmeltManager;

import java.util.Map;
import java.util.Random;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class BlockListener implements Listener {

	private final AutoSmeltManager autoSmeltManager;
	private final Random           random;

	public BlockListener(final AutoSmeltManager autoSmeltManager) {
		this.autoSmeltManager = autoSmeltManager;
		random                = new Random();
	}

	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGH)
	public void onBreak(final BlockBreakEvent event) {

		// At HIGH priority this skips breaks that a listener running earlier has already
		// cancelled, so nothing drops for a block that stays in place.
		if (event.isCancelled()) {
			return;
		}

		final AutoSmeltItem autoSmeltItem = autoSmeltManager.getAutoSmeltItem(event.getBlock().getType());
		if (autoSmeltItem == null) {
			return;
		}

		if (event.getPlayer().getGameMode() == GameMode.CREATIVE && !autoSmeltManager.isGamemode()) {
			return;
		}

		// A Silk Touch tool keeps the vanilla drop of the raw block.
		if (event.getPlayer().getItemInHand() != null && event.getPlayer().getItemInHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
			return;
		}

		if (autoSmeltManager.containsPlayer(event.getPlayer())) {
			return;
		}

		if (autoSmeltItem.isWorld(event.getBlock().getWorld())) {
			return;
		}

		if (autoSmeltManager.isUse_only_custom_pickaxe() && !isCustomPickaxe(event.getPlayer().getItemInHand())) {
			return;
		}

		// Cancelling stops the vanilla drop and the vanilla tool wear, so the block is set to air
		// by hand and wear is applied below.
		event.setCancelled(true);

		event.getBlock().setType(Material.AIR);

		// Update durability by 1
		final ItemStack itemStack = event.getPlayer().getItemInHand();
		// Only tools with a max durability wear. With Unbreaking level n the chance to lose a
		// point is 1/(n+1), so level 3 gives 1 in 4.
		if (itemStack.getType().getMaxDurability() != 0) {
			// Find if should damage
			final boolean damage = (Math.random() < (1F / (event.getPlayer().getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY) + 1)));
			if (damage) {
				itemStack.setDurability((short) (itemStack.getDurability() + 1));
				// Once durability passes the maximum, the tool is removed from the hand.
				if (itemStack.getDurability() > itemStack.getType().getMaxDurability()) {
					event.getPlayer().setItemInHand(null);
				}
			}
		}

		// Resends the inventory so the client sees the wear applied by hand.
		event.getPlayer().updateInventory();

		if (autoSmeltManager.isAuto_pickup_exp()) {
			event.getPlayer().giveExp(autoSmeltItem.getOrbs());
		} else {
			final ExperienceOrb orb = event.getBlock().getWorld().spawn(
					event.getBlock().getLocation(),
					ExperienceOrb.class);
			orb.setExperience(autoSmeltItem.getOrbs());
		}


		if (autoSmeltManager.isAuto_pickup_items()) {
			addItem(event.getPlayer(), autoSmeltItem, event.getBlock().getLocation());
		} else {
			event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0.5, 0.5, 0.5),
					new ItemStack(autoSmeltItem.getMaterial(),
							getAmount(autoSmeltItem, itemStack)));
		}

	}

	private void addItem(
			final Player         player,
			final AutoSmeltItem  autoSmeltItem,
			final Location       location) {
		// addItem returns the stacks that did not fit, and an empty map means everything fit.
		final Map<Integer, ItemStack> items = player.getInventory().addItem(new ItemStack(autoSmeltItem.getMaterial(), getAmount(autoSmeltItem, player.getItemInHand())));
		if (!items.isEmpty()) {
			if (autoSmeltManager.isWarnMessage()) {
				player.sendMessage(autoSmeltManager.getMessage("inventory-full"));
			}
			if (autoSmeltManager.isWarnSound()) {
				player.playSound(player.getLocation(), autoSmeltManager.getWarnSoundType(), 1, 1);
			}

			for (ItemStack itemStack : items.values()) {
				location.getWorld().dropItemNaturally(location.add(0.5, 0.5, 0.5), itemStack);
			}
		}
	}

	/**
	 * Gets the amount of item that should drop
	 *
	 * @param autoSmeltItem {@link AutoSmeltItem} item to smelt
	 * @param itemStack {@link ItemStack} tool that broke block
	 * @return int - amount
	 */
	private int getAmount(final AutoSmeltItem autoSmeltItem, final ItemStack itemStack) {

		if (!autoSmeltItem.isFortune()) {
			return 1;
		}

		if (itemStack.getType() == Material.AIR) {
			return 1;
		}

		if (!itemStack.containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS)) {
			return 1;
		}

		final int level = itemStack.getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS);

		// Level 1 yields 2 with chance 1/3. Level 2 yields 3 or 2, each with chance 1/4, and 1
		// otherwise. Level 3 and above yield 4, 3 or 2, each with chance 1/5, and 1 with chance
		// 2/5.
		switch (level) {
		case 1:
			return random.nextInt(3) == 0 ? 2 : 1;
		case 2: {
			final int value = random.nextInt(4);
			return value == 0 ? 3 : (value == 1 ? 2 : 1);
		}
		default: {
			final int value = random.nextInt(5);
			return value == 0 ? 4 : (value == 1 ? 3 : (value == 2 ? 2 : 1));
		}

		}

	}

	/**
	 * Used to check if the item in hand is custom pickaxe created from config.
	 *
	 * @param itemStack {@link ItemStack} item in hand
	 * @return boolean - true is item is valid
	 */
	@SuppressWarnings("deprecation")
	private boolean isCustomPickaxe(final ItemStack itemStack) {

		// Durability is zeroed on a copy, so the held tool is untouched and a worn pickaxe still
		// matches the configured one.
		final ItemStack clone = itemStack.clone();
		clone.setDurability((short) 0);

		return clone.isSimilar(autoSmeltManager.getPickaxe());
	}

}
