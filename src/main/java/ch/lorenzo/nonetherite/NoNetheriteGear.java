/*
 * Blocks netherite gear on a Paper server: a material whose key starts with "netherite_" is
 * blocked unless listed under "allowed", and anything under "also-blocked" is blocked regardless.
 * Enabling migrates an old config, loads both lists, registers the listeners and deletes matching
 * recipes from the server. The event handlers then clear or cancel blocked results from smithing,
 * crafting grids, crafters and cooking blocks. The reload command and resource reloads repeat the
 * recipe removal, and the shown code never adds a recipe back.
 */
package ch.lorenzo.nonetherite;

import io.papermc.paper.event.server.ServerResourcesReloadedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockCookEvent;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.java.JavaPlugin;

public final class NoNetheriteGear extends JavaPlugin implements Listener {

    /**
     * Cleaned ids exempt from the "netherite_" prefix rule; refilled by loadLists.
     */
    private final Set<String> allowed = new HashSet<>();
    /**
     * Ids blocked whatever their name; isBlocked checks these first, so an id in both lists is
     * blocked.
     */
    private final Set<String> extra = new HashSet<>();

    @Override
    public void onEnable() {
        // Converts the old Italian config (permessi/bloccati-extra) to the new English one if needed.
        ConfigMigrator.migrate(this, new File(getDataFolder(), "config.yml"),
                Map.of("permessi", "allowed", "bloccati-extra", "also-blocked"), null);
        // Writes the bundled default only when no config.yml exists, so loadLists has keys to
        // read.
        saveDefaultConfig();
        loadLists();
        getServer().getPluginManager().registerEvents(this, this);
        // Must come after loadLists, because removeRecipes decides through isBlocked on the loaded
        // sets.
        removeRecipes();
    }

    private void loadLists() {
        allowed.clear();
        extra.clear();
        for (String s : getConfig().getStringList("allowed")) allowed.add(clean(s));
        for (String s : getConfig().getStringList("also-blocked")) extra.add(clean(s));
    }

    private static String clean(String id) {
        // Example: " Minecraft:Netherite_Sword" becomes " minecraft:netherite_sword", then "
        // netherite_sword", then "netherite_sword".
        return id.toLowerCase(Locale.ROOT).replace("minecraft:", "").trim();
    }

    /** True if the material is netherite that isn't allowed, or is explicitly blocked. */
    public boolean isBlocked(Material m) {
        if (m == null || m.isAir()) return false;
        // The key without namespace, so NETHERITE_INGOT gives "netherite_ingot" and is blocked by
        // the prefix rule unless allowed.
        String id = m.getKey().getKey();
        if (extra.contains(id)) return true;
        return id.startsWith("netherite_") && !allowed.contains(id);
    }

    public boolean isBlocked(ItemStack item) {
        return item != null && isBlocked(item.getType());
    }

    /** Removes every registered recipe whose result is blocked. */
    private int removeRecipes() {
        List<NamespacedKey> doomed = new ArrayList<>();
        Iterator<Recipe> it = getServer().recipeIterator();
        while (it.hasNext()) {
            Recipe r = it.next();
            ItemStack result;
            try {
                // A recipe whose result cannot be read is skipped and kept.
                result = r.getResult();
            } catch (RuntimeException ignored) {
                continue;
            }
            // Only Keyed recipes can be removed by key; other recipes stay registered.
            if (r instanceof Keyed k && isBlocked(result)) {
                doomed.add(k.getKey());
            }
        }
        if (!doomed.isEmpty()) {
            getServer().removeRecipes(doomed);
            // Sends the changed recipe set to connected players.
            getServer().updateRecipes();
        }
        List<String> names = doomed.stream().map(NamespacedKey::getKey).sorted().toList();
        // Logs even when nothing matched, as a count of 0 with an empty list.
        getLogger().info("Recipes removed (" + doomed.size() + "): " + String.join(", ", names));
        return doomed.size();
    }

    @EventHandler
    public void onResourcesReloaded(ServerResourcesReloadedEvent e) {
        // Remove the recipes again on the next tick, once the reload has re-registered them.
        getServer().getScheduler().runTask(this, this::removeRecipes);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSmithing(PrepareSmithingEvent e) {
        if (isBlocked(e.getResult())) e.setResult(null);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCraft(PrepareItemCraftEvent e) {
        if (isBlocked(e.getInventory().getResult())) e.getInventory().setResult(null);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCrafter(CrafterCraftEvent e) {
        if (isBlocked(e.getResult())) e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCook(BlockCookEvent e) {
        if (isBlocked(e.getResult())) e.setCancelled(true);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Config, then sets, then recipe removal on the new sets; an item taken off a list keeps
        // its recipe removed until restart.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            reloadConfig();
            loadLists();
            int n = removeRecipes();
            sender.sendMessage("NoNetheriteGear config reloaded: removed " + n
                    + " recipes. To bring back a recipe you took off the list, restart the server.");
            return true;
        }
        // False makes Bukkit show the command's usage text.
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Suggests "reload" while the first argument is a case-insensitive prefix of it, such as
        // "RE" or an empty string.
        return args.length == 1 && "reload".startsWith(args[0].toLowerCase(Locale.ROOT))
                ? List.of("reload") : List.of();
    }
}
