package me.bralelio.autoinv;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for bStats' MetricsLite: bStats can't be reached, so it sends nothing.
 */
public class MetricsLite {

    public MetricsLite(Plugin plugin) {
    }
}
