// Stand-in for WorldGuard: only the region build check.
package com.sk89q.worldguard.bukkit;

import java.util.Arrays;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {

	// False inside a region "X1 Y1 Z1 X2 Y2 Z2 [MEMBER...]" that doesn't name the player.
	public boolean canBuild(Player player, Block block) {
		for (String region : getConfig().getStringList("regions")) {
			String[] w = region.trim().split("\\s+");
			int[] at = {block.x, block.y, block.z};
			boolean denied = !Arrays.asList(w).subList(6, w.length).contains(player.name);
			for (int i = 0; i < 3; i++) {
				int a = Integer.parseInt(w[i]), b = Integer.parseInt(w[i + 3]);
				denied &= at[i] >= Math.min(a, b) && at[i] <= Math.max(a, b);
			}
			if (denied)
				return false;
		}
		return true;
	}
}
