/*
 * Registers the plugin's custom crafting and cooking recipes with the server, and builds two
 * flower-dependent crafting results while the player fills the crafting grid. registerAll runs
 * registerCraftingRecipes and then registerSmeltingRecipes. Custom ingredients are usually wrapped
 * in ExactChoice around a fresh NirvanaItem stack, while vanilla ingredients match by Material
 * alone. onPrepareCraft only takes effect once this object is registered as a Bukkit listener. It
 * reads the static FLOWER_EFFECTS table to turn the grid's flower into an effect, which it stamps
 * onto a pipe or salve result.
 */
package galena.nirvana.recipe;

import galena.nirvana.NirvanaPlugin;
import galena.nirvana.item.NirvanaItem;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CampfireRecipe;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmokingRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffectType;

public class RecipeRegistry implements Listener {

    /**
     * Used as the namespace of every NamespacedKey created here, so each recipe key is scoped to
     * this plugin.
     */
    private final NirvanaPlugin plugin;

    // Flower-to-effect mapping for Herbal Salve and Suspicious Pipe
    private static final Map<Material, PotionEffectType> FLOWER_EFFECTS = new HashMap<>();

    static {
        // Several flowers share an effect: all four tulips give WEAKNESS, dandelion and blue
        // orchid give SATURATION, and poppy and torchflower give NIGHT_VISION. So the effect
        // stored on a result does not tell which flower was used. A flower missing from this table
        // is ignored by onPrepareCraft.
        FLOWER_EFFECTS.put(Material.DANDELION, PotionEffectType.SATURATION);
        FLOWER_EFFECTS.put(Material.POPPY, PotionEffectType.NIGHT_VISION);
        FLOWER_EFFECTS.put(Material.BLUE_ORCHID, PotionEffectType.SATURATION);
        FLOWER_EFFECTS.put(Material.ALLIUM, PotionEffectType.FIRE_RESISTANCE);
        FLOWER_EFFECTS.put(Material.AZURE_BLUET, PotionEffectType.BLINDNESS);
        FLOWER_EFFECTS.put(Material.RED_TULIP, PotionEffectType.WEAKNESS);
        FLOWER_EFFECTS.put(Material.ORANGE_TULIP, PotionEffectType.WEAKNESS);
        FLOWER_EFFECTS.put(Material.WHITE_TULIP, PotionEffectType.WEAKNESS);
        FLOWER_EFFECTS.put(Material.PINK_TULIP, PotionEffectType.WEAKNESS);
        FLOWER_EFFECTS.put(Material.OXEYE_DAISY, PotionEffectType.REGENERATION);
        FLOWER_EFFECTS.put(Material.CORNFLOWER, PotionEffectType.JUMP_BOOST);
        FLOWER_EFFECTS.put(Material.LILY_OF_THE_VALLEY, PotionEffectType.POISON);
        FLOWER_EFFECTS.put(Material.WITHER_ROSE, PotionEffectType.WITHER);
        FLOWER_EFFECTS.put(Material.TORCHFLOWER, PotionEffectType.NIGHT_VISION);
    }

    /**
     * Only stores the plugin; no recipe exists on the server until registerAll is called.
     */
    public RecipeRegistry(NirvanaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Adds seventeen crafting recipes and three cooking recipes, each under its own key.
     */
    public void registerAll() {
        registerCraftingRecipes();
        registerSmeltingRecipes();
    }

    private void registerCraftingRecipes() {

        // 1. Hemp Seeds: 1 Hanf -> 2 Hanfsamen (shapeless)
        ShapelessRecipe hempSeeds = new ShapelessRecipe(
                new NamespacedKey(plugin, "hemp_seeds"),
                NirvanaItem.HEMP_SEEDS.create(2));
        // ExactChoice compares the whole item, including its meta, so a vanilla item of the same
        // base material does not count as hemp.
        hempSeeds.addIngredient(new RecipeChoice.ExactChoice(
                NirvanaItem.HEMP.create()));
        Bukkit.addRecipe(hempSeeds);

        // 2. Hemp Cloth: 2x2 Hanf -> 1 Hanftuch (shaped)
        ShapedRecipe hempCloth = new ShapedRecipe(
                new NamespacedKey(plugin, "hemp_cloth"),
                NirvanaItem.HEMP_CLOTH.create(1));
        // A 2x2 shape also fits the player's inventory grid, not only a crafting table.
        hempCloth.shape("HH", "HH");
        hempCloth.setIngredient('H', new RecipeChoice.ExactChoice(
                NirvanaItem.HEMP.create()));
        Bukkit.addRecipe(hempCloth);

        // 3. Deerstalker: 5 Hanftuch in CCC/C C shape
        ShapedRecipe deerstalker = new ShapedRecipe(
                new NamespacedKey(plugin, "deerstalker"),
                NirvanaItem.DEERSTALKER.create(1));
        // Two rows of three; the gap in the middle of the second row must stay empty for the shape
        // to match.
        deerstalker.shape("CCC", "C C");
        deerstalker.setIngredient('C', new RecipeChoice.ExactChoice(
                NirvanaItem.HEMP_CLOTH.create()));
        Bukkit.addRecipe(deerstalker);

        // 4. Joint: Papier + Weed -> Joint (shapeless)
        ShapelessRecipe joint = new ShapelessRecipe(
                new NamespacedKey(plugin, "joint"),
                NirvanaItem.JOINT.create(1));
        // Paper is matched by Material, so any paper stack works, while the weed must be the
        // plugin's exact item.
        joint.addIngredient(Material.PAPER);
        joint.addIngredient(new RecipeChoice.ExactChoice(
                NirvanaItem.WEED.create()));
        Bukkit.addRecipe(joint);

        // 5. Weed Brownie: 1 Hanfsamen + 1 Weizen + 1 Kakaobohne -> 2 Weed Brownies
        // (shapeless)
        ShapelessRecipe brownie = new ShapelessRecipe(
                new NamespacedKey(plugin, "weed_brownie"),
                NirvanaItem.WEED_BROWNIE.create(2));
        brownie.addIngredient(new RecipeChoice.ExactChoice(
                NirvanaItem.HEMP_SEEDS.create()));
        brownie.addIngredient(Material.WHEAT);
        brownie.addIngredient(Material.COCOA_BEANS);
        Bukkit.addRecipe(brownie);

        // 6. Stuffed Pipe: Altes Pfeifchen + Weed -> Gestopftes Pfeifchen (shapeless)
        ShapelessRecipe stuffedPipe = new ShapelessRecipe(
                new NamespacedKey(plugin, "stuffed_pipe"),
                NirvanaItem.STUFFED_PIPE.create(1));
        stuffedPipe.addIngredient(new RecipeChoice.ExactChoice(
                NirvanaItem.OLD_PIPE.create()));
        stuffedPipe.addIngredient(new RecipeChoice.ExactChoice(
                NirvanaItem.WEED.create()));
        Bukkit.addRecipe(stuffedPipe);

        // 7. THC: Schwarzpulver 5x + Weed 4x (alternating pattern) -> THC (9 slots total)
        ShapedRecipe thc = new ShapedRecipe(
                new NamespacedKey(plugin, "thc"),
                NirvanaItem.THC.create(1));
        // The pattern uses five gunpowder and four weed: the corners and centre are G, and the
        // four edge midpoints are W.
        thc.shape("GWG", "WGW", "GWG");
        thc.setIngredient('G', Material.GUNPOWDER);
        thc.setIngredient('W', new RecipeChoice.ExactChoice(
                NirvanaItem.WEED.create()));
        Bukkit.addRecipe(thc);

        // 8. THC Minecart: Minecart + THC -> THC Minecart (shapeless)
        ShapelessRecipe thcMinecart = new ShapelessRecipe(
                new NamespacedKey(plugin, "thc_minecart"),
                NirvanaItem.THC_MINECART.create(1));
        thcMinecart.addIngredient(Material.MINECART);
        thcMinecart.addIngredient(new RecipeChoice.ExactChoice(
                NirvanaItem.THC.create()));
        Bukkit.addRecipe(thcMinecart);

        // 9. Hemp Crate: 9x Hanf -> 1 Hanf-Kiste (3x3 shaped)
        ShapedRecipe hempCrate = new ShapedRecipe(
                new NamespacedKey(plugin, "hemp_crate"),
                NirvanaItem.HEMP_CRATE.create(1));
        // Together with the unpack recipe below, this gives a lossless round trip: 9 hemp become 1
        // crate, which becomes 9 hemp again.
        hempCrate.shape("HHH", "HHH", "HHH");
        hempCrate.setIngredient('H', new RecipeChoice.ExactChoice(
                NirvanaItem.HEMP.create()));
        Bukkit.addRecipe(hempCrate);

        // 10. Unpack Hemp Crate: Hanf-Kiste -> 9x Hanf (shapeless)
        ShapelessRecipe hempFromCrate = new ShapelessRecipe(
                new NamespacedKey(plugin, "hemp_from_crate"),
                NirvanaItem.HEMP.create(9));
        hempFromCrate.addIngredient(new RecipeChoice.ExactChoice(
                NirvanaItem.HEMP_CRATE.create()));
        Bukkit.addRecipe(hempFromCrate);

        // 11. Weed Crate: 9x Weed -> 1 Weed-Kiste (3x3 shaped)
        ShapedRecipe weedCrate = new ShapedRecipe(
                new NamespacedKey(plugin, "weed_crate"),
                NirvanaItem.WEED_CRATE.create(1));
        // Same lossless 9-to-1-to-9 pairing as the hemp crate, but with weed.
        weedCrate.shape("WWW", "WWW", "WWW");
        weedCrate.setIngredient('W', new RecipeChoice.ExactChoice(
                NirvanaItem.WEED.create()));
        Bukkit.addRecipe(weedCrate);

        // 12. Unpack Weed Crate: Weed-Kiste -> 9x Weed (shapeless)
        ShapelessRecipe weedFromCrate = new ShapelessRecipe(
                new NamespacedKey(plugin, "weed_from_crate"),
                NirvanaItem.WEED.create(9));
        weedFromCrate.addIngredient(new RecipeChoice.ExactChoice(
                NirvanaItem.WEED_CRATE.create()));
        Bukkit.addRecipe(weedFromCrate);

        // 13. Lead from Hemp: 4x Hemp + Slime in shaped pattern -> 2x Lead
        ShapedRecipe lead = new ShapedRecipe(
                new NamespacedKey(plugin, "lead_from_hemp"),
                new ItemStack(Material.LEAD, 2));
        // Four hemp on a diagonal with a slime ball next to the centre. The "  H" row forces a
        // full 3x3 shape, so this recipe needs a crafting table.
        lead.shape("HH ", "HS ", "  H");
        lead.setIngredient('H', new RecipeChoice.ExactChoice(
                NirvanaItem.HEMP.create()));
        lead.setIngredient('S', Material.SLIME_BALL);
        Bukkit.addRecipe(lead);

        // 14. Leather from Hemp Cloth: 4x Hemp Cloth -> 1x Leather
        ShapelessRecipe leather = new ShapelessRecipe(
                new NamespacedKey(plugin, "leather_from_hemp"),
                new ItemStack(Material.LEATHER, 1));
        // Four separate ingredient entries are added, so the recipe needs four hemp cloth items in
        // any four slots.
        for (int i = 0; i < 4; i++) {
            leather.addIngredient(new RecipeChoice.ExactChoice(
                    NirvanaItem.HEMP_CLOTH.create()));
        }
        Bukkit.addRecipe(leather);

        // 15. Peace Banner Pattern: Paper + Hanf -> Peace Banner Pattern (Paper + Weed is the joint)
        ShapelessRecipe pattern = new ShapelessRecipe(
                new NamespacedKey(plugin, "peace_banner_pattern"),
                NirvanaItem.PEACE_BANNER_PATTERN.create(1));
        // Paper with hemp differs from the joint's paper with weed only because ExactChoice tells
        // the two custom items apart.
        pattern.addIngredient(Material.PAPER);
        pattern.addIngredient(new RecipeChoice.ExactChoice(
                NirvanaItem.HEMP.create()));
        Bukkit.addRecipe(pattern);

        // 16. Hemp Burlap: 4x Hanftuch in 2x2 shaped -> 1x Burlap
        ShapedRecipe burlap = new ShapedRecipe(
                new NamespacedKey(plugin, "hemp_burlap"),
                NirvanaItem.HEMP_BURLAP.create(1));
        burlap.shape("CC", "CC");
        burlap.setIngredient('C', new RecipeChoice.ExactChoice(
                NirvanaItem.HEMP_CLOTH.create()));
        Bukkit.addRecipe(burlap);

        // 17. Woven Burlap: 4x Burlap in 2x2 shaped -> 4x Woven Burlap
        ShapedRecipe woven = new ShapedRecipe(
                new NamespacedKey(plugin, "woven_burlap"),
                NirvanaItem.WOVEN_BURLAP.create(4));
        // Four burlap go in and four woven burlap come out, so the conversion is one-for-one.
        woven.shape("BB", "BB");
        woven.setIngredient('B', new RecipeChoice.ExactChoice(
                NirvanaItem.HEMP_BURLAP.create()));
        Bukkit.addRecipe(woven);
    }

    private void registerSmeltingRecipes() {

        // Furnace: Hanf -> Weed (0.25 exp, 200 ticks)
        FurnaceRecipe furnace = new FurnaceRecipe(
                new NamespacedKey(plugin, "weed_furnace"),
                NirvanaItem.WEED.create(),
                new RecipeChoice.ExactChoice(NirvanaItem.HEMP.create()),
                0.25f, 200);
        Bukkit.addRecipe(furnace);

        // Smoker: Hanf -> Weed (0.25 exp, 100 ticks - faster)
        SmokingRecipe smoker = new SmokingRecipe(
                new NamespacedKey(plugin, "weed_smoker"),
                NirvanaItem.WEED.create(),
                new RecipeChoice.ExactChoice(NirvanaItem.HEMP.create()),
                0.25f, 100);
        Bukkit.addRecipe(smoker);

        // Campfire: Hanf -> Weed (0.25 exp, 600 ticks - slower, passive)
        CampfireRecipe campfire = new CampfireRecipe(
                new NamespacedKey(plugin, "weed_campfire"),
                NirvanaItem.WEED.create(),
                new RecipeChoice.ExactChoice(NirvanaItem.HEMP.create()),
                0.25f, 600);
        Bukkit.addRecipe(campfire);
    }

    // =========================================================================
    // Event Handler: Herbal Salve and Suspicious Pipe (special recipes)
    // =========================================================================

    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        // The matrix holds 4 slots for the inventory grid or 9 for a table, and this code handles
        // either size.
        CraftingInventory inv = event.getInventory();
        ItemStack[] matrix = inv.getMatrix();

        boolean hasOldPipe = false;
        boolean hasBowl = false;
        boolean hasWeed = false;
        Material flower = null;
        // Counts occupied slots. The recipe is recognised only when exactly three are filled.
        int nonNullCount = 0;

        // The else-if chain puts each item in at most one category, checked in this order: pipe,
        // bowl, weed, flower. If two flowers are present, the later slot's flower overwrites the
        // earlier one. That grid already has a fourth item, though, or it lacks the pipe or bowl.
        for (ItemStack item : matrix) {
            // A null slot and an AIR stack both mean an empty slot and are not counted.
            if (item == null || item.getType() == Material.AIR) continue;
            nonNullCount++;

            if (NirvanaItem.isItem(item, NirvanaItem.OLD_PIPE)) {
                hasOldPipe = true;
            } else if (item.getType() == Material.BOWL) {
                hasBowl = true;
            } else if (NirvanaItem.isItem(item, NirvanaItem.WEED)) {
                hasWeed = true;
            } else if (FLOWER_EFFECTS.containsKey(item.getType())) {
                flower = item.getType();
            }
        }

        // Need exactly 3 non-null slots with 1 weed and 1 flower
        if (nonNullCount != 3 || !hasWeed || flower == null) return;

        // The guard above ensures flower is a key of the table, so the effect found here is not
        // null.
        PotionEffectType effectType = FLOWER_EFFECTS.get(flower);

        // Suspicious Pipe: Old Pipe + 1 Flower + 1 Weed
        if (hasOldPipe) {
            ItemStack pipe = NirvanaItem.SUSPICIOUS_PIPE.create();
            ItemMeta meta = pipe.getItemMeta();
            // If the item has no meta, the untagged item is still offered as the result.
            if (meta != null) {
                PersistentDataContainer pdc = meta.getPersistentDataContainer();
                // Writes the effect name as a string under the plugin's effect key in the item's
                // persistent data. The same name is also shown in the display name.
                pdc.set(NirvanaItem.KEY_EFFECT_TYPE, PersistentDataType.STRING, effectType.getName());
                meta.displayName(Component.text("Seltsame Pfeife (" + effectType.getName() + ")",
                        NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC, false));
                pipe.setItemMeta(meta);
            }
            // Replaces whatever result the server matched, then returns so the salve branch is not
            // evaluated.
            inv.setResult(pipe);
            return;
        }

        // Herbal Salve: Bowl + 1 Flower + 1 Weed
        if (hasBowl) {
            ItemStack salve = NirvanaItem.HERBAL_SALVE.create();
            ItemMeta meta = salve.getItemMeta();
            if (meta != null) {
                PersistentDataContainer pdc = meta.getPersistentDataContainer();
                // Tagged the same way as the pipe, so both items carry their effect under the same
                // key and in the same string form.
                pdc.set(NirvanaItem.KEY_EFFECT_TYPE, PersistentDataType.STRING, effectType.getName());
                meta.displayName(Component.text("Kräutersalbe (" + effectType.getName() + ")",
                        NamedTextColor.GREEN).decoration(TextDecoration.ITALIC, false));
                salve.setItemMeta(meta);
            }
            // This is the last step, so no return is needed. If the third item is neither pipe nor
            // bowl, the method sets no result at all.
            inv.setResult(salve);
        }
    }
}
