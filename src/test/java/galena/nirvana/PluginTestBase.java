/*
 * Before each test, boots a fresh server over its own temporary plugins folder and collects every
 * later server log message into log. Subclasses fire Bukkit events through the plugin manager,
 * advance ticks, set blocks and spawn entities. They then read results from the returned event,
 * the world, the peace manager or the log. The world's sound and particle calls only write log
 * lines, so logged is how tests see them.
 */
package galena.nirvana;

import galena.nirvana.item.NirvanaItem;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Main;
import standin.StandInServer;

/** Boots the stand-in server with the plug-in loaded from plugin.yml, as the start does. */
abstract class PluginTestBase {

    @TempDir
    Path plugins;
    StandInServer server;
    World world;
    /**
     * Never cleared within a test, so logged counts every matching line since boot returned, not
     * just the lines from the latest step.
     */
    final List<String> log = new ArrayList<>();

    @BeforeEach
    void boot() throws Exception {
        server = Main.boot(plugins.toFile());
        world = server.getWorlds().get(0);
        // Added only after Main.boot returns, so messages logged while the plug-in is enabled are
        // not captured here; StartTest reads standard output for those.
        server.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    NirvanaPlugin plugin() {
        return NirvanaPlugin.getInstance();
    }

    /** Replaces the data folder's config.yml and reloads it. */
    void config(String yaml) throws IOException {
        // Overwrites the whole file, so keys missing from yaml are gone rather than kept. The
        // Nirvana folder must already exist, because writeString does not create parent folders.
        Files.writeString(plugins.resolve("Nirvana/config.yml"), yaml);
        plugin().reloadConfig();
    }

    <T extends Event> T fire(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    Player join(String name, ItemStack hand) {
        Player player = server.join(name);
        player.getInventory().setItemInMainHand(hand);
        return player;
    }

    @SuppressWarnings("unchecked")
    <T extends Entity> T spawn(EntityType type, double x, double y, double z) {
        // The cast is unchecked. The world builds a Mob for plain types such as ZOMBIE, so
        // assigning that result to Mob works, but assigning it to Cat fails with
        // ClassCastException.
        return (T) world.spawnEntity(new Location(world, x, y, z), type);
    }

    Block block(int x, int y, int z, Material type) {
        Block block = world.getBlockAt(x, y, z);
        block.setType(type);
        return block;
    }

    /** Places the stack as a block, as the server does before it fires BlockPlaceEvent. */
    Block place(Player player, ItemStack stack, int x, int y, int z) {
        Block block = block(x, y, z, stack.getType());
        fire(new BlockPlaceEvent(block, stack, player));
        return block;
    }

    /** A right-click with the main hand's item, on the block's top face or into the air. */
    PlayerInteractEvent rightClick(Player player, Block block) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        // An empty hand is sent as a null item, and a null block gives RIGHT_CLICK_AIR; the event
        // comes back so tests can check isCancelled.
        return fire(new PlayerInteractEvent(player, block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK,
                hand.getType() == Material.AIR ? null : hand, block, BlockFace.UP, EquipmentSlot.HAND));
    }

    int dropped(NirvanaItem item) {
        // Counts items, not drops: matching drops of 1 and 3 give 4, and getEntities leaves out
        // removed entities.
        return world.getEntities().stream().filter(entity -> entity instanceof Item)
                .map(entity -> ((Item) entity).getItemStack())
                .filter(stack -> NirvanaItem.isItem(stack, item)).mapToInt(ItemStack::getAmount).sum();
    }

    long logged(String fragment) {
        return log.stream().filter(line -> line.contains(fragment)).count();
    }

    boolean peaceful(org.bukkit.entity.LivingEntity entity) {
        return plugin().getPeaceEffectManager().hasPeace(entity);
    }
}
