// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.Cat;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Mob;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Villager;
import org.bukkit.entity.minecart.ExplosiveMinecart;
import org.bukkit.inventory.ItemStack;

/** Blocks stored per position (AIR when unset), chunks with their own data, biomes and entities. */
public class World {

    private final String name;
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();
    private final Map<List<Integer>, Biome> biomes = new HashMap<>();
    private final Map<List<Integer>, Chunk> chunks = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getMinHeight() {
        return -64;
    }

    public int getMaxHeight() {
        return 320;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** Returns a copy; changes reach the world through setBlockData. */
    public BlockData getBlockData(int x, int y, int z) {
        BlockData data = blocks.get(List.of(x, y, z));
        return data == null ? Material.AIR.createBlockData() : data.clone();
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        if (data.getMaterial() == Material.AIR) {
            blocks.remove(List.of(x, y, z));
        } else {
            blocks.put(List.of(x, y, z), data.clone());
        }
    }

    public int getHighestBlockYAt(int x, int z) {
        return blocks.keySet().stream().filter(pos -> pos.get(0) == x && pos.get(2) == z)
                .mapToInt(pos -> pos.get(1)).max().orElse(getMinHeight());
    }

    public Chunk getChunkAt(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(List.of(chunkX, chunkZ), pos -> new Chunk());
    }

    public Biome getBiome(int x, int y, int z) {
        return biomes.getOrDefault(List.of(x, y, z), Biome.PLAINS);
    }

    public void setBiome(int x, int y, int z, Biome biome) {
        biomes.put(List.of(x, y, z), biome);
    }

    public <T extends Entity> T addEntity(T entity) {
        entities.put(entity.getUniqueId(), entity);
        return entity;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = switch (type) {
            case CREEPER -> new Creeper();
            case CAT -> new Cat();
            case VILLAGER -> new Villager();
            case TNT -> new TNTPrimed();
            case TNT_MINECART -> new ExplosiveMinecart();
            case AREA_EFFECT_CLOUD -> new AreaEffectCloud();
            default -> new Mob(type);
        };
        entity.teleport(location);
        return addEntity(entity);
    }

    /**
     * Places the drop exactly at the location; Bukkit's dropItemNaturally adds a small random
     * offset.
     */
    public Item dropItemNaturally(Location location, ItemStack item) {
        Item drop = new Item(item.clone());
        drop.teleport(location);
        return addEntity(drop);
    }

    /** The entities not removed, in the order they came. */
    public List<Entity> getEntities() {
        return entities.values().stream().filter(Entity::isValid).toList();
    }

    /** A box query around the location, by the entities' positions. */
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : getEntities()) {
            Location at = entity.getLocation();
            // Bukkit matches entities whose bounding boxes overlap the box, not their positions
            // alone.
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        playSound(location, sound.name(), category, volume, pitch);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        playSound(location, sound.name(), SoundCategory.MASTER, volume, pitch);
    }

    /**
     * Only logs the sound name, category and location to the server logger, without volume or
     * pitch; Bukkit plays the sound to nearby players.
     */
    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {
        Bukkit.getServer().getLogger().info("sound " + sound + " (" + category + ") at " + location);
    }

    /**
     * Logs only the particle, count and location, ignoring offsets and extra; Bukkit shows the
     * particles to players.
     */
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra) {
        Bukkit.getServer().getLogger().info("particle " + particle + " x" + count + " at " + location);
    }
}
