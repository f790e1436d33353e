/*
 * Checks the smoking, edible and healing items end to end. Each test puts an item made by create
 * or by crafting into a player's hand or a dispenser and fires the click, consume or dispense
 * event the server would. It then asserts on peace, potion effects, the lore's puff counter, what
 * is left in hand and the logged particles. Ticks between uses matter, because a second click in
 * the same tick does not count as a use.
 */
package galena.nirvana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import galena.nirvana.item.NirvanaItem;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Dispenser;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class SmokingTest extends PluginTestBase {

    private ItemStack hand(Player player) {
        return player.getInventory().getItemInMainHand();
    }

    private ItemStack craft(ItemStack... grid) {
        return Bukkit.craftItem(grid, world, null);
    }

    @Test
    void jointCalmsAroundAndBurnsDown() {
        Player alex = join("Alex", NirvanaItem.JOINT.create());
        // At x 10 and x 20 the two zombies bracket the calming range: the near one must be calmed
        // and the far one not.
        Mob near = spawn(EntityType.ZOMBIE, 10, 64, 0);
        Mob far = spawn(EntityType.ZOMBIE, 20, 64, 0);
        assertTrue(rightClick(alex, null).isCancelled());
        assertTrue(peaceful(alex));
        assertTrue(peaceful(near));
        assertFalse(peaceful(far));
        // After the first of three puffs the counter reads 2/3, and the click right after, in the
        // same tick, must leave it there.
        List<Component> lore = List.of(Component.text("Züge: 2/3", NamedTextColor.GRAY));
        assertEquals(lore, hand(alex).getItemMeta().lore());

        rightClick(alex, null);
        assertEquals(lore, hand(alex).getItemMeta().lore());
        // With 20 ticks between them, puffs two and three count, going from 2/3 to 1/3 to used up,
        // so the hand ends as AIR.
        tick(20);
        rightClick(alex, null);
        tick(20);
        rightClick(alex, null);
        assertEquals(Material.AIR, hand(alex).getType());

        Player sam = join("Sam", NirvanaItem.JOINT.create(2));
        // Four puffs on a stack of two: three use up the first joint and the fourth starts the
        // second, which then shows 2/3.
        for (int i = 0; i < 4; i++) {
            rightClick(sam, null);
            tick(20);
        }
        assertTrue(NirvanaItem.isItem(hand(sam), NirvanaItem.JOINT));
        assertEquals(lore, hand(sam).getItemMeta().lore());

        Player creative = join("Kim", NirvanaItem.JOINT.create());
        creative.setGameMode(GameMode.CREATIVE);
        for (int i = 0; i < 4; i++) {
            rightClick(creative, null);
            tick(20);
        }
        assertTrue(NirvanaItem.isItem(hand(creative), NirvanaItem.JOINT));
    }

    @Test
    void potionBongGivesItsEffectAndLeavesABottle() {
        ItemStack potion = new ItemStack(Material.POTION);
        PotionMeta meta = (PotionMeta) potion.getItemMeta();
        meta.addCustomEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 800, 1), true);
        potion.setItemMeta(meta);
        // The bong is filled by crafting it with an 800-tick Fire Resistance potion at amplifier
        // 1.
        Player alex = join("Alex", craft(NirvanaItem.BONG.create(), potion, null, null));
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 3, 64, 3);
        rightClick(alex, null);
        for (LivingEntity smoked : List.of(alex, zombie)) {
            // Both the smoker and the nearby zombie get a quarter of the potion's duration, 800 /
            // 4 = 200 ticks, at the potion's amplifier.
            assertEquals(200, smoked.getPotionEffect(PotionEffectType.FIRE_RESISTANCE).getDuration());
            assertEquals(1, smoked.getPotionEffect(PotionEffectType.FIRE_RESISTANCE).getAmplifier());
            assertTrue(peaceful(smoked));
        }
        for (int i = 0; i < 3; i++) {
            tick(20);
            rightClick(alex, null);
        }
        // One puff plus three more, 20 ticks apart, empty the bong and leave a glass bottle.
        assertEquals(Material.GLASS_BOTTLE, hand(alex).getType());
    }

    @Test
    void pipesCalmAndGiveTheirEffectThenTurnOld() {
        Player alex = join("Alex", NirvanaItem.STUFFED_PIPE.create());
        rightClick(alex, null);
        assertTrue(peaceful(alex));
        // The pipe's smoke is expected as 16 separate particle calls with count 0, each logging
        // one line.
        assertEquals(16, logged("particle CAMPFIRE_COSY_SMOKE x0"));

        Player kim = join("Kim", craft(NirvanaItem.OLD_PIPE.create(), new ItemStack(Material.POPPY),
                NirvanaItem.WEED.create(), null));
        rightClick(kim, null);
        assertEquals(640, kim.getPotionEffect(PotionEffectType.NIGHT_VISION).getDuration());
        // Five more puffs, six in all, wear the pipe back to OLD_PIPE.
        for (int i = 0; i < 5; i++) {
            tick(20);
            rightClick(kim, null);
        }
        assertTrue(NirvanaItem.isItem(hand(kim), NirvanaItem.OLD_PIPE));
    }

    @Test
    void brownieGivesPeace() {
        Player alex = join("Alex", null);
        fire(new PlayerItemConsumeEvent(alex, NirvanaItem.WEED_BROWNIE.create()));
        assertTrue(peaceful(alex));
        fire(new PlayerItemConsumeEvent(join("Kim", null), new ItemStack(Material.COOKIE)));
        assertFalse(peaceful(server.getPlayerExact("Kim")));
    }

    @Test
    void dispenserSmokesJointsAndDispensesOtherItems() {
        Block dispenser = block(0, 64, 0, Material.DISPENSER);
        Dispenser data = (Dispenser) dispenser.getBlockData();
        data.setFacing(BlockFace.EAST);
        dispenser.setBlockData(data);
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 3, 64, 0);
        assertTrue(fire(new BlockDispenseEvent(dispenser, NirvanaItem.JOINT.create())).isCancelled());
        assertTrue(peaceful(zombie));
        // One line of 10 particles at the east face: x 1.2 is the block centre 0.5 plus 0.7, with
        // y and z at the centre.
        assertEquals(1, logged("particle CAMPFIRE_COSY_SMOKE x10 at world(1.2, 64.5, 0.5)"));
        assertFalse(fire(new BlockDispenseEvent(dispenser, NirvanaItem.HEMP_CRATE.create())).isCancelled());
    }

    @Test
    void salveHealsTheClickedOrTheUserAndLeavesABowl() {
        Player alex = join("Alex", craft(new ItemStack(Material.BOWL), new ItemStack(Material.POPPY),
                NirvanaItem.WEED.create(), null));
        LivingEntity cow = spawn(EntityType.COW, 1, 64, 1);
        // Using the salve on a cow must cancel the click, give the cow 480 ticks of Night Vision
        // and leave an empty bowl in hand.
        assertTrue(fire(new PlayerInteractEntityEvent(alex, cow, EquipmentSlot.HAND)).isCancelled());
        assertEquals(480, cow.getPotionEffect(PotionEffectType.NIGHT_VISION).getDuration());
        assertEquals(Material.BOWL, hand(alex).getType());

        Player kim = join("Kim", NirvanaItem.HERBAL_SALVE.create(2));
        // Clicking farmland with a stack of two treats Kim herself: one salve goes, and the bowl
        // lands in the inventory's second slot.
        rightClick(kim, block(5, 63, 5, Material.FARMLAND));
        PotionEffect regeneration = kim.getPotionEffect(PotionEffectType.REGENERATION);
        assertEquals(480, regeneration.getDuration());
        assertEquals(1, regeneration.getAmplifier());
        assertTrue(peaceful(kim));
        assertEquals(1, hand(kim).getAmount());
        assertEquals(Material.BOWL, kim.getInventory().getContents()[1].getType());

        // A second use with no tick in between leaves the amount at 1, and after 40 ticks in
        // creative mode a use takes nothing.
        rightClick(kim, null);
        assertEquals(1, hand(kim).getAmount());
        kim.setGameMode(GameMode.CREATIVE);
        tick(40);
        rightClick(kim, null);
        assertTrue(NirvanaItem.isItem(hand(kim), NirvanaItem.HERBAL_SALVE));
    }
}
