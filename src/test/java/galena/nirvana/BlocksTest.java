/*
 * Drives the plugin's block features through fired events, right-clicks and ticks. It covers
 * primed THC blocks and minecarts that end as effect clouds, and hemp crops whose age is kept
 * apart from the wheat block. It also covers campfire particles over a crate and the seed and wild
 * hemp rolls from breaking grass. Random outcomes are checked against ranges rather than exact
 * counts.
 */
package galena.nirvana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import galena.nirvana.block.CustomBlockManager;
import galena.nirvana.block.HempCropListener;
import galena.nirvana.block.ThcExplosionListener;
import galena.nirvana.item.NirvanaItem;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.type.Campfire;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.minecart.ExplosiveMinecart;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class BlocksTest extends PluginTestBase {

    /**
     * Collects the world's entities of one class, cast to it, so their counts and first elements
     * can be asserted.
     */
    private <T extends Entity> List<T> entities(Class<T> type) {
        return world.getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    @Test
    void thcBlockPrimesIntoACloud() {
        Player alex = join("Alex", null);
        Block thc = place(alex, NirvanaItem.THC.create(), 0, 64, 0);
        alex.getInventory().setItemInMainHand(new ItemStack(Material.FLINT_AND_STEEL));
        // Flint and steel cancels the click, removes the block and costs the tool one point of
        // durability. It leaves one primed TNT with an 80-tick fuse that carries the THC marker.
        assertTrue(rightClick(alex, thc).isCancelled());
        assertEquals(Material.AIR, thc.getType());
        assertEquals(1, ((Damageable) alex.getInventory().getItemInMainHand().getItemMeta()).getDamage());
        TNTPrimed tnt = entities(TNTPrimed.class).get(0);
        assertEquals(80, tnt.getFuseTicks());
        assertTrue(tnt.getPersistentDataContainer().has(ThcExplosionListener.KEY_IS_THC_TNT, PersistentDataType.BYTE));

        // Checks the fuse boundary: after 79 ticks there is no cloud yet, and the 80th tick
        // removes the TNT and spawns exactly one cloud.
        tick(79);
        assertTrue(entities(AreaEffectCloud.class).isEmpty());
        tick(1);
        assertFalse(tnt.isValid());
        assertEquals(1, entities(AreaEffectCloud.class).size());

        Block second = place(alex, NirvanaItem.THC.create(), 5, 64, 0);
        Block wire = world.getBlockAt(5, 64, 1);
        // The event carries old and new current. 15 to 15 is no change and leaves the block
        // marked, while 0 to 15 is a rising signal that turns it into TNT; a count of one means
        // the first TNT is already gone.
        fire(new BlockRedstoneEvent(wire, 15, 15));
        assertEquals(NirvanaItem.THC, CustomBlockManager.getCustomBlock(second));
        fire(new BlockRedstoneEvent(wire, 0, 15));
        assertEquals(Material.AIR, second.getType());
        assertEquals(1, entities(TNTPrimed.class).size());
    }

    @Test
    void fireChargeIsUsedUp() {
        Player alex = join("Alex", null);
        Block thc = place(alex, NirvanaItem.THC.create(), 0, 64, 0);
        alex.getInventory().setItemInMainHand(new ItemStack(Material.FIRE_CHARGE));
        rightClick(alex, thc);
        // A fire charge is used up rather than damaged, so the single one in hand leaves the slot
        // empty.
        assertEquals(Material.AIR, alex.getInventory().getItemInMainHand().getType());
        assertEquals(1, entities(TNTPrimed.class).size());
    }

    @Test
    void thcMinecartOnARailBecomesACloud() {
        Player alex = join("Alex", NirvanaItem.THC_MINECART.create());
        // Placing the THC minecart on a rail cancels the vanilla click and takes the item. Priming
        // that cart is cancelled, and the cart is replaced by exactly one cloud.
        assertTrue(rightClick(alex, block(2, 64, 2, Material.RAIL)).isCancelled());
        assertEquals(Material.AIR, alex.getInventory().getItemInMainHand().getType());
        ExplosiveMinecart cart = entities(ExplosiveMinecart.class).get(0);
        assertTrue(fire(new ExplosionPrimeEvent(cart)).isCancelled());
        assertFalse(cart.isValid());
        assertEquals(1, entities(AreaEffectCloud.class).size());
    }

    @Test
    void hempGrowsFromSeedsAndIsHarvested() {
        Player alex = join("Alex", NirvanaItem.HEMP_SEEDS.create(3));
        Block farmland = block(0, 63, 0, Material.FARMLAND);
        // Planting on farmland leaves a wheat block with hemp age 0 and uses one of the three
        // seeds.
        rightClick(alex, farmland);
        Block crop = farmland.getRelative(org.bukkit.block.BlockFace.UP);
        assertEquals(Material.WHEAT, crop.getType());
        assertEquals(0, HempCropListener.getHempAge(crop));
        assertEquals(2, alex.getInventory().getItemInMainHand().getAmount());

        alex.getInventory().setItemInMainHand(new ItemStack(Material.BONE_MEAL, 5));
        // Bone meal adds a random 1 to 3 to the hemp age, and the visible wheat age follows it.
        rightClick(alex, crop);
        int age = HempCropListener.getHempAge(crop);
        assertTrue(age >= 1 && age <= 3);
        assertEquals(age, ((Ageable) crop.getBlockData()).getAge());
        // Five grow events from an age of at least 1 would pass 5 without a cap, so ending at
        // exactly 5 shows that the age stops there.
        for (int i = 0; i < 5; i++) {
            fire(new BlockGrowEvent(crop));
        }
        assertEquals(5, HempCropListener.getHempAge(crop));

        alex.getInventory().setItemInMainHand(null);
        // An empty hand on a mature crop harvests it in place. The click is cancelled, the age
        // returns to 0, and one or two each of hemp and seeds drop.
        assertTrue(rightClick(alex, crop).isCancelled());
        assertEquals(0, HempCropListener.getHempAge(crop));
        assertTrue(dropped(NirvanaItem.HEMP) >= 1 && dropped(NirvanaItem.HEMP) <= 2);
        assertTrue(dropped(NirvanaItem.HEMP_SEEDS) >= 1 && dropped(NirvanaItem.HEMP_SEEDS) <= 2);

        entities(Item.class).forEach(Entity::remove);
        // Breaking a crop at age 0 replaces the vanilla drops with a single seed and no hemp, and
        // clears the mark, which then reads as -1.
        assertFalse(fire(new BlockBreakEvent(crop, alex)).isDropItems());
        assertEquals(1, dropped(NirvanaItem.HEMP_SEEDS));
        assertEquals(0, dropped(NirvanaItem.HEMP));
        assertEquals(-1, HempCropListener.getHempAge(crop));

        Block mature = block(3, 64, 3, Material.WHEAT);
        HempCropListener.setHempAge(mature, 5);
        fire(new BlockBreakEvent(mature, alex));
        // A crop marked at age 5 and broken yields 1 to 3 hemp.
        assertTrue(dropped(NirvanaItem.HEMP) >= 1 && dropped(NirvanaItem.HEMP) <= 3);

        // Washed away, then replanted with plain seeds: plain wheat. Pushed away by a piston: no harvest.
        Block spot = block(6, 64, 6, Material.WHEAT);
        HempCropListener.setHempAge(spot, 5);
        // Placing vanilla wheat seeds on a marked spot clears the mark, so a leftover age cannot
        // turn plain wheat into hemp.
        fire(new BlockPlaceEvent(spot, new ItemStack(Material.WHEAT_SEEDS), alex));
        assertEquals(-1, HempCropListener.getHempAge(spot));
        HempCropListener.setHempAge(spot, 5);
        block(6, 64, 6, Material.HAY_BLOCK);
        // The mark is set again, but with a hay block in place the right-click is not handled as a
        // harvest.
        assertFalse(rightClick(alex, spot).isCancelled());
    }

    @Test
    void campfireOnACrateShowsParticles() {
        Player alex = join("Alex", null);
        place(alex, NirvanaItem.HEMP_CRATE.create(), 2, 63, 2);
        block(2, 64, 2, Material.CAMPFIRE);
        // Twenty ticks with a lit campfire on the crate log one burst of three particles.
        tick(20);
        assertEquals(1, logged("particle HAPPY_VILLAGER x3"));

        Block unlit = block(2, 64, 2, Material.CAMPFIRE);
        Campfire data = (Campfire) unlit.getBlockData();
        data.setLit(false);
        unlit.setBlockData(data);
        // An unlit campfire on the crate and a lit one on a vanilla barrel add none, so the count
        // stays at 1.
        block(5, 63, 2, Material.BARREL);
        block(5, 64, 2, Material.CAMPFIRE);
        tick(20);
        assertEquals(1, logged("particle HAPPY_VILLAGER x3"));
    }

    /** Breaks 400 short-grass blocks in the biome; returns the seeds and wild hemp dropped. */
    private int[] breakGrass(Player player, Biome biome, int z) {
        int[] drops = new int[2];
        for (int x = 0; x < 400; x++) {
            // Clearing items before each break makes dropped() count only this block's drops, and
            // the assertion below allows at most one of the two per break.
            entities(Item.class).forEach(Entity::remove);
            world.setBiome(x, 64, z, biome);
            fire(new BlockBreakEvent(block(x, 64, z, Material.SHORT_GRASS), player));
            assertTrue(dropped(NirvanaItem.HEMP_SEEDS) + dropped(NirvanaItem.WILD_HEMP) <= 1);
            drops[0] += dropped(NirvanaItem.HEMP_SEEDS);
            drops[1] += dropped(NirvanaItem.WILD_HEMP);
        }
        return drops;
    }

    @Test
    void grassDropsSeedsOrWildHempButCustomBlocksDoNot() {
        Player alex = join("Alex", null);
        int[] plains = breakGrass(alex, Biome.PLAINS, 0);
        // Over 400 breaks these bounds allow seed rates from 10% (40/400) to 32.5% (130/400) and
        // wild hemp rates from 2.5% to 15%.
        assertTrue(plains[0] > 40 && plains[0] < 130, "seeds " + plains[0]);
        assertTrue(plains[1] > 10 && plains[1] < 60, "wild hemp " + plains[1]);
        int[] jungle = breakGrass(alex, Biome.JUNGLE, 1);
        // The jungle expects more of both: over 120 seeds and over 50 wild hemp, which are rates
        // above 30% and 12.5%.
        assertTrue(jungle[0] > 120 && jungle[1] > 50, "jungle " + jungle[0] + ", " + jungle[1]);

        entities(Item.class).forEach(Entity::remove);
        Block planted = place(alex, NirvanaItem.WILD_HEMP.create(), 0, 70, 0);
        // Breaking placed wild hemp gives back only the item. As the single item entity, it shows
        // that no grass roll added a second drop.
        fire(new BlockBreakEvent(planted, alex));
        assertEquals(1, dropped(NirvanaItem.WILD_HEMP));
        assertEquals(1, entities(Item.class).size());
    }
}
