/*
 * Drives the NoNetheriteGear plugin through the Server class's console, with one fresh server in a
 * temporary folder per test. start can write config.yml into the plugin data folder first, so the
 * plugin reads it when enabled. The assertions then compare recipe keys, event outcomes and the
 * config files on disk.
 */
package ch.lorenzo.nonetherite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NoNetheriteGearTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Server server;

    /**
     * Resolves names under plugins/NoNetheriteGear, the data folder that Server.load builds from
     * the name in plugin.yml; data("") is that folder itself.
     */
    private Path data(String name) { return folder.getRoot().toPath().resolve("plugins/NoNetheriteGear/" + name); }

    private NoNetheriteGear start(String config) throws Exception {
        // With null no file is written, so the plugin saves its bundled default, which the first
        // test then reads back.
        if (config != null) Files.writeString(Files.createDirectories(data("")).resolve("config.yml"), config);
        server = new Server(folder.getRoot());
        return (NoNetheriteGear) server.load(getClass().getClassLoader());
    }

    @Test
    public void startRemovesBlockedRecipesAgainAfterResourceReload() throws Exception {
        start(null);
        assertTrue(Files.readString(data("config.yml")).contains("also-blocked: []"));
        // All six non-air materials start with a recipe, and the default config leaves only the
        // two non-netherite ones.
        assertEquals("[minecraft:diamond_sword, minecraft:lodestone]", server.console("recipes"));
        // Reload puts every recipe back and fires ServerResourcesReloadedEvent. console runs the
        // tasks queued meanwhile before it returns, so the next listing shows the netherite
        // recipes removed again.
        server.console("reload");
        assertEquals("[minecraft:diamond_sword, minecraft:lodestone]", server.console("recipes"));
    }

    @Test
    public void blockedResultsAreClearedOrCancelled() throws Exception {
        start(null);
        // "result: none" means a handler cleared the result, "cancelled" means it cancelled the
        // event; lodestone passes untouched.
        assertEquals("result: none", server.console("smith netherite_sword"));
        assertEquals("result: none", server.console("craft netherite_block"));
        assertEquals("cancelled", server.console("crafter netherite_ingot"));
        assertEquals("cancelled", server.console("cook netherite_scrap"));
        assertEquals("result: minecraft:lodestone", server.console("craft lodestone"));
    }

    @Test
    public void allowedLetsNetheriteThroughAndAlsoBlockedWins() throws Exception {
        // The padded, upper-case entry is expected to match netherite_sword, while netherite_ingot
        // appears in both lists and stays blocked.
        NoNetheriteGear plugin = start("allowed: [' MINECRAFT:Netherite_Sword', netherite_ingot]\nalso-blocked: [lodestone, netherite_ingot]");
        assertEquals("[minecraft:diamond_sword, minecraft:netherite_sword]", server.console("recipes"));
        assertTrue(plugin.isBlocked(Material.NETHERITE_INGOT));
    }

    @Test
    public void italianConfigIsConvertedWithBackup() throws Exception {
        start("permessi: [netherite_sword]\nbloccati-extra: [lodestone]");
        assertEquals("[minecraft:diamond_sword, minecraft:netherite_sword]", server.console("recipes"));
        // The converted keys come out in block style from YamlConfiguration.save, and the backup
        // keeps the original text byte for byte.
        assertEquals("allowed:\n- netherite_sword\nalso-blocked:\n- lodestone\n", Files.readString(data("config.yml")));
        assertEquals("permessi: [netherite_sword]\nbloccati-extra: [lodestone]", Files.readString(data("config-old-italian.yml")));
    }

    @Test
    public void reloadCommandReadsChangedConfig() throws Exception {
        start(null);
        Files.writeString(data("config.yml"), "also-blocked: [lodestone]");
        assertTrue(server.console("nonetherite reload").contains("removed 1 recipes"));
        assertEquals("[minecraft:diamond_sword]", server.console("recipes"));
        // The misspelled subcommand makes onCommand return false, so console answers with the
        // usage from plugin.yml.
        assertEquals("/nonetherite reload", server.console("nonetherite relaod"));
        // A trailing tab asks for completion. Here args is one empty string; with two words there
        // is nothing left to suggest, so the answer is empty.
        assertEquals("reload", server.console("nonetherite \t"));
        assertEquals("", server.console("nonetherite reload \t"));
    }
}
