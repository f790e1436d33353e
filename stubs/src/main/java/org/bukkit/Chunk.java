// Stand-in for the server API (stubs/): only what the plug-in calls; not part of the plug-in.
package org.bukkit;

import org.bukkit.persistence.PersistentDataContainer;

public class Chunk {

    private final PersistentDataContainer data = new PersistentDataContainer();

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }
}
