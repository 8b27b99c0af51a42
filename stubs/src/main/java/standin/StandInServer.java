// Stand-in of a Bukkit server, not the real one: loads one plugin, runs its tasks and events, and lets
// console players use it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Acts as server, plugin manager and scheduler on one counted tick: load enables a single plugin
 * from plugin.yml; join, command, craft and breakBlock drive it by hand; tick advances effects and
 * timer tasks. Unlike a Bukkit server, command never checks a command's declared permission before
 * onCommand, so any denial must come from the plugin.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private record Task(Runnable task, long first, long period) {
    }

    private final World world = new World();
    private final List<Player> players = new ArrayList<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private JavaPlugin plugin;
    private Map<String, Object> commands;

    /** Takes the plugin jar's path, then reads console lines, acting as the player who joined last. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.console(line.trim().split("\\s+"));
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        server.plugin.onDisable();
    }

    /** Reads plugin.yml from the loader, creates its main class and enables it on this server. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        Bukkit.setServer(this);
        plugin = Class.forName((String) description.get("main"), true, loader).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"));
        plugin.onEnable();
        return plugin;
    }

    private void console(String[] words) throws Exception {
        Player player = players.isEmpty() ? null : players.get(players.size() - 1);
        switch (words[0]) {
            case "" -> { }
            case "join" -> join(words[1]);
            case "op", "deop" -> player.setOp(words[0].equals("op"));
            case "tp" -> player.getLocation().setY(Double.parseDouble(words[1]));
            case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[1])));
            case "hold" -> player.getInventory().setHeldItemSlot(Integer.parseInt(words[1]));
            case "wear" -> {
                PlayerInventory inventory = player.getInventory();
                ItemStack hand = inventory.getItemInMainHand();
                inventory.setItemInMainHand(inventory.getHelmet());
                inventory.setHelmet(hand.getType().isAir() ? null : hand);
            }
            case "craft" -> {
                ItemStack result = craft(player, Arrays.stream(words, 1, 10).map(Material::valueOf).toList());
                System.out.println(result == null ? "no recipe" : "crafted " + result);
            }
            case "break" -> breakBlock(player, Material.valueOf(words[1])).forEach(System.out::println);
            case "wait" -> tick(Integer.parseInt(words[1]));
            case "inv" -> {
                PlayerInventory inventory = player.getInventory();
                System.out.println("Y " + player.getLocation().getY() + ", slot " + inventory.getHeldItemSlot()
                        + ", helmet " + inventory.getHelmet());
                ItemStack[] contents = inventory.getContents();
                for (int slot = 0; slot < contents.length; slot++) {
                    if (contents[slot] != null) {
                        System.out.println(slot + ": " + contents[slot]);
                    }
                }
                player.getActivePotionEffects().forEach(System.out::println);
            }
            default -> {
                if (words[0].startsWith("/")) {
                    command(player, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
                } else {
                    System.out.println("Unknown command");
                }
            }
        }
    }

    /** A player joins at x 0, y 64, z 0, not op. */
    public Player join(String name) {
        Player player = new Player(name, this, new Location(world, 0, 64, 0));
        players.add(player);
        return player;
    }

    /** Runs a command that plugin.yml declares, its name matched case-insensitively. */
    public boolean command(Player player, String name, String... args) {
        for (String declared : commands.keySet()) {
            if (declared.equalsIgnoreCase(name)) {
                return plugin.onCommand(player, new Command(declared), name, args);
            }
        }
        player.sendMessage("Unknown command");
        return false;
    }

    /** The 3x3 grid row by row, AIR for an empty cell; the result goes into the first free slot. */
    public ItemStack craft(Player player, List<Material> grid) {
        // A shaped recipe matches only with its shape at the top-left corner, unmirrored, whereas
        // the game accepts the shape anywhere in the grid and mirrored; the result also goes
        // straight into the inventory.
        for (Recipe recipe : recipes) {
            boolean matches;
            if (recipe instanceof ShapedRecipe shaped) {
                matches = true;
                String[] shape = shaped.getShape();
                for (int cell = 0; cell < 9; cell++) {
                    String row = cell / 3 < shape.length ? shape[cell / 3] : "";
                    char letter = cell % 3 < row.length() ? row.charAt(cell % 3) : ' ';
                    matches &= grid.get(cell) == shaped.getIngredientMap().getOrDefault(letter, Material.AIR);
                }
            } else {
                List<Material> given = new ArrayList<>(grid);
                given.removeIf(Material::isAir);
                List<Material> wanted = new ArrayList<>(((ShapelessRecipe) recipe).getIngredientList());
                given.sort(null);
                wanted.sort(null);
                matches = given.equals(wanted);
            }
            if (matches) {
                ItemStack result = recipe.getResult();
                player.getInventory().addItem(result);
                return result;
            }
        }
        return null;
    }

    /** Fires a BlockBreakEvent where the player stands; returns what the world got. */
    public List<ItemStack> breakBlock(Player player, Material type) throws Exception {
        world.getDrops().clear();
        Block block = new Block(type, player.getLocation());
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        for (Listener listener : listeners) {
            // Every matching @EventHandler method gets the event in registration order, with no
            // priorities and no check for cancellation, unlike Bukkit's dispatch.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
        // The block drops one item of its own type unless a handler turned drops off, whatever the
        // tool, where the game would use the block's loot table.
        if (event.isDropItems()) {
            world.dropItemNaturally(block.getLocation(), new ItemStack(type));
        }
        return world.getDrops();
    }

    /** Each tick counts every active effect down by one, ending it at 0, then runs the tasks that are due. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            tick++;
            for (Player player : players) {
                for (PotionEffect effect : player.getActivePotionEffects()) {
                    if (effect.getDuration() > 1) {
                        player.addPotionEffect(new PotionEffect(effect.getType(), effect.getDuration() - 1,
                                effect.getAmplifier()));
                    } else {
                        player.removePotionEffect(effect.getType());
                    }
                }
            }
            for (Task task : new ArrayList<>(tasks)) {
                if (tick >= task.first && (tick - task.first) % task.period == 0) {
                    task.task.run();
                }
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public int broadcastMessage(String message) {
        players.forEach(player -> player.sendMessage(message));
        return players.size();
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    @Override
    public List<Player> getOnlinePlayers() {
        return players;
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        listeners.add(listener);
    }

    @Override
    public void runTaskTimer(Plugin owner, Runnable task, long delay, long period) {
        tasks.add(new Task(task, tick + delay, period));
    }
}
