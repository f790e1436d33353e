// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit;

import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Campfire;
import org.bukkit.block.data.type.Dispenser;

public enum Material {
    AIR,
    ALLIUM,
    AZURE_BLUET,
    BARREL,
    BLACK_CONCRETE,
    BLACK_TERRACOTTA,
    BLUE_CONCRETE,
    BLUE_ORCHID,
    BLUE_TERRACOTTA,
    BONE_MEAL,
    BOWL,
    BROWN_CONCRETE,
    BROWN_TERRACOTTA,
    CAMPFIRE,
    COCOA_BEANS,
    COOKIE,
    CORNFLOWER,
    CREEPER_HEAD,
    CREEPER_SPAWN_EGG,
    CYAN_CONCRETE,
    CYAN_TERRACOTTA,
    DANDELION,
    DISPENSER,
    DRIED_KELP,
    EMERALD,
    FARMLAND,
    FERN,
    FIRE_CHARGE,
    FLINT_AND_STEEL(64),
    FLOWER_BANNER_PATTERN,
    GLASS_BOTTLE,
    GRAY_CONCRETE,
    GRAY_TERRACOTTA,
    GREEN_CONCRETE,
    GREEN_TERRACOTTA,
    GUNPOWDER,
    HAY_BLOCK,
    LARGE_FERN,
    LEAD,
    LEATHER,
    LEATHER_HELMET,
    LIGHT_BLUE_CONCRETE,
    LIGHT_BLUE_TERRACOTTA,
    LIGHT_GRAY_CONCRETE,
    LIGHT_GRAY_TERRACOTTA,
    LILY_OF_THE_VALLEY,
    LIME_CONCRETE,
    LIME_TERRACOTTA,
    LINGERING_POTION,
    MAGENTA_CONCRETE,
    MAGENTA_TERRACOTTA,
    MINECART,
    MUSIC_DISC_13,
    NAME_TAG,
    ORANGE_CONCRETE,
    ORANGE_TERRACOTTA,
    ORANGE_TULIP,
    OXEYE_DAISY,
    PAPER,
    PINK_CONCRETE,
    PINK_TERRACOTTA,
    PINK_TULIP,
    POPPY,
    POTION,
    PURPLE_CONCRETE,
    PURPLE_TERRACOTTA,
    RAIL,
    RED_CONCRETE,
    RED_TERRACOTTA,
    RED_TULIP,
    ROSE_BUSH,
    SHORT_GRASS,
    SLIME_BALL,
    SOUL_CAMPFIRE,
    SPLASH_POTION,
    SPYGLASS,
    TALL_GRASS,
    TNT,
    TNT_MINECART,
    TORCHFLOWER,
    WHEAT,
    WHEAT_SEEDS,
    WHITE_CONCRETE,
    WHITE_TERRACOTTA,
    WHITE_TULIP,
    WITHER_ROSE,
    YELLOW_CONCRETE,
    YELLOW_TERRACOTTA;

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    /** 0 for items that take no damage. */
    public short getMaxDurability() {
        return maxDurability;
    }

    /** Wheat is Ageable (0..7), campfires are lit Campfires, dispensers face north. */
    public BlockData createBlockData() {
        return switch (this) {
            case WHEAT -> new Ageable(this, 7);
            case CAMPFIRE, SOUL_CAMPFIRE -> new Campfire(this);
            case DISPENSER -> new Dispenser(this);
            // Non-block types such as PAPER get plain BlockData here, whereas Bukkit rejects a
            // material that is not a block with IllegalArgumentException.
            default -> new BlockData(this);
        };
    }
}
