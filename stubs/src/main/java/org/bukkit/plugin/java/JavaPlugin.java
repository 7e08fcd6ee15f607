// Stand-in for Bukkit's JavaPlugin, with config.yml in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.logging.Logger;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin implements Plugin {
	private YamlConfiguration description, config;
	private File configFile;
	private URL defaultConfig;
	private boolean enabled;
	private final Map<String, Command> commands = new HashMap<>();

	public void init(YamlConfiguration description, File configFile, URL defaultConfig) {
		this.description = description;
		this.configFile = configFile;
		this.defaultConfig = defaultConfig;
	}

	public void onEnable() {}
	public void onDisable() {}
	public String getName() { return description.getString("name"); }
	public YamlConfiguration getDescription() { return description; }
	/**
	 * Bukkit's plugin logger prefixes messages with [Name]; this one adds nothing.
	 */
	public Logger getLogger() { return Logger.getLogger(getName()); }
	public boolean isEnabled() { return enabled; }

	public Command getCommand(String name) {
		Object declared = description.get("commands");
		return declared instanceof Map && ((Map<?, ?>) declared).containsKey(name) ? commands.computeIfAbsent(name, Command::new) : null;
	}

	// Marked first, so that onEnable can disable it again.
	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled)
				onEnable();
			else
				onDisable();
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			configFile.getParentFile().mkdirs();
			io(() -> { try (InputStream in = defaultConfig.openStream()) { return Files.copy(in, configFile.toPath()); } });
		}
	}

	public YamlConfiguration getConfig() {
		// Unlike Bukkit, this stub does not use the jar's config.yml as defaults, so keys missing
		// from the file read as null, 0 or false.
		io(() -> config = config != null ? config : new YamlConfiguration(configFile.exists() ? new Yaml().load(new String(Files.readAllBytes(configFile.toPath()), "UTF-8")) : null));
		return config;
	}

	public void saveConfig() { io(() -> Files.write(configFile.toPath(), new Yaml().dump(new LinkedHashMap<>(getConfig())).getBytes("UTF-8"))); }

	private static void io(Callable<?> io) {
		try {
			io.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
