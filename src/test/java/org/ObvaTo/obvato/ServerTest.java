package org.ObvaTo.obvato;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * One stand-in server a test class (each runs in its own JVM); the mod keeps its state in statics,
 * so the tests of a class use players of their own.
 */
abstract class ServerTest {
    @TempDir
    static Path dir;
    static ServerHarness server;

    @BeforeAll
    static void start() throws Exception {
        server = new ServerHarness(dir);
    }
}
