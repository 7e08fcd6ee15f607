/*
 * Puts joining players who have the use permission on the toggle list when enable_on_join is set,
 * and takes players off it when they quit.
 */
package me.bralelio.autoinv.listeners;

import me.bralelio.autoinv.Main;
import me.bralelio.autoinv.commands.ToggleCmd;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerJoinEvent implements Listener {

    @EventHandler
    public void onPlayerJoin(org.bukkit.event.player.PlayerJoinEvent e) {
        if (Main.getInstance().getConfig().getBoolean("enable_on_join")) {
            if (e.getPlayer().hasPermission("autoinventory.use")) {
                // Added without a contains check, unlike in the toggle command.
                ToggleCmd.list.add(e.getPlayer());
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(org.bukkit.event.player.PlayerQuitEvent e) {
        // Leaving players are taken off the list.
        ToggleCmd.list.remove(e.getPlayer());
    }
}
