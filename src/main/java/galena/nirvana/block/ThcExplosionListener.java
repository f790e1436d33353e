/*
 * Turns custom THC blocks and THC minecarts into explosives that release a THC cloud instead of a
 * blast. A THC block is primed by right-clicking it with flint and steel or a fire charge, or by a
 * redstone current rising from zero near it. Priming replaces the block with a tagged primed TNT
 * entity. Right-clicking a rail with a THC minecart item spawns a tagged TNT minecart. When either
 * tagged entity is about to explode, the explosion is cancelled, the entity is removed, and
 * ReeferEntityListener.spawnThcCloud is called with different arguments for each kind.
 */
package galena.nirvana.block;

import galena.nirvana.NirvanaPlugin;
import galena.nirvana.entity.ReeferEntityListener;
import galena.nirvana.item.NirvanaItem;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class ThcExplosionListener implements Listener {

    /**
     * Marker keys stored in the entity's persistent data. onExplosionPrime checks only that they
     * are present, so the stored byte value does not matter.
     */
    public static final org.bukkit.NamespacedKey KEY_IS_THC_TNT = new org.bukkit.NamespacedKey("nirvana", "is_thc_tnt");
    public static final org.bukkit.NamespacedKey KEY_IS_THC_MINECART = new org.bukkit.NamespacedKey("nirvana", "is_thc_minecart");
    private final NirvanaPlugin plugin;

    public ThcExplosionListener(NirvanaPlugin plugin) {
        this.plugin = plugin;
    }

    // --- CLICK TO IGNITE ---

    @EventHandler(priority = EventPriority.HIGH)
    public void onInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getClickedBlock() == null) return;

        Block block = event.getClickedBlock();
        NirvanaItem custom = CustomBlockManager.getCustomBlock(block);
        ItemStack hand = event.getItem();

        // The THC block is identified through CustomBlockManager's record, not by its material.
        if (custom == NirvanaItem.THC && hand != null) {
            if (hand.getType() == Material.FLINT_AND_STEEL || hand.getType() == Material.FIRE_CHARGE) {
                // Cancelled so the vanilla flint-and-steel or fire-charge effect does not also
                // fire on the block.
                event.setCancelled(true);
                primeThc(block);

                // Consume
                if (hand.getType() == Material.FLINT_AND_STEEL) {
                    // Flint and steel loses durability through damage with the player passed in. A
                    // fire charge is removed from the stack, except in creative mode.
                    hand.damage(1, event.getPlayer());
                } else if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
                    hand.subtract(1);
                }
            }
        }
    }

    // --- REDSTONE (TNT SIMULATION) ---

    @EventHandler
    public void onRedstone(BlockRedstoneEvent event) {
        // Reacts only on a rising edge, when the old current was 0 and the new one is positive, so
        // a signal that stays on does not prime again.
        if (event.getNewCurrent() > 0 && event.getOldCurrent() == 0) {
            Block block = event.getBlock();
            // Prüfe Nachbarn
            for (BlockFace face : BlockFace.values()) {
                Block relative = block.getRelative(face);
                if (CustomBlockManager.getCustomBlock(relative) == NirvanaItem.THC) {
                    primeThc(relative);
                }
            }
        }
    }

    /**
     * The block's custom record is updated before the block becomes air. The TNT spawns at the
     * block's horizontal centre with an 80-tick fuse, which is 4 seconds at 20 ticks per second.
     * Being static, it can be called without a listener instance.
     */
    public static void primeThc(Block block) {
        org.bukkit.Location loc = block.getLocation().add(0.5, 0, 0.5);
        CustomBlockManager.setCustomBlock(block, null);
        block.setType(Material.AIR); // Block entfernen

        // TNT spawnen
        loc.getWorld().playSound(loc, Sound.ENTITY_TNT_PRIMED, SoundCategory.BLOCKS, 1f, 1f);
        org.bukkit.entity.TNTPrimed tnt = (org.bukkit.entity.TNTPrimed) loc.getWorld().spawnEntity(loc, org.bukkit.entity.EntityType.TNT);
        tnt.setFuseTicks(80);

        // Separater Kennzeichner für THC TNT
        tnt.getPersistentDataContainer().set(KEY_IS_THC_TNT, PersistentDataType.BYTE, (byte) 1);
    }

    // --- PRIME HANDLER ---

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExplosionPrime(ExplosionPrimeEvent event) {
        org.bukkit.entity.Entity entity = event.getEntity();

        // TNT gezündet
        if (entity instanceof org.bukkit.entity.TNTPrimed tnt &&
                tnt.getPersistentDataContainer().has(KEY_IS_THC_TNT, PersistentDataType.BYTE)) {
            event.setCancelled(true); // Explosion verhindern, stattdessen Wolke
            org.bukkit.Location loc = tnt.getLocation();
            tnt.remove();
            // The cloud is spawned at the TNT's position at prime time, with 2.0f and 60. The
            // minecart branch below passes 2.5f instead.
            ReeferEntityListener.spawnThcCloud(loc, 2.0f, 60);
        }
        // TNT-Minecart gezündet
        else if (entity instanceof org.bukkit.entity.minecart.ExplosiveMinecart cart &&
                cart.getPersistentDataContainer().has(KEY_IS_THC_MINECART, PersistentDataType.BYTE)) {
            event.setCancelled(true);
            org.bukkit.Location loc = cart.getLocation();
            cart.remove();
            ReeferEntityListener.spawnThcCloud(loc, 2.5f, 60);
        }
    }

    // --- TNT MINECART SPAWN ---

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlaceMinecart(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getClickedBlock() == null) return;

        Block clicked = event.getClickedBlock();
        // Matching by name accepts any material whose name contains RAIL, including powered,
        // detector and activator rails.
        if (!clicked.getType().name().contains("RAIL")) return;

        ItemStack stack = event.getItem();
        if (stack != null && NirvanaItem.isItem(stack, NirvanaItem.THC_MINECART)) {
            event.setCancelled(true);

            // Spawned at the rail block's centre, 0.1 above its base.
            org.bukkit.Location loc = clicked.getLocation().add(0.5, 0.1, 0.5);
            org.bukkit.entity.minecart.ExplosiveMinecart cart = (org.bukkit.entity.minecart.ExplosiveMinecart)
                    loc.getWorld().spawnEntity(loc, org.bukkit.entity.EntityType.TNT_MINECART);

            // Kennzeichner für THC TNT Minecart
            cart.getPersistentDataContainer().set(KEY_IS_THC_MINECART, PersistentDataType.BYTE, (byte) 1);
            loc.getWorld().playSound(loc, Sound.BLOCK_ANVIL_USE, SoundCategory.BLOCKS, 0.5f, 1.5f);

            // Creative players keep the minecart item.
            if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
                stack.subtract(1);
            }
        }
    }
}
