/*
 * Runs the smoking items when a player right-clicks them, the brownie when it is eaten, and
 * smokables fired from dispensers. onInteract accepts only right-clicks on recognised items whose
 * material is not on cooldown, cancels the event and passes control to the joint, bong or pipe
 * handler. Each handler starts a 20-tick cooldown, plays sounds and smoke, and spreads peace
 * through PeaceEffectManager. The potion bong and suspicious pipe also apply a potion effect
 * stored on the item. consumeHitOrBreak then counts the use in the item's persistent data and
 * removes or replaces the item on its last hit.
 */
package galena.nirvana.item;

import galena.nirvana.NirvanaPlugin;
import galena.nirvana.entity.PeaceEffectManager;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Dispenser;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class SmokingMechanicsListener implements Listener {

    /**
     * Supplies the config, which is read on every use rather than cached, and the shared
     * PeaceEffectManager.
     */
    private final NirvanaPlugin plugin;

    public SmokingMechanicsListener(NirvanaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Left-clicks and physical actions pass through untouched.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        ItemStack item = event.getItem();
        if (item == null) return;

        // A null result means the stack is not one of the plugin's items, so ordinary items keep
        // their vanilla behaviour.
        NirvanaItem nirvanaItem = NirvanaItem.fromStack(item);
        if (nirvanaItem == null) return;

        Player player = event.getPlayer();

        // Cooldowns are keyed by Material, so every stack of the same base material waits,
        // including one held in the other hand.
        if (player.hasCooldown(item.getType())) {
            return;
        }

        switch (nirvanaItem) {
            case JOINT -> {
                // Cancelling stops the base material's own right-click use from running as well.
                event.setCancelled(true);
                handleSmokeJoint(player, item, event.getHand());
            }
            case BONG, POTION_BONG -> {
                event.setCancelled(true);
                handleSmokeBong(player, item, event.getHand(), nirvanaItem == NirvanaItem.POTION_BONG);
            }
            case STUFFED_PIPE, SUSPICIOUS_PIPE -> {
                event.setCancelled(true);
                handleSmokePipe(player, item, event.getHand(), nirvanaItem == NirvanaItem.SUSPICIOUS_PIPE);
            }
            // Other items, such as the brownie, are not cancelled, so their normal use (eating)
            // still happens.
            default -> {}
        }
    }

    private void handleSmokeJoint(Player player, ItemStack item, EquipmentSlot hand) {
        // 20 ticks is one second between pulls.
        player.setCooldown(item.getType(), 20);
        
        Location loc = player.getEyeLocation();
        Vector direction = loc.getDirection().normalize();
        
        player.getWorld().playSound(loc, "nirvana:item.use.smoking", SoundCategory.PLAYERS, 1.0f, 1.0f);
        player.getWorld().playSound(loc, Sound.BLOCK_FIRE_EXTINGUISH, SoundCategory.PLAYERS, 0.3f, 1.5f);

        // Smoke appears 0.4 blocks in front of the eyes and 0.1 blocks lower, roughly at the
        // mouth.
        Location mouthLoc = loc.clone().add(direction.clone().multiply(0.4)).subtract(0, 0.1, 0);
        player.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, mouthLoc, 8, 0.1, 0.1, 0.1, 0.02);

        double radius = plugin.getConfig().getDouble("joint.radius", 15.0);
        int seconds = plugin.getConfig().getInt("joint.peaceSeconds", 20);
        // Only the smoker gets countHit true; applyPeaceInRadius passes false for everyone else.
        applyPeaceInRadius(player, radius, seconds, true);

        int maxHits = plugin.getConfig().getInt("joint.hits", 3);
        // A null replacement means a used-up joint simply disappears.
        consumeHitOrBreak(player, item, hand, maxHits, null);
    }

    private void handleSmokeBong(Player player, ItemStack item, EquipmentSlot hand, boolean isPotionBong) {
        player.setCooldown(item.getType(), 20);
        
        Location loc = player.getEyeLocation();
        Vector direction = loc.getDirection().normalize();
        
        player.getWorld().playSound(loc, "nirvana:item.use.bong", SoundCategory.PLAYERS, 1.0f, 1.0f);
        player.getWorld().playSound(loc, Sound.BLOCK_BUBBLE_COLUMN_UPWARDS_INSIDE, SoundCategory.PLAYERS, 0.8f, 1.0f);

        Location mouthLoc = loc.clone().add(direction.clone().multiply(0.4)).subtract(0, 0.1, 0);
        player.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, mouthLoc, 15, 0.2, 0.2, 0.2, 0.03);

        double radius = plugin.getConfig().getDouble("bong.radius", 15.0);
        int seconds = plugin.getConfig().getInt("bong.peaceSeconds", 30);
        applyPeaceInRadius(player, radius, seconds, true);

        if (isPotionBong) {
            ItemMeta meta = item.getItemMeta();
            if (meta != null) {
                PersistentDataContainer pdc = meta.getPersistentDataContainer();
                String effectName = pdc.get(NirvanaItem.KEY_EFFECT_TYPE, PersistentDataType.STRING);
                // Falls back to 400 ticks when the item carries no duration tag.
                int duration = pdc.getOrDefault(NirvanaItem.KEY_EFFECT_DURATION, PersistentDataType.INTEGER, 400);
                int amplifier = pdc.getOrDefault(NirvanaItem.KEY_EFFECT_AMPLIFIER, PersistentDataType.INTEGER, 0);

                if (effectName != null) {
                    PotionEffectType type = PotionEffectType.getByName(effectName);
                    if (type != null) {
                        // Splits the stored duration across the configured pulls, so with defaults
                        // each pull grants 400 / 4 = 100 ticks (five seconds). This reads the same
                        // key and default as maxHits below.
                        int timePerHit = duration / plugin.getConfig().getInt("bong.hits", 4);
                        PotionEffect effect = new PotionEffect(type, timePerHit, amplifier);
                        // Unlike the peace effect, the potion reaches every living entity, the
                        // smoker included, in a cube of half-size radius around the eye location.
                        for (Entity entity : player.getWorld().getNearbyEntities(loc, radius, radius, radius)) {
                            if (entity instanceof LivingEntity le) {
                                le.addPotionEffect(effect);
                            }
                        }
                    }
                }
            }
        }

        int maxHits = plugin.getConfig().getInt("bong.hits", 4);
        // The last pull leaves an empty glass bottle.
        consumeHitOrBreak(player, item, hand, maxHits, new ItemStack(Material.GLASS_BOTTLE));
    }

    private void handleSmokePipe(Player player, ItemStack item, EquipmentSlot hand, boolean isSuspicious) {
        player.setCooldown(item.getType(), 20);
        
        Location loc = player.getEyeLocation();
        Vector direction = loc.getDirection().normalize();
        
        player.getWorld().playSound(loc, "nirvana:item.use.smoking", SoundCategory.PLAYERS, 1.0f, 1.0f);

        spawnSmokeRing(loc.clone().add(direction.clone().multiply(0.5)), direction);

        // A plain pipe gives 8 seconds of peace. A suspicious pipe with the default factor gives 8
        // * 4 = 32 seconds. The radius is fixed at 5 blocks, not taken from config.
        int factor = isSuspicious ? plugin.getConfig().getInt("suspicious_pipe.factor", 4) : 1;
        int peaceSeconds = 8 * factor;
        applyPeaceInRadius(player, 5.0, peaceSeconds, true);

        if (isSuspicious) {
            ItemMeta meta = item.getItemMeta();
            if (meta != null) {
                PersistentDataContainer pdc = meta.getPersistentDataContainer();
                String effectName = pdc.get(NirvanaItem.KEY_EFFECT_TYPE, PersistentDataType.STRING);
                // The default of 160 * factor ticks matches the peace time: 640 ticks is 32
                // seconds with factor 4.
                int duration = pdc.getOrDefault(NirvanaItem.KEY_EFFECT_DURATION, PersistentDataType.INTEGER, 160 * factor);
                int amplifier = pdc.getOrDefault(NirvanaItem.KEY_EFFECT_AMPLIFIER, PersistentDataType.INTEGER, 0);
                if (effectName != null) {
                    PotionEffectType type = PotionEffectType.getByName(effectName);
                    if (type != null) {
                        // Unlike the potion bong, only the smoker receives this effect.
                        player.addPotionEffect(new PotionEffect(type, duration, amplifier));
                    }
                }
            }
        }

        int maxHits = plugin.getConfig().getInt("pipe.hits", 6);
        // A worn-out pipe turns into an OLD_PIPE.
        consumeHitOrBreak(player, item, hand, maxHits, NirvanaItem.OLD_PIPE.create());
    }

    private void spawnSmokeRing(Location origin, Vector direction) {
        // Build two axes perpendicular to the direction to draw the ring in that plane
        Vector up = new Vector(0, 1, 0);
        // When looking almost straight up or down, crossing with the vertical would give a
        // near-zero vector, so a horizontal reference is used instead.
        if (Math.abs(direction.getY()) > 0.9) up = new Vector(1, 0, 0);
        Vector side = direction.clone().crossProduct(up).normalize();
        // Recomputing up makes side, up and direction all perpendicular, so the ring is a true
        // circle.
        up = side.clone().crossProduct(direction).normalize();

        for (int i = 0; i < 16; i++) {
            // 16 points spaced 22.5 degrees apart on a circle of radius 0.3.
            double angle = 2 * Math.PI * i / 16.0;
            Vector offset = side.clone().multiply(Math.cos(angle) * 0.3)
                    .add(up.clone().multiply(Math.sin(angle) * 0.3));
            Location particleLoc = origin.clone().add(offset);
            // With a count of 0 the three offsets act as a motion vector scaled by the last
            // argument, so each puff drifts along the look direction.
            origin.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, particleLoc, 0, direction.getX() * 0.15, direction.getY() * 0.15, direction.getZ() * 0.15, 0.05);
        }
    }

    private void applyPeaceInRadius(Player source, double radius, int seconds, boolean countHit) {
        PeaceEffectManager manager = plugin.getPeaceEffectManager();
        // The smoker is handled first and skipped in the loop, so it is never given peace twice.
        manager.applyPeace(source, seconds, countHit);
        Location center = source.getLocation();
        // The search area is a cube of half-size radius around the feet, not a sphere.
        for (Entity entity : center.getWorld().getNearbyEntities(center, radius, radius, radius)) {
            if (entity instanceof LivingEntity le && entity != source) {
                manager.applyPeace(le, seconds, false);
            }
        }
    }

    private void consumeHitOrBreak(Player player, ItemStack item, EquipmentSlot hand, int maxHits, ItemStack replacement) {
        // Creative players never wear down their items.
        if (player.getGameMode() == GameMode.CREATIVE) return;

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // A missing counter counts as zero hits. With a joint and maxHits 3, uses store 1 and 2
        // and show 2/3 and 1/3 left, and the third use reaches 3 and breaks it.
        int hits = pdc.getOrDefault(NirvanaItem.KEY_DURABILITY, PersistentDataType.INTEGER, 0) + 1;

        if (hits >= maxHits) {
            // The counter belongs to the whole stack. Only one item is removed, and the rest start
            // again with no hits taken. A replacement that does not fit is dropped.
            if (item.getAmount() > 1) {
                // The event's stack is changed in place, then the counter and lore are cleared on
                // the meta fetched earlier and written back.
                item.subtract(1);
                pdc.remove(NirvanaItem.KEY_DURABILITY);
                meta.lore(null);
                item.setItemMeta(meta);
                if (replacement != null) {
                    player.getInventory().addItem(replacement).values()
                            .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
                }
            } else {
                if (replacement != null) {
                    // A single item is swapped out in the slot of the hand that triggered the use.
                    if (hand == EquipmentSlot.HAND) player.getInventory().setItemInMainHand(replacement);
                    else player.getInventory().setItemInOffHand(replacement);
                } else {
                    if (hand == EquipmentSlot.HAND) player.getInventory().setItemInMainHand(null);
                    else player.getInventory().setItemInOffHand(null);
                }
            }
            // Player.playSound makes the break sound audible only to this player.
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 1.0f);
        } else {
            pdc.set(NirvanaItem.KEY_DURABILITY, PersistentDataType.INTEGER, hits);
            // The lore is replaced as a whole, showing the pulls left out of the maximum.
            meta.lore(List.of(
                Component.text("Züge: " + (maxHits - hits) + "/" + maxHits, NamedTextColor.GRAY)
            ));
            item.setItemMeta(meta);
        }
    }

    @EventHandler
    public void onEatBrownie(PlayerItemConsumeEvent event) {
        ItemStack item = event.getItem();
        if (NirvanaItem.isItem(item, NirvanaItem.WEED_BROWNIE)) {
            // The brownie gives a fixed 40 seconds of peace without counting a hit. The consume
            // event is not cancelled, so eating proceeds as normal.
            plugin.getPeaceEffectManager().applyPeace(event.getPlayer(), 40, false);
            event.getPlayer().getWorld().playSound(event.getPlayer().getLocation(), Sound.ENTITY_PLAYER_BURP, 0.8f, 1.0f);
        }
    }

    @EventHandler
    public void onDispense(BlockDispenseEvent event) {
        ItemStack item = event.getItem();
        NirvanaItem nirvanaItem = NirvanaItem.fromStack(item);
        if (nirvanaItem == null) return;

        Block block = event.getBlock();
        // The smoke point sits 0.7 blocks from the block centre toward the face the dispenser
        // points to.
        if (block.getBlockData() instanceof Dispenser dispenser) {
            Vector direction = dispenser.getFacing().getDirection();
            Location smokeLoc = block.getLocation().add(0.5, 0.5, 0.5).add(direction.clone().multiply(0.7));

            // Bongs and other items are dispensed normally. For these three, cancelling keeps the
            // item in the dispenser, with no hit counted and no cooldown.
            if (nirvanaItem == NirvanaItem.JOINT || nirvanaItem == NirvanaItem.STUFFED_PIPE || nirvanaItem == NirvanaItem.SUSPICIOUS_PIPE) {
                event.setCancelled(true);
                
                smokeLoc.getWorld().playSound(smokeLoc, "nirvana:item.use.smoking", SoundCategory.BLOCKS, 1.0f, 1.0f);
                smokeLoc.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, smokeLoc, 10, direction.getX() * 0.2, direction.getY() * 0.2, direction.getZ() * 0.2, 0.05);

                PeaceEffectManager manager = plugin.getPeaceEffectManager();
                // Peace reaches every living entity in a 4-block half-size cube around the smoke
                // point, for 15 seconds.
                for (Entity entity : smokeLoc.getWorld().getNearbyEntities(smokeLoc, 4, 4, 4)) {
                    if (entity instanceof LivingEntity le) {
                        manager.applyPeace(le, 15, false);
                    }
                }
            }
        }
    }
}
