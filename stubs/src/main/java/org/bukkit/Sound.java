// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_USE,
    BLOCK_BUBBLE_COLUMN_UPWARDS_INSIDE,
    BLOCK_CROP_BREAK,
    BLOCK_FIRE_EXTINGUISH,
    ENTITY_CAT_PURREOW,
    ENTITY_GENERIC_EXPLODE,
    ENTITY_ILLUSIONER_PREPARE_MIRROR,
    ENTITY_ITEM_BREAK,
    ENTITY_PLAYER_BURP,
    ENTITY_TNT_PRIMED,
    ITEM_BONE_MEAL_USE,
    ITEM_CROP_PLANT
}
