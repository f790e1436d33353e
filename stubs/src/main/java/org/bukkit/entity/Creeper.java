// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.entity;

public class Creeper extends Mob {

    private boolean powered;

    public Creeper() {
        super(EntityType.CREEPER);
    }

    public boolean isPowered() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }
}
