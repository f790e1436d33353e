/*
 * Reacts when a player right-clicks a cat while holding a name tag whose plain-text display name
 * is sprigatito, in any letter case, by showing a burst of green particles and playing a purr
 * sound at the cat.
 */
package galena.nirvana.entity;

import galena.nirvana.NirvanaPlugin;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Cat;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Trigger na jmenovku "sprigatito" (velka a mala) pouzitou na kocku - partikly + purr.
 */
public class CatSprigatitoListener implements Listener {

    private final NirvanaPlugin plugin;

    public CatSprigatitoListener(NirvanaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onNameCat(PlayerInteractEntityEvent event) {
        if (!(event.getRightClicked() instanceof Cat cat)) return;

        Player player = event.getPlayer();
        // The item is read from whichever hand fired the event, so a tag held in the off hand also
        // counts.
        ItemStack hand = player.getInventory().getItem(event.getHand());

        if (hand.getType() != Material.NAME_TAG || !hand.hasItemMeta() ||
                !hand.getItemMeta().hasDisplayName()) return;

        // Flattening the display-name component to plain text drops colors and formatting, so a
        // styled tag still matches.
        String name = PlainTextComponentSerializer.plainText()
                .serialize(hand.getItemMeta().displayName());

        // The event is left uncancelled here, so normal name-tag handling still runs alongside the
        // effect.
        if (name.equalsIgnoreCase("sprigatito")) {
            cat.getWorld().spawnParticle(Particle.HAPPY_VILLAGER,
                    cat.getLocation().add(0, 0.4, 0),
                    20, 0.3, 0.3, 0.3, 0.1);
            cat.getWorld().playSound(cat.getLocation(), Sound.ENTITY_CAT_PURREOW,
                    SoundCategory.NEUTRAL, 1.0f, 1.2f);
        }
    }
}
