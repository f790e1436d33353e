// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.potion;

import java.util.Locale;

public enum PotionEffectType {
    BLINDNESS,
    FIRE_RESISTANCE,
    HUNGER,
    JUMP_BOOST,
    NAUSEA,
    NIGHT_VISION,
    POISON,
    REGENERATION,
    SATURATION,
    WEAKNESS,
    WITHER;

    public String getName() {
        return name();
    }

    /** Any case; null for an unknown name. */
    public static PotionEffectType getByName(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
