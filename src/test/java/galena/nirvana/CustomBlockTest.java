/*
 * Checks that a placed plugin block is marked and that breaking it swaps the vanilla drop for the
 * plugin item and forgets the mark. Vanilla blocks and cancelled breaks are left alone.
 */
package galena.nirvana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import galena.nirvana.block.CustomBlockManager;
import galena.nirvana.item.NirvanaItem;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CustomBlockTest extends PluginTestBase {

    @Test
    void placedPluginBlockDropsItselfAndIsForgotten() {
        Player alex = join("Alex", null);
        // The crate gets a mark, while the barrel placed from a vanilla stack gets none.
        Block crate = place(alex, NirvanaItem.HEMP_CRATE.create(1), 3, 64, 3);
        Block barrel = place(alex, new ItemStack(Material.BARREL), 5, 64, 3);
        assertEquals(NirvanaItem.HEMP_CRATE, CustomBlockManager.getCustomBlock(crate));
        assertNull(CustomBlockManager.getCustomBlock(barrel));

        // Breaking the crate turns off vanilla drops, drops one crate item and removes the mark.
        BlockBreakEvent crateBreak = fire(new BlockBreakEvent(crate, alex));
        assertFalse(crateBreak.isDropItems());
        assertEquals(1, dropped(NirvanaItem.HEMP_CRATE));
        assertNull(CustomBlockManager.getCustomBlock(crate));

        // The barrel keeps vanilla drops and gets nothing from the plugin, so the crate is still
        // the only item entity.
        assertTrue(fire(new BlockBreakEvent(barrel, alex)).isDropItems());
        assertEquals(1, world.getEntities().stream().filter(e -> e instanceof org.bukkit.entity.Item).count());
    }

    @Test
    void vanillaBlockPlacedWhereAPluginBlockVanishedDropsItself() {
        Player alex = join("Alex", null);
        // setType removes the crate without a break event, so its mark stays in the chunk. Placing
        // the barrel then clears it, because onPlace stores the id of the held stack and a vanilla
        // stack has none.
        place(alex, NirvanaItem.HEMP_CRATE.create(1), 3, 64, 3).setType(Material.AIR);
        Block barrel = place(alex, new ItemStack(Material.BARREL), 3, 64, 3);
        assertNull(CustomBlockManager.getCustomBlock(barrel));
        assertTrue(fire(new BlockBreakEvent(barrel, alex)).isDropItems());
        assertEquals(0, dropped(NirvanaItem.HEMP_CRATE));
    }

    @Test
    void cancelledBreakKeepsTheMark() {
        Player alex = join("Alex", null);
        Block burlap = place(alex, NirvanaItem.WHITE_HEMP_BURLAP.create(1), -20, 70, -33);
        BlockBreakEvent event = new BlockBreakEvent(burlap, alex);
        // The break listener ignores cancelled events, so the mark stays and nothing drops.
        event.setCancelled(true);
        fire(event);
        assertEquals(NirvanaItem.WHITE_HEMP_BURLAP, CustomBlockManager.getCustomBlock(burlap));
        assertEquals(0, dropped(NirvanaItem.WHITE_HEMP_BURLAP));
        // The mirrored block at positive coordinates has no mark, which shows that the position
        // key keeps the signs apart.
        assertNull(CustomBlockManager.getCustomBlock(world.getBlockAt(20, 70, 33)));
    }
}
