/*
 * Drives applyPeace and the reefer creeper listener. Peaceful mobs neither target nor hurt others,
 * and counted calls bring nausea, reefer spawns and hunger at set counts. Reefers turn into nausea
 * clouds, come from spawn eggs and drop heads to charged creepers. Settings are written with
 * config before the calls that read them.
 */
package galena.nirvana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import galena.nirvana.entity.PeaceEffectManager;
import galena.nirvana.entity.ReeferEntityListener;
import galena.nirvana.item.NirvanaItem;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class PeaceAndReeferTest extends PluginTestBase {

    private PeaceEffectManager peace() {
        return plugin().getPeaceEffectManager();
    }

    /**
     * Lists every entity the listener marks as a reefer, cast to Creeper.
     */
    private List<Creeper> reefers() {
        return world.getEntities().stream().filter(ReeferEntityListener::isReefer).map(Creeper.class::cast).toList();
    }

    @Test
    void peaceStopsMobsButNotPlayersAndEndsOnTime() throws InterruptedException {
        Player alex = join("Alex", null);
        Mob zombie = spawn(EntityType.ZOMBIE, 2, 64, 2);
        peace().applyPeace(alex, 20, false);
        // With peace on Alex, the zombie may neither target nor hit Alex.
        assertTrue(fire(new EntityTargetLivingEntityEvent(zombie, alex)).isCancelled());
        assertTrue(fire(new EntityDamageByEntityEvent(zombie, alex)).isCancelled());

        Player kim = join("Kim", null);
        Mob calm = spawn(EntityType.ZOMBIE, 4, 64, 4);
        peace().applyPeace(calm, 1, false);
        // Peace on a mob binds only that mob: Kim can still hit it, and a zombie without peace can
        // still target Kim.
        assertTrue(fire(new EntityTargetLivingEntityEvent(calm, kim)).isCancelled());
        assertTrue(fire(new EntityDamageByEntityEvent(calm, kim)).isCancelled());
        assertFalse(fire(new EntityDamageByEntityEvent(kim, calm)).isCancelled());
        assertFalse(fire(new EntityTargetLivingEntityEvent(zombie, kim)).isCancelled());

        peace().applyPeace(kim, 0, true);
        peace().applyPeace(kim, 0, true);
        // The target set by hand on the peaceful zombie is gone after 10 ticks, and the two
        // counted calls log two particle lines between them.
        calm.setTarget(kim);
        tick(10);
        assertNull(calm.getTarget());
        assertEquals(2, logged("particle HAPPY_VILLAGER x1"));
        peace().applyPeace(kim, 5, true);
        assertFalse(kim.hasPotionEffect(PotionEffectType.NAUSEA), "the hit count ends with the peace");

        // After 1.1 seconds of real time, the peace given with 1 has ended while the one given
        // with 20 is still active.
        Thread.sleep(1100);
        assertFalse(peaceful(calm));
        assertTrue(peaceful(alex));
    }

    @Test
    void countedHitsMakeReefersNauseaAndHunger() throws Exception {
        Player alex = join("Alex", null);
        Creeper creeper = spawn(EntityType.CREEPER, 10.5, 64, 0.5);
        Creeper distant = spawn(EntityType.CREEPER, 30.5, 64, 0.5);
        // A spawn chance of 1.0 makes a reefer spawn certain once the count allows it.
        config("smoking:\n  reeferSpawnChance: 1.0\n");
        peace().applyPeace(alex, 30, true);
        peace().applyPeace(alex, 30, true);
        // Two counted calls are not enough yet. The third converts the creeper 10 blocks away but
        // not the one at 30, adds nausea and spawns a second reefer.
        assertFalse(ReeferEntityListener.isReefer(creeper));
        assertFalse(alex.hasPotionEffect(PotionEffectType.NAUSEA));

        peace().applyPeace(alex, 30, true);
        assertTrue(ReeferEntityListener.isReefer(creeper));
        assertFalse(ReeferEntityListener.isReefer(distant));
        assertTrue(alex.hasPotionEffect(PotionEffectType.NAUSEA));
        assertEquals(2, reefers().size());
        // This is the horizontal distance from (0.5, 0.5), sqrt(dx² + dz²); for example, dx 8 and
        // dz 6 give 10, inside the allowed 8 to 18.
        double distance = Math.sqrt(Math.pow(reefers().get(1).getLocation().getX() - 0.5, 2)
                + Math.pow(reefers().get(1).getLocation().getZ() - 0.5, 2));
        assertTrue(distance >= 8 && distance <= 18, "spawned " + distance + " away");

        // Hunger comes on the fifth counted call, not the fourth.
        peace().applyPeace(alex, 30, true);
        assertFalse(alex.hasPotionEffect(PotionEffectType.HUNGER));
        peace().applyPeace(alex, 30, true);
        assertTrue(alex.hasPotionEffect(PotionEffectType.HUNGER));

        // Thresholds of -1 turn both effects off, so four counted calls for Kim bring no nausea
        // and no new reefers.
        config("smoking:\n  nauseaAfterHits: -1\n  reeferAfterHits: -1\n");
        Player kim = join("Kim", null);
        int reefersBefore = reefers().size();
        for (int i = 0; i < 4; i++) {
            peace().applyPeace(kim, 30, true);
        }
        assertFalse(kim.hasPotionEffect(PotionEffectType.NAUSEA));
        assertEquals(reefersBefore, reefers().size());
    }

    @Test
    void reefersBecomeCloudsSpawnFromEggsAndDropHeads() {
        Player alex = join("Alex", NirvanaItem.REEFER_SPAWN_EGG.create());
        Block ground = block(10, 63, 10, Material.FARMLAND);
        // The egg on farmland is used up, and the reefer spawns at the centre of the block above,
        // at 10.5, 64, 10.5.
        assertTrue(rightClick(alex, ground).isCancelled());
        assertEquals(Material.AIR, alex.getInventory().getItemInMainHand().getType());
        Creeper reefer = reefers().get(0);
        assertEquals(new Location(world, 10.5, 64, 10.5), reefer.getLocation());

        Mob zombie = spawn(EntityType.ZOMBIE, 12, 64, 12);
        // Priming a reefer is cancelled. The reefer is removed and leaves one nausea cloud, and
        // the zombie nearby becomes peaceful.
        assertTrue(fire(new ExplosionPrimeEvent(reefer)).isCancelled());
        assertFalse(reefer.isValid());
        List<Entity> clouds = new ArrayList<>(world.getEntities());
        clouds.removeIf(entity -> !(entity instanceof AreaEffectCloud cloud)
                || !cloud.hasCustomEffect(PotionEffectType.NAUSEA));
        assertEquals(1, clouds.size());
        assertTrue(peaceful(zombie));

        Creeper plain = spawn(EntityType.CREEPER, 0, 64, 0);
        // A plain creeper still primes normally.
        assertFalse(fire(new ExplosionPrimeEvent(plain)).isCancelled());

        Creeper charged = spawn(EntityType.CREEPER, 30, 64, 30);
        charged.setPowered(true);
        Creeper victim = spawn(EntityType.CREEPER, 31, 64, 30);
        ReeferEntityListener.convertToReefer(victim);
        // Killed by a charged creeper, a reefer drops a reefer head; killed by an uncharged one,
        // its empty drop list stays empty.
        victim.setLastDamageCause(new EntityDamageByEntityEvent(charged, victim));
        List<ItemStack> drops = fire(new EntityDeathEvent(victim, new ArrayList<>())).getDrops();
        assertTrue(NirvanaItem.isItem(drops.get(0), NirvanaItem.REEFER_HEAD));

        victim.setLastDamageCause(new EntityDamageByEntityEvent(plain, victim));
        assertTrue(fire(new EntityDeathEvent(victim, new ArrayList<>())).getDrops().isEmpty());
    }
}
