/*
 * Once per second, for each online player, samples nearby blocks for lit campfires and soul
 * campfires. Where one sits directly on a block that CustomBlockManager reports as a hemp or weed
 * crate, it spawns happy-villager and cosy-smoke particles above it. The class has no event
 * handlers, and each constructed instance schedules its own repeating task from the constructor.
 */
package galena.nirvana.block;

import galena.nirvana.NirvanaPlugin;
import galena.nirvana.item.NirvanaItem;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class CampfireSynergyListener implements Listener {

    private final NirvanaPlugin plugin;

    public CampfireSynergyListener(NirvanaPlugin plugin) {
        this.plugin = plugin;
        startTicking();
    }

    private void startTicking() {
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                Location loc = player.getLocation();
                int px = loc.getBlockX();
                int py = loc.getBlockY();
                int pz = loc.getBlockZ();
                // The x and z loops cover offsets -16, -13, …, -1, 2, …, 14, which is 11 columns
                // per axis. The y loop covers py-8 to py+8 in steps of 2, which is 9 layers. That
                // gives up to 1089 block reads per player per run. A campfire at px or px+1, or at
                // an odd height offset, is never sampled.
                int range = 16;
                // Scan every 3rd column and every 2nd layer around the player
                for (int x = px - range; x <= px + range; x += 3) {
                    for (int z = pz - range; z <= pz + range; z += 3) {
                        // The layer range is clamped to the world's height limits, so players near
                        // the bottom or top of the world scan fewer layers.
                        for (int y = Math.max(loc.getWorld().getMinHeight(), py - 8); y <= Math.min(loc.getWorld().getMaxHeight(), py + 8); y += 2) {
                            Block block = loc.getWorld().getBlockAt(x, y, z);
                            if (block.getType() == Material.CAMPFIRE || block.getType() == Material.SOUL_CAMPFIRE) {
                                org.bukkit.block.data.BlockData blockData = block.getBlockData();
                                // The pattern match both checks the block-data type and binds it,
                                // and an unlit campfire produces nothing.
                                if (blockData instanceof org.bukkit.block.data.type.Campfire campfire && campfire.isLit()) {
                                    Block below = block.getRelative(org.bukkit.block.BlockFace.DOWN);
                                    NirvanaItem custom = CustomBlockManager.getCustomBlock(below);
                                    // A crate is identified through CustomBlockManager's record
                                    // for the block underneath, not by that block's material.
                                    if (custom == NirvanaItem.HEMP_CRATE || custom == NirvanaItem.WEED_CRATE) {
                                        // Lit campfire above a crate: synergy particles
                                        Location smokeLoc = block.getLocation().add(0.5, 0.8, 0.5);
                                        block.getWorld().spawnParticle(Particle.HAPPY_VILLAGER,
                                                smokeLoc, 3, 0.3, 0.5, 0.3, 0.05);
                                        block.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE,
                                                smokeLoc, 2, 0.2, 0.4, 0.2, 0.02);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, 20L, 20L); // Run every second!
    }
}
