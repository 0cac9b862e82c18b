// Stand-in for the Bukkit server API: the real one cannot be had here.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration yaml = new YamlConfiguration();
        if (!file.exists()) return yaml;
        // Read errors are dropped silently and a SnakeYAML parse error propagates, where Bukkit
        // logs both and returns the configuration.
        try (Reader reader = new FileReader(file)) {
            Object root = new Yaml().load(reader);
            if (root instanceof Map) read(yaml, (Map<?, ?>) root);
        } catch (IOException ignored) {
        }
        return yaml;
    }

    private static void read(ConfigurationSection section, Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map) {
                ConfigurationSection child = new ConfigurationSection();
                read(child, (Map<?, ?>) entry.getValue());
                section.set(key, child);
            } else section.set(key, entry.getValue());
        }
    }

    private static Map<String, Object> write(ConfigurationSection section) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            map.put(key, value instanceof ConfigurationSection ? write((ConfigurationSection) value) : value);
        }
        return map;
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file)) {
            new Yaml(options).dump(write(this), writer);
        }
    }
}
