// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

/** getItemMeta hands out a copy and setItemMeta stores one. An amount of 0 leaves an empty (AIR) stack. */
public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        setAmount(amount);
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = Math.max(amount, 0);
        if (this.amount == 0) {
            type = Material.AIR;
            meta = null;
        }
    }

    public ItemStack subtract(int amount) {
        setAmount(this.amount - amount);
        return this;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** Null for AIR; potions get a PotionMeta. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        if (meta != null) {
            return meta.clone();
        }
        boolean potion = type == Material.POTION || type == Material.SPLASH_POTION || type == Material.LINGERING_POTION;
        return potion ? new PotionMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    /** Wears the item; it breaks when the damage reaches the material's durability. */
    public ItemStack damage(int amount, LivingEntity livingEntity) {
        ItemMeta worn = getItemMeta();
        worn.setDamage(worn.getDamage() + amount);
        setItemMeta(worn);
        if (type.getMaxDurability() > 0 && worn.getDamage() >= type.getMaxDurability()) {
            setAmount(0);
        }
        return this;
    }

    /** Same type and meta; the amount is not compared. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(getItemMeta(), other.getItemMeta());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public String toString() {
        return amount + "x " + type;
    }
}
