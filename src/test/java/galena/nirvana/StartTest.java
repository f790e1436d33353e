/*
 * Boots once with System.out redirected into a buffer. Checks that boot wrote config.yml,
 * registered the plug-in under Nirvana, added 20 recipes and offers give and reload for an empty
 * first argument. After disabling every plug-in, it looks for the enable and disable messages in
 * the captured output.
 */
package galena.nirvana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Main;
import standin.StandInServer;

class StartTest {

    @Test
    void loadsFromPluginYmlAndStartsAndStops(@TempDir Path plugins) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            StandInServer server = Main.boot(plugins.toFile());
            assertTrue(Files.exists(plugins.resolve("Nirvana/config.yml")));
            assertEquals(NirvanaPlugin.getInstance(), server.getPluginManager().getPlugin("Nirvana"));

            int recipes = 0;
            // Recipes come only as an Iterator, so they are counted by stepping through it.
            for (var it = Bukkit.recipeIterator(); it.hasNext(); it.next()) {
                recipes++;
            }
            assertEquals(20, recipes);
            assertEquals(List.of("give", "reload"),
                    server.getPluginCommand("nirvana").tabComplete(server.getConsoleSender(), "nirvana", new String[] {""}));

            server.getPluginManager().disablePlugins();
        } finally {
            System.setOut(out);
        }
        String lines = printed.toString();
        assertTrue(lines.contains("[Nirvana] Nirvana Plugin erfolgreich aktiviert!"), lines);
        assertTrue(lines.contains("[Nirvana] Nirvana Plugin deaktiviert."), lines);
    }
}
