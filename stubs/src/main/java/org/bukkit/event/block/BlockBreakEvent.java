// Stand-in for Bukkit's BlockBreakEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's, this stub extends no BlockExpEvent and implements no Cancellable.
 */
public class BlockBreakEvent {
	private final Block block;
	private final Player player;
	private int exp;
	private boolean cancelled, dropItems = true;

	public BlockBreakEvent(Block block, Player player, int exp) { this.block = block; this.player = player; this.exp = exp; }
	public Block getBlock() { return block; }
	public Player getPlayer() { return player; }
	public int getExpToDrop() { return exp; }
	public void setExpToDrop(int exp) { this.exp = exp; }
	public boolean isDropItems() { return dropItems; }
	public void setDropItems(boolean dropItems) { this.dropItems = dropItems; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
