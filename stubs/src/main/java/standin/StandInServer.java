// Stand-in host (stubs/): the server the plug-in runs in; not part of the plug-in.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiPredicate;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The stand-in server: worlds, online players, recipes, commands, the plugin manager and the
 * scheduler. Every line it logs is printed to standard output.
 */
public class StandInServer implements Server {

    private final Logger logger = new Logger("Server", null) {
    };
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(Component message) {
            logger.info(PlainTextComponentSerializer.plainText().serialize(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public StandInServer() {
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLoggerName() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    /** Connects a new player at the first world's spawn and fires PlayerJoinEvent. */
    public Player join(String name) {
        Player player = new Player(name);
        player.teleport(new Location(getWorlds().get(0), 0.5, 64, 0.5));
        getWorlds().get(0).addEntity(player);
        players.put(name.toLowerCase(Locale.ROOT), player);
        logger.info(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    @Override
    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    @Override
    public Player getPlayerExact(String name) {
        Player player = players.get(name.toLowerCase(Locale.ROOT));
        return player != null && player.isOnline() ? player : null;
    }

    @Override
    public Entity getEntity(UUID uuid) {
        for (World world : worlds.values()) {
            for (Entity entity : world.getEntities()) {
                if (entity.getUniqueId().equals(uuid)) {
                    return entity;
                }
            }
        }
        return null;
    }

    /** Runs one tick: due scheduler tasks, then the fuses of primed TNT. */
    public void tick() {
        scheduler.tick();
        for (World world : worlds.values()) {
            for (Entity entity : world.getEntities()) {
                if (entity instanceof TNTPrimed tnt) {
                    // Only the fuse counts down here: the TNT is neither moved nor pulled down,
                    // and once its fuse runs out it is removed after the event with no explosion,
                    // even when the event is not cancelled, whereas a real server explodes an
                    // uncancelled one.
                    tnt.setFuseTicks(tnt.getFuseTicks() - 1);
                    if (tnt.getFuseTicks() <= 0) {
                        pluginManager.callEvent(new ExplosionPrimeEvent(tnt));
                        tnt.remove();
                    }
                }
            }
        }
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName().toLowerCase(Locale.ROOT), command);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + parts[0]));
            return false;
        }
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    @Override
    public Recipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    @Override
    public Iterator<Recipe> recipeIterator() {
        return new ArrayList<>(recipes.values()).iterator();
    }

    /**
     * Matches the grid (9 or 4 slots) against the recipes, fires PrepareItemCraftEvent and returns
     * the result the inventory holds afterwards, AIR when none.
     */
    @Override
    public ItemStack craftItem(ItemStack[] matrix, World world, Player player) {
        ItemStack[] grid = new ItemStack[matrix.length];
        for (int i = 0; i < matrix.length; i++) {
            grid[i] = matrix[i] == null || matrix[i].getType() == Material.AIR ? null : matrix[i];
        }
        Recipe match = recipes.values().stream().filter(recipe -> matches(recipe, grid)).findFirst().orElse(null);
        CraftingInventory inventory = new CraftingInventory(matrix.clone(), match == null ? null : match.getResult());
        pluginManager.callEvent(new PrepareItemCraftEvent(inventory));
        return inventory.getResult() == null ? new ItemStack(Material.AIR) : inventory.getResult();
    }

    private static boolean matches(Recipe recipe, ItemStack[] grid) {
        if (recipe instanceof ShapelessRecipe shapeless) {
            List<RecipeChoice> left = new ArrayList<>(shapeless.getChoiceList());
            for (ItemStack item : grid) {
                if (item != null && !left.remove(left.stream().filter(choice -> choice.test(item)).findFirst().orElse(null))) {
                    return false;
                }
            }
            return left.isEmpty();
        }
        if (!(recipe instanceof ShapedRecipe shaped)) {
            return false;
        }
        // Both the grid and the pattern are trimmed to their used cells, so the pattern may stand
        // anywhere in the grid.
        int size = (int) Math.sqrt(grid.length);
        String[] shape = shaped.getShape();
        int[] used = bounds(size, size, (r, c) -> grid[r * size + c] != null);
        int[] pattern = bounds(shape.length, 3, (r, c) -> cell(shape, r, c) != ' ');
        // Only the pattern as written is tried, whereas vanilla crafting also accepts a shaped
        // pattern mirrored left to right.
        if (used == null || pattern == null || used[2] - used[0] != pattern[2] - pattern[0]
                || used[3] - used[1] != pattern[3] - pattern[1]) {
            return false;
        }
        for (int r = 0; r <= used[2] - used[0]; r++) {
            for (int c = 0; c <= used[3] - used[1]; c++) {
                ItemStack item = grid[(used[0] + r) * size + used[1] + c];
                RecipeChoice choice = shaped.getChoiceMap().get(cell(shape, pattern[0] + r, pattern[1] + c));
                if (choice == null ? item != null : !choice.test(item)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static char cell(String[] shape, int row, int column) {
        return column < shape[row].length() ? shape[row].charAt(column) : ' ';
    }

    /** First row, first column, last row and last column of the used cells, or null if none. */
    private static int[] bounds(int rows, int columns, BiPredicate<Integer, Integer> used) {
        int[] bounds = {rows, columns, -1, -1};
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                if (used.test(r, c)) {
                    bounds[0] = Math.min(bounds[0], r);
                    bounds[1] = Math.min(bounds[1], c);
                    bounds[2] = Math.max(bounds[2], r);
                    bounds[3] = Math.max(bounds[3], c);
                }
            }
        }
        return bounds[2] < 0 ? null : bounds;
    }
}
