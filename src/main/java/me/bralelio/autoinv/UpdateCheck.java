/*
 * Fetches the latest version string from the SpigotMC update endpoint and tells the console
 * whether it matches this plugin's version. It runs on the calling thread, which is the enable
 * call.
 */
package me.bralelio.autoinv;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.bukkit.Bukkit;

public class UpdateCheck {

	public void checkUpdates() {
		try {

			URL spigot = new URL("https://api.spigotmc.org/legacy/update.php?resource=51484");
			try (BufferedReader in = new BufferedReader(
					new InputStreamReader(spigot.openStream()))) {

				String inputLine;
				// Each returned line is compared exactly, so any difference, even an older version
				// string, is reported as a new version.
				while ((inputLine = in.readLine()) != null) {
					if (!inputLine.equals(Main.getInstance().getDescription().getVersion())) {
						Bukkit.getConsoleSender().sendMessage(Main.color(Main.prefix + "&eA new version of AutoInventoryPro is available!"));
						Bukkit.getConsoleSender().sendMessage(Main.color(Main.prefix + "&eDownload at: https://www.spigotmc.org/resources/51484/"));
					} else {
						Main.getInstance().getLogger().info("You have the latest version of AutoInventoryPro.");
					}
				}
			}

		} catch (Exception e) {
			Main.getInstance().getLogger().warning("Failed to check for updates on SpigotMC.");
		}
	}
}
