// Stand-in for Bukkit's Material: the names in use, as in 1.12.
package org.bukkit;

public enum Material { AIR, STONE, DIRT, MOB_SPAWNER, DIAMOND_PICKAXE }
