/*
 * Bootstraps the plugin and offers a configured resource pack to joining players. On enable it
 * stores a static instance and writes the default config if none exists. It then builds the shared
 * PeaceEffectManager and RecipeRegistry, registers this class and every feature listener for
 * events, registers all recipes, and binds the nirvana command when it is declared. The join
 * handler reads the resourcepack config section and, one second after the join, picks a
 * setResourcePack overload based on whether a pack id and a hash are configured.
 */
package galena.nirvana;

import galena.nirvana.block.CampfireSynergyListener;
import galena.nirvana.block.CustomBlockManager;
import galena.nirvana.block.HempCropListener;
import galena.nirvana.block.ThcExplosionListener;
import galena.nirvana.command.NirvanaCommand;
import galena.nirvana.entity.CatSprigatitoListener;
import galena.nirvana.entity.PeaceEffectManager;
import galena.nirvana.entity.ReeferEntityListener;
import galena.nirvana.item.BrewingBongListener;
import galena.nirvana.item.HerbalSalveListener;
import galena.nirvana.item.SmokingMechanicsListener;
import galena.nirvana.recipe.RecipeRegistry;
import galena.nirvana.world.LootAndTradeListener;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class NirvanaPlugin extends JavaPlugin implements Listener {

    /**
     * Null until onEnable runs, so getInstance returns null before the plugin is enabled.
     */
    private static NirvanaPlugin instance;
    private PeaceEffectManager peaceEffectManager;
    private RecipeRegistry recipeRegistry;

    public static NirvanaPlugin getInstance() {
        return instance;
    }

    public PeaceEffectManager getPeaceEffectManager() {
        return peaceEffectManager;
    }

    @Override
    public void onEnable() {
        // Assigned before any listener or manager is constructed, so getInstance is already
        // non-null while their constructors run.
        instance = this;

        // Konfiguration laden/erzeugen
        saveDefaultConfig();

        // PeaceEffectManager initialisieren
        peaceEffectManager = new PeaceEffectManager(this);

        // Rezept-Registry
        recipeRegistry = new RecipeRegistry(this);

        // Listener registrieren
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(this, this);
        // The same PeaceEffectManager object is registered for events and returned by
        // getPeaceEffectManager, so handlers and callers work on one instance.
        pm.registerEvents(peaceEffectManager, this);
        pm.registerEvents(new ReeferEntityListener(this), this);
        pm.registerEvents(new SmokingMechanicsListener(this), this);
        pm.registerEvents(new HerbalSalveListener(this), this);
        pm.registerEvents(new BrewingBongListener(this), this);
        pm.registerEvents(new CustomBlockManager(this), this);
        pm.registerEvents(new HempCropListener(this), this);
        pm.registerEvents(new CampfireSynergyListener(this), this);
        pm.registerEvents(new ThcExplosionListener(this), this);
        pm.registerEvents(new CatSprigatitoListener(this), this);
        // The registry is registered as a listener before registerAll runs below.
        pm.registerEvents(recipeRegistry, this);
        pm.registerEvents(new LootAndTradeListener(this), this);

        // Alle Rezepte registrieren
        recipeRegistry.registerAll();

        // Command registrieren
        NirvanaCommand command = new NirvanaCommand(this);
        // getCommand returns null when the command is not declared in the plugin descriptor. In
        // that case enabling continues without the command instead of failing.
        if (getCommand("nirvana") != null) {
            getCommand("nirvana").setExecutor(command);
            getCommand("nirvana").setTabCompleter(command);
        }

        getLogger().info("Nirvana Plugin erfolgreich aktiviert! (Purpur 1.21.x)");
    }

    @Override
    public void onDisable() {
        getLogger().info("Nirvana Plugin deaktiviert.");
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // enabled and required both default to true. With only a URL configured, every join gets a
        // mandatory pack, and an empty URL turns sending off.
        if (!getConfig().getBoolean("resourcepack.enabled", true)) {
            return;
        }

        String packUrl = getConfig().getString("resourcepack.url", "");
        if (packUrl.isEmpty()) {
            return;
        }

        String hash = getConfig().getString("resourcepack.hash", "");
        String prompt = getConfig().getString("resourcepack.prompt", "");
        String uuidStr = getConfig().getString("resourcepack.uuid", "");
        boolean required = getConfig().getBoolean("resourcepack.required", true);

        UUID packId = null;
        // A malformed UUID is ignored and leaves packId null, so the id-less overloads below are
        // used instead.
        if (!uuidStr.isEmpty()) {
            try {
                packId = UUID.fromString(uuidStr);
            } catch (IllegalArgumentException ignored) {
            }
        }

        // packId is reassigned above, so the lambda needs this effectively final copy.
        final UUID finalPackId = packId;
        // Send the resource pack 1 second (20 ticks) after joining
        Bukkit.getScheduler().runTaskLater(this, () -> {
            // The task runs 20 ticks later, and the player may have disconnected in that time.
            if (event.getPlayer().isOnline()) {
                byte[] hashBytes = hash.isEmpty() ? null : hexStringToByteArray(hash);
                // An id selects the full overload, with a hash that may be null. Without an id, a
                // hash selects the url/hash/prompt/required overload. With neither, only the URL
                // is sent, so prompt and required have no effect.
                if (finalPackId != null) {
                    event.getPlayer().setResourcePack(finalPackId, packUrl, hashBytes, Component.text(prompt), required);
                } else if (hashBytes != null) {
                    event.getPlayer().setResourcePack(packUrl, hashBytes, Component.text(prompt), required);
                } else {
                    event.getPlayer().setResourcePack(packUrl);
                }
            }
        }, 20L);
    }

    /**
     * Reads two hex characters per byte, high nibble first, giving an array of length len / 2. For
     * example, "1fa0" becomes {(1<<4)+15 = 31, (byte)((10<<4)+0) = -96}.
     */
    private static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
