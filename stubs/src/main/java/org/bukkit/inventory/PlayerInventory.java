// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/** 36 storage slots, the first one held in the main hand, and the off hand. */
public class PlayerInventory {

    private final ItemStack[] storage = new ItemStack[36];
    private ItemStack offHand;

    public ItemStack getItemInMainHand() {
        return orAir(storage[0]);
    }

    public void setItemInMainHand(ItemStack item) {
        storage[0] = item;
    }

    public ItemStack getItemInOffHand() {
        return orAir(offHand);
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item;
    }

    public ItemStack getItem(EquipmentSlot slot) {
        return slot == EquipmentSlot.OFF_HAND ? getItemInOffHand() : getItemInMainHand();
    }

    public ItemStack[] getContents() {
        return storage.clone();
    }

    /**
     * Merges each item into a similar stack, or else puts it into the first empty slot. Returns
     * what did not fit, by its index in items.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int index = 0; index < items.length; index++) {
            ItemStack item = items[index];
            int empty = -1;
            for (int i = 0; i < storage.length && item != null; i++) {
                if (storage[i] == null || storage[i].getType() == Material.AIR) {
                    empty = empty < 0 ? i : empty;
                } else if (storage[i].isSimilar(item)) {
                    storage[i].setAmount(storage[i].getAmount() + item.getAmount());
                    item = null;
                }
            }
            if (item != null && empty >= 0) {
                storage[empty] = item.clone();
            } else if (item != null) {
                left.put(index, item);
            }
        }
        return left;
    }

    private static ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}
