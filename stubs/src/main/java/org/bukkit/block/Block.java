// Stand-in for Bukkit's Block and Location; it drops itself.
package org.bukkit.block;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Block {
	private Material type;
	public final int x, y, z;

	public Block(Material type, int x, int y, int z) { this.type = type; this.x = x; this.y = y; this.z = z; }
	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }
	public Block getLocation() { return this; }
	/**
	 * One item of its own type; Bukkit's drops vary by block.
	 */
	public Collection<ItemStack> getDrops() { return Arrays.asList(new ItemStack(type)); }
	@Override public String toString() { return x + " " + y + " " + z; }
}
