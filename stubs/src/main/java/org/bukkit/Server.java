// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    Logger getLogger();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    CommandSender getConsoleSender();

    List<World> getWorlds();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayerExact(String name);

    Entity getEntity(UUID uuid);

    /** Null for a command that plugin.yml does not declare. */
    PluginCommand getPluginCommand(String name);

    boolean dispatchCommand(CommandSender sender, String commandLine);

    boolean addRecipe(Recipe recipe);

    Recipe getRecipe(NamespacedKey key);

    Iterator<Recipe> recipeIterator();

    /** The result the crafting grid (9 or 4 slots) gives, AIR when none. */
    ItemStack craftItem(ItemStack[] craftingMatrix, World world, Player player);
}
