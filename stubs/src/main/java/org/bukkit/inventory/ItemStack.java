// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
	private final Material type;
	private int amount = 1;
	private final Map<Enchantment, Integer> enchantments = new HashMap<>();

	public ItemStack(Material type) { this.type = type; }
	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public void addUnsafeEnchantment(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }
	public boolean containsEnchantment(Enchantment enchantment) { return enchantments.containsKey(enchantment); }
	public int getEnchantmentLevel(Enchantment enchantment) { return enchantments.getOrDefault(enchantment, 0); }
	/**
	 * Bukkit prints "ItemStack{TYPE x amount}"; this prints "amount TYPE".
	 */
	@Override public String toString() { return amount + " " + type; }
}
