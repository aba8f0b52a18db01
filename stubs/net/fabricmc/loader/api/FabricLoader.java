// Stand-in for Fabric Loader's FabricLoader (not served by any registry): only the config folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

public interface FabricLoader {
    /** The game directory: the working directory unless the stand-in server or a test sets it. */
    AtomicReference<Path> GAME_DIR = new AtomicReference<>(Path.of("").toAbsolutePath());

    static FabricLoader getInstance() {
        return () -> GAME_DIR.get().resolve("config");
    }

    Path getConfigDir();
}
