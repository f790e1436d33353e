// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.Particle;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class AreaEffectCloud extends Entity {

    private final List<PotionEffect> customEffects = new ArrayList<>();
    private float radius = 3;
    private float radiusPerTick;
    private int duration = 600;
    private Particle particle;
    private Color color;

    public AreaEffectCloud() {
        super(EntityType.AREA_EFFECT_CLOUD);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setRadiusPerTick(float radiusPerTick) {
        // Only stored in this stub: nothing shrinks the radius or counts down the duration each
        // tick, as the server does for a real cloud.
        this.radiusPerTick = radiusPerTick;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setParticle(Particle particle) {
        this.particle = particle;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /** Replaces an effect of the same type only when overwrite is set. */
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        boolean present = hasCustomEffect(effect.getType());
        if (present && !overwrite) {
            return false;
        }
        customEffects.removeIf(existing -> existing.getType() == effect.getType());
        return customEffects.add(effect);
    }

    public boolean hasCustomEffect(PotionEffectType type) {
        return customEffects.stream().anyMatch(effect -> effect.getType() == type);
    }
}
