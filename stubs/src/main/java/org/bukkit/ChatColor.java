// Stand-in for Bukkit's ChatColor.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
	public static String translateAlternateColorCodes(char altChar, String text) {
		// Only lowercase codes are translated; Bukkit also accepts uppercase ones and lowercases
		// them.
		return text.replaceAll(Pattern.quote("" + altChar) + "(?=[0-9a-fk-or])", "\u00a7");
	}
}
