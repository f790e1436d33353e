// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.entity.minecart;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class ExplosiveMinecart extends Entity {

    public ExplosiveMinecart() {
        super(EntityType.TNT_MINECART);
    }
}
