// Stand-in for Bukkit; the server is also its plugin manager and console.
package org.bukkit;

public final class Bukkit {
	static Server server;

	public static Server getServer() { return server; }
	public static Server getPluginManager() { return server; }
	public static Server getConsoleSender() { return server; }
}
