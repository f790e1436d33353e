/*
 * Lets a player use a herbal salve by right-clicking a living entity, which applies it to that
 * entity, or by right-clicking anything else, which applies it to the player. Both handlers cancel
 * the vanilla interaction and pass to applySalve. applySalve enforces a 40-tick cooldown on the
 * item's material and plays a sound and particles at the target's mid-height. It then applies a
 * potion effect stored in the item's persistent data, or a default regeneration effect plus peace.
 * Outside creative mode it then swaps one salve for a bowl.
 */
package galena.nirvana.item;

import galena.nirvana.NirvanaPlugin;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class HerbalSalveListener implements Listener {

    private final NirvanaPlugin plugin;

    public HerbalSalveListener(NirvanaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteractEntity(PlayerInteractEntityEvent event) {
        // Only living entities can receive potion effects; for other entities the event is left
        // untouched.
        if (!(event.getRightClicked() instanceof LivingEntity target)) return;

        Player player = event.getPlayer();
        // The event's hand decides which held stack is checked, so an off-hand salve only acts on
        // the off-hand event.
        ItemStack stack = event.getHand() == EquipmentSlot.HAND ? 
                player.getInventory().getItemInMainHand() : player.getInventory().getItemInOffHand();
        
        if (!NirvanaItem.isItem(stack, NirvanaItem.HERBAL_SALVE)) return;

        // Cancelled before applying so the vanilla entity interaction does not also run.
        event.setCancelled(true);
        applySalve(player, target, stack, event.getHand());
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Matches both RIGHT_CLICK_AIR and RIGHT_CLICK_BLOCK by name.
        if (!event.getAction().name().contains("RIGHT")) return;

        Player player = event.getPlayer();
        // May be null; isItem then returns false because fromStack rejects null.
        ItemStack stack = event.getItem();
        
        if (!NirvanaItem.isItem(stack, NirvanaItem.HERBAL_SALVE)) return;

        event.setCancelled(true);
        applySalve(player, player, stack, event.getHand());
    }

    private void applySalve(Player player, LivingEntity target, ItemStack stack, EquipmentSlot hand) {
        // The cooldown is keyed by material, so it covers every item of the salve's material the
        // player holds, plain bowls included.
        if (player.hasCooldown(stack.getType())) {
            return;
        }

        // 40 ticks is two seconds at the normal 20 ticks per second.
        player.setCooldown(stack.getType(), 40);

        // Centres the effects on the body: a target 1.8 blocks tall gets a point 0.9 above its
        // feet.
        Location loc = target.getLocation().add(0, target.getHeight() * 0.5, 0);
        // Played by key string, so the client must know a sound under that name.
        target.getWorld().playSound(loc, "nirvana:item.use.herbal_salve", SoundCategory.PLAYERS, 1f, 1f);
        // 25 particles spread by half the target's width and height around the centre, with 0.05
        // extra speed.
        target.getWorld().spawnParticle(Particle.HAPPY_VILLAGER, loc, 25, target.getWidth() * 0.5, target.getHeight() * 0.5, target.getWidth() * 0.5, 0.05);

        ItemMeta meta = stack.getItemMeta();
        if (meta != null) {
            PersistentDataContainer pdc = meta.getPersistentDataContainer();
            String effectName = pdc.get(NirvanaItem.KEY_EFFECT_TYPE, PersistentDataType.STRING);

            // Read on each use. With the default 3, the fallback duration is 160 * 3 = 480 ticks.
            int factor = plugin.getConfig().getInt("herbal_salve.factor", 3);
            int duration = pdc.getOrDefault(NirvanaItem.KEY_EFFECT_DURATION, PersistentDataType.INTEGER, 160 * factor);
            int amplifier = pdc.getOrDefault(NirvanaItem.KEY_EFFECT_AMPLIFIER, PersistentDataType.INTEGER, 0);

            // A stored name that getByName cannot resolve applies no effect, yet the salve is
            // still consumed below.
            if (effectName != null) {
                PotionEffectType type = PotionEffectType.getByName(effectName);
                if (type != null) {
                    target.addPotionEffect(new PotionEffect(type, duration, amplifier));
                }
            } else {
                // Default fallback
                target.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 160 * factor, 1));
                // Only the fallback branch calls the peace effect manager; a stored effect never
                // triggers it.
                plugin.getPeaceEffectManager().applyPeace(target, 20, false);
            }
        }

        // Consume the salve
        if (player.getGameMode() != GameMode.CREATIVE) {
            // A larger stack loses one salve and a separate bowl is added to the inventory, or
            // dropped when it does not fit. A single salve is replaced by a bowl in the hand that
            // used it.
            if (stack.getAmount() > 1) {
                stack.subtract(1);
                // addItem returns the bowls that did not fit, and each of them is dropped at the
                // player's location.
                player.getInventory().addItem(new ItemStack(Material.BOWL)).values()
                        .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
            } else {
                // The hand passed from the event decides which slot is overwritten; the salve
                // stack object itself is not changed in this branch.
                if (hand == EquipmentSlot.HAND) {
                    player.getInventory().setItemInMainHand(new ItemStack(Material.BOWL));
                } else {
                    player.getInventory().setItemInOffHand(new ItemStack(Material.BOWL));
                }
            }
        }
    }
}
