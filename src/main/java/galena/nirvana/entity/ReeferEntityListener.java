/*
 * Defines reefer creepers, which are ordinary creepers marked with a byte in their persistent
 * data. Conversion, either from PeaceEffectManager or from the custom spawn egg, sets the marker,
 * a hidden name and a particle and sound hint. When a marked creeper primes, the blast is
 * cancelled and spawnThcCloud runs instead: it plays effects, leaves a nauseating area cloud and
 * gives timed peace to living entities nearby through the plugin's PeaceEffectManager. A reefer
 * killed by a charged creeper drops a reefer head.
 */
package galena.nirvana.entity;

import galena.nirvana.NirvanaPlugin;
import galena.nirvana.item.NirvanaItem;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Reefer creeper - creeper, ktery misto exploze vypusti THC mrak.
 * Hlavu reefera dropne jen pri zabiti nabitym creeperem.
 */
public class ReeferEntityListener implements Listener {

    /**
     * Only the presence of this key is tested; the stored byte value does not matter.
     */
    public static final NamespacedKey KEY_IS_REEFER = new NamespacedKey("nirvana", "is_reefer");

    private final NirvanaPlugin plugin;

    public ReeferEntityListener(NirvanaPlugin plugin) {
        this.plugin = plugin;
    }

    public static boolean isReefer(Entity entity) {
        if (!(entity instanceof Creeper creeper)) return false;
        return creeper.getPersistentDataContainer().has(KEY_IS_REEFER, PersistentDataType.BYTE);
    }

    /** Nastavi existujici creeper na reefer (kourici efekt pri explozi). */
    public static void convertToReefer(Creeper creeper) {
        creeper.getPersistentDataContainer().set(KEY_IS_REEFER, PersistentDataType.BYTE, (byte) 1);
        creeper.customName(Component.text("Reefer", NamedTextColor.DARK_GREEN));
        // The name stays hidden unless a player looks right at the creeper, so a reefer looks like
        // a normal creeper from a distance.
        creeper.setCustomNameVisible(false);

        // Vizualni hint - partikly a zvuk kolem creepera
        Location loc = creeper.getLocation().add(0, 1, 0);
        creeper.getWorld().spawnParticle(Particle.HAPPY_VILLAGER, loc, 15, 0.4, 0.4, 0.4, 0.1);
        creeper.getWorld().playSound(loc, Sound.ENTITY_ILLUSIONER_PREPARE_MIRROR,
                SoundCategory.HOSTILE, 0.8f, 1.2f);
    }

    /** Handler explozi - reefer creeper misto standardni exploze vypusti THC mrak. */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExplosion(ExplosionPrimeEvent event) {
        // Without ignoreCancelled this runs even when another listener has cancelled the prime,
        // and at HIGHEST priority it comes after lower-priority listeners.
        if (!(event.getEntity() instanceof Creeper creeper)) return;
        if (!isReefer(creeper)) return;

        // Cancelling the prime stops the vanilla blast, and removing the creeper keeps it from
        // priming again.
        event.setCancelled(true);

        Location loc = creeper.getLocation();
        creeper.remove();
        // The location is read before removal. A size of 1.5 gives a cloud radius of 3.75 blocks
        // and a peace radius of 5.25 blocks, lasting 30 seconds.
        spawnThcCloud(loc, 1.5f, 30);
    }

    /** Spawne efekt THC mraku na dane pozici (kourici particly + area mrak + peace efekt entitam v okoli). */
    public static void spawnThcCloud(Location loc, float size, int durationSeconds) {
        // Zvuky
        loc.getWorld().playSound(loc, Sound.ENTITY_GENERIC_EXPLODE, SoundCategory.BLOCKS, 0.5f, 1.2f);
        loc.getWorld().playSound(loc, Sound.BLOCK_FIRE_EXTINGUISH, SoundCategory.BLOCKS, 1.0f, 0.8f);

        // Kourici particly (vyrazne, velke)
        loc.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, loc.add(0, 0.5, 0),
                60, 1.5 * size, 0.8 * size, 1.5 * size, 0.03);
        // The earlier loc.add shifted the caller's Location itself up by 0.5 blocks, so these
        // particles, the cloud and the peace search all use the raised point.
        loc.getWorld().spawnParticle(Particle.HAPPY_VILLAGER, loc,
                40, 1.2 * size, 0.5 * size, 1.2 * size, 0.05);

        // Area Effect Cloud zelene barvy
        AreaEffectCloud cloud = (AreaEffectCloud) loc.getWorld().spawnEntity(loc, EntityType.AREA_EFFECT_CLOUD);
        cloud.setRadius(2.5f * size);
        // Shrinking by 0.01 blocks per tick, a radius of 3.75 reaches zero after 375 ticks, while
        // the duration for 30 seconds is 600 ticks.
        cloud.setRadiusPerTick(-0.01f);
        cloud.setDuration(durationSeconds * 20);
        cloud.setParticle(Particle.CAMPFIRE_COSY_SMOKE);
        cloud.setColor(org.bukkit.Color.fromRGB(0xAABF4B));
        // Entities inside the cloud get 200 ticks (10 s) of nausea. The false flag means an
        // existing custom effect of the same type is not overwritten.
        cloud.addCustomEffect(new PotionEffect(PotionEffectType.NAUSEA, 200, 0), false);

        // Apply peace efekt vsem zivym entitam v dosahu mraku
        PeaceEffectManager peaceManager =
                NirvanaPlugin.getInstance().getPeaceEffectManager();
        double radius = 3.5 * size;
        for (Entity entity : loc.getWorld().getNearbyEntities(loc, radius, radius, radius)) {
            if (entity instanceof LivingEntity living) {
                // Each living entity gets peace for the cloud's duration and is counted as one
                // smoking hit, which only matters for players.
                peaceManager.applyPeace(living, durationSeconds, true);
            }
        }
    }

    /** Drop hlavy reefera jen pri zabiti reefer creepera nabitym creeperem. */
    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        if (!(event.getEntity() instanceof Creeper creeper)) return;
        if (!isReefer(creeper)) return;
        // The head is added only when the last damage came from an entity and that entity was a
        // charged creeper; any other death leaves the drops unchanged.
        if (creeper.getLastDamageCause() == null) return;
        if (!(creeper.getLastDamageCause() instanceof EntityDamageByEntityEvent damageEvent)) return;
        if (!(damageEvent.getDamager() instanceof Creeper killer)) return;
        if (!killer.isPowered()) return;

        event.getDrops().add(NirvanaItem.REEFER_HEAD.create());
    }

    // === PLACING REEFER (via spawn egg) ===

    @EventHandler
    public void onSpawnEggUse(PlayerInteractEvent event) {
        // Only right-clicks on a block place a reefer, so the egg does nothing when used in the
        // air.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (event.getClickedBlock() == null) return;

        ItemStack item = event.getItem();
        if (item == null) return;
        if (!NirvanaItem.isItem(item, NirvanaItem.REEFER_SPAWN_EGG)) return;

        // Cancelling stops vanilla from also using the item. The creeper spawns in the block next
        // to the clicked face, centred by the 0.5 offsets.
        event.setCancelled(true);
        Location spawnLoc = event.getClickedBlock().getRelative(event.getBlockFace()).getLocation().add(0.5, 0, 0.5);
        Creeper creeper = (Creeper) spawnLoc.getWorld().spawnEntity(spawnLoc, EntityType.CREEPER);
        convertToReefer(creeper);

        // Creative players keep the egg; other players lose one from the stack.
        if (event.getPlayer().getGameMode() != org.bukkit.GameMode.CREATIVE) {
            item.subtract(1);
        }
    }
}
