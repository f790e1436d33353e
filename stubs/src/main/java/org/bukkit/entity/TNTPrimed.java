// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.entity;

/** The server counts the fuse down each tick and fires ExplosionPrimeEvent at 0. */
public class TNTPrimed extends Entity {

    private int fuseTicks = 80;

    public TNTPrimed() {
        super(EntityType.TNT);
    }

    public int getFuseTicks() {
        return fuseTicks;
    }

    public void setFuseTicks(int fuseTicks) {
        this.fuseTicks = fuseTicks;
    }
}
