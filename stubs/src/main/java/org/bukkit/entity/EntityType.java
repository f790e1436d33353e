// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.entity;

/** Each type with its width and height in blocks. */
public enum EntityType {
    AREA_EFFECT_CLOUD(6, 0.5),
    CAT(0.6, 0.7),
    COW(0.9, 1.4),
    CREEPER(0.6, 1.7),
    ITEM(0.25, 0.25),
    PLAYER(0.6, 1.8),
    TNT(0.98, 0.98),
    TNT_MINECART(0.98, 0.7),
    VILLAGER(0.6, 1.95),
    ZOMBIE(0.6, 1.95);

    private final double width;
    private final double height;

    EntityType(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
