// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.entity;

public class Cat extends Mob {

    public Cat() {
        super(EntityType.CAT);
    }
}
