// Stand-in for Minecraft's DataProvider: writes generated files under an output folder.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Path;

public interface class_2405 {
    void run(Path outputDir) throws IOException;
}
