// Stand-in for Fabric Loader's FabricLoader (Fabric Loader is not served); not part of the mod.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {

    /** The game folder is the working directory; its config/ folder holds the mods' settings. */
    static FabricLoader getInstance() {
        return () -> Path.of("config").toAbsolutePath();
    }

    Path getConfigDir();
}
