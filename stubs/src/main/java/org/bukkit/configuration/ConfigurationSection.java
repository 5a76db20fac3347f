// Stand-in for the Bukkit API: a map-backed section of a configuration, with dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationSection {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	/**
	 * A missing path gives null here, with no defaults section to fall back on as Bukkit's
	 * MemorySection has.
	 */
	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0) return values.get(path);
		ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
		return section == null ? null : section.get(path.substring(dot + 1));
	}

	/** A null value removes the path. */
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null) values.remove(path);
			else values.put(path, value);
			return;
		}
		String head = path.substring(0, dot);
		ConfigurationSection section = getConfigurationSection(head);
		if (section == null) section = createSection(head);
		section.set(path.substring(dot + 1), value);
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		set(path, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }
	public boolean isBoolean(String path) { return get(path) instanceof Boolean; }
	public boolean isInt(String path) { return get(path) instanceof Integer; }
	public boolean isString(String path) { return get(path) instanceof String; }
	public boolean isList(String path) { return get(path) instanceof List; }

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) { return getString(path, null); }

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null || value instanceof ConfigurationSection ? def : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		// Every element, even null or a non-string, becomes its String.valueOf text here, while
		// Bukkit's getStringList keeps only strings and primitive wrappers.
		if (value instanceof List) for (Object line : (List<?>) value) list.add(String.valueOf(line));
		return list;
	}

	/** The section as nested maps, for saving. */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Object value = entry.getValue();
			map.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
		}
		return map;
	}
}
