package ch.lorenzo.nonetherite;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.function.BiFunction;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/** Converts the old Italian config to the English names. */
final class ConfigMigrator {

    private ConfigMigrator() {}

    /**
     * @param oldToNew maps old Italian keys to new English paths (copied 1-to-1 on conversion).
     * @param valueFix optional per-key value fix, applied before saving (may be {@code null}).
     */
    static void migrate(JavaPlugin plugin, File oldCfg,
                        Map<String, String> oldToNew, BiFunction<String, Object, Object> valueFix) {
        // A missing file means there is nothing to convert.
        if (!oldCfg.isFile()) return;
        YamlConfiguration old = YamlConfiguration.loadConfiguration(oldCfg);
        // Only old keys that differ from their new names count as proof of an Italian config.
        boolean italian = oldToNew.entrySet().stream()
                .anyMatch(en -> !en.getKey().equals(en.getValue()) && old.contains(en.getKey()));
        // A config already in English holds none of the old keys and returns here, so this check
        // runs on every start.
        if (!italian) return;

        File cfg = new File(plugin.getDataFolder(), "config.yml");
        File backup = new File(plugin.getDataFolder(), "config-old-italian.yml");
        plugin.getDataFolder().mkdirs();
        try {
            // REPLACE_EXISTING lets a later conversion overwrite an earlier backup.
            Files.copy(oldCfg.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // saveDefaultConfig only writes the bundled default when no config.yml exists, so the
            // old file must go first.
            if (cfg.isFile()) cfg.delete();
            plugin.saveDefaultConfig();

            YamlConfiguration fresh = YamlConfiguration.loadConfiguration(cfg);
            int moved = 0;
            for (Map.Entry<String, String> en : oldToNew.entrySet()) {
                if (!old.contains(en.getKey())) continue;
                if (old.isConfigurationSection(en.getKey())) {
                    // Copy a whole section flattened, leaf by leaf.
                    fresh.set(en.getValue(), null);
                    ConfigurationSection sec = old.getConfigurationSection(en.getKey());
                    for (String sub : sec.getKeys(true)) {
                        if (!sec.isConfigurationSection(sub)) {
                            fresh.set(en.getValue() + "." + sub, sec.get(sub));
                        }
                    }
                    moved++;
                    continue;
                }
                Object v = old.get(en.getKey());
                // valueFix gets the new path, not the old key, and is never applied to section
                // entries.
                if (valueFix != null) v = valueFix.apply(en.getValue(), v);
                fresh.set(en.getValue(), v);
                moved++;
            }
            fresh.save(cfg);
            plugin.reloadConfig();
            plugin.getLogger().info("Converted the old Italian config to English (" + moved
                    + " settings kept). The old file is saved as " + backup.getName() + ".");
        } catch (Exception ex) {
            plugin.getLogger().warning("Could not convert the old config: " + ex.getMessage());
        }
    }
}
