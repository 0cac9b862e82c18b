// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored, so Bukkit's dotted nested paths never appear.
        return new LinkedHashSet<>(values.keySet());
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        Object section = values.get(path.substring(0, dot));
        return section instanceof ConfigurationSection ? ((ConfigurationSection) section).get(path.substring(dot + 1)) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) values.remove(path);
            else values.put(path, value);
            return;
        }
        String head = path.substring(0, dot);
        // A null value still creates the missing sections here, where Bukkit returns without
        // creating them.
        if (!(values.get(head) instanceof ConfigurationSection)) values.put(head, new ConfigurationSection());
        ((ConfigurationSection) values.get(head)).set(path.substring(dot + 1), value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Every element becomes text, a null as "null", while Bukkit keeps only strings and
        // primitive wrappers.
        if (get(path) instanceof List) for (Object value : (List<?>) get(path)) list.add(String.valueOf(value));
        return list;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return isConfigurationSection(path) ? (ConfigurationSection) get(path) : null;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
