// Paper API stand-in.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) { this.map = map; }

    public Object get(String path) {
        Object at = map;
        for (String key : path.split("\\.")) at = at instanceof Map<?, ?> m ? m.get(key) : null;
        return at;
    }

    public boolean contains(String path) { return get(path) != null; }

    public boolean isConfigurationSection(String path) { return get(path) instanceof Map; }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map m ? new ConfigurationSection(m) : null;
    }

    public List<String> getStringList(String path) {
        // Every element becomes its String.valueOf text, nulls and maps included, whereas Bukkit
        // keeps only strings and primitive wrappers.
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> at = map;
        for (int i = 0; i < keys.length - 1; i++) at = (Map) at.compute(keys[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
        if (value == null) at.remove(keys[keys.length - 1]);
        else at.put(keys[keys.length - 1], value);
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>(map.keySet());
        for (String key : map.keySet()) {
            if (deep && isConfigurationSection(key)) getConfigurationSection(key).getKeys(true).forEach(sub -> keys.add(key + "." + sub));
        }
        return keys;
    }
}
