/*
 * Tracks a timed peace state for each entity UUID and enforces it: an entity with peace cannot be
 * targeted or hit by mobs, and a mob with peace stops targeting and attacking. applyPeace pushes
 * an expiry timestamp forward and, for players, counts hits. Once the count reaches configured
 * thresholds, nearby creepers are converted, a reefer may spawn, and nausea and hunger are
 * applied. A repeating task started in the constructor drops expired entries together with their
 * hit counts, shows particles on peaceful entities and clears their targets, while the event
 * handlers consult hasPeace.
 */
package galena.nirvana.entity;

import galena.nirvana.NirvanaPlugin;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Manager pro efekty "peace".
 * Entita s peace neni cilem mobu a mob s peace nikoho necili ani nezranuje.
 * Pocita i hity hracu, podle kterych spousti reefer spawn a vedlejsi efekty.
 */
public class PeaceEffectManager implements Listener {

    private final NirvanaPlugin plugin;

    /**
     * Peace end times in epoch milliseconds, keyed by entity UUID.
     */
    private final Map<UUID, Long> peaceExpiry = new ConcurrentHashMap<>();
    /**
     * Counts smoking hits for each player during the current peace. The count is cleared only when
     * that peace expires, so hits from overlapping clouds keep adding up.
     */
    private final Map<UUID, Integer> smokingHits = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public PeaceEffectManager(NirvanaPlugin plugin) {
        this.plugin = plugin;
        startTicking();
    }

    private void startTicking() {
        // Runs every 10 ticks, which is half a second at the normal 20 ticks per second, after a
        // first delay of the same length.
        org.bukkit.Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            long now = System.currentTimeMillis();
            // Expired entries are removed first, so the loop below only sees active peace.
            // Dropping the hit count at the same time restarts the threshold progress for that
            // entity.
            peaceExpiry.entrySet().removeIf(entry -> {
                if (entry.getValue() <= now) {
                    smokingHits.remove(entry.getKey());
                    return true;
                }
                return false;
            });

            for (UUID uuid : peaceExpiry.keySet()) {
                // Entities that are unloaded or gone come back as null or fail the validity check
                // and are skipped, but their entries stay until they expire.
                org.bukkit.entity.Entity entity = org.bukkit.Bukkit.getEntity(uuid);
                if (entity instanceof LivingEntity living && living.isValid() && !living.isDead()) {
                    Location loc = living.getLocation().add(0, living.getHeight() * 0.5, 0);
                    living.getWorld().spawnParticle(Particle.HAPPY_VILLAGER, loc, 1, 0.3, 0.3, 0.3, 0);
                    // Clearing the target on every pass keeps a peaceful mob from holding on to an
                    // earlier target.
                    if (living instanceof Mob mob && mob.getTarget() != null) {
                        mob.setTarget(null);
                    }
                }
            }
        }, 10L, 10L);
    }

    public boolean hasPeace(LivingEntity entity) {
        if (entity == null) return false;
        Long expiry = peaceExpiry.get(entity.getUniqueId());
        // Comparing with the current time means an entry that expired since the last ticker pass
        // already reads as no peace.
        return expiry != null && expiry > System.currentTimeMillis();
    }

    public void applyPeace(LivingEntity entity, int seconds, boolean countAsHit) {
        if (entity == null) return;
        long durationMillis = seconds * 1000L;
        long now = System.currentTimeMillis();
        // Durations stack. With now = T and an existing end at T+10 s, applying 30 s gives
        // max(T+10 s, T) + 30 s = T+40 s. An end that has already passed is replaced by now first.
        long current = peaceExpiry.getOrDefault(entity.getUniqueId(), now);
        peaceExpiry.put(entity.getUniqueId(), Math.max(current, now) + durationMillis);

        if (entity instanceof Mob mob) {
            mob.setTarget(null);
        }

        // Only players build up hits, and only when the caller asks for it. Each counted hit
        // re-checks all thresholds against the new total.
        if (entity instanceof Player player && countAsHit) {
            int hits = smokingHits.merge(player.getUniqueId(), 1, Integer::sum);
            checkHitThresholds(player, hits);
        }
    }

    private void checkHitThresholds(Player player, int hits) {
        int reeferHits = plugin.getConfig().getInt("smoking.reeferAfterHits", 3);
        int nauseaHits = plugin.getConfig().getInt("smoking.nauseaAfterHits", 3);
        int hungerHits = plugin.getConfig().getInt("smoking.hungerAfterHits", 5);
        double reeferChance = plugin.getConfig().getDouble("smoking.reeferSpawnChance", 0.5);

        // A negative threshold turns that effect off. Because the count keeps rising, every hit at
        // or past the threshold fires the effect again: with the default of 3, hits 3, 4 and 5
        // each convert creepers and roll the spawn chance.
        if (reeferHits >= 0 && hits >= reeferHits) {
            transformNearbyCreepers(player.getLocation(), 20.0);
            if (random.nextDouble() < reeferChance) {
                spawnReeferNear(player.getLocation());
            }
        }

        if (nauseaHits >= 0 && hits >= nauseaHits) {
            // 20 * 10 ticks gives 10 seconds of nausea at amplifier 0, with ambient and particles
            // off and the icon shown.
            player.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA,
                    20 * 10, 0, false, false, true));
        }

        if (hungerHits >= 0 && hits >= hungerHits) {
            // Gives 20 seconds of hunger at amplifier 1, which is level II.
            player.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER,
                    20 * 20, 1, false, false, true));
        }
    }

    /** Premeni obycejne creepery v okoli na reefer creepery. */
    private void transformNearbyCreepers(Location center, double radius) {
        // getNearbyEntities searches a box reaching radius blocks from the centre on each axis.
        // Comparing squared distance against 400 for radius 20 trims that box to a sphere without
        // a square root.
        double radiusSq = radius * radius;
        for (org.bukkit.entity.Entity entity : center.getWorld().getNearbyEntities(center, radius, radius, radius)) {
            if (entity instanceof Creeper creeper && entity.getLocation().distanceSquared(center) <= radiusSq) {
                // Creepers that are already marked are left alone, so they don't replay the
                // conversion particles and sound.
                if (!ReeferEntityListener.isReefer(creeper)) {
                    ReeferEntityListener.convertToReefer(creeper);
                }
            }
        }
    }

    /** Spawne 1 reefer creepera blizko hrace. */
    private void spawnReeferNear(Location center) {
        // Picks a uniform angle and a distance from 8 up to 18 blocks, so the creeper appears in a
        // ring around the player rather than on top of them.
        double angle = random.nextDouble() * 2 * Math.PI;
        double distance = 8.0 + random.nextDouble() * 10.0;
        double x = center.getX() + Math.cos(angle) * distance;
        double z = center.getZ() + Math.sin(angle) * distance;
        // The spawn height is one block above the highest block in that column, which puts the
        // creeper on the surface.
        int y = center.getWorld().getHighestBlockYAt((int) Math.floor(x), (int) Math.floor(z));

        Location spawnLoc = new Location(center.getWorld(), x, y + 1, z);
        Creeper creeper = (Creeper) center.getWorld().spawnEntity(spawnLoc, EntityType.CREEPER);
        ReeferEntityListener.convertToReefer(creeper);
    }

    // === PEACE ENFORCEMENT ===

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onTarget(EntityTargetLivingEntityEvent event) {
        // Cancels when the target has peace, or else when the entity doing the targeting has
        // peace. In both cases a mob's current target is cleared as well, so it stops chasing.
        LivingEntity target = event.getTarget();
        if (target != null && hasPeace(target)) {
            event.setCancelled(true);
            if (event.getEntity() instanceof Mob mob) mob.setTarget(null);
            return;
        }
        if (event.getEntity() instanceof LivingEntity attacker && hasPeace(attacker)) {
            event.setCancelled(true);
            if (attacker instanceof Mob mob) mob.setTarget(null);
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof LivingEntity target)) return;
        if (!(event.getDamager() instanceof LivingEntity attacker)) return;
        // Cancelling needs a Mob as the attacker, so a player hitting a peaceful entity still
        // deals damage.
        if ((hasPeace(target) || hasPeace(attacker)) && attacker instanceof Mob mob) {
            mob.setTarget(null);
            event.setCancelled(true);
        }
    }
}
