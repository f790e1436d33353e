// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class Campfire extends BlockData {

    private boolean lit = true;

    public Campfire(Material material) {
        super(material);
    }

    public boolean isLit() {
        return lit;
    }

    public void setLit(boolean lit) {
        this.lit = lit;
    }
}
