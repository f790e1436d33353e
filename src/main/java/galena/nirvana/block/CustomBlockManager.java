package galena.nirvana.block;

import galena.nirvana.NirvanaPlugin;
import galena.nirvana.item.NirvanaItem;

import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Remembers which plugin item was placed as a block. The item's id is kept in the chunk's
 * persistent data under a key built from the block's position, like the hemp crop ages.
 */
public class CustomBlockManager implements Listener {

    private final NirvanaPlugin plugin;

    public CustomBlockManager(NirvanaPlugin plugin) {
        this.plugin = plugin;
    }

    private static NamespacedKey key(Block block) {
        return new NamespacedKey("nirvana", "block_" + HempCropListener.posKey(block));
    }

    /**
     * Returns the plugin item standing at this block, or null for a vanilla block.
     */
    public static NirvanaItem getCustomBlock(Block block) {
        return NirvanaItem.getById(block.getChunk().getPersistentDataContainer().get(key(block), PersistentDataType.STRING));
    }

    /**
     * Remembers the item at this block; null forgets it.
     */
    public static void setCustomBlock(Block block, NirvanaItem item) {
        PersistentDataContainer pdc = block.getChunk().getPersistentDataContainer();
        if (item == null) {
            pdc.remove(key(block));
        } else {
            pdc.set(key(block), PersistentDataType.STRING, item.getId());
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        setCustomBlock(event.getBlockPlaced(), NirvanaItem.fromStack(event.getItemInHand()));
    }

    /**
     * Runs after NORMAL, so the grass drops in LootAndTradeListener still see the mark. The
     * vanilla drop is replaced by the plugin item.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        NirvanaItem item = getCustomBlock(block);
        if (item == null) return;

        event.setDropItems(false);
        setCustomBlock(block, null);
        block.getWorld().dropItemNaturally(block.getLocation().add(0.5, 0.5, 0.5), item.create(1));
    }
}
