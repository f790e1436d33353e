// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockGrowEvent extends Event implements Cancellable {

    private final Block block;

    public BlockGrowEvent(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
