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
			for (int i = 0; i < 3; i++)
				denied &= (at[i] - Integer.parseInt(w[i])) * (at[i] - Integer.parseInt(w[i + 3])) <= 0;
			if (denied)
				return false;
		}
		return true;
	}
}
