// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

/** Public, since the plug-in calls getBasePotionType by reflection. */
public class PotionMeta extends ItemMeta {

    private List<PotionEffect> customEffects = new ArrayList<>();
    private PotionType basePotionType;

    public PotionType getBasePotionType() {
        return basePotionType;
    }

    public void setBasePotionType(PotionType type) {
        this.basePotionType = type;
    }

    public boolean hasCustomEffects() {
        return !customEffects.isEmpty();
    }

    public List<PotionEffect> getCustomEffects() {
        return new ArrayList<>(customEffects);
    }

    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        if (customEffects.stream().anyMatch(existing -> existing.getType() == effect.getType())) {
            if (!overwrite) {
                return false;
            }
            // Moves the replaced effect to the end; CraftBukkit keeps its place.
            customEffects.removeIf(existing -> existing.getType() == effect.getType());
        }
        return customEffects.add(effect);
    }

    @Override
    public PotionMeta clone() {
        PotionMeta copy = (PotionMeta) super.clone();
        copy.customEffects = new ArrayList<>(customEffects);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        // Stub PotionEffect lacks equals, so only identical objects match; Bukkit compares values.
        return super.equals(o) && o instanceof PotionMeta other && basePotionType == other.basePotionType
                && customEffects.equals(other.customEffects);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), basePotionType, customEffects);
    }
}
