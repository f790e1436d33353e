/*
 * Tracks custom hemp crops, which are vanilla wheat blocks carrying a separate hemp age from 0 to
 * 5. The age is stored in the chunk's persistent data under a key built from the block
 * coordinates, and mirrored in a static in-memory cache. Planting hemp seeds on farmland creates
 * age-0 wheat, and natural growth and bone meal advance the age. Right-clicking a crop at age 5
 * harvests it and resets it to 0, and breaking a tracked crop replaces wheat loot with hemp and
 * seeds. The handlers read and change ages only through getHempAge and setHempAge, which update
 * cache and chunk data together.
 */
package galena.nirvana.block;

import galena.nirvana.NirvanaPlugin;
import galena.nirvana.item.NirvanaItem;

import java.util.Random;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class HempCropListener implements Listener {

    /**
     * Static and concurrent, so it is shared by all instances. It holds only ages of 0 or more,
     * and entries leave it only through setHempAge with a negative age. The keys are block
     * locations, so lookups from the same block's getLocation match.
     */
    private static final java.util.Map<Location, Integer> CROP_CACHE = new java.util.concurrent.ConcurrentHashMap<>();
    private final NirvanaPlugin plugin;
    private final Random random = new Random();

    public HempCropListener(NirvanaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Negative coordinates are written with an "n" prefix instead of a minus sign, so block (-12,
     * 64, 5) becomes "n12_64_5".
     */
    static String posKey(Block block) {
        long x = block.getX();
        long y = block.getY();
        long z = block.getZ();
        String sx = x < 0 ? "n" + (-x) : Long.toString(x);
        String sy = y < 0 ? "n" + (-y) : Long.toString(y);
        String sz = z < 0 ? "n" + (-z) : Long.toString(z);
        return sx + "_" + sy + "_" + sz;
    }

    /**
     * Gives, for example, nirvana:crop_n12_64_5. Every crop in a chunk lives in that chunk's one
     * container under its own key.
     */
    private static org.bukkit.NamespacedKey cropKey(Block block) {
        return new org.bukkit.NamespacedKey("nirvana", "crop_" + posKey(block));
    }

    /**
     * Returns -1 for null or untracked blocks. Only found ages are cached, so untracked lookups
     * read the chunk every time. A crop that is no longer wheat (washed away, trampled, pushed or
     * blown up) is forgotten here.
     */
    public static int getHempAge(Block block) {
        if (block == null) return -1;
        if (block.getType() != Material.WHEAT) {
            // Cache and chunk data are written together, so the chunk tells whether there is
            // anything to forget; other blocks leave the chunk data untouched.
            if (block.getChunk().getPersistentDataContainer().has(cropKey(block), org.bukkit.persistence.PersistentDataType.INTEGER)) {
                setHempAge(block, -1);
            }
            return -1;
        }
        Location loc = block.getLocation();
        Integer cached = CROP_CACHE.get(loc);
        // A cache hit returns without touching the chunk container.
        if (cached != null) return cached;

        org.bukkit.persistence.PersistentDataContainer pdc = block.getChunk().getPersistentDataContainer();
        org.bukkit.NamespacedKey key = cropKey(block);
        // Wheat with no stored entry is plain wheat and reports -1, which callers treat as not a
        // hemp crop.
        int age = pdc.getOrDefault(key, org.bukkit.persistence.PersistentDataType.INTEGER, -1);
        if (age >= 0) CROP_CACHE.put(loc, age);
        return age;
    }

    public static void setHempAge(Block block, int age) {
        if (block == null) return;
        Location loc = block.getLocation();
        org.bukkit.persistence.PersistentDataContainer pdc = block.getChunk().getPersistentDataContainer();
        org.bukkit.NamespacedKey key = cropKey(block);
        // A negative age removes the entry from both cache and chunk data, so the crop becomes
        // untracked.
        if (age >= 0) {
            CROP_CACHE.put(loc, age);
            pdc.set(key, org.bukkit.persistence.PersistentDataType.INTEGER, age);
        } else {
            CROP_CACHE.remove(loc);
            pdc.remove(key);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlant(PlayerInteractEvent event) {
        // Only a right click on the top face of farmland with air above, while holding hemp seeds,
        // counts as planting.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getClickedBlock() == null) return;
        if (event.getBlockFace() != BlockFace.UP) return;

        Block clicked = event.getClickedBlock();
        if (clicked.getType() != Material.FARMLAND) return;
        Block above = clicked.getRelative(BlockFace.UP);
        if (above.getType() != Material.AIR) return;

        ItemStack stack = event.getItem();
        if (stack == null || !NirvanaItem.isItem(stack, NirvanaItem.HEMP_SEEDS)) return;

        // Cancelled so the held item's own vanilla right-click use does not also run.
        event.setCancelled(true);
        above.setType(Material.WHEAT);
        if (above.getBlockData() instanceof org.bukkit.block.data.Ageable ageable) {
            ageable.setAge(0);
            above.setBlockData(ageable);
        }
        // Recorded after the block has become wheat, because getHempAge drops any record found on
        // a non-wheat block.
        setHempAge(above, 0);
        above.getWorld().playSound(above.getLocation().add(0.5, 0.5, 0.5), Sound.ITEM_CROP_PLANT, SoundCategory.BLOCKS, 1f, 1f);

        if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
            // Creative players keep the seed.
            stack.subtract(1);
        }
    }

    @EventHandler
    public void onBonemealOrHarvest(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getClickedBlock() == null) return;
        Block block = event.getClickedBlock();
        // This lookup also discards stale records when the clicked block is no longer wheat.
        int currentAge = getHempAge(block);
        if (currentAge < 0) return;

        ItemStack stack = event.getItem();

        // Reife Pflanze: per Rechtsklick ernten und zurücksetzen
        if (currentAge >= 5) {
            event.setCancelled(true);
            setHempAge(block, 0);
            if (block.getBlockData() instanceof org.bukkit.block.data.Ageable ageable) {
                ageable.setAge(0);
                block.setBlockData(ageable);
            }
            Location dropLoc = block.getLocation().add(0.5, 0.2, 0.5);
            int hempCount = 1 + random.nextInt(2);
            int seedCount = 1 + random.nextInt(2);
            dropLoc.getWorld().dropItemNaturally(dropLoc, NirvanaItem.HEMP.create(hempCount));
            dropLoc.getWorld().dropItemNaturally(dropLoc, NirvanaItem.HEMP_SEEDS.create(seedCount));
            dropLoc.getWorld().playSound(dropLoc, Sound.BLOCK_CROP_BREAK, SoundCategory.BLOCKS, 1f, 1f);
            return;
        }

        // Besonderes Wachsen per Knochenmehl: +1 bis +3 Stufen!
        if (stack != null && stack.getType() == Material.BONE_MEAL) {
            event.setCancelled(true);
            // Adds 1 to 3 stages, capped at 5. For example, age 3 with a roll of 2 gives min(5, 3
            // + 1 + 2) = 5. The wheat visual is set to the same value, limited to its own maximum
            // age.
            int newAge = Math.min(5, currentAge + 1 + random.nextInt(3));
            setHempAge(block, newAge);
            if (block.getBlockData() instanceof org.bukkit.block.data.Ageable ageable) {
                ageable.setAge(Math.min(ageable.getMaximumAge(), newAge));
                block.setBlockData(ageable);
            }
            block.getWorld().spawnParticle(Particle.HAPPY_VILLAGER, block.getLocation().add(0.5, 0.5, 0.5), 15, 0.3, 0.3, 0.3, 0.1);
            block.getWorld().playSound(block.getLocation(), Sound.ITEM_BONE_MEAL_USE, SoundCategory.BLOCKS, 1f, 1f);

            if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
                stack.subtract(1);
            }
        }
    }

    @EventHandler
    public void onGrow(org.bukkit.event.block.BlockGrowEvent event) {
        Block block = event.getBlock();
        int currentAge = getHempAge(block);
        if (currentAge < 0) return;
        // Each natural growth step of the wheat advances the record by one, until it reaches 5.
        // The event is not cancelled, so the wheat visual keeps growing as well.
        if (currentAge < 5) {
            setHempAge(block, currentAge + 1);
        }
    }

    /**
     * Wheat planted with plain seeds where a crop was lost without a break stays plain wheat.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlace(org.bukkit.event.block.BlockPlaceEvent event) {
        // Runs for every placed block. A position with no record only triggers a cache and chunk
        // removal.
        setHempAge(event.getBlockPlaced(), -1);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        int age = getHempAge(block);
        if (age < 0) return;

        setHempAge(block, -1);
        // Suppresses the vanilla wheat and seed drops, which the drops below replace. A mature
        // crop gives 1–3 hemp plus 1–3 seeds, and any younger crop returns a single seed.
        event.setDropItems(false);

        Location loc = block.getLocation().add(0.5, 0.2, 0.5);
        if (age >= 5) {
            int hempCount = 1 + random.nextInt(3);
            int seedCount = 1 + random.nextInt(3);
            loc.getWorld().dropItemNaturally(loc, NirvanaItem.HEMP.create(hempCount));
            loc.getWorld().dropItemNaturally(loc, NirvanaItem.HEMP_SEEDS.create(seedCount));
        } else {
            loc.getWorld().dropItemNaturally(loc, NirvanaItem.HEMP_SEEDS.create(1));
        }
    }
}
