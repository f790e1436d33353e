// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData implements Cloneable {

    private final Material material;

    public BlockData(Material material) {
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }

    @Override
    public BlockData clone() {
        try {
            return (BlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
