// Stand-in for Bukkit's PlayerQuitEvent; it holds the player as the join event does.
package org.bukkit.event.player;

public class PlayerQuitEvent extends PlayerJoinEvent {
	public PlayerQuitEvent(org.bukkit.entity.Player player) { super(player); }
}
