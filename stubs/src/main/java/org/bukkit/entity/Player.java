// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** Messages, sounds and resource-pack requests sent to the player are written to the server log. */
public class Player extends LivingEntity implements CommandSender {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<Material, Integer> cooldownEnds = new EnumMap<>(Material.class);
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean online = true;

    public Player(String name) {
        super(EntityType.PLAYER);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * Applied at once in this stub; the server first fires a game mode change event that listeners
     * may cancel.
     */
    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isOnline() {
        return online;
    }

    /** Disconnects the player. */
    public void kick() {
        online = false;
        remove();
    }

    /**
     * Fixed height of 1.62 in this stub, while the server's eye height follows the pose and is
     * lower when sneaking or swimming.
     */
    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    /** Cooldowns count server ticks. */
    public boolean hasCooldown(Material material) {
        return cooldownEnds.getOrDefault(material, 0) > Bukkit.getCurrentTick();
    }

    public void setCooldown(Material material, int ticks) {
        cooldownEnds.put(material, Bukkit.getCurrentTick() + ticks);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        log("sound " + sound + " at " + location);
    }

    @Override
    public void sendMessage(Component message) {
        log("message: " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public void setResourcePack(UUID id, String url, byte[] hash, Component prompt, boolean force) {
        log("resource pack id=" + id + " " + describePack(url, hash, prompt, force));
    }

    public void setResourcePack(String url, byte[] hash, Component prompt, boolean force) {
        log("resource pack " + describePack(url, hash, prompt, force));
    }

    public void setResourcePack(String url) {
        log("resource pack url=" + url);
    }

    private static String describePack(String url, byte[] hash, Component prompt, boolean force) {
        return "url=" + url + " hash=" + (hash == null ? "none" : HexFormat.of().formatHex(hash)) + " prompt="
                + PlainTextComponentSerializer.plainText().serialize(prompt) + " required=" + force;
    }

    private void log(String line) {
        Bukkit.getServer().getLogger().info("[" + name + "] " + line);
    }
}
