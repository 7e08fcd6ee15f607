// Stand-in for Bukkit's YAML configuration: a file's top-level keys.
package org.bukkit.configuration.file;

import java.util.*;
import java.util.stream.Collectors;

/**
 * Dotted paths aren't followed; Bukkit reads "a.b" as nested keys.
 */
public class YamlConfiguration extends LinkedHashMap<String, Object> {
	public YamlConfiguration(Map<String, Object> map) { super(map != null ? map : Collections.emptyMap()); }

	public String getString(String key) { return Objects.toString(get(key), null); }
	public int getInt(String key) { return get(key) instanceof Number ? ((Number) get(key)).intValue() : 0; }
	public boolean getBoolean(String key) { return Boolean.TRUE.equals(get(key)); }
	public String getVersion() { return getString("version"); }

	public List<String> getStringList(String key) {
		return get(key) instanceof List ? ((List<?>) get(key)).stream().map(String::valueOf).collect(Collectors.toList()) : new ArrayList<>();
	}
}
