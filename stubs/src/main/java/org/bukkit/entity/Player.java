// Stand-in for Bukkit's Player and its 36-slot inventory; the hand is slot 0.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
	public final String name;
	public final Set<String> permissions;
	public final ItemStack[] slots = new ItemStack[36];
	public GameMode gameMode = GameMode.SURVIVAL;

	public Player(String name, Set<String> permissions) { this.name = name; this.permissions = permissions; }
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
	public void sendTitle(String title, String subtitle, int in, int stay, int out) { sendMessage("title " + title + " / " + subtitle); }
	public void giveExp(int amount) { sendMessage("gained " + amount + " experience"); }
	public GameMode getGameMode() { return gameMode; }
	public Server getWorld() { return Bukkit.getServer(); }
	/**
	 * A fixed spot, 0 64 0, not where the player stands.
	 */
	public Block getLocation() { return new Block(Material.AIR, 0, 64, 0); }
	public Player getInventory() { return this; }
	public ItemStack getItemInMainHand() { return slots[0] == null ? new ItemStack(Material.AIR) : slots[0]; }
	public int firstEmpty() { return Arrays.asList(slots).indexOf(null); }

	// Tops up stacks of its type to 64, then fills empty slots.
	public void addItem(ItemStack item) {
		// Leftovers are lost, where Bukkit returns them, and every type stacks to 64, not to its
		// own maximum.
		for (int i = 0, left = item.getAmount(); i < 72 && left > 0; i++) {
			if (i >= 36 && slots[i - 36] == null)
				(slots[i - 36] = new ItemStack(item.getType())).setAmount(0);
			ItemStack slot = slots[i % 36];
			if (slot != null && slot.getType() == item.getType()) {
				int added = Math.max(0, Math.min(left, 64 - slot.getAmount()));
				slot.setAmount(slot.getAmount() + added);
				left -= added;
			}
		}
	}
}
