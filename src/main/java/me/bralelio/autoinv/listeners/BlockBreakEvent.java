/*
 * For players on the toggle list, moves a broken block's drop into their inventory. It returns
 * early on cancelled events, blocks WorldGuard forbids, missing permission and creative mode, and
 * blacklisted blocks still drop at the block with a notice. Otherwise the first drop is scaled by
 * a Fortune-based random factor and added to the inventory, or dropped at the player's feet with a
 * title and sound when no slot is empty. Experience goes straight to the player.
 */
package me.bralelio.autoinv.listeners;

import java.util.Random;

import me.bralelio.autoinv.Main;
import me.bralelio.autoinv.commands.ToggleCmd;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

/**
 * When a player has it on, this puts a block's first drop straight into their inventory. It then
 * lets the server break the block without its own drops and experience.
 */
public class BlockBreakEvent implements Listener {

    @EventHandler
    public void onPlayerBreakEvent(org.bukkit.event.block.BlockBreakEvent e) {
		if (ToggleCmd.list.contains(e.getPlayer())) {
            if (e.isCancelled()) {
                return;
            }
            if (!Main.getWorldGuard().canBuild(e.getPlayer(), e.getBlock())) {
                return;
            }
            if (!e.getPlayer().hasPermission("autoinventory.use")) {
				return;
			}
			if (e.getBlock().getType() == null) {
				return;
			}
			if (e.getPlayer().getGameMode() == GameMode.CREATIVE) {
				return;
			}
			// Entries must be exact Material constant names; valueOf throws on any other string.
			for (String s : Main.getInstance().getConfig().getStringList("blacklisted_blocks")) {
				if (e.getBlock().getType() == Material.valueOf(s)) {

					for (ItemStack itemStack : e.getBlock().getDrops()) {
						e.getPlayer().getWorld().dropItemNaturally(e.getBlock().getLocation(), itemStack);
					}

					e.getPlayer().sendMessage(Main.color(Main.prefix + Main.getInstance().getConfig().getString("blacklisted")));
					// Experience is given directly, so the server drops none.
					e.getPlayer().giveExp(e.getExpToDrop());
					// The drops were already spawned by hand, so the server's own drops are turned
					// off to avoid doubling them.
					e.setDropItems(false);
					e.setExpToDrop(0);
					return;
				}
			}
			for (ItemStack item : e.getBlock().getDrops()) {
				// The factor runs from min inclusive to max exclusive. Level 1 gives 1 or 2, level
				// 2 gives 2 or 3, level 3 gives 3 or 4, level 5 gives 3 to 6, level 60 gives 30 to
				// 59 and level 120 gives 70 to 109. Levels above 100 are tested before levels
				// above 50.
				int multiplier = 1;
				if (e.getPlayer().getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS)) {
					if (e.getPlayer().getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) == 1) {
						multiplier = randomNumberGenerator(1, 3);
					} else if (e.getPlayer().getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) == 2) {
						multiplier = randomNumberGenerator(2, 4);
					} else if (e.getPlayer().getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) == 3) {
						multiplier = randomNumberGenerator(3, 5);
					} else if (e.getPlayer().getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) > 100) {
						multiplier = randomNumberGenerator((e.getPlayer().getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) - 50), (e.getPlayer().getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) - 10));
					} else if (e.getPlayer().getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) > 50) {
						multiplier = randomNumberGenerator((e.getPlayer().getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) - 30), (e.getPlayer().getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS)));
					} else if (e.getPlayer().getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) > 3) {
						multiplier = randomNumberGenerator((e.getPlayer().getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) - 2), (e.getPlayer().getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) + 2));
					}
				}
				// With Fortune 2, one dropped item becomes a stack of 2 or 3.
				item.setAmount(item.getAmount() * multiplier);
				// Full means there is no empty slot, even if a partial stack could still take the
				// item.
				if (inventoryIsFull(e.getPlayer())) {
					// Silk Touch gives one item of the broken block's type in place of the drop,
					// so the multiplier is not applied.
					if (e.getPlayer().getInventory().getItemInMainHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
						e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), new ItemStack(e.getBlock().getType()));
					} else {
						e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), item);
					}
					e.getPlayer().giveExp(e.getExpToDrop());
					e.setDropItems(false);
					String title = Main.color(Main.getInstance().getConfig().getString("title"));
					String subtitle = Main.color(Main.getInstance().getConfig().getString("subtitle"));
					e.getPlayer().sendTitle(title, subtitle, Main.getInstance().getConfig().getInt("fade-in"), Main.getInstance().getConfig().getInt("stay"), Main.getInstance().getConfig().getInt("fade-out"));
					e.getPlayer().getWorld().playSound(e.getPlayer().getLocation(), Sound.valueOf(Main.getInstance().getConfig().getString("sound")), 1, 1);
					e.setExpToDrop(0);
				} else {
					if (e.getPlayer().getInventory().getItemInMainHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
						e.getPlayer().getInventory().addItem(new ItemStack(e.getBlock().getType()));
					} else {
						e.getPlayer().getInventory().addItem(item);
					}
					e.getPlayer().giveExp(e.getExpToDrop());
					e.setDropItems(false);
					e.setExpToDrop(0);
				}
				// Only the first drop is handled; any others vanish because setDropItems(false)
				// was already called.
				break;
			}
		}
    }

	/**
	 * Checks if inventory is full.
	 * @param p Player being checked
	 * @return True if inventory is full
	 */
    private boolean inventoryIsFull(Player p) {
		// firstEmpty returns -1 when every storage slot holds something.
		if (p.getInventory().firstEmpty() == -1) {
			return true;
		}
		return false;
    }

	/**
	 * Returns a random number with given start and stop values.
	 * @param min Start number
	 * @param max Stop number
	 * @return Random number
	 */
	private int randomNumberGenerator(int min, int max) {
		Random r = new Random();
		// nextInt(max - min) needs max greater than min; every caller passes a gap of 2, 4, 30 or
		// 40.
		return r.nextInt(max - min) + min;
	}
}
