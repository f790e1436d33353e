// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit;

public enum Particle {
    CAMPFIRE_COSY_SMOKE,
    HAPPY_VILLAGER
}
