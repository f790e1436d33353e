/*
 * Checks the plug-in's reactions to world events: a resource-pack offer sent 20 ticks after
 * joining and shaped by config.yml, extra loot in igloo chests and sniffer digs, hemp goods in
 * leatherworker trades by level, and a purr when a cat is named SprigaTito. Each test fires the
 * event and reads either what listeners left on it or the lines the server logged.
 */
package galena.nirvana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import galena.nirvana.item.NirvanaItem;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Cat;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.entity.VillagerAcquireTradeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class WorldTest extends PluginTestBase {

    /**
     * Quoted in the YAML and expected back unchanged in the logged offer.
     */
    private static final String HASH = "0aff00112233445566778899aabbccddeeff0011";

    @Test
    void resourcePackIsSentTwentyTicksAfterJoining() throws Exception {
        config("resourcepack:\n  url: https://packs.test/nirvana.zip\n  hash: '" + HASH + "'\n  prompt: Bitte\n"
                + "  uuid: 5c4f1d36-4d3b-4a8e-9f0e-2b7f1c3d4e5f\n  required: false\n");
        server.join("Alex");
        // 19 ticks must send nothing, and the 20th exactly one offer carrying every configured
        // field.
        tick(19);
        assertEquals(0, logged("resource pack"));
        tick(1);
        assertEquals(1, logged("[Alex] resource pack id=5c4f1d36-4d3b-4a8e-9f0e-2b7f1c3d4e5f url=https://packs.test/"
                + "nirvana.zip hash=" + HASH + " prompt=Bitte required=false"));

        // With only url and hash set, the offer has no id, an empty prompt and required=true.
        config("resourcepack:\n  url: https://packs.test/nirvana.zip\n  hash: '" + HASH + "'\n");
        server.join("Kim");
        // Bob leaves before the 20 ticks run out and must get no offer.
        server.join("Bob").kick();
        tick(20);
        assertEquals(1, logged("[Kim] resource pack url=https://packs.test/nirvana.zip hash=" + HASH
                + " prompt= required=true"));
        assertEquals(0, logged("[Bob] resource pack"));

        config("resourcepack:\n  url: https://packs.test/nirvana.zip\n");
        server.join("Lea");
        // Lea joined while the url was set and still gets it after the change to an empty url,
        // while Max, joining after the change, gets nothing; the url in force at join decides.
        config("resourcepack:\n  url: ''\n");
        server.join("Max");
        tick(20);
        assertEquals(1, logged("[Lea] resource pack url=https://packs.test/nirvana.zip"));
        assertEquals(0, logged("[Max] resource pack"));
    }

    private List<ItemStack> loot(String table) {
        // The event starts with an empty list, so anything in getLoot was added by a listener.
        return fire(new LootGenerateEvent(() -> NamespacedKey.minecraft(table), new ArrayList<>())).getLoot();
    }

    @Test
    void lootHoldsOldPipesAndSnifferFinds() {
        int pipes = 0;
        int bloom = 0;
        int seeds = 0;
        // The bounds are loose because loot is random: pipes must land in 21 to 109 stacks, about
        // 5 to 27 percent of 400 igloo chests, and each sniffer find must turn up more than 110
        // times.
        for (int i = 0; i < 400; i++) {
            pipes += loot("chests/igloo_chest").size();
            for (ItemStack found : loot("gameplay/sniffer_digging")) {
                bloom += NirvanaItem.isItem(found, NirvanaItem.BLISS_BLOOM) ? 1 : 0;
                seeds += NirvanaItem.isItem(found, NirvanaItem.HEMP_SEEDS) ? 1 : 0;
            }
        }
        assertTrue(pipes > 20 && pipes < 110, "pipes " + pipes);
        assertTrue(bloom > 110 && seeds > 110, "bloom " + bloom + ", seeds " + seeds);
        assertTrue(loot("chests/simple_dungeon").isEmpty());
    }

    private MerchantRecipe trade(Villager.Profession profession, int level, MerchantRecipe offered) {
        Villager villager = spawn(EntityType.VILLAGER, 0, 64, 0);
        villager.setProfession(profession);
        villager.setVillagerLevel(level);
        return fire(new VillagerAcquireTradeEvent(villager, offered)).getRecipe();
    }

    @Test
    void leatherworkersTradeHempGoods() {
        MerchantRecipe offered = new MerchantRecipe(new ItemStack(Material.LEATHER), 12);
        NirvanaItem[] goods = {NirvanaItem.HEMP_CLOTH, NirvanaItem.HEMP_BURLAP, NirvanaItem.DEERSTALKER};
        int[] amounts = {4, 4, 1};
        int[] emeralds = {5, 5, 8};
        // Level 2 gives 4 hemp cloth for 5 emeralds, level 3 gives 4 burlap for 5, and level 4
        // gives one deerstalker for 8; index level - 2 picks the row.
        for (int level = 2; level <= 4; level++) {
            MerchantRecipe recipe = trade(Villager.Profession.LEATHERWORKER, level, offered);
            assertTrue(NirvanaItem.isItem(recipe.getResult(), goods[level - 2]));
            assertEquals(amounts[level - 2], recipe.getResult().getAmount());
            assertEquals(Material.EMERALD, recipe.getIngredients().get(0).getType());
            assertEquals(emeralds[level - 2], recipe.getIngredients().get(0).getAmount());
        }
        // Level 5 and other professions keep the offered recipe object itself.
        assertSame(offered, trade(Villager.Profession.LEATHERWORKER, 5, offered));
        assertSame(offered, trade(Villager.Profession.FARMER, 2, offered));
    }

    private void nameCat(Player player, String name) {
        ItemStack tag = new ItemStack(Material.NAME_TAG);
        ItemMeta meta = tag.getItemMeta();
        meta.displayName(Component.text(name));
        tag.setItemMeta(meta);
        player.getInventory().setItemInMainHand(tag);
        // Each call spawns a new cat and names it with the tag in the main hand.
        Cat cat = spawn(EntityType.CAT, 1, 64, 1);
        fire(new PlayerInteractEntityEvent(player, cat, EquipmentSlot.HAND));
    }

    @Test
    void sprigatitoNameTagMakesACatPurr() {
        Player alex = join("Alex", null);
        nameCat(alex, "Tom");
        // Tom must not purr, while SprigaTito gives one purr sound and one line of 20
        // happy-villager particles.
        assertEquals(0, logged("ENTITY_CAT_PURREOW"));
        nameCat(alex, "SprigaTito");
        assertEquals(1, logged("sound ENTITY_CAT_PURREOW"));
        assertEquals(1, logged("particle HAPPY_VILLAGER x20"));
    }
}
