// Stand-in host (stubs/): starts the stand-in server for the plug-in; not part of the plug-in.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Does the host's part: boots the stand-in server with one world, loads and enables the plug-in
 * named by plugin.yml, ticks 20 times a second and reads console lines: "join NAME" connects a
 * player, "stop" disables the plug-in and ends, any other line is dispatched as a command.
 */
public final class Main {

    private Main() {
    }

    /** Boots a server whose plug-in keeps its data in pluginsFolder/NAME. */
    @SuppressWarnings("unchecked")
    public static StandInServer boot(File pluginsFolder) throws Exception {
        StandInServer server = new StandInServer();
        Bukkit.setServer(server);
        server.createWorld("world");
        Map<String, Object> description;
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(pluginsFolder, name));
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        if (commands != null) {
            commands.forEach((command, spec) ->
                    server.registerCommand(new PluginCommand(command, (String) spec.get("usage"))));
        }
        server.getPluginManager().enablePlugin(plugin);
        return server;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = boot(new File("plugins"));
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(() -> run(server, server::tick), 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
            String command = line.trim();
            if (command.startsWith("join ")) {
                run(server, () -> server.join(command.substring(5).trim()));
            } else if (!command.isEmpty()) {
                run(server, () -> server.dispatchCommand(server.getConsoleSender(), command));
            }
        }
        ticker.shutdownNow();
        run(server, server.getPluginManager()::disablePlugins);
    }

    /** One thing at a time on the server; a failure is logged and the server goes on. */
    private static void run(StandInServer server, Runnable action) {
        synchronized (server) {
            try {
                action.run();
            } catch (RuntimeException e) {
                server.getLogger().log(Level.SEVERE, e.toString(), e);
            }
        }
    }
}
