// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.inventory.MerchantRecipe;

/** Fired when a villager gains a trade; the handlers may replace the recipe. */
public class VillagerAcquireTradeEvent extends Event {

    private final Entity entity;
    private MerchantRecipe recipe;

    public VillagerAcquireTradeEvent(Entity entity, MerchantRecipe recipe) {
        this.entity = entity;
        this.recipe = recipe;
    }

    public Entity getEntity() {
        return entity;
    }

    public MerchantRecipe getRecipe() {
        return recipe;
    }

    public void setRecipe(MerchantRecipe recipe) {
        this.recipe = recipe;
    }
}
