/*
 * Handles /autoinventory by flipping the sender's membership in a static player list, which the
 * block-break listener checks and the join listener fills and empties.
 */
package me.bralelio.autoinv.commands;

import java.util.ArrayList;
import java.util.List;

import me.bralelio.autoinv.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleCmd implements CommandExecutor {

	/**
	 * Holds the players who have the feature on. remove drops only the first match, and the join
	 * listener adds without checking for one already there.
	 */
	public static List<Player> list = new ArrayList<Player>();

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (cmd.getName().equalsIgnoreCase("autoinventory")) {

			if (!(sender instanceof Player)) {
				sender.sendMessage(Main.color(Main.prefix + Main.getInstance().getConfig().getString("console")));
				// Returning false makes the server also show the command's usage text.
				return false;
			}

			if (!sender.hasPermission("autoinventory.use")) {
				sender.sendMessage(Main.color(Main.prefix + Main.getInstance().getConfig().getString("no_perms")));
				return false;
			}

			Player p = (Player)sender;
			if (list.contains(p)) {
				list.remove(p);
				sender.sendMessage(Main.color(Main.prefix + Main.getInstance().getConfig().getString("disabled")));
				return true;
			}
			if (!list.contains(p)) {
				list.add(p);
				sender.sendMessage(Main.color(Main.prefix + Main.getInstance().getConfig().getString("enabled")));
				return true;
			}
		}
		return false;
	}
}
