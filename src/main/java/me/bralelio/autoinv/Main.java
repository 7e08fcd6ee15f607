/*
 * Starts the plugin: it writes the default config if none exists, caches the message prefix,
 * registers the toggle command and both listeners, and disables itself when WorldGuard is not
 * enabled. It then clears the shared toggle list and starts metrics and the update check. The
 * static instance, prefix and color helper are how the other classes reach the config and format
 * messages.
 */
package me.bralelio.autoinv;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import me.bralelio.autoinv.commands.ToggleCmd;
import me.bralelio.autoinv.listeners.BlockBreakEvent;
import me.bralelio.autoinv.listeners.PlayerJoinEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static Main instance;
    public static String prefix;

    /**
     * Turns '&' codes such as &a into chat colors; every message in the plugin passes through
     * here.
     */
    public static String color(final String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        // Read once at enable, so a changed prefix takes effect only on the next enable.
        prefix = getConfig().getString("prefix");

        getCommand("autoinventory").setExecutor(new ToggleCmd());
        Bukkit.getPluginManager().registerEvents(new BlockBreakEvent(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerJoinEvent(), this);

        if (!Bukkit.getPluginManager().isPluginEnabled("WorldGuard")) {
            getLogger().severe("Error: You do not have WorldGuard installed!");
            Bukkit.getPluginManager().disablePlugin(this);
        }

        ToggleCmd.list.clear();

        new MetricsLite(this);
        Bukkit.getConsoleSender().sendMessage(
                color("&aAutoInventoryPro v" + getDescription().getVersion() + " by ExampleAuthor has been successfully enabled!"));

        new UpdateCheck().checkUpdates();
    }

    @Override
    public void onDisable() {
        saveConfig();
        Bukkit.getConsoleSender().sendMessage(
                color("&cAutoInventoryPro v" + getDescription().getVersion() + " by ExampleAuthor has been successfully disabled."));
    }

    public static Main getInstance() {
        return instance;
    }

    /**
     * Looks the plugin up on each call and returns null when it is absent or not a
     * WorldGuardPlugin.
     */
    public static WorldGuardPlugin getWorldGuard() {
        Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");

        if (plugin == null || !(plugin instanceof WorldGuardPlugin))
            return null;

        return (WorldGuardPlugin) plugin;
    }

}
