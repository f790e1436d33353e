/*
 * Runs /nirvana from the console against a joined player and checks the inventory, the logged
 * answers, the reloaded config and tab completion.
 */
package galena.nirvana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import galena.nirvana.item.NirvanaItem;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CommandTest extends PluginTestBase {

    /**
     * Sends the line as the console sender, written without a leading slash.
     */
    private void console(String line) {
        server.dispatchCommand(server.getConsoleSender(), line);
    }

    @Test
    void givesReloadsAndCompletes() throws Exception {
        Player alex = join("Alex", null);
        // Two joints land in the main hand slot.
        console("nirvana give Alex joint 2");
        assertEquals(NirvanaItem.JOINT, NirvanaItem.fromStack(alex.getInventory().getItemInMainHand()));
        assertEquals(2, alex.getInventory().getItemInMainHand().getAmount());

        console("nirvana give Alex nothing");
        assertEquals(1, logged("Unbekanntes Item: nothing"));
        // The unknown item is reported once, and the second slot stays empty.
        assertNull(alex.getInventory().getContents()[1]);

        // The file sets hits to 9 while the lookup default is 3, so reading 9 shows that reload
        // re-read the file.
        Files.writeString(plugins.resolve("Nirvana/config.yml"), "joint:\n  hits: 9\n");
        console("nirvana reload");
        assertEquals(9, plugin().getConfig().getInt("joint.hits", 3));

        PluginCommand command = server.getPluginCommand("nirvana");
        assertEquals(List.of("Alex"), command.tabComplete(alex, "nirvana", new String[] {"give", "A"}));
        // Completion matches the typed prefix: A gives Alex and jo gives joint.
        assertEquals(List.of("joint"), command.tabComplete(alex, "nirvana", new String[] {"give", "Alex", "jo"}));
    }

    @Test
    void wrongUsesAnswerAndGiveNothing() {
        Player alex = join("Alex", null);
        // An unknown player, a zero amount, a non-numeric amount and an unknown sub-command each
        // answer once. The last one prints the usage line, and none of them gives an item.
        console("nirvana give Bob joint");
        console("nirvana give Alex joint 0");
        console("nirvana give Alex joint zwei");
        console("nirvana take Alex joint");
        assertEquals(1, logged("Spieler nicht gefunden: Bob"));
        assertEquals(1, logged("Ungültige Anzahl: 0"));
        assertEquals(1, logged("Ungültige Anzahl: zwei"));
        assertEquals(1, logged("/nirvana give <spieler> <item> [anzahl] | /nirvana reload"));
        assertNull(alex.getInventory().getContents()[0]);

        // Both lookups ignore case here: alex finds Alex and BONG finds the bong, with the default
        // amount of 1.
        console("nirvana give alex BONG");
        assertEquals(NirvanaItem.BONG, NirvanaItem.fromStack(alex.getInventory().getItemInMainHand()));
        assertEquals(1, alex.getInventory().getItemInMainHand().getAmount());
    }
}
