// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.potion;

import java.util.List;

/** A brewed potion's base type and the effects it gives. */
public enum PotionType {
    NIGHT_VISION(new PotionEffect(PotionEffectType.NIGHT_VISION, 3600, 0));

    private final List<PotionEffect> effects;

    PotionType(PotionEffect... effects) {
        this.effects = List.of(effects);
    }

    public List<PotionEffect> getPotionEffects() {
        return effects;
    }
}
