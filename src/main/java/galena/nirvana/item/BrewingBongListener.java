/*
 * Fills the crafting result when the grid holds exactly two items: one bong, recognized by its
 * stored id, and one potion of any of the three bottle kinds. The result is a potion bong.
 * onPrepareCraft only scans the grid and decides whether to set a result. createPotionBong builds
 * that result. It copies one potion effect, as its type name, duration and amplifier, into the
 * item's persistent data under the effect keys from NirvanaItem, and names the bong after the
 * potion.
 */
package galena.nirvana.item;

import galena.nirvana.NirvanaPlugin;

import java.lang.reflect.Method;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

public class BrewingBongListener implements Listener {

    private final NirvanaPlugin plugin;

    public BrewingBongListener(NirvanaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        CraftingInventory inv = event.getInventory();
        ItemStack[] matrix = inv.getMatrix();

        ItemStack bongStack = null;
        ItemStack potionStack = null;
        // Counts every occupied slot, not only recognized ones, so any extra ingredient pushes the
        // count past 2 and blocks the recipe.
        int nonNullCount = 0;

        for (ItemStack item : matrix) {
            if (item != null && item.getType() != Material.AIR) {
                nonNullCount++;
                // Matching is by stored id, not material, so a plain spyglass is not a bong. Two
                // bongs give a count of 2 but no potion, so the check below rejects them.
                if (NirvanaItem.isItem(item, NirvanaItem.BONG)) {
                    bongStack = item;
                } else if (item.getType() == Material.POTION ||
                           item.getType() == Material.SPLASH_POTION ||
                           item.getType() == Material.LINGERING_POTION) {
                    potionStack = item;
                }
            }
        }

        // Example: a bong and one splash potion give count 2 with both found, so the result is
        // set. Otherwise the result is left as the server computed it.
        if (nonNullCount == 2 && bongStack != null && potionStack != null) {
            inv.setResult(createPotionBong(potionStack));
        }
    }

    /**
     * Static so a potion bong can be built without a listener instance. Only one effect is kept,
     * so a potion with several custom effects loses the rest.
     */
    public static ItemStack createPotionBong(ItemStack potionStack) {
        ItemStack result = NirvanaItem.POTION_BONG.create();
        ItemMeta resultMeta = result.getItemMeta();
        // Without meta, the plain potion bong from create() is returned with no effect data and no
        // custom name.
        if (resultMeta == null) return result;

        // Fallback label, kept when the base type lookup fails or yields null.
        String potionName = "Trank";
        // If the meta is not PotionMeta, nothing below runs, so the result keeps its default name
        // from create() and carries no effect keys.
        if (potionStack.getItemMeta() instanceof PotionMeta potionMeta) {
            PersistentDataContainer pdc = resultMeta.getPersistentDataContainer();

            // Custom effects take precedence
            if (potionMeta.hasCustomEffects()) {
                // Index 0 is safe because hasCustomEffects was true.
                PotionEffect first = potionMeta.getCustomEffects().get(0);
                // The type is stored as its name string, so a reader must resolve it back by name.
                pdc.set(NirvanaItem.KEY_EFFECT_TYPE, PersistentDataType.STRING, first.getType().getName());
                pdc.set(NirvanaItem.KEY_EFFECT_DURATION, PersistentDataType.INTEGER, first.getDuration());
                pdc.set(NirvanaItem.KEY_EFFECT_AMPLIFIER, PersistentDataType.INTEGER, first.getAmplifier());
                potionName = first.getType().getName();
            } else {
                // Otherwise read the base potion type via reflection
                try {
                    // Any failure, whether a missing method, an invocation error or a failed cast,
                    // ends in the empty catch and leaves the label "Trank" with no effect keys.
                    Method m = potionMeta.getClass().getMethod("getBasePotionType");
                    Object base = m.invoke(potionMeta);
                    if (base != null) {
                        PotionType type = (PotionType) base;
                        // The raw enum constant name becomes part of the display name.
                        potionName = type.name();
                        // A base type with no effects, such as water, still sets the name but
                        // writes no effect keys.
                        if (!type.getPotionEffects().isEmpty()) {
                            PotionEffect pe = type.getPotionEffects().get(0);
                            pdc.set(NirvanaItem.KEY_EFFECT_TYPE, PersistentDataType.STRING, pe.getType().getName());
                            pdc.set(NirvanaItem.KEY_EFFECT_DURATION, PersistentDataType.INTEGER, pe.getDuration());
                            pdc.set(NirvanaItem.KEY_EFFECT_AMPLIFIER, PersistentDataType.INTEGER, pe.getAmplifier());
                        }
                    }
                } catch (Exception ignored) {}
            }
            
            resultMeta.displayName(Component.text("Bong (" + potionName + ")", NamedTextColor.LIGHT_PURPLE)
                    .decoration(TextDecoration.ITALIC, false));
            // getItemMeta hands out a copy, so the persistent data writes and the name only reach
            // the item here.
            result.setItemMeta(resultMeta);
        }
        return result;
    }
}
