/*
 * Checks plugin items and recipes through the server's crafting lookup. Items are recognised by
 * the id in their persistent data, and grids accept plugin items but not plain look-alikes.
 * Cooking turns hemp into weed, and some crafts copy a flower's or potion's effect into the
 * result's data and name.
 */
package galena.nirvana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import galena.nirvana.item.NirvanaItem;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.Test;

class ItemsAndRecipesTest extends PluginTestBase {

    /**
     * Passes the slots to the server's crafting lookup without a player. A grid that matches no
     * recipe comes back as air, which the Material.AIR assertions rely on.
     */
    private ItemStack craft(ItemStack... grid) {
        return Bukkit.craftItem(grid, world, null);
    }

    private static ItemStack hemp() {
        return NirvanaItem.HEMP.create();
    }

    private static ItemStack weed() {
        return NirvanaItem.WEED.create();
    }

    private static ItemStack item(Material material) {
        return new ItemStack(material);
    }

    private static String name(ItemStack stack) {
        return PlainTextComponentSerializer.plainText().serialize(stack.getItemMeta().displayName());
    }

    private static String effect(ItemStack stack) {
        return stack.getItemMeta().getPersistentDataContainer().get(NirvanaItem.KEY_EFFECT_TYPE, PersistentDataType.STRING);
    }

    @Test
    void itemsAreKnownByTheirIdAlone() {
        // The stacks keep their amount of three. A plain spyglass has no id and is not a plugin
        // item, and ids are found regardless of case.
        ItemStack bongs = NirvanaItem.BONG.create(3);
        ItemStack joints = NirvanaItem.JOINT.create(3);
        assertEquals(Material.SPYGLASS, joints.getType());
        assertEquals(3, joints.getAmount());
        assertEquals(NirvanaItem.BONG, NirvanaItem.fromStack(bongs));
        assertEquals(NirvanaItem.JOINT, NirvanaItem.fromStack(joints));
        assertNull(NirvanaItem.fromStack(item(Material.SPYGLASS)));
        assertEquals(NirvanaItem.JOINT, NirvanaItem.getById("JOINT"));

        ItemMeta meta = joints.getItemMeta();
        // The display name is white with italics turned off, and the custom model data and item
        // model key are set.
        assertEquals(Component.text("Bubatz", NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false),
                meta.displayName());
        assertEquals(1007, meta.getCustomModelData());
        assertEquals(new NamespacedKey("nirvana", "joint"), meta.getItemModel());

        // Rewriting only the stored id makes the joint count as a bong, so identity comes from
        // that id and not from material, name or model.
        meta.getPersistentDataContainer().set(NirvanaItem.KEY_ID, PersistentDataType.STRING, "BONG");
        joints.setItemMeta(meta);
        assertTrue(NirvanaItem.isItem(joints, NirvanaItem.BONG));
    }

    @Test
    void craftingRecipesTakePluginIngredientsOnly() {
        // A single hemp crafts two seeds.
        ItemStack seeds = craft(null, hemp(), null, null);
        assertTrue(NirvanaItem.isItem(seeds, NirvanaItem.HEMP_SEEDS));
        assertEquals(2, seeds.getAmount());
        // Four hemp in a square, here in the lower-right corner, make cloth. Nine make a crate
        // that unpacks back into nine hemp.
        assertTrue(NirvanaItem.isItem(craft(null, null, null, null, hemp(), hemp(), null, hemp(), hemp()),
                NirvanaItem.HEMP_CLOTH));
        ItemStack crate = craft(hemp(), hemp(), hemp(), hemp(), hemp(), hemp(), hemp(), hemp(), hemp());
        assertTrue(NirvanaItem.isItem(crate, NirvanaItem.HEMP_CRATE));
        ItemStack unpacked = craft(null, null, null, null, crate, null, null, null, null);
        assertTrue(NirvanaItem.isItem(unpacked, NirvanaItem.HEMP));
        assertEquals(9, unpacked.getAmount());
        ItemStack gunpowder = item(Material.GUNPOWDER);
        // Alternating gunpowder and weed, five and four, make a THC block.
        assertTrue(NirvanaItem.isItem(craft(gunpowder, weed(), gunpowder, weed(), gunpowder, weed(), gunpowder, weed(),
                gunpowder), NirvanaItem.THC));
        // Hemp in this pattern around a slime ball gives two vanilla leads.
        ItemStack leads = craft(hemp(), hemp(), null, hemp(), item(Material.SLIME_BALL), null, null, null, hemp());
        assertEquals(Material.LEAD, leads.getType());
        assertEquals(2, leads.getAmount());
        ItemStack paper = item(Material.PAPER);
        // Paper with weed rolls a joint, and paper with hemp gives the peace banner pattern.
        assertTrue(NirvanaItem.isItem(craft(paper, weed(), null, null), NirvanaItem.JOINT));
        assertTrue(NirvanaItem.isItem(craft(paper, hemp(), null, null), NirvanaItem.PEACE_BANNER_PATTERN));

        ItemStack fern = item(Material.FERN);
        // Plain ferns in the seed, cloth and lead shapes craft nothing, and neither does the lead
        // shape of hemp without its slime ball.
        assertEquals(Material.AIR, craft(null, fern, null, null).getType());
        assertEquals(Material.AIR, craft(fern, fern, null, fern, fern, null, null, null, null).getType());
        assertEquals(Material.AIR, craft(fern, fern, null, fern, item(Material.SLIME_BALL), null, null, null, fern)
                .getType());
        assertEquals(Material.AIR, craft(hemp(), hemp(), null, hemp(), hemp(), null, null, null, hemp()).getType());
    }

    @Test
    void cookingTurnsPluginHempIntoWeed() {
        // Furnace, smoker and campfire take 200, 100 and 600 ticks, that is 10, 5 and 30 seconds
        // at 20 ticks a second, and each gives 0.25 experience.
        String[] keys = {"weed_furnace", "weed_smoker", "weed_campfire"};
        int[] ticks = {200, 100, 600};
        for (int i = 0; i < keys.length; i++) {
            CookingRecipe recipe = (CookingRecipe) Bukkit.getRecipe(new NamespacedKey("nirvana", keys[i]));
            assertEquals(ticks[i], recipe.getCookingTime());
            assertEquals(0.25f, recipe.getExperience());
            assertTrue(NirvanaItem.isItem(recipe.getResult(), NirvanaItem.WEED));
            // The input accepts plugin hemp and rejects a plain fern.
            assertTrue(recipe.getInputChoice().test(hemp()));
            assertFalse(recipe.getInputChoice().test(item(Material.FERN)));
        }
    }

    @Test
    void flowerCraftsCarryTheFlowersEffect() {
        ItemStack poppy = item(Material.POPPY);
        // Bowl, poppy and weed make a salve that stores the poppy's night vision effect and shows
        // it in brackets after the name.
        ItemStack salve = craft(item(Material.BOWL), poppy, weed(), null);
        assertTrue(NirvanaItem.isItem(salve, NirvanaItem.HERBAL_SALVE));
        assertEquals("NIGHT_VISION", effect(salve));
        assertEquals("Kräutersalbe (NIGHT_VISION)", name(salve));

        ItemStack oldPipe = NirvanaItem.OLD_PIPE.create();
        // The old pipe with a poppy and weed becomes the suspicious pipe with the same stored
        // effect.
        ItemStack pipe = craft(oldPipe, null, poppy, null, null, weed(), null, null, null);
        assertTrue(NirvanaItem.isItem(pipe, NirvanaItem.SUSPICIOUS_PIPE));
        assertEquals("NIGHT_VISION", effect(pipe));
        assertEquals("Seltsame Pfeife (NIGHT_VISION)", name(pipe));

        // An extra paper, or a flower in place of weed, crafts nothing, while the old pipe with
        // weed and no flower gives the stuffed pipe.
        assertEquals(Material.AIR, craft(item(Material.BOWL), poppy, weed(), item(Material.PAPER)).getType());
        assertEquals(Material.AIR, craft(item(Material.BOWL), poppy, item(Material.DANDELION), null).getType());
        assertTrue(NirvanaItem.isItem(craft(oldPipe, weed(), null, null), NirvanaItem.STUFFED_PIPE));
    }

    @Test
    void potionBongStoresThePotionsFirstEffect() {
        ItemStack custom = item(Material.SPLASH_POTION);
        PotionMeta meta = (PotionMeta) custom.getItemMeta();
        // The bong takes only the first custom effect: poison at 300 ticks with amplifier 2, not
        // the later wither.
        meta.addCustomEffect(new PotionEffect(PotionEffectType.POISON, 300, 2), true);
        meta.addCustomEffect(new PotionEffect(PotionEffectType.WITHER, 100, 0), true);
        custom.setItemMeta(meta);
        ItemStack bong = craft(NirvanaItem.BONG.create(), custom, null, null);
        assertTrue(NirvanaItem.isItem(bong, NirvanaItem.POTION_BONG));
        var data = bong.getItemMeta().getPersistentDataContainer();
        assertEquals("POISON", data.get(NirvanaItem.KEY_EFFECT_TYPE, PersistentDataType.STRING));
        assertEquals(300, data.get(NirvanaItem.KEY_EFFECT_DURATION, PersistentDataType.INTEGER));
        assertEquals(2, data.get(NirvanaItem.KEY_EFFECT_AMPLIFIER, PersistentDataType.INTEGER));
        assertEquals("Bong (POISON)", name(bong));

        // A potion with only a base type stores that type: night vision with 3600 ticks, which is
        // three minutes.
        ItemStack base = item(Material.POTION);
        PotionMeta baseMeta = (PotionMeta) base.getItemMeta();
        baseMeta.setBasePotionType(PotionType.NIGHT_VISION);
        base.setItemMeta(baseMeta);
        ItemStack baseBong = craft(null, NirvanaItem.BONG.create(), null, base);
        assertEquals("NIGHT_VISION", effect(baseBong));
        assertEquals(3600, baseBong.getItemMeta().getPersistentDataContainer()
                .get(NirvanaItem.KEY_EFFECT_DURATION, PersistentDataType.INTEGER));
        assertEquals("Bong (NIGHT_VISION)", name(baseBong));

        // Two potions at once craft nothing.
        assertEquals(Material.AIR, craft(NirvanaItem.BONG.create(), custom, base, null).getType());
    }
}
