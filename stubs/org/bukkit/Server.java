// Paper API stand-in: the server that loads the plug-in, with a console on standard input.
package org.bukkit;

import io.papermc.paper.event.server.ServerResourcesReloadedEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.ResultEvent;
import org.bukkit.event.block.BlockCookEvent;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private static final Map<String, Function<ItemStack, ResultEvent>> EVENTS = Map.of("craft",
            PrepareItemCraftEvent::new, "smith", PrepareSmithingEvent::new, "crafter", CrafterCraftEvent::new,
            "cook", BlockCookEvent::new);
    private final File folder;
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final Map<String, Command> commands = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private JavaPlugin plugin;

    private record KeyedRecipe(NamespacedKey getKey, ItemStack getResult) implements Recipe, Keyed {}

    public Server(File folder) {
        this.folder = folder;
        registerRecipes();
    }

    private void registerRecipes() {
        for (Material m : Material.values()) {
            if (!m.isAir()) recipes.put(m.getKey(), new KeyedRecipe(m.getKey(), new ItemStack(m)));
        }
    }

    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        ((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, c) -> commands.put(name, new Command(c.get("usage"))));
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + yml.get("name")));
        plugin.onEnable();
        return plugin;
    }

    /**
     * Returns the server itself, unlike Bukkit, which returns a separate PluginManager and
     * BukkitScheduler here.
     */
    public Server getPluginManager() { return this; }

    public Server getScheduler() { return this; }

    public void registerEvents(Listener listener, JavaPlugin owner) { listeners.add(listener); }

    /**
     * The owner is ignored, and the task runs only after the next console line is answered,
     * whereas Bukkit runs it on the next server tick.
     */
    public void runTask(JavaPlugin owner, Runnable task) { tasks.add(task); }

    public Iterator<Recipe> recipeIterator() { return recipes.values().iterator(); }

    public void removeRecipes(List<NamespacedKey> keys) { keys.forEach(recipes::remove); }

    public void updateRecipes() {} // no players are online

    /**
     * Handlers run in registration order, and priority and ignoreCancelled are never read, unlike
     * Bukkit, which orders handlers by priority and skips ignoreCancelled handlers for cancelled
     * events.
     */
    public void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method m : listener.getClass().getMethods()) {
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(listener, event);
            }
        }
    }

    public String console(String line) throws Exception {
        String answer = answer(line);
        List<Runnable> due = List.copyOf(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
        return answer;
    }

    private String answer(String line) throws Exception {
        boolean tab = line.endsWith("\t");
        String[] words = line.replace("\t", "").split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Command command = commands.get(words[0]);
        StringBuilder said = new StringBuilder();
        if (command != null && tab) return String.join(" ", plugin.onTabComplete(said::append, command, words[0], args));
        if (command != null) return plugin.onCommand(said::append, command, words[0], args) ? said.toString() : command.usage();
        if (line.equals("reload")) {
            registerRecipes();
            callEvent(new ServerResourcesReloadedEvent());
            return "Resources reloaded.";
        }
        if (line.equals("recipes")) return recipes.keySet().toString();
        Function<ItemStack, ResultEvent> make = args.length == 1 ? EVENTS.get(words[0]) : null;
        if (make == null) return "Unknown command: " + line;
        ResultEvent event = make.apply(new ItemStack(Material.valueOf(args[0].toUpperCase())));
        callEvent(event);
        return event.toString();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.load(Server.class.getClassLoader());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                System.out.println(server.console(line));
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
