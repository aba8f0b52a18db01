// Stand-in for Fabric API's FabricDataOutput: the folder generated files are written under.
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;

public class FabricDataOutput {
    private final Path path;

    public FabricDataOutput(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }
}
