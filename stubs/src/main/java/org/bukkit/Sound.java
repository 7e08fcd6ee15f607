// Stand-in for Bukkit's Sound: the name in use, as in 1.12.
package org.bukkit;

public enum Sound { BLOCK_NOTE_PLING }
